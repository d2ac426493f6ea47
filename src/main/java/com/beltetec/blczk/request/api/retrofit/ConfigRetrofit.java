package com.beltetec.blczk.request.api.retrofit;

import e.n;

public class ConfigRetrofit extends RetrofitFactory{
    public final static String BASE_URL = "https://config.app.example";

    private static n retrofit;
    public synchronized static n getRetrofit() {
        if (retrofit == null) {
            synchronized (RetrofitFactory.class) {
                if (retrofit == null) {
                    retrofit = RetrofitFactory.createRetrofit( BASE_URL);
                }
            }
        }
        return retrofit;
    }
}

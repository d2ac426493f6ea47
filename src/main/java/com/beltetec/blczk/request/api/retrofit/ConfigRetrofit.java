/*
 * Lazily builds one Retrofit for the config service and caches it in a static field. The base URL
 * comes from AppInfo.valueOrDefault over the CONFIG_BASE_URL meta-data and BASE_URL.
 */
package com.beltetec.blczk.request.api.retrofit;

import com.beltetec.common.util.AppInfo;

import retrofit2.Retrofit;

public class ConfigRetrofit extends RetrofitFactory{
    public final static String BASE_URL = "https://config.app.example";

    private static Retrofit retrofit;
    /**
     * The method is synchronized, so only one Retrofit is built, and the URL chosen on the first
     * call holds for the whole process.
     */
    public synchronized static Retrofit getRetrofit() {
        if (retrofit == null) {
            synchronized (RetrofitFactory.class) {
                if (retrofit == null) {
                    retrofit = RetrofitFactory.createRetrofit(AppInfo.valueOrDefault(AppInfo.getMetaData("CONFIG_BASE_URL"), BASE_URL));
                }
            }
        }
        return retrofit;
    }
}

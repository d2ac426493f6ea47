package com.beltetec.blczk.request.api.retrofit;

import c.x;

import com.a.b.f;
import com.a.b.g;
import com.beltetec.blczk.request.api.interceptor.CzkAuthInterceptor;

import e.a.a.h;
import e.n;

import java.util.concurrent.TimeUnit;

public class RetrofitFactory {

    private static x httpClient;
    public synchronized static x getHttpClient() {
        if (httpClient == null) {
            synchronized (RetrofitFactory.class) {
                if (httpClient == null) {
                    httpClient = new x.a_2()
                            .a(5L, TimeUnit.SECONDS)
                            .b(5L, TimeUnit.SECONDS)
                            .a(new CzkAuthInterceptor())
                            .a();
                }
            }
        }
        return httpClient;
    }

    public static n createRetrofit(String baseUrl) {
        return new n.a_2()
                .a(baseUrl)
                .a(h.a())
                .a(e.b.a.a_2.a(getGson()))   //使用自定义 Gson 的 Converter.Factory
                .a(getHttpClient()).a();
    }

    private static f gson;
    public synchronized static f getGson() {
        if (gson == null) {
            synchronized (RetrofitFactory.class) {
                if (gson == null) {
                    gson = new g()
                            .a("yyyy-MM-dd'T'HH:mm:ssZ")
                            .a();
                }
            }
        }
        return gson;
    }


}

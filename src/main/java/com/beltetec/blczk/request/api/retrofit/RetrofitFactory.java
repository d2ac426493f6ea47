/*
 * Keeps one process-wide OkHttpClient and one Gson and builds Retrofit instances around them.
 * createRetrofit pulls both through their lazy synchronized getters. As a result, every Retrofit
 * it returns shares a single client, with 5-second connect and read timeouts and the CZK auth
 * interceptor, and a single date-aware Gson.
 */
package com.beltetec.blczk.request.api.retrofit;

import okhttp3.OkHttpClient;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.beltetec.blczk.request.api.interceptor.CzkAuthInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

public class RetrofitFactory {

    private static OkHttpClient httpClient;
    /**
     * Built on the first call and returned unchanged afterwards. Changing the timeouts or
     * interceptors here therefore affects every Retrofit created by createRetrofit.
     */
    public synchronized static OkHttpClient getHttpClient() {
        if (httpClient == null) {
            synchronized (RetrofitFactory.class) {
                if (httpClient == null) {
                    httpClient = new OkHttpClient.Builder()
                            .connectTimeout(5L, TimeUnit.SECONDS)
                            .readTimeout(5L, TimeUnit.SECONDS)
                            .addInterceptor(new CzkAuthInterceptor())
                            .build();
                }
            }
        }
        return httpClient;
    }

    /**
     * Each call builds a new Retrofit, and callers such as ConfigRetrofit cache their own. The
     * RxJava2 adapter lets API interfaces return RxJava types as well as Call.
     */
    public static Retrofit createRetrofit(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(getGson()))   //使用自定义 Gson 的 Converter.Factory
                .client(getHttpClient()).build();
    }

    private static Gson gson;
    /**
     * The trailing Z in the pattern reads and writes the zone as a numeric offset without a colon,
     * such as +0800, for every Date field.
     */
    public synchronized static Gson getGson() {
        if (gson == null) {
            synchronized (RetrofitFactory.class) {
                if (gson == null) {
                    gson = new GsonBuilder()
                            .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                            .create();
                }
            }
        }
        return gson;
    }


}

/*
 * Adds a bearer token to every outgoing OkHttp request and handles failed responses in one place.
 * The token comes from the UaaCenter registered under this interceptor's app name, which is looked
 * up through OacgUaaManage on each call. A failed response body is parsed as CbErrorData. A token
 * error triggers one refresh and one retry, and any other error is thrown as an exception. The
 * protected hooks let subclasses switch off logging and connection closing.
 */
package com.beltetec.oacguaa.sdk;

import android.util.Log;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import com.beltetec.oacguaa.cbdata.CbErrorData;

import java.io.IOException;

public class AuthTokenInterceptor implements Interceptor {
    /**
     * Key used to find the UaaCenter on each request; it is not checked against the configured
     * names here.
     */
    private String app_name;

    public AuthTokenInterceptor(String app_name) {
        this.app_name = app_name;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // With the default isNetConnected, which always returns true, this throw only happens in a
        // subclass.
        if (!isNetConnected()) {
            throw new RequestCodeException(24, getNetDisMsg());
        }
        Request request = chain.request();
        if (logEnable()) {
            Log.i("Interceptor_url", request.url().toString());
        }
        getClientToken();
        Request.Builder requestBuilder = request.newBuilder()
                .removeHeader("Authorization")
                .addHeader("Authorization", "bearer " + getClientToken());

        if (closeEnable()) {
            // Forces a new connection per request while closeEnable returns true.
            requestBuilder.removeHeader("Connection").addHeader("Connection", "close");
        }
        Request newRequest = requestBuilder.build();

        Response response = chain.proceed(newRequest);
        if (response.isSuccessful()) {
            logMsg("请求成功");
        } else {
            // Reading the body consumes it, so on this branch the original response is never
            // returned: it is either replaced by the retried response or an exception is thrown.
            String errorMsg = response.body().string();
            if (logEnable()) {
                Log.i("Interceptor_error", errorMsg);
            }
            CbErrorData cbErrorData = CbErrorData.parseJsonData(errorMsg);
            if (cbErrorData == null) {
                throw new RequestCodeException(35, getDataErrorMsg());
            }
            logMsg("获取到错误信息：" + cbErrorData.toString());
            // Only one refresh and one retry are made, and the retried response is returned as is,
            // even when it also fails.
            if (UaaErrorChecker.isTokenError(cbErrorData)) {
                logMsg("token失效或者未授权：");
                boolean refreshSuccess = getUaaCenter().refreshToken();
                if (!refreshSuccess) {
                    logMsg("token刷新失败，未授权");
                    throw new RequestCodeException(2, getDataErrorMsg());
                }
                logMsg("token刷新成功，并重新请求");
                // The same builder is reused, so the Connection header set above is kept and only
                // Authorization is replaced.
                newRequest = requestBuilder
                        .removeHeader("Authorization")
                        .addHeader("Authorization", "bearer " + getClientToken())
                        .build();
                response = chain.proceed(newRequest);
            } else {
                throw new RequestErrorException(cbErrorData);
            }
        }
        return response;
    }

    public String getClientToken() throws IOException {
        return getUaaCenter().getTokenWithRefresh();
    }

    public UaaCenter getUaaCenter(){
        return OacgUaaManage.get().getUaaCenter(app_name);
    }

    protected boolean closeEnable() {
        return true;
    }

    protected boolean logEnable() {
        return true;
    }

    protected void logMsg(String msg) {
        if (logEnable()) {
            Log.i("Interceptor_log", msg);
        }
    }

    public String getDataErrorMsg() {
        return "数据请求失败,请检查网路是否连接正常!";
    }

    public String getNetDisMsg() {
        return "请连接网络后重试！";
    }

    public boolean isNetConnected() {
        return true;
    }
}

package com.beltetec.oacguaa.sdk;

import android.util.Log;

import c.aa;
import c.ac;
import c.u;

import com.beltetec.oacguaa.cbdata.CbErrorData;

import java.io.IOException;

/**
 * Sets a bearer token from one app's center on each request and resends once after a token error.
 */
class AuthInterceptor implements u {
    private String app_name;

    public AuthInterceptor(String app_name) {
        this.app_name = app_name;
    }

    @Override
    public ac intercept(u.a_2 chain) throws IOException {
        // Always true here, but subclasses can override it. False fails with code 24 before
        // anything is sent.
        boolean isNetConnected = isNetConnected();
        if (!isNetConnected) {
            throw new RequestCodeException(24, getNetDisMsg());
        }
        aa request = chain.a();
        if (logEnable()) {
            Log.i("Interceptor_url", request.a().toString());
        }
        getClientToken();
        aa.a_2 requestBuilder = request.e()
                .a("Authorization")
                .b("Authorization", "bearer " + getClientToken());

        if (closeEnable()) {
            requestBuilder.a("Connection").b("Connection", "close");
        }
        aa newRequest = requestBuilder.a();

        ac response = chain.a(newRequest);
        if (response.c()) {
            LogMsg("请求成功");
        } else {
            String errorMsg = response.g().e();
            if (logEnable()) {
                Log.i("Interceptor_error", errorMsg);
            }
            CbErrorData cbErrorData = CbErrorData.parseJsonData(errorMsg);
            // An error body that can't be parsed gives code 35. Other errors that are not token
            // errors throw RequestErrorException.
            if (cbErrorData == null) {
                throw new RequestCodeException(35, getDataErrorMsg());
            }
            LogMsg("获取到错误信息：" + cbErrorData.toString());
            if (UaaErrorChecker.isTokenError(cbErrorData)) {
                LogMsg("token失效或者未授权：");
                // After a successful refresh the request is resent once with the new token. The
                // second response is returned whether or not it succeeds.
                boolean refreshSuccess = getUaaCenter().refreshToken();
                if (!refreshSuccess) {
                    LogMsg("token刷新失败，未授权");
                    // A failed refresh gives code 2.
                    throw new RequestCodeException(2, getDataErrorMsg());
                }
                LogMsg("token刷新成功，并重新请求");
                newRequest = requestBuilder
                        .a("Authorization")
                        .b("Authorization", "bearer " + getClientToken())
                        .a();
                response = chain.a(newRequest);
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
        // Looked up on every call, so centers rebuilt by init are used. The result is null for an
        // app name that is not configured.
        return OacgUaaManage.get().getUaaCenter(app_name);
    }

    protected boolean closeEnable() {
        return true;
    }

    protected boolean logEnable() {
        return true;
    }

    protected void LogMsg(String msg) {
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

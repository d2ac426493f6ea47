/*
 * Configures the AuthTokenInterceptor base with "CZK", reports the network as connected on every
 * check, supplies the disconnect message and turns logging off.
 */
package com.beltetec.blczk.request.api.interceptor;

import com.beltetec.oacguaa.sdk.AuthTokenInterceptor;

public class CzkAuthInterceptor extends AuthTokenInterceptor {
    public CzkAuthInterceptor() {
        super("CZK");
    }

    @Override
    public boolean isNetConnected() {
        return true;
    }

    @Override
    public String getNetDisMsg() {
        return "网络君码字去了";
    }

    @Override
    protected boolean logEnable() {
        return false;
    }
}

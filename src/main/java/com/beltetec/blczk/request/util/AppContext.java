/*
 * Process-wide singleton that holds the application Context and the client config name. init must
 * run before getContext is used, since PackageUtil reads the Context from here. init also starts
 * the OacgUaaManage SDK.
 */
package com.beltetec.blczk.request.util;

import android.content.Context;
import android.text.TextUtils;

import com.beltetec.common.util.AppInfo;
import com.beltetec.oacguaa.sdk.OacgUaaManage;

public class AppContext {
    private static AppContext instance;

    private Context appContext;

    public static synchronized AppContext getInstance() {
        if (instance == null) {
            synchronized (AppContext.class) {
                if (instance == null) {
                    instance = new AppContext();
                }
            }
        }
        return instance;
    }


    /**
     * Only the first non-null context is stored, converted to its application context. The SDK
     * init runs on every call, with the context as it was passed in.
     */
    public void init(Context context) {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext();
        }
        //初始化
        OacgUaaManage.get().init(context);
    }


    public Context getContext() {
        return appContext;
    }


    private String clientConfigName;
    /**
     * Cached once the CZK_CLIENT_CONFIG_NAME meta-data read returns something non-empty; an empty
     * or null result is read again on the next call.
     */
    public String getClientConfigName() {
        if (TextUtils.isEmpty(clientConfigName)) {
            clientConfigName = AppInfo.getMetaString("CZK_CLIENT_CONFIG_NAME");
        }
        return clientConfigName;
    }
}

/*
 * Application entry point. It first gives itself to AppContext, then starts the X5 web environment
 * and logs its two init callbacks.
 */
package com.beltetec.blczk.ui.activity;

import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.beltetec.blczk.request.util.AppContext;
import com.tencent.smtt.sdk.QbSdk;

public class BLApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs before the X5 setup so that PackageUtil and the update request can reach a Context
        // and the client config name.
        AppContext.getInstance().init(this);

        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean isX5Core) {
                // x5內核初始化完成的回调，为true表示x5内核加载成功
                Log.d("BaseApplication", " onViewInitFinished is " + isX5Core);
            }

            @Override
            public void onCoreInitFinished() {
                Log.d("BaseApplication", " onCoreInitFinished");
            }
        };
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }
}

/*
 * Reads this app's package name and version code through the Context held by AppContext, so
 * AppContext.init must have run first.
 */
package com.beltetec.blczk.request.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

public class PackageUtil {
    private static String channelKey = "BaiduMobAd_CHANNEL";

    private static Context getAppContext() {
        return AppContext.getInstance().getContext();
    }

    public static String getPackageName() {
        return getAppContext().getPackageName();
    }

    /**
     * Returns null when the package name is empty or the lookup throws; the exception is only
     * printed.
     */
    public static PackageInfo getPackageInfo() {
        String packageName = getPackageName();
        PackageInfo pinfo = null;
        if (!TextUtils.isEmpty(packageName)) {
            try {
                pinfo = getAppContext().getPackageManager()
                        .getPackageInfo(packageName, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return pinfo;
    }

    // 版本号
    public static int getVersionCode() {
        // A null PackageInfo makes this field access throw; the exception is caught below, and the
        // method returns -1.
        try {
            return getPackageInfo().versionCode;
        } catch (Exception e) {
        }
        return -1;
    }


}

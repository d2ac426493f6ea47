/*
 * Reads the host app's package name and manifest meta-data through the Context held by
 * OacgUaaManage. Meta-data lookups catch any exception, print it and yield null, which
 * getMetaString turns into an empty string.
 */
package com.beltetec.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.beltetec.oacguaa.sdk.OacgUaaManage;

public class AppInfo {
    private static Context getContext() {
        return OacgUaaManage.get().getContext();
    }

    public static String getPackageName() {
        return getContext().getPackageName();
    }

    /**
     * Returns null when the package manager, application info or meta-data bundle is missing, when
     * the key is absent, or when a call throws, such as NameNotFoundException from
     * getApplicationInfo.
     */
    public static Object getMetaData(String key) {
        Object value = null;
        try {
            PackageManager packageManager = getContext().getPackageManager();
            if (null != packageManager) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null && applicationInfo.metaData != null) {
                    value = applicationInfo.metaData.get(key);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Non-string values go through toString, so an integer meta-data value 5 comes back as "5".
     */
    public static String getMetaString(String key) {
        return valueOrDefault(getMetaData(key), "");
    }

    /**
     * Null safety "value or default" to String.
     */
    public static final String valueOrDefault(Object value, String defaultIfNull) {
        return value != null ? value.toString() : defaultIfNull;
    }
}

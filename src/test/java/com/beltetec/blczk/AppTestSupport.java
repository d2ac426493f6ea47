package com.beltetec.blczk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;

import com.beltetec.blczk.request.api.retrofit.ConfigRetrofit;
import com.beltetec.blczk.request.util.AppContext;
import com.beltetec.dispatch.MainThreadDispatcher;
import com.beltetec.oacguaa.sdk.OacgUaaManage;
import com.beltetec.stubs.ConfigServer;
import com.beltetec.stubs.UaaServer;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Helpers for tests that run the app under Robolectric, which keeps static state between tests.
 */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /** Clears the app's singletons, so the next test's BLApplication starts them afresh. */
    public static void resetApp() throws Exception {
        clear(AppContext.class, "instance");
        clear(OacgUaaManage.class, "ourInstance");
        clear(ConfigRetrofit.class, "retrofit");
        clear(MainThreadDispatcher.class, "instance");
    }

    private static void clear(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Points a manifest setting at another value for this run. */
    public static void setMetaData(String key, String value) {
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        info.applicationInfo.metaData.putString(key, value);
    }

    /** Starts the UAA stand-in with the manifest's client and points UAA_BASE_URL at it. */
    public static UaaServer startUaa() throws Exception {
        UaaServer uaa = new UaaServer(0);
        android.os.Bundle meta = RuntimeEnvironment.getApplication().getPackageManager()
                .getApplicationInfo("com.beltetec.blczk", android.content.pm.PackageManager.GET_META_DATA).metaData;
        uaa.addClient(meta.getString("CZK_OACG_CLIENT_ID"), meta.getString("CZK_OACG_CLIENT_SECRET"));
        uaa.start();
        setMetaData("UAA_BASE_URL", uaa.getBaseUrl());
        return uaa;
    }

    /** Starts the config stand-in on a folder and points CONFIG_BASE_URL at it. */
    public static ConfigServer startConfig(UaaServer uaa, File folder) throws Exception {
        ConfigServer config = new ConfigServer(0, uaa, folder);
        config.start();
        setMetaData("CONFIG_BASE_URL", config.getBaseUrl());
        return config;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
        }
    }
}

package com.beltetec.blczk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Bundle;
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

    /** The manifest's settings as the app reads them; a test may point one elsewhere for its run. */
    private static Bundle settings() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
    }

    public static void setMetaData(String key, String value) {
        settings().putString(key, value);
    }

    /** Grants the three permissions the main screen asks for. */
    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /** Starts the UAA stand-in on the port (0 for any) with the manifest's client and points UAA_BASE_URL at it. */
    public static UaaServer startUaa(int port) throws Exception {
        UaaServer uaa = new UaaServer(port);
        uaa.addClient(settings().getString("CZK_OACG_CLIENT_ID"), settings().getString("CZK_OACG_CLIENT_SECRET"));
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

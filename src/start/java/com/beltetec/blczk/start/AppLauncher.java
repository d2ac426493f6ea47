/*
 * Runs the app once under Robolectric and prints the state of its main screen. main runs the
 * nested Host class through JUnitCore, writes each failure's trace to stderr and exits with 1 if
 * there was any failure, 0 otherwise. Host.run first starts a UAA server registered with the
 * manifest's own client id and secret, then a config server that uses it, and rewrites the
 * manifest metadata so UAA_BASE_URL and CONFIG_BASE_URL name both servers. It grants permissions
 * and starts the main activity only after that, then drives the main looper until the update check
 * settles, prints, and stops both servers in a finally block.
 */
package com.beltetec.blczk.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.beltetec.blczk.R;
import com.beltetec.blczk.ui.activity.BlMainTestActivity;
import com.beltetec.stubs.ConfigServer;
import com.beltetec.stubs.UaaServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * Starts the app in its host, Robolectric, as Android would: BLApplication from the manifest, then
 * the launcher screen with its permissions granted. The UAA and config stand-ins run on 127.0.0.1
 * (ports 18080 and 18081, config documents from stubs/config), and the manifest's server settings
 * point at them for this run. Prints what the main screen then shows.
 */
public class AppLauncher {

    public static void main(String[] args) {
        boolean ok = true;
        for (Failure failure : JUnitCore.runClasses(Host.class).getFailures()) {
            System.err.println(failure.getTrace());
            ok = false;
        }
        System.exit(ok ? 0 : 1);
    }

    /** Robolectric hosts an app through its JUnit runner; this is the app's run, not a test. */
    @RunWith(RobolectricTestRunner.class)
    public static class Host {
        @Test
        public void run() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            // The shadow's internal package info is mutable, so putString on this bundle changes
            // the metadata that the package manager reports for the rest of this run.
            Bundle settings = shadowOf(app.getPackageManager())
                    .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
            UaaServer uaa = new UaaServer(18080);
            // Registering the client id and secret read from the manifest means the credentials
            // the app sends match a client this server knows.
            uaa.addClient(settings.getString("CZK_OACG_CLIENT_ID"), settings.getString("CZK_OACG_CLIENT_SECRET"));
            uaa.start();
            // The folder is relative to the working directory, so the launcher must be started
            // from the directory that contains stubs/config.
            ConfigServer config = new ConfigServer(18081, uaa, new File("stubs/config"));
            config.start();
            settings.putString("UAA_BASE_URL", uaa.getBaseUrl());
            settings.putString("CONFIG_BASE_URL", config.getBaseUrl());
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
            // The finally block stops both servers even when launching or printing throws, config
            // first and then uaa, the reverse of their start order.
            try {
                BlMainTestActivity activity = Robolectric.buildActivity(BlMainTestActivity.class,
                        app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
                // The wait is at most 10 seconds: each pass idles the main looper and then sleeps
                // 20 ms. If the deadline passes, the loop ends and the launcher prints whatever
                // state exists rather than failing.
                long deadline = System.currentTimeMillis() + 10_000;
                while (activity.getUpdatePresenter().isLoading() && System.currentTimeMillis() < deadline) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(20);
                }
                // One last idle runs anything posted while loading was ending, so the printout
                // sees its effect.
                shadowOf(Looper.getMainLooper()).idle();
                print(activity);
            } finally {
                config.stop();
                uaa.stop();
            }
        }

        private static void print(BlMainTestActivity activity) {
            View web = activity.getWebViewClient().getWebView().getView();
            System.out.println("Screen: " + activity.getClass().getSimpleName());
            // getView returns a plain View, so it is cast to the system WebView to reach the
            // shadow's last loaded URL.
            System.out.println("Web view URL: " + shadowOf((android.webkit.WebView) web).getLastLoadedUrl());
            System.out.println("User agent: " + activity.getWebViewClient().getWebView().getSettings().getUserAgentString());
            System.out.println("Loading overlay: "
                    + (activity.findViewById(com.beltetec.librarybl.R.id.fl_loading).getVisibility() == View.VISIBLE ? "shown" : "hidden"));
            Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("UpdateDialogFragment");
            // Dialog fields are printed only when the fragment tagged UpdateDialogFragment exists,
            // is a DialogFragment and already has a view; in every other case the line is "Dialog:
            // none".
            if (dialog instanceof DialogFragment && dialog.getView() != null) {
                View view = dialog.getView();
                System.out.println("Dialog title: " + text(view, R.id.tv_title));
                System.out.println("Dialog text: " + text(view, R.id.tv_content).trim());
                System.out.println("Dialog buttons: " + text(view, R.id.btn_cancel) + " | " + text(view, R.id.btn_ok));
            } else {
                System.out.println("Dialog: none");
            }
        }

        /**
         * The id must name a TextView inside root. A missing id gives a NullPointerException, and
         * any other view type gives a ClassCastException.
         */
        private static String text(View root, int id) {
            return ((TextView) root.findViewById(id)).getText().toString();
        }
    }
}

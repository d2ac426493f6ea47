/*
 * Tests the screens built on ActivityBaseBailianWeb. It covers the main screen's permission
 * request and portal load, the loading overlay's remembered dismissal, and the WebView client's
 * link routing and load events. It also covers ActivityBailianWeb and ActivityThirdBailianWeb with
 * their intent extras. create builds a screen from its class and key/value extras and runs only
 * onCreate, while start continues through start, postCreate, resume and visible. startMain grants
 * permissions before it builds the main screen, and tearDown clears the app's singletons.
 */
package com.beltetec.librarybl.mvp.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.beltetec.blczk.AppTestSupport;
import com.beltetec.blczk.ui.activity.BlMainTestActivity;
import com.beltetec.chromeweb.WebCallbacks;
import com.beltetec.librarybl.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
    /**
     * These are the same three permissions, in the same order, that grantPermissions grants; they
     * serve as the names passed to onRequestPermissionsResult.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    @After
    public void tearDown() throws Exception {
        AppTestSupport.resetApp();
    }

    private static WebView systemWebView(ActivityBaseBailianWeb activity) {
        return (WebView) activity.getWebViewClient().getWebView().getView();
    }

    private static String loadedUrl(ActivityBaseBailianWeb activity) {
        return shadowOf(systemWebView(activity)).getLastLoadedUrl();
    }

    private static BlMainTestActivity startMain() {
        AppTestSupport.grantPermissions();
        return Robolectric.buildActivity(BlMainTestActivity.class).setup().get();
    }

    private static ActivityController<? extends ActivityBaseBailianWeb> create(Class<? extends ActivityBaseBailianWeb> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(type, intent).create();
    }

    private static ActivityController<? extends ActivityBaseBailianWeb> start(Class<? extends ActivityBaseBailianWeb> type, String... extras) {
        return create(type, extras).start().postCreate(null).resume().visible();
    }

    @Test
    public void mainScreenAsksForPermissionsThenLoadsThePortal() {
        // Without granted permissions the main screen requests them with code 120 and loads
        // nothing.
        BlMainTestActivity activity = Robolectric.buildActivity(BlMainTestActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(120, request.requestCode);
        assertNull(loadedUrl(activity));

        // A refusal is not asked again at once.
        activity.onRequestPermissionsResult(120, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // The same request object means no new request was made after the refusal.
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
        assertNull(loadedUrl(activity));

        AppTestSupport.grantPermissions();
        activity.onRequestPermissionsResult(120, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Once the permissions are granted and reported, the portal loads with channelId 3001 and
        // the user agent gains the matching oacgtype suffix. The overlay shows, the back button
        // hides and the window is fullscreen.
        assertEquals("https://portal.app.example/?channelId=3001", loadedUrl(activity));
        assertTrue(activity.getWebViewClient().getWebView().getSettings().getUserAgentString().endsWith(" oacgtype/3001"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_loading).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_back).getVisibility());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        // On the main screen one back press finishes, unlike ActivityBailianWeb, which needs two.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeLoadingFadesTheOverlayAndIsRemembered() throws Exception {
        BlMainTestActivity activity = startMain();
        ActivityBaseBailianWeb.JsBridge bridge = (ActivityBaseBailianWeb.JsBridge)
                shadowOf(systemWebView(activity)).getJavascriptInterface("BlcsJsInterface");
        // The bridge is called directly, as the page's script would call it.
        bridge.closeLoading();
        View overlay = activity.findViewById(R.id.fl_loading);
        // The overlay fades before it becomes GONE, so the test idles until then and only
        // afterwards checks the HAS_LOADING flag.
        AppTestSupport.idleUntil(() -> overlay.getVisibility() == View.GONE);
        assertTrue(activity.getSharedPreferences("GAME_CONFIG", Context.MODE_PRIVATE).getBoolean("HAS_LOADING", false));

        // A second main screen reads that flag and starts with the overlay already GONE.
        assertEquals(View.GONE, startMain().findViewById(R.id.fl_loading).getVisibility());
    }

    @Test
    public void webClientRoutesLinksAndReportsLoading() {
        BlMainTestActivity activity = startMain();
        List<String> events = new ArrayList<>();
        activity.getWebViewClient().setLoadListener(new WebCallbacks.OnWebLoadListener() {
            public void startDownload(String url, long length) {
            }

            public void onReceiveTitle(String title) {
            }

            public void onLoadingError() {
                events.add("error");
            }

            public void onLoadingStart() {
                events.add("start");
            }

            public void onLoadingSuccess() {
                events.add("success");
            }

            public void onProgressChange(int progress) {
            }
        });
        WebView view = systemWebView(activity);
        // This is the Android WebViewClient installed on the system WebView; the test calls its
        // callbacks directly.
        android.webkit.WebViewClient client = shadowOf(view).getWebViewClient();

        // A non-web scheme is handled by opening an ACTION_VIEW intent for it.
        assertTrue(client.shouldOverrideUrlLoading(view, "weixin://dl/business"));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("weixin://dl/business", opened.getDataString());

        // An https link is loaded in the same WebView and starts no activity.
        assertTrue(client.shouldOverrideUrlLoading(view, "https://portal.app.example/next"));
        assertEquals("https://portal.app.example/next", loadedUrl(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());

        client.onPageStarted(view, "https://portal.app.example/next", null);
        client.onReceivedError(view, -2, "failed", "https://portal.app.example/next");
        client.onPageFinished(view, "https://portal.app.example/next");
        client.onPageStarted(view, "https://portal.app.example/next", null);
        client.onPageFinished(view, "https://portal.app.example/next");
        // A load that reports an error ends without "success"; only the next clean start and
        // finish report it.
        assertEquals(List.of("start", "error", "start", "success"), events);
    }

    @Test
    public void webScreenLoadsWithChannelAndNeedsTwoBackPresses() {
        ActivityController<? extends ActivityBaseBailianWeb> controller = start(ActivityBailianWeb.class,
                "WEB_URL", "https://a.example/p", "WEB_CHANNEL_ID", "7");
        ActivityBaseBailianWeb activity = controller.get();
        // WEB_CHANNEL_ID 7 is appended to WEB_URL as ?channelId=7.
        assertEquals("https://a.example/p?channelId=7", loadedUrl(activity));
        // The first StatService log must end with onResume and the screen's class name.
        assertTrue(ShadowLog.getLogsForTag("StatService").get(0).msg.endsWith("onResume " + ActivityBailianWeb.class.getName()));

        // Recreating the screen loads the same URL again and logs an onPause for the old instance.
        activity = controller.recreate().get();
        assertEquals("https://a.example/p?channelId=7", loadedUrl(activity));
        assertTrue(ShadowLog.getLogsForTag("StatService").stream().anyMatch(log -> log.msg.startsWith("onPause")));

        // The first back press only shows a toast; the second one finishes the screen.
        activity.onBackPressed();
        assertEquals("再按一次退出游戏", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // Without WEB_CHANNEL_ID the back button is visible, and clicking it finishes the screen.
        View back = start(ActivityBailianWeb.class, "WEB_URL", "https://a.example/p").get().findViewById(R.id.iv_back);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertTrue(((Activity) back.getContext()).isFinishing());
    }

    @Test
    public void webScreensFinishWithoutWhatTheyNeed() {
        // Finishing in onCreate, they go straight to onDestroy.
        assertTrue(create(ActivityBailianWeb.class).destroy().get().isFinishing());
        // With WEB_URL and WEB_UID but neither WEB_CHANNEL_ID nor WEB_TOKEN,
        // ActivityThirdBailianWeb also finishes in onCreate. With all four extras it stays open
        // and loads the URL with the channel appended.
        assertTrue(create(ActivityThirdBailianWeb.class, "WEB_URL", "https://a.example/p", "WEB_UID", "u1").get().isFinishing());

        ActivityBaseBailianWeb third = start(ActivityThirdBailianWeb.class, "WEB_URL", "https://a.example/p",
                "WEB_CHANNEL_ID", "7", "WEB_UID", "u1", "WEB_TOKEN", "t1").get();
        assertFalse(third.isFinishing());
        assertEquals("https://a.example/p?channelId=7", loadedUrl(third));
    }
}

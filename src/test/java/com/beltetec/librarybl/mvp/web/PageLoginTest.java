/*
 * Tests QQ login as started from the page's JavaScript bridge. setUp grants permissions, starts
 * the main screen and takes its system WebView. loginAnswered calls login on the "BlcsJsInterface"
 * bridge and checks that a Tencent login activity was started for result toward the QQ package. It
 * then feeds back the given result and idles the main looper, so the answer reaches the page or a
 * toast. tearDown clears the app's singletons.
 */
package com.beltetec.librarybl.mvp.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.beltetec.blczk.AppTestSupport;
import com.beltetec.blczk.ui.activity.BlMainTestActivity;
import com.beltetec.dispatch.MainThreadDispatcher;
import com.tencent.tauth.Tencent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PageLoginTest {
    private BlMainTestActivity activity;
    private WebView webView;

    @Before
    public void setUp() {
        AppTestSupport.grantPermissions();
        activity = Robolectric.buildActivity(BlMainTestActivity.class).setup().get();
        webView = (WebView) activity.getWebViewClient().getWebView().getView();
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.resetApp();
    }

    /** The page calls login; QQ's authorization screen answers with this result. */
    private void loginAnswered(int resultCode, Intent data) {
        ((ActivityBaseBailianWeb.JsBridge) shadowOf(webView).getJavascriptInterface("BlcsJsInterface")).login("{}");
        // Taking the next started activity for result removes it, so a second login in the same
        // test sees only its own start.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Tencent.ACTION_LOGIN, started.intent.getAction());
        assertEquals(Tencent.QQ_PACKAGE, started.intent.getPackage());
        // receiveResult delivers the result to the activity's onActivityResult as if QQ had
        // answered.
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void grantedLoginIsSentToThePage() throws Exception {
        loginAnswered(Activity.RESULT_OK, new Intent().putExtra(Tencent.KEY_RESPONSE,
                "{\"openid\":\"O\",\"access_token\":\"T\",\"expires_in\":7776000}"));
        String url = shadowOf(webView).getLastLoadedUrl();
        // The page gets the login as a javascript: URL that calls sendMsg with one argument.
        assertTrue(url, url.startsWith("javascript:sendMsg(") && url.endsWith(")"));
        // Wrapping the argument in brackets parses it as a JSON array, so getString(0) unescapes a
        // quoted JSON string. For example, sendMsg("{\"protocol\":10001}") yields the text
        // {"protocol":10001}.
        String argument = new JSONArray("[" + url.substring("javascript:sendMsg(".length(), url.length() - 1) + "]").getString(0);
        JSONObject message = new JSONObject(argument);
        assertEquals(10001, message.getInt("protocol"));
        JSONObject payload = message.getJSONObject("payload");
        assertEquals("O", payload.getString("openId"));
        assertEquals("T", payload.getString("accessToken"));
        // Channel 3001 is the same channel that appears in the portal URL the main screen loads.
        assertEquals("3001", payload.getString("channelId"));
    }

    @Test
    public void cancelledOrFailedLoginIsToasted() {
        loginAnswered(Activity.RESULT_CANCELED, null);
        assertEquals("登录取消", ShadowToast.getTextOfLatestToast());

        loginAnswered(Activity.RESULT_OK, new Intent().putExtra(Tencent.KEY_ERROR_CODE, 100)
                .putExtra(Tencent.KEY_ERROR_MSG, "denied"));
        assertEquals("登录失败：denied", ShadowToast.getTextOfLatestToast());
        // The last URL is still the portal, so neither the cancel nor the error sent anything to
        // the page.
        assertEquals("https://portal.app.example/?channelId=3001", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void answerAfterTheCallbackIsClearedIsSkipped() {
        ((ActivityBaseBailianWeb.JsBridge) shadowOf(webView).getJavascriptInterface("BlcsJsInterface")).login("{}");
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // The cancel result was received but not yet idled; this run call comes in between. No
        // toast appears after idling, so the queued answer is dropped.
        MainThreadDispatcher.getInstance().run(null, activity, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginWithoutAppIdFailsAtOnce() {
        // With an empty QQ_APP_ID, login fails at once with a toast and no QQ activity is started.
        AppTestSupport.setMetaData("QQ_APP_ID", "");
        ((ActivityBaseBailianWeb.JsBridge) shadowOf(webView).getJavascriptInterface("BlcsJsInterface")).login("{}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("登录失败：QQ_APP_ID is not set", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
    }
}

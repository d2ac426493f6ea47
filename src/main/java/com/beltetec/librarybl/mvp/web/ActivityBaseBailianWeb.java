/*
 * Full-screen, screen-on activity that loads a page into an X5WebClient and exposes a script
 * bridge to it. BaseFrameworkActivity drives the order: initWindow, then initData sets url,
 * initView builds the client and the bridge, initViewListener wires the back icon, and doBusiness
 * loads url. A loading overlay stays until the page calls closeLoading, which stores HAS_LOADING
 * in the GAME_CONFIG preferences so later launches start with the overlay hidden. The system back
 * key needs two presses within one second to close, while the back icon closes at once.
 */
package com.beltetec.librarybl.mvp.web;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import com.beltetec.chromeweb.WebCallbacks;
import com.beltetec.chromeweb.util.JsUtil;
import com.beltetec.common.util.AppInfo;
import com.beltetec.library.ui.pref.SharedPrefsHelper;
import com.beltetec.librarybl.R;
import com.beltetec.librarybl.ui.base.BaseUiActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityBaseBailianWeb extends BaseUiActivity implements WebCallbacks.OnWebLoadListener {

  /**
   * Main-looper handler whose pending callbacks and messages uiDestroy clears.
   */
  private Handler handler = new Handler(Looper.getMainLooper());

  /**
   * Page to load; initData in this class or a subclass sets it before doBusiness reads it.
   */
  protected String url;

  private X5WebClient webClient;

  private FrameLayout loadingView;


  public ActivityBaseBailianWeb() {
  }

  @Override
  public int getLayoutRes() {
    return R.layout.bl_activity_web;
  }

  @Override
  public boolean initData(Bundle savedInstanceState) {
    // Default page; ActivityBailianWeb replaces initData without calling this one.
    url = "https://web.example/";
    return true;
  }

  public String getChannelAgent() {
    String channel = AppInfo.getMetaString("GAME_CHANNEL");
    // A missing GAME_CHANNEL meta value gives "", so the user agent suffix becomes just
    // "oacgtype/".
    return channel == null ? "" : channel;
  }


  public X5WebClient getWebViewClient() {
    return webClient;
  }

  @Override
  public void initView(View rootView) {
    loadingView = findViewById(R.id.fl_loading);
    // activity is BaseActivity's self-reference; the client is placed in the fl_web container.
    webClient = new X5WebClient(activity, findViewById(R.id.fl_web));
    webClient.setLoadListener(this);
    //添加渠道id到 UserAgent 中
    webClient.setUserAgentSuffix("oacgtype/" + getChannelAgent());
    // The suffix is stored before init(); X5WebClient reads it only in initSettings.
    webClient.init();

    // Page scripts reach JsBridge under the name BlcsJsInterface.
    webClient.addJavascriptInterface(new JsBridge(), "BlcsJsInterface"); //添加交互接口

    SharedPrefsHelper helper = new SharedPrefsHelper(activity,
        "GAME_CONFIG");
    boolean hasLoading = helper.getBoolean("HAS_LOADING", false);
    // HAS_LOADING stays false until closeLoading first runs, so the overlay is VISIBLE on the
    // first launch and GONE afterwards.
    loadingView.setVisibility(hasLoading ? View.GONE : View.VISIBLE);

    findViewById(R.id.iv_back).setVisibility(isBackVisible() ? View.VISIBLE : View.GONE);
  }

  @Override
  public void initViewListener(View rootView) {
    // this receives clicks through BaseFrameworkActivity.onClick, which forwards them to
    // onViewClick.
    findViewById(R.id.iv_back).setOnClickListener(this);
  }

  @Override
  public void onViewClick(View v, int id) {
    if (id == R.id.iv_back) {
      closeUi();
    }
  }

  protected boolean isBackVisible() {
    return true;
  }

  /**
   * Hook for subclasses; JsBridge.login passes the page's message string here unchanged.
   */
  protected void onLogin(String message) {

  }

  // 渐隐加载页
  private void fadeOutLoading() {
    // runOnUiThread makes the fade run on the UI thread, whichever thread the bridge call arrives
    // on.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Fades alpha to 0 over 500 ms and only then sets GONE, so the overlay keeps covering the
        // page until the fade ends.
        ViewCompat.animate(loadingView).alpha(0.0f).setDuration(500)
            .setListener(new ViewPropertyAnimatorListener() {
              @Override
              public void onAnimationStart(View view) {

              }

              @Override
              public void onAnimationEnd(View view) {
                loadingView.setVisibility(View.GONE);
              }

              @Override
              public void onAnimationCancel(View view) {

              }
            });
      }
    });
  }

  @Override
  public void uiDestroy() {
    // webClient is null when initData returned false, because onCreate then finishes before
    // initView runs.
    if (webClient != null) {
      webClient.destroy();
    }
    handler.removeCallbacksAndMessages(null);

  }

  private long startTime = 0;

  @Override
  public void doBusiness() {
    startTime = System.currentTimeMillis();
    // The client exists by this point because onCreate runs initView before doBusiness.
    getWebViewClient().getWebView().loadUrl(url);
  }

  @Override
  public void startDownload(String url, long contentLength) {

  }

  @Override
  public void onReceiveTitle(String title) {

  }

  @Override
  public void onLoadingError() {

  }

  @Override
  public void onLoadingStart() {

  }

  @Override
  public void onLoadingSuccess() {

  }

  @Override
  public void onProgressChange(int progress) {

  }

  @Override
  protected void initWindow() {
    super.initWindow();
    // 全屏显示
    getWindow()
        .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
    // Keeps the display awake while this window is shown.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }

  /**
   * Starts at 0, so the first back press always lands more than 1000 ms after it and only shows
   * the message.
   */
  private long lastBackTime = 0;

  @Override
  public void onBackPressed() {
    close();
  }

  public void close() {
    long checkTime = System.currentTimeMillis();
    // Example: a press at 5000 ms shows the message and records 5000; a press at 5600 is 600 ms
    // later, not over 1000, and closes; a press at 6200 would instead show the message again.
    if (checkTime - lastBackTime > 1000) {
      lastBackTime = checkTime;
      showMessage("再按一次退出游戏");
      return;
    }
    closeUi();
  }

  public void closeUi() {
    // Skips the double-press check; the back icon calls this directly.
    finish();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Only the WebView is null-checked; webClient is expected to exist, since initView ran during
    // onCreate.
    if (getWebViewClient().getWebView() != null) {
      getWebViewClient().getWebView().onPause();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (getWebViewClient().getWebView() != null) {
      getWebViewClient().getWebView().onResume();
    }
  }

  /**
   * Builds {"protocol":10001,"payload":{openId, accessToken, channelId}}, turns its text into a
   * sendMsg call URL through JsUtil.buildCallUrl and loads that in the WebView; on a JSONException
   * the error is printed and nothing is sent.
   */
  protected void sendLoginMessage(String openId, String accessToken, String channelId) {
    try {
      JSONObject msgJson = new JSONObject();
      msgJson.put("openId", openId);
      msgJson.put("accessToken", accessToken);
      msgJson.put("channelId", channelId);
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("protocol", 10001);
      jsonObject.put("payload", msgJson);
      final String javaScriptUrl = JsUtil
          .buildCallUrl("sendMsg", jsonObject.toString());
      getWebViewClient().getWebView().loadUrl(javaScriptUrl);

    } catch (JSONException e) {
      e.printStackTrace();
    }

  }

  /**
   * Inner class so the bridge methods can reach the activity's loadingView, activity and onLogin.
   */
  class JsBridge {

    @JavascriptInterface
    public void login(String message) {
      onLogin(message);
    }

    //关闭遮罩层
    @JavascriptInterface
    public void closeLoading() {
      // Once the overlay is GONE, or if it started hidden, further calls do nothing.
      if (loadingView.getVisibility() == View.VISIBLE) {
        //将加载页面隐藏
        SharedPrefsHelper helper = new SharedPrefsHelper(activity,
            "GAME_CONFIG");
        // Stored before fading so the next initView hides the overlay at once.
        helper.putBoolean("HAS_LOADING", true);

        fadeOutLoading();
      }
    }

  }


}

/*
 * Configures the WebView held by BaseX5WebClient. initSettings turns on JavaScript, DOM storage,
 * app cache, zoom and wide viewport and tags the user agent. initWebViewClient installs a client
 * that keeps http links in the view, hands other schemes to the system and reports each page load.
 * Load outcomes go to the inherited loadListener as start, then success or error, and then to
 * pageFinishListener.
 */
package com.beltetec.librarybl.mvp.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.ViewGroup;

import com.beltetec.chromeweb.x5web.BaseX5WebClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class X5WebClient extends BaseX5WebClient {

  /**
   * Read only by initSettings, so a value set after the settings are applied does not change the
   * user agent.
   */
  public String userAgentSuffix = "";

  public X5WebClient(Context context,
      @NonNull ViewGroup parent) {
    super(context, parent);
  }

  public void setUserAgentSuffix(String userAgentSuffix) {
    this.userAgentSuffix = userAgentSuffix;
  }

  @Override
  protected void initSettings() {
    WebSettings setting = webView.getSettings();

    setting.setLoadWithOverviewMode(false);
    setting.setSaveFormData(true);
    setting.setSupportZoom(true);
    setting.setBuiltInZoomControls(true);
    setting.setDisplayZoomControls(true);
    setting.setAppCacheEnabled(true);
    setting.setCacheMode(WebSettings.LOAD_DEFAULT);
    setting.setUseWideViewPort(true);
    setting.setAppCachePath(getAppCachePath(context));
    setting.setDatabasePath(getDatabasePath(context));
    getWebView().setInitialScale(100);
    setting.setJavaScriptEnabled(true);
    setting.setBlockNetworkImage(false);
    setting.setDomStorageEnabled(true);
    setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
    setting.setTextZoom(100);

    if (userAgentSuffix != null) {
      // Example: suffix "oacgtype/abc" turns "<UA>" into "<UA> qq/1 oacgtype/abc"; an empty suffix
      // still adds " qq/1 ", and only null skips the append.
      setting.setUserAgentString(setting.getUserAgentString() + " qq/1 " + userAgentSuffix);
    }

  }

  @Override
  protected void initWebChromeClient() {

    super.initWebChromeClient();

  }

  @Override
  protected void initWebViewClient() {
    webView.setWebViewClient(new WebViewClient() {
      private boolean hasError = false;

      @Override
      public boolean shouldOverrideUrlLoading(
          WebView view, String url) {
        // The "http" prefix also covers https; such links load in this same view.
        if (url.startsWith("http")) {
          view.loadUrl(url);
        } else {
          try {
            Uri uri = Uri.parse(url);
            // Other schemes open through ACTION_VIEW; any exception, such as no app handling the
            // scheme, is printed and the link is dropped.
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
            X5WebClient.this.context.startActivity(intent);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

        // Returning true in both branches means the WebView never loads a URL on its own; this
        // method decides every navigation.
        return true;
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // hasError applies per page: it is reset when a load starts, set by onReceivedError, and
        // read in onPageFinished to choose between the error and success callbacks.
        hasError = false;
        if (X5WebClient.this.loadListener != null) {
          X5WebClient.this.loadListener.onLoadingStart();
        }
        super.onPageStarted(view, url, favicon);
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Log.i("加载网页", url);

        if (hasError) {
          if (X5WebClient.this.loadListener != null) {
            X5WebClient.this.loadListener.onLoadingError();
          }
        } else {
          if (X5WebClient.this.loadListener != null) {
            X5WebClient.this.loadListener.onLoadingSuccess();
          }
        }

        // Notified after either outcome.
        if (X5WebClient.this.pageFinishListener != null) {
          X5WebClient.this.pageFinishListener.onPageFinished(view, url);
        }

      }

      @Override
      public void onReceivedError(WebView view, int errorCode,
          String description, String failingUrl) {
        hasError = true;
        super.onReceivedError(view, errorCode, description, failingUrl);
      }
    });
  }
}

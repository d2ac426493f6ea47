package com.beltetec.chromeweb.x5web;

import android.content.Context;
import android.view.ViewGroup;

import com.beltetec.chromeweb.WebCallbacks;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Puts an X5 web view into a parent view and reports its loading to a listener. Subclasses
 * shape it through the three init steps.
 */
public class BaseX5WebClient {
    protected final Context context;
    protected final ViewGroup parent;
    protected WebView webView;
    protected WebCallbacks.OnWebLoadListener loadListener;
    protected WebCallbacks.OnPageFinishListener pageFinishListener;

    public BaseX5WebClient(Context context, ViewGroup parent) {
        this.context = context;
        this.parent = parent;
    }

    public void init() {
        webView = new WebView(context);
        parent.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        initSettings();
        initWebChromeClient();
        initWebViewClient();
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimeType, long contentLength) {
                if (loadListener != null) {
                    loadListener.startDownload(url, contentLength);
                }
            }
        });
    }

    protected void initSettings() {
        webView.getSettings().setJavaScriptEnabled(true);
    }

    protected void initWebChromeClient() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (loadListener != null) {
                    loadListener.onProgressChange(progress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (loadListener != null) {
                    loadListener.onReceiveTitle(title);
                }
            }
        });
    }

    protected void initWebViewClient() {
        webView.setWebViewClient(new WebViewClient());
    }

    public WebView getWebView() {
        return webView;
    }

    public void setLoadListener(WebCallbacks.OnWebLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    public void destroy() {
        if (webView != null) {
            parent.removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    protected String getAppCachePath(Context context) {
        return context.getDir("appcache", Context.MODE_PRIVATE).getPath();
    }

    protected String getDatabasePath(Context context) {
        return context.getDir("databases", Context.MODE_PRIVATE).getPath();
    }
}

package com.beltetec.chromeweb;

import com.tencent.smtt.sdk.WebView;

/**
 * What a web client reports to its screen.
 */
public interface WebCallbacks {

    interface OnWebLoadListener {
        void startDownload(String url, long contentLength);

        void onReceiveTitle(String title);

        void onLoadingError();

        void onLoadingStart();

        void onLoadingSuccess();

        void onProgressChange(int progress);
    }

    interface OnPageFinishListener {
        void onPageFinished(WebView view, String url);
    }
}

package com.beltetec.lib.qq;

import android.content.Intent;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * Hands the screen's activity results to the QQ SDK, which completes the login in flight.
 */
public class QQResultHandler {
    private static IUiListener pending;

    static void setListener(IUiListener listener) {
        pending = listener;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Tencent.onActivityResultData(requestCode, resultCode, data, pending)) {
            pending = null;
        }
    }
}

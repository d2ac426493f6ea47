package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Tencent's QQ open SDK, a sign-in service that no registry serves. login starts the
 * QQ app's authorization screen for a result; onActivityResultData hands the returned response to
 * the listener. It grants nothing by itself: the response is whatever the returned intent carries
 * (extra KEY_RESPONSE, a JSON object with openid, access_token and expires_in; or KEY_ERROR_CODE
 * and KEY_ERROR_MSG).
 */
public class Tencent {
    public static final int REQUEST_LOGIN = 11101;
    public static final String ACTION_LOGIN = "com.tencent.mobileqq.action.LOGIN";
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String KEY_APP_ID = "app_id";
    public static final String KEY_SCOPE = "scope";
    public static final String KEY_RESPONSE = "key_response";
    public static final String KEY_ERROR_CODE = "key_error_code";
    public static final String KEY_ERROR_MSG = "key_error_msg";

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        Intent intent = new Intent(ACTION_LOGIN)
                .setPackage(QQ_PACKAGE)
                .putExtra(KEY_APP_ID, appId)
                .putExtra(KEY_SCOPE, scope);
        activity.startActivityForResult(intent, REQUEST_LOGIN);
    }

    /**
     * False when the result is not a QQ login's, or no listener waits for it.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data,
                                               IUiListener listener) {
        if (requestCode != REQUEST_LOGIN || listener == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
            return true;
        }
        String response = data == null ? null : data.getStringExtra(KEY_RESPONSE);
        if (resultCode == Activity.RESULT_OK && response != null) {
            try {
                JSONObject json = new JSONObject(response);
                if (json.has("openid") && json.has("access_token")) {
                    listener.onComplete(json);
                    return true;
                }
            } catch (JSONException e) {
                // Reported as an error below.
            }
        }
        int code = data == null ? -1 : data.getIntExtra(KEY_ERROR_CODE, -1);
        String message = data == null ? null : data.getStringExtra(KEY_ERROR_MSG);
        listener.onError(new UiError(code, message == null ? "授权失败" : message, response));
        return true;
    }
}

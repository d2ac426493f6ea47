package com.beltetec.lib.qq;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.beltetec.common.util.AppInfo;
import com.beltetec.dispatch.MainThreadDispatcher;
import com.beltetec.dispatch.callback.Callback;
import com.beltetec.dispatch.callback.ErrorCodeException;
import com.beltetec.dispatch.task.ActivityTask;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * Starts QQ authorization for the app id in meta-data QQ_APP_ID. The dispatcher's callback hears
 * onResult with QQAuthorizationData, onStatus with the SDK's error, or onDone on cancel; the
 * result arrives through QQResultHandler.
 */
public class QQLoginTask implements ActivityTask {
    private final Context context;

    private QQLoginTask(Context context) {
        this.context = context;
    }

    public static QQLoginTask create(Context context) {
        return new QQLoginTask(context.getApplicationContext());
    }

    @Override
    public void run(Activity activity) {
        String appId = AppInfo.getMetaString("QQ_APP_ID");
        if (TextUtils.isEmpty(appId)) {
            throw new ErrorCodeException(-1, "QQ_APP_ID is not set");
        }
        final Callback callback = MainThreadDispatcher.getInstance().getCallback();
        IUiListener listener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                JSONObject json = (JSONObject) response;
                callback.onResult(new QQAuthorizationData(json.optString("openid"),
                        json.optString("access_token")), "ok");
            }

            @Override
            public void onError(UiError error) {
                callback.onStatus(error.errorCode, error.errorMessage);
            }

            @Override
            public void onCancel() {
                callback.onDone();
            }
        };
        try {
            QQResultHandler.setListener(listener);
            Tencent.createInstance(appId, context).login(activity, "all", listener);
        } catch (RuntimeException e) {
            QQResultHandler.setListener(null);
            throw new ErrorCodeException(-2, e.getMessage());
        }
    }
}

/*
 * Singleton that runs an ActivityTask and routes its outcome through one shared
 * MainThreadCallback, which reposts each call to the caller's callback on the main looper. Every
 * run call replaces that delegate, so later reports from an earlier task reach the newest caller's
 * callback. An ErrorCodeException thrown by the task becomes an onStatus call carrying its code
 * and message.
 */
package com.beltetec.dispatch;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.beltetec.dispatch.callback.Callback;
import com.beltetec.dispatch.callback.ErrorCodeException;
import com.beltetec.dispatch.callback.MainThreadCallback;
import com.beltetec.dispatch.task.ActivityTask;

public class MainThreadDispatcher {
    private static MainThreadDispatcher instance;
    private Handler handler;
    private Callback callback;

    /**
     * Created lazily on first call, with a second null check inside the class lock.
     */
    public static MainThreadDispatcher getInstance() {
        if (instance == null) {
            synchronized (MainThreadDispatcher.class) {
                if (instance == null) {
                    instance = new MainThreadDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * If creating the main-looper Handler throws, the main looper is prepared first and the
     * Handler is created again.
     */
    private MainThreadDispatcher() {
        try {
            handler = new Handler(Looper.getMainLooper());
        } catch (Exception e) {
            Looper.prepareMainLooper();
            handler = new Handler(Looper.getMainLooper());
        }
    }

    public Callback getCallback() {
        // Created once with no delegate; calls made before the first run are dropped.
        if (callback == null) {
            callback = new MainThreadCallback(null, handler);
        }
        return callback;
    }

    private void setCallback(Callback callback) {
        ((MainThreadCallback) getCallback()).setDelegate(callback);
    }

    /**
     * The delegate is set before anything else so the null-task onDone and the error status reach
     * this caller. Only ErrorCodeException is caught; other exceptions from the task propagate to
     * the caller of run, and the task runs on that caller's thread.
     */
    public void run(ActivityTask task, Activity activity, Callback callback) {
        setCallback(callback);
        if (task == null) {
            getCallback().onDone();
            return;
        }
        try {
            task.run(activity);
        } catch (ErrorCodeException ex) {
            getCallback().onStatus(ex.getCode(), ex.getMessage());
        }
    }
}

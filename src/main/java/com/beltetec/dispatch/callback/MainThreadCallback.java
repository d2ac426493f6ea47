/*
 * Callback wrapper that reposts each call onto its handler's thread and forwards it to a delegate
 * that can be swapped at any time; while no delegate is set, calls are silently dropped.
 */
package com.beltetec.dispatch.callback;

import android.os.Handler;

public class MainThreadCallback implements Callback {
    private Callback delegate;
    private Handler handler;

    public MainThreadCallback(Callback delegate, Handler handler) {
        this.delegate = delegate;
        this.handler = handler;
    }

    @Override
    public void onResult(final Object result, final String msg) {
        // The delegate is checked twice: here to skip posting when nobody listens, and again
        // inside the runnable because setDelegate may replace or clear it before the post runs;
        // the call then goes to whichever delegate is set at that moment.
        if (delegate != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (delegate != null) {
                        delegate.onResult(result, msg);
                    }
                }
            });
        }
    }

    @Override
    public void onStatus(final int status, final Object result) {
        if (delegate != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (delegate != null) {
                        delegate.onStatus(status, result);
                    }
                }
            });
        }
    }

    @Override
    public void onDone() {
        if (delegate != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (delegate != null) {
                        delegate.onDone();
                    }
                }
            });
        }
    }

    /**
     * Also affects runnables already posted but not yet run, since they read the field when they
     * execute.
     */
    public void setDelegate(Callback callback) {
        this.delegate = callback;
    }
}

package com.beltetec.oacguaa.callback;

import com.beltetec.oacguaa.listener.OnSubResultListener;

import io.reactivex.observers.DisposableObserver;

import java.util.Map;

/**
 * Reports a request's result to its listener, with the params it was made with.
 */
public class ResultObservable extends DisposableObserver<Boolean> {
    private final Map<Integer, String> params;
    private final OnSubResultListener listener;

    public ResultObservable(Map<Integer, String> params, OnSubResultListener listener) {
        this.params = params;
        this.listener = listener;
    }

    @Override
    public void onNext(Boolean result) {
        listener.onSuccess(params);
    }

    @Override
    public void onError(Throwable e) {
        listener.onError(e);
    }

    @Override
    public void onComplete() {
    }
}

package com.beltetec.oacguaa.sdk;

import com.beltetec.oacguaa.listener.OnSubResultListener;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * Dispatches OacgUaaManage.doRequest by type to the user operations.
 */
public abstract class BasePresenter implements RequestPresenter<OnSubResultListener> {
    /** Keys: 1 phone, 2 email, 3 password, 4 verification code. */
    public static final int TYPE_REGISTER = 1;
    /** Keys: 1 phone, 2 email, 3 password. */
    public static final int TYPE_SYNC_ACCOUNT = 2;
    /** Keys: 1 username, 2 old password, 3 new password. */
    public static final int TYPE_CHANGE_PASSWORD = 3;

    private final UaaCenter primaryCenter;

    protected BasePresenter(UaaCenter primaryCenter) {
        this.primaryCenter = primaryCenter;
    }

    protected UaaCenter getPrimaryCenter() {
        return primaryCenter;
    }

    /**
     * Emits the params on the io scheduler, so no request runs on the caller's thread.
     */
    protected Observable<Map<Integer, String>> createObservable(Map<Integer, String> params) {
        return Observable.just(params).subscribeOn(Schedulers.io());
    }

    @Override
    public void doRequest(int type, Map<Integer, String> params, OnSubResultListener listener) {
        switch (type) {
            case TYPE_REGISTER:
                register(params, listener);
                break;
            case TYPE_SYNC_ACCOUNT:
                syncAccount(params, listener);
                break;
            case TYPE_CHANGE_PASSWORD:
                changePassword(params, listener);
                break;
            default:
                listener.onError(new IllegalArgumentException("Unknown request type " + type));
                break;
        }
    }

    public abstract void register(Map<Integer, String> params, OnSubResultListener listener);

    public abstract void syncAccount(Map<Integer, String> params, OnSubResultListener listener);

    public abstract void changePassword(Map<Integer, String> params, OnSubResultListener listener);
}

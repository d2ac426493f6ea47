/*
 * Runs the user actions that must be applied to every configured app: registration, account sync
 * and password change. Each action takes its inputs from a map keyed by small integers and runs
 * the network calls on an IO thread. The result is delivered on the Android main thread through
 * ResultObservable to the listener. Registration goes through the primary center only, after which
 * every center is logged in. If a per-center step fails, all centers are logged out, so the apps
 * never stay in a partly logged-in state.
 */
package com.beltetec.oacguaa.sdk;

import com.beltetec.oacguaa.callback.ResultObservable;
import com.beltetec.oacguaa.cbdata.CbUserTokenData;
import com.beltetec.oacguaa.listener.OnSubResultListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;
import java.util.Map;

class UserPresenter extends BasePresenter {
    public UserPresenter() {
        // The base presenter gets no center here; getPrimaryCenter below supplies the first
        // configured center instead.
        super(null);
    }

    @Override
    protected UaaCenter getPrimaryCenter() {
        return OacgUaaManage.get().getFirstCenter();
    }


    public List<UaaCenter> getAllCenters() {
        return OacgUaaManage.get().getAllCenter();
    }

    @Override
    public void register(Map<Integer, String> params, OnSubResultListener listener) {
        createObservable(params).map(new Function<Map<Integer, String>, Boolean>() {
            @Override
            public Boolean apply(Map<Integer, String> datas) throws IOException {
                // Keys 1 to 4 hold phone, email, password and verification code; a missing key
                // gives null.
                String phone = datas.get(1);
                String email = datas.get(2);
                String password = datas.get(3);
                String validCode = datas.get(4);
                // Fails with a NullPointerException inside the stream when no center is
                // configured.
                CbUserTokenData data = getPrimaryCenter().getService()
                        .register(phone, email, password, validCode);
                if (data == null) {
                    throw new IOException("注册失败");
                }
                List<UaaCenter> allCenters = getAllCenters();
                try {
                    // Centers are logged in the order the manager's map yields them, which is not
                    // necessarily the metadata order.
                    for (UaaCenter center : allCenters) {
                        center.getService().login(phone, email, password);
                    }
                } catch (IOException e) {
                    OacgUaaManage.get().logout();//出现异常，全部退出
                    // The original error is replaced by this message, since registration already
                    // succeeded and the login failure is shown as an existing account.
                    throw new IOException("账号已存在,请重新登录");
                }
                return true;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObservable(params, listener));
    }

    @Override
    public void syncAccount(Map<Integer, String> params, OnSubResultListener listener) {
        createObservable(params).map(new Function<Map<Integer, String>, Boolean>() {
            @Override
            public Boolean apply(Map<Integer, String> datas) throws IOException {
                String phone = datas.get(1);
                String email = datas.get(2);
                String password = datas.get(3);
                List<UaaCenter> allCenters = getAllCenters();
                try {
                    for (UaaCenter center : allCenters) {
                        center.getService().login(phone, email, password);
                    }
                } catch (IOException e) {
                    // Centers that logged in before the failure are logged out too, and the
                    // original exception is passed on unchanged.
                    OacgUaaManage.get().logout();//出现异常，全部退出
                    throw e;
                }
                return true;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObservable(params, listener));
    }

    @Override
    public void changePassword(Map<Integer, String> params, OnSubResultListener listener) {
        createObservable(params).map(new Function<Map<Integer, String>, Boolean>() {
            @Override
            public Boolean apply(Map<Integer, String> datas) throws IOException {
                // Keys 1 to 3 hold username, old password and new password.
                String username = datas.get(1);
                String oldPassword = datas.get(2);
                String newPassword = datas.get(3);
                List<UaaCenter> allCenters = getAllCenters();
                try {
                    // Centers updated before a failure keep their new password, but every center
                    // is still logged out.
                    for (UaaCenter center : allCenters) {
                        center.getService().changePassword(username, oldPassword, newPassword);
                    }
                } catch (IOException e) {
                    OacgUaaManage.get().logout();//出现异常，全部退出
                    throw e;
                }
                return true;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObservable(params, listener));
    }
}

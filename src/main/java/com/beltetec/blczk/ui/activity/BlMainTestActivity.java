/*
 * Hosts the portal web page and runs an automatic update check once storage and phone-state
 * permissions are held. doBusiness either starts the check through UpdatePresenter, which answers
 * through getUpdate or getUpdateError, or requests the permissions with code 120.
 * onRequestPermissionsResult calls doBusiness again after a full grant. Web login runs the QQ
 * login task and passes the returned openId and token back to the page.
 */
package com.beltetec.blczk.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.beltetec.dispatch.MainThreadDispatcher;
import com.beltetec.dispatch.callback.Callback;
import com.beltetec.blczk.request.presenter.UpdateContract;
import com.beltetec.blczk.request.presenter.UpdatePresenter;
import com.beltetec.blczk.request.data.CbUpdateData;
import com.beltetec.blczk.ui.dialog.UpdateDialogFragment;
import com.beltetec.lib.qq.QQAuthorizationData;
import com.beltetec.lib.qq.QQLoginTask;
import com.beltetec.lib.qq.QQResultHandler;
import com.beltetec.lib.util.PermissionUtil;
import com.beltetec.librarybl.mvp.web.ActivityBaseBailianWeb;

public class BlMainTestActivity extends ActivityBaseBailianWeb implements UpdateContract.UpdateCallback{
    public UpdatePresenter mUpdatePresenter;
    /**
     * All three must be held before doBusiness starts the update check and the base business
     * logic.
     */
    private final String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    @Override
    public boolean initData(Bundle savedInstanceState) {
        url="https://portal.app.example/?channelId=3001";
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] requestedPermissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, requestedPermissions, grantResults);
        // If any permission is still missing, nothing further happens: the update check and the
        // base doBusiness stay skipped until doBusiness runs again.
        if (requestCode == 120 && PermissionUtil.hasPermissions(this, permissions)) {
            doBusiness();
        }
    }


    @Override
    public void uiDestroy() {
        super.uiDestroy();
        // Detaches and drops the presenter, so a later getUpdatePresenter call builds a fresh one.
        if (mUpdatePresenter != null) {
            mUpdatePresenter.detachView();
            mUpdatePresenter = null;
        }
    }

    @Override
    public void doBusiness() {
        if (PermissionUtil.hasPermissions(this, permissions)) {
            getUpdatePresenter().checkUpdate(true );

            super.doBusiness();
        } else {
            PermissionUtil.requestPermissions(this, 120, permissions);
        }
    }

    /**
     * Created lazily on first use and kept until uiDestroy clears it.
     */
    public UpdatePresenter getUpdatePresenter() {
        if (mUpdatePresenter == null) {
            mUpdatePresenter = new UpdatePresenter(this);
        }
        return mUpdatePresenter;
    }

    @Override
    public void getUpdate(CbUpdateData updateData) {
        //自动检查更新
        if(UpdateDialogFragment.shouldUpdate(updateData, this)){
            // checkClick is true here, so only update types 1 and 2 open the dialog; types 3 and 4
            // are ignored on this path.
            UpdateDialogFragment.handleUpdateType( this, updateData, true);
        }
    }

    @Override
    public void getUpdateError(Throwable error) {
    }

    @Override
    protected void onLogin(String webLoginUrl) {
        // The QQ login task is dispatched from the UI thread. A result leads to a token login,
        // onStatus shows a failure toast and onDone shows a cancel toast.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainThreadDispatcher.getInstance()
                        .run(QQLoginTask.create(activity), activity,
                                new Callback() {
                                    @Override
                                    public void onResult(Object result, String msg) {
                                        // The result is cast directly, so the login task must
                                        // deliver a QQAuthorizationData.
                                        QQAuthorizationData data = (QQAuthorizationData) result;
                                        loginWithToken(data.getAccessToken(), data.getOpenId());
                                    }

                                    @Override
                                    public void onStatus(int status, Object msg) {
                                        showToast("登录失败：" + msg);
                                    }

                                    @Override
                                    public void onDone() {
                                        showToast("登录取消");
                                    }
                                });
            }
        });
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result, whatever its request code, is passed to QQResultHandler after the
        // base class handles it.
        QQResultHandler.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLoadingSuccess() {
        super.onLoadingSuccess();
    }


    private void loginWithToken(String accessToken, String openId) {
        // The arguments go as openId, then token, with the same channel id 3001 that appears in
        // the portal URL.
        sendLoginMessage(openId, accessToken, "3001");
    }

    @Override
    protected boolean isBackVisible() {
        return false;
    }

    @Override
    public void onBackPressed() {
      // Uses the base class's result-returning back handling instead of the default one.
      super.onBackPressedWithResult();
    }
}

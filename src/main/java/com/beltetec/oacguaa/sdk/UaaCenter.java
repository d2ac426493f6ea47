/*
 * Holds the tokens, user info and binder data for one app name, caching each object in memory and
 * persisting it as JSON in the shared preferences from OacgUaaManage. Each getter loads lazily
 * from preferences and falls back to an empty object, so callers never get null. Saves write the
 * preferences entry first and then copy the values into the cached instance, so references already
 * handed out stay current. Network work goes through a lazily created UaaService that is given
 * this center. Login and logout changes are reported back to OacgUaaManage so its cached login
 * flag stays in step.
 */
package com.beltetec.oacguaa.sdk;

import android.text.TextUtils;

import com.beltetec.library.ui.pref.SharedPrefsHelper;
import com.beltetec.oacguaa.cbdata.CbBinderData;
import com.beltetec.oacguaa.cbdata.CbTokenData;
import com.beltetec.oacguaa.cbdata.CbUserInfoData;
import com.beltetec.oacguaa.cbdata.CbUserTokenData;

import java.io.IOException;

public class UaaCenter {
    private String app_name, client_id, client_secret;

    private CbBinderData mCbBinderData;
    private CbTokenData mCbTokenData;
    private CbUserInfoData mUserInfoData;
    private CbUserTokenData mCbUserTokenData;

    private String userTokenKey, clientTokenKey, userInfoKey, userBinderKey;

    public UaaCenter(String app_name, String client_id, String client_secret) {
        this.app_name = app_name;
        this.client_id = client_id;
        this.client_secret = client_secret;

        // Keys are prefixed with the app name so several centers can share one preferences file,
        // for example "shop" gives "shopUAA_USER_TOKEN".
        userTokenKey = app_name + "UAA_USER_TOKEN";
        clientTokenKey = app_name + "UAA_CLIENT_TOKEN";
        userInfoKey = app_name + "UAA_USER_INFO";
        userBinderKey = app_name + "UAA_USER_BINDER";
    }

    String getApp_name() {
        return app_name;
    }

    String getClient_id() {
        return client_id;
    }

    String getClient_secret() {
        return client_secret;
    }


    /**
     * Returns null for an app name that was not configured.
     */
    public static UaaCenter get(String app_name) {
        return OacgUaaManage.get().getUaaCenter(app_name);
    }

    private SharedPrefsHelper getSp() {
        return OacgUaaManage.get().getPrefsHelper();
    }

    private com.google.gson.Gson getGson() {
        return GsonProvider.get();
    }

    private void saveToSp(String key, Object obj) {
        // A null object leaves the existing entry and cache untouched.
        if (obj == null) return;
        String json = getGson().toJson(obj);
        getSp().put(key, json);
    }

    private <T> T getFromSp(String key, Class<T> classOfT) {
        String j = getSp().getString(key);
        // Gson returns null for null or empty text, which the getters turn into a fresh empty
        // object.
        return getGson().fromJson(j, classOfT);
    }

    /**
     * client_id,client_secret的登陆信息
     */
    public CbTokenData getCbTokenData() {
        if (mCbTokenData == null) {
            mCbTokenData = getFromSp(clientTokenKey, CbTokenData.class);
        }
        if (mCbTokenData == null) {
            mCbTokenData = new CbTokenData();
        }
        return mCbTokenData;
    }

    void saveCbTokenData(CbTokenData cbTokenData) {
        saveToSp(clientTokenKey, cbTokenData);
        // Copying into the cached object instead of replacing it keeps earlier references valid.
        getCbTokenData().copy(cbTokenData);
    }

    public CbUserTokenData getCbUserTokenData() {
        if (mCbUserTokenData == null) {
            mCbUserTokenData = getFromSp(userTokenKey, CbUserTokenData.class);
        }
        if (mCbUserTokenData == null) {
            mCbUserTokenData = new CbUserTokenData();
        }
        return mCbUserTokenData;
    }

    public CbUserInfoData getUserInfoData() {
        if (mUserInfoData == null) {
            mUserInfoData = getFromSp(userInfoKey, CbUserInfoData.class);
        }
        if (mUserInfoData == null) {
            mUserInfoData = new CbUserInfoData();
        }
        return mUserInfoData;
    }

    void saveUserInfoData(CbUserInfoData userInfo) {
        saveToSp(userInfoKey, userInfo);
        getUserInfoData().copy(userInfo);
    }

    public CbBinderData getBinderData() {
        if (mCbBinderData == null) {
            mCbBinderData = getFromSp(userBinderKey, CbBinderData.class);
        }
        if (mCbBinderData == null) {
            mCbBinderData = new CbBinderData();
        }
        return mCbBinderData;
    }

    void saveBinderData(CbBinderData binderData) {
        saveToSp(userBinderKey, binderData);
        getBinderData().copy(binderData);
    }


    //---------------------LOGIN--------------------------
    void login(CbUserTokenData userTokenData) {
        // Keeps the previously stored account when the new token data does not carry one.
        if (TextUtils.isEmpty(userTokenData.getAccount())) {
            userTokenData.setAccount(getCbUserTokenData().getAccount());
        }
        saveToSp(userTokenKey, userTokenData);
        getCbUserTokenData().copy(userTokenData);
        // Reported as a login, so the manager rechecks every center instead of simply setting the
        // flag.
        OacgUaaManage.get().checkoutLoginStatus(true);
    }

    /**
     * Removes only user-level data; the client token survives so anonymous requests can continue.
     */
    void logout() {
        //清理用户相关
        getSp().remove(userTokenKey);
        getCbUserTokenData().reset();

        getSp().remove(userBinderKey);
        getBinderData().reset();

        getSp().remove(userInfoKey);
        getUserInfoData().reset();

        OacgUaaManage.get().checkoutLoginStatus(false);
    }

    public boolean isLogin() {
        // Login is decided by a non-empty user_id, not by whether an access token is present.
        return !TextUtils.isEmpty(getCbUserTokenData().getUser_id());
    }

    private UaaService mUserService;

    /**
     * 请求用户数据
     */
    UaaService getService() {
        if (mUserService == null) {
            mUserService = new UaaService(this);
        }
        return mUserService;
    }

    /**
     * 判断 client_id,client_secret的登陆信息是否存在
     */
    boolean isLocalClientTokenExist() {
        return !TextUtils.isEmpty(getCbTokenData().getAccess_token());
    }


    /**
     * Reads only cached data and never calls the network; it may return an empty or null token.
     */
    public String getToken() {
        if (isLogin()) {
            return getCbUserTokenData().getAccess_token();
        } else {
            return getCbTokenData().getAccess_token();
        }
    }


    public String getTokenWithRefresh() throws IOException {
        if (isLogin()) {
            return getCbUserTokenData().getAccess_token();
        } else {
            if (isLocalClientTokenExist()) {
                return getCbTokenData().getAccess_token();
            }
            // The token returned below is read back from the cached client token, not from data.
            CbTokenData data = getService().requestClientToken();
            if (data == null) {
                throw new IOException("get token error");
            }
            return getCbTokenData().getAccess_token();
        }
    }

    public boolean refreshToken() throws IOException {
        if (isLogin()) {
            // If the user token refresh fails, it falls back to a client token so requests can
            // still be made without a user.
            boolean success = getService().refreshUserToken()!=null;
           if(success){
               return true;
           }else {
               return getService().requestClientToken() != null;
           }
        } else {
            return getService().requestClientToken() != null;
        }
    }

    public void clearAllToken() {
        getSp().remove(clientTokenKey);
        getCbTokenData().reset();
        logout();
    }
}

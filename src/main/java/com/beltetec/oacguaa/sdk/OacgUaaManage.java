/*
 * Process-wide entry point that builds one UaaCenter per configured app name and keeps a cached
 * login flag over all of them. After init stores the application context, initUaaCenter reads the
 * colon-separated app names and their per-app client credentials from app metadata. Requests from
 * callers go through doRequest to a lazily created UserPresenter, which works on the centers held
 * here. Calling init first is required: assertInit rejects business calls without a context, and
 * the shared preferences helper is built from that context.
 */
package com.beltetec.oacguaa.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.beltetec.common.util.AppInfo;
import com.beltetec.library.ui.pref.SharedPrefsHelper;
import com.beltetec.oacguaa.listener.OnSubResultListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OacgUaaManage{
    private static OacgUaaManage ourInstance;
    public static OacgUaaManage get(){
        // Both checks run under the class lock, so every call takes the lock and the instance is
        // created at most once.
        synchronized (OacgUaaManage.class){
            if(ourInstance == null){
                synchronized (OacgUaaManage.class){
                    if(ourInstance == null){
                        ourInstance = new OacgUaaManage();
                    }
                }
            }
        }
        return ourInstance;
    }

    private Context mContext;
    private SharedPrefsHelper mPrefsHelper;

    private OacgUaaManage() {
    }



    public Context getContext() {
        return mContext;
    }

    private void assertInit() {
        if (mContext == null) {
            throw new IllegalArgumentException("UaaSDK should be initialized before you do business");
        }
    }

    private boolean isCurLogin = false;

    /**
     * 获取登录状态
     */
    public boolean isLogin() {
        // Refreshes the cached flag every time, unlike isCurLogin, which only reads it.
        isCurLogin = checkLogin();
        return isCurLogin;
    }

    void checkoutLoginStatus(boolean isLogin) {
        // A login recomputes the flag across all centers, because one center logging in does not
        // mean the others are; a logout clears it at once.
        if (isLogin) {
            isCurLogin = checkLogin();
        } else {
            isCurLogin = false;
        }
    }

    /**
     * 详细检查登录状态
     */
    public boolean checkLogin() {
        List<UaaCenter> centers = getAllCenter();
        // With no centers configured the SDK never reports a login.
        if (centers.isEmpty()) {
            return false;
        }
        for (UaaCenter center : centers) {
            if (!center.isLogin()) {
                return false;
            }
        }
        return true;
    }

    //获取登录的缓存状态
    public boolean isCurLogin() {
        return isCurLogin;
    }

    private void setCurLogin(boolean curLogin) {
        isCurLogin = curLogin;
    }

    //全部登出
    public void logout() {
        for (UaaCenter center : getAllCenter()) {
            center.logout();
        }
    }


    //-----------------------UaaCenter--------------------------
    private Map<String, UaaCenter> mUaaCenterMap = new ConcurrentHashMap<>();
    private UaaCenter mFirstCenter;

    private void initUaaCenter() {
        assertInit();
        String app_names = AppInfo.getMetaString("OACG_APP_NAMES");
        // The map stays empty on this path, so a later init call tries the setup again.
        if (app_names == null) {
            isLogin();
            return;
        }
        mFirstCenter = null;
        mUaaCenterMap.clear();
        // For example, "a::b" yields "a", "", "b"; the empty name is skipped, and "a" needs
        // metadata keys "a_OACG_CLIENT_ID" and "a_OACG_CLIENT_SECRET".
        String[] app_name_list = app_names.split(":");
        for (String app_name : app_name_list) {
            if (TextUtils.isEmpty(app_name)) {
                continue;
            }
            String key_client_id = app_name + "_OACG_CLIENT_ID";
            String key_client_secret = app_name + "_OACG_CLIENT_SECRET";
            String client_id = AppInfo.getMetaString(key_client_id);
            String client_secret = AppInfo.getMetaString(key_client_secret);
            if (TextUtils.isEmpty(client_id) || TextUtils.isEmpty(client_secret)) {
                continue;
            }
            UaaCenter center = new UaaCenter(app_name, client_id, client_secret);
            mUaaCenterMap.put(app_name, center);
            // The first name in the metadata list that has both credentials becomes the primary
            // center.
            if (mFirstCenter == null) {
                mFirstCenter = center;
            }
        }

        isLogin();
    }

    public UaaCenter getFirstCenter() {
        return mFirstCenter;
    }

    public List<UaaCenter> getAllCenter() {
        // Returns a copy, so callers can iterate while centers are replaced.
        return new ArrayList<>(mUaaCenterMap.values());
    }

    public UaaCenter getUaaCenter(String app_name) {
        return mUaaCenterMap.get(app_name);
    }

    //-----------------------OnSubResultListener-------------------
    public void doRequest(int type, Map<Integer, String> params, OnSubResultListener listener) {
        try {
            assertInit();
            RequestPresenter<OnSubResultListener> presenter = getUsePresenter();
            if (presenter == null) {
                throw new IllegalArgumentException("No usable user center is configured");
            }
            presenter.doRequest(type, params, listener);
        } catch (IllegalArgumentException e) {
            listener.onError(new RequestCodeException(25, "用户中心初始化失败"));
        }

    }
    //--------------------UaaManager用户管理器------------------------
    private RequestPresenter<OnSubResultListener> mUsePresenter;
    private RequestPresenter<OnSubResultListener> getUsePresenter() {
        // Once created, the presenter is kept even if the centers are rebuilt later; it is only
        // created when at least one center exists.
        if (mUsePresenter == null) {
            if (getFirstCenter() != null) {
                mUsePresenter = new UserPresenter();
            }
        }
        return mUsePresenter;
    }

    public void init(Context context) {
        if (mContext == null) {
            // Only the first context is kept, and it is stored as the application context.
            mContext = context.getApplicationContext();
        }
        if (mUaaCenterMap.isEmpty()) {
            initUaaCenter();
        }
    }

    SharedPrefsHelper getPrefsHelper() {
        if (mPrefsHelper == null) {
            mPrefsHelper = new SharedPrefsHelper(mContext, "UAA_DATA");
        }
        return mPrefsHelper;
    }


    public void clearAllToken() {
        // Each center's clearAllToken also logs out, so user data is cleared twice before the
        // client token is removed.
        logout();
        for (UaaCenter center : mUaaCenterMap.values()) {
            center.clearAllToken();
        }
    }

}

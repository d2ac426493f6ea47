package com.beltetec.oacguaa.sdk;

import android.text.TextUtils;

import com.beltetec.common.util.AppInfo;
import com.beltetec.oacguaa.cbdata.CbTokenData;
import com.beltetec.oacguaa.cbdata.CbUserTokenData;
import com.google.gson.JsonParseException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * One center's calls to the UAA server (meta-data UAA_BASE_URL). User calls go through UserApi
 * with the center's bearer token (AuthTokenInterceptor); the token grants go to the token endpoint
 * with the center's client id and secret, and without a bearer token, since they are how one is
 * got.
 */
class UaaService {
    private final UaaCenter center;
    private UserApi userApi;
    private OkHttpClient tokenClient;

    UaaService(UaaCenter center) {
        this.center = center;
    }

    private static String getBaseUrl() {
        return AppInfo.getMetaString("UAA_BASE_URL");
    }

    private synchronized UserApi getUserApi() {
        if (userApi == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new AuthTokenInterceptor(center.getApp_name()))
                    .build();
            userApi = new Retrofit.Builder()
                    .baseUrl(getBaseUrl())
                    .addConverterFactory(GsonConverterFactory.create(GsonProvider.get()))
                    .client(client)
                    .build()
                    .create(UserApi.class);
        }
        return userApi;
    }

    /**
     * Null when the server refuses the registration.
     */
    CbUserTokenData register(String phone, String email, String password, String code) throws IOException {
        Map<String, Object> fields = accountFields(phone, email);
        fields.put("password", password);
        fields.put("code", code);
        return bodyOf(getUserApi().register(fields).execute());
    }

    /**
     * Saves the user token through the center; throws when the login fails.
     */
    CbUserTokenData login(String phone, String email, String password) throws IOException {
        Map<String, Object> fields = accountFields(phone, email);
        fields.put("password", password);
        return saveLogin(bodyOf(getUserApi().login(fields).execute()), "登录失败");
    }

    /**
     * Saves the token the server issues for the new password; throws when the change fails.
     */
    CbUserTokenData changePassword(String username, String oldPassword, String newPassword) throws IOException {
        Map<String, Object> fields = new HashMap<>();
        fields.put("username", username);
        fields.put("old_password", oldPassword);
        fields.put("new_password", newPassword);
        return saveLogin(bodyOf(getUserApi().changePasswordLegacy(fields).execute()), "修改密码失败");
    }

    private CbUserTokenData saveLogin(CbUserTokenData data, String failure) throws IOException {
        if (data == null) {
            throw new IOException(failure);
        }
        center.login(data);
        return data;
    }

    /**
     * Client-credentials grant, saved in the center. Null on failure.
     */
    CbTokenData requestClientToken() {
        CbTokenData data = requestToken(new FormBody.Builder()
                .add("grant_type", "client_credentials"), CbTokenData.class);
        if (data != null) {
            center.saveCbTokenData(data);
        }
        return data;
    }

    /**
     * Refresh grant for the signed-in user, saved in the center. Null on failure.
     */
    CbUserTokenData refreshUserToken() {
        String refreshToken = center.getCbUserTokenData().getRefresh_token();
        if (TextUtils.isEmpty(refreshToken)) {
            return null;
        }
        CbUserTokenData data = requestToken(new FormBody.Builder()
                .add("grant_type", "refresh_token")
                .add("refresh_token", refreshToken), CbUserTokenData.class);
        if (data != null) {
            center.login(data);
        }
        return data;
    }

    private <T> T requestToken(FormBody.Builder form, Class<T> type) {
        Request request = new Request.Builder()
                .url(getBaseUrl() + "/oauth/token")
                .post(form.add("client_id", center.getClient_id())
                        .add("client_secret", center.getClient_secret())
                        .build())
                .build();
        try (okhttp3.Response response = getTokenClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                return null;
            }
            return GsonProvider.get().fromJson(response.body().string(), type);
        } catch (IOException | JsonParseException e) {
            return null;
        }
    }

    private synchronized OkHttpClient getTokenClient() {
        if (tokenClient == null) {
            tokenClient = new OkHttpClient();
        }
        return tokenClient;
    }

    private static Map<String, Object> accountFields(String phone, String email) {
        Map<String, Object> fields = new HashMap<>();
        if (!TextUtils.isEmpty(phone)) {
            fields.put("phone", phone);
        }
        if (!TextUtils.isEmpty(email)) {
            fields.put("email", email);
        }
        return fields;
    }

    private static <T> T bodyOf(Response<T> response) {
        return response.isSuccessful() ? response.body() : null;
    }
}

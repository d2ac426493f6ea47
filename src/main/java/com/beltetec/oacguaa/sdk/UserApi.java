/*
 * Retrofit description of the user endpoints of the auth service, called through UaaService. Form
 * endpoints send a map of fields, and the profile create and update calls take a ready-built
 * request body. Endpoints that map to token, profile or binder types are parsed into those types,
 * and the rest return the raw ResponseBody for the caller to read.
 */
package com.beltetec.oacguaa.sdk;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import com.beltetec.oacguaa.cbdata.CbBinderData;
import com.beltetec.oacguaa.cbdata.CbUserProfileData;
import com.beltetec.oacguaa.cbdata.CbUserTokenData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import java.util.Map;

interface UserApi {


    @POST("/v1/user/profile")
    Call<CbUserProfileData> createProfile(@Body
            RequestBody body);

    @GET("/v1/user/profile")
    Call<CbUserProfileData> getProfile();

    /**
     * The app name is sent as the "app" query parameter.
     */
    @GET("/v1/user/account/binder")
    Call<CbBinderData> getAccountBinder(@Query("app") String app_name);

    /**
     * Keys and values of the map become the form fields, so callers must supply the server's field
     * names.
     */
    @FormUrlEncoded
    @POST("/v1/user/register")
    Call<CbUserTokenData> register(@FieldMap
                                         Map<String, Object> fieldMap);

    @FormUrlEncoded
    @POST("/v1/user/login")
    Call<CbUserTokenData> login(@FieldMap
                                      Map<String, Object> fieldMap);

    /**
     * 第三方登陆
     */
    @FormUrlEncoded
    @POST("/v1/user/login3rd")
    Call<CbUserTokenData> loginWithThirdParty(@FieldMap
                                                    Map<String, Object> fieldMap);

    /**
     * Uses PUT on the same path that resetPassword uses with POST, and expects token data back.
     */
    @Deprecated
    @FormUrlEncoded
    @PUT("/v1/user/password")
    Call<CbUserTokenData> changePasswordLegacy(@FieldMap
                                                     Map<String, Object> fieldMap);

    /**
     * Returns the raw body, so success or failure must be judged from the HTTP result.
     */
    @FormUrlEncoded
    @POST("/v1/user/verify")
    Call<ResponseBody> verifyUser(@FieldMap
                                Map<String, Object> fieldMap);

    @FormUrlEncoded
    @POST("/v1/user/password")
    Call<ResponseBody> resetPassword(@FieldMap
                                   Map<String, Object> fieldMap);


    @FormUrlEncoded
    @POST("/v1/user/account/binder")
    Call<ResponseBody> bindAccount(@FieldMap
                                 Map<String, Object> fieldMap);


    @PUT("/v1/user/profile")
    Call<CbUserProfileData> updateProfile(@Body
                                          RequestBody body);

}

package com.beltetec.oacguaa.sdk;

import c.ab;
import c.ad;

import com.beltetec.oacguaa.cbdata.CbBinderData;
import com.beltetec.oacguaa.cbdata.CbUserProfileData;
import com.beltetec.oacguaa.cbdata.CbUserTokenData;

import e.c.o;
import e.c.p;
import e.c.t;

import java.util.Map;

interface UserApi {


    /**
     * createProfile, getProfile and updateProfile share /v1/user/profile; only their annotation
     * differs.
     */
    @o(a = "/v1/user/profile")
    e.b_2<CbUserProfileData> createProfile(@e.c.a_2
            ab body);

    @e.c.f(a = "/v1/user/profile")
    e.b_2<CbUserProfileData> getProfile();

    /**
     * The app name is sent under the name "app". bindAccount uses the same path.
     */
    @e.c.f(a = "/v1/user/account/binder")
    e.b_2<CbBinderData> getAccountBinder(@t(a = "app") String app_name);

    @e.c.e_2
    @o(a = "/v1/user/register")
    e.b_2<CbUserTokenData> register(@e.c.d_2
                                         Map<String, Object> fieldMap);

    @e.c.e_2
    @o(a = "/v1/user/login")
    e.b_2<CbUserTokenData> login(@e.c.d_2
                                      Map<String, Object> fieldMap);

    /**
     * 第三方登陆
     */
    @e.c.e_2
    @o(a = "/v1/user/login3rd")
    e.b_2<CbUserTokenData> loginWithThirdParty(@e.c.d_2
                                                    Map<String, Object> fieldMap);

    @Deprecated
    @e.c.e_2
    @p(a = "/v1/user/password")
    e.b_2<CbUserTokenData> changePasswordLegacy(@e.c.d_2
                                                     Map<String, Object> fieldMap);

    @e.c.e_2
    @o(a = "/v1/user/verify")
    e.b_2<ad> verifyUser(@e.c.d_2
                                Map<String, Object> fieldMap);

    @e.c.e_2
    @o(a = "/v1/user/password")
    e.b_2<ad> resetPassword(@e.c.d_2
                                   Map<String, Object> fieldMap);


    @e.c.e_2
    @o(a = "/v1/user/account/binder")
    e.b_2<ad> bindAccount(@e.c.d_2
                                 Map<String, Object> fieldMap);


    @p(a = "/v1/user/profile")
    e.b_2<CbUserProfileData> updateProfile(@e.c.a_2
                                          ab body);

}

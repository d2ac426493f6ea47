package com.beltetec.oacguaa.cbdata;

/**
 * The user's profile at /v1/user/profile.
 */
public class CbUserProfileData {
    private String nickname;
    private String avatar;
}

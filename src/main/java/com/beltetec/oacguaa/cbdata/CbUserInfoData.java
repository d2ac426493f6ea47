package com.beltetec.oacguaa.cbdata;

/**
 * The signed-in user's public information.
 */
public class CbUserInfoData {
    private String user_id;
    private String nickname;

    public void copy(CbUserInfoData other) {
        user_id = other.user_id;
        nickname = other.nickname;
    }

    public void reset() {
        user_id = null;
        nickname = null;
    }
}

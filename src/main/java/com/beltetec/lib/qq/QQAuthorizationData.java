package com.beltetec.lib.qq;

/**
 * What a QQ authorization grants: the user's openId and an access token.
 */
public class QQAuthorizationData {
    private final String openId;
    private final String accessToken;

    public QQAuthorizationData(String openId, String accessToken) {
        this.openId = openId;
        this.accessToken = accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }
}

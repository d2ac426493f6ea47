package com.beltetec.oacguaa.cbdata;

/**
 * A signed-in user's token, with the refresh token that renews it and the user it belongs to.
 */
public class CbUserTokenData extends CbTokenData {
    private String refresh_token;
    private String user_id;
    private String account;

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void copy(CbUserTokenData other) {
        super.copy(other);
        refresh_token = other.refresh_token;
        user_id = other.user_id;
        account = other.account;
    }

    @Override
    public void reset() {
        super.reset();
        refresh_token = null;
        user_id = null;
        account = null;
    }
}

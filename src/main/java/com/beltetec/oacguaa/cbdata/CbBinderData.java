package com.beltetec.oacguaa.cbdata;

/**
 * The account that the signed-in user has bound in one app.
 */
public class CbBinderData {
    private String app;
    private String account;

    public void copy(CbBinderData other) {
        app = other.app;
        account = other.account;
    }

    public void reset() {
        app = null;
        account = null;
    }
}

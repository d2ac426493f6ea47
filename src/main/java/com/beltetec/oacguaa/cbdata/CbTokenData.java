package com.beltetec.oacguaa.cbdata;

/**
 * A token as the UAA token endpoint sends it; this one is the client-credentials token.
 */
public class CbTokenData {
    private String access_token;
    private String token_type;
    private long expires_in;

    public String getAccess_token() {
        return access_token;
    }

    public void copy(CbTokenData other) {
        access_token = other.access_token;
        token_type = other.token_type;
        expires_in = other.expires_in;
    }

    public void reset() {
        access_token = null;
        token_type = null;
        expires_in = 0;
    }
}

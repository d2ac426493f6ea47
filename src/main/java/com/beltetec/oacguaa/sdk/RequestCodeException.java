package com.beltetec.oacguaa.sdk;

import java.io.IOException;

/**
 * A request that failed with one of the SDK's own codes (2 token refresh failed, 24 no network,
 * 25 not initialised, 35 unreadable error).
 */
public class RequestCodeException extends IOException {
    private final int code;

    public RequestCodeException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

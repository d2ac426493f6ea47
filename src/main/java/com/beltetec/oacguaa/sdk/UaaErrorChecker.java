package com.beltetec.oacguaa.sdk;

import com.beltetec.oacguaa.cbdata.CbErrorData;

final class UaaErrorChecker {
    private UaaErrorChecker() {
    }

    /**
     * True when the server refused the bearer token, so a new one may help.
     */
    static boolean isTokenError(CbErrorData data) {
        return "invalid_token".equals(data.getError());
    }
}

package com.beltetec.oacguaa.cbdata;

import com.beltetec.oacguaa.sdk.GsonProvider;
import com.google.gson.JsonParseException;

/**
 * An error document from a UAA-authorised server: {"error": ..., "error_description": ...}.
 */
public class CbErrorData {
    private String error;
    private String error_description;

    /**
     * Null where the body is not an error document.
     */
    public static CbErrorData parseJsonData(String json) {
        try {
            CbErrorData data = GsonProvider.get().fromJson(json, CbErrorData.class);
            return data == null || data.error == null ? null : data;
        } catch (JsonParseException e) {
            return null;
        }
    }

    public String getError() {
        return error;
    }

    @Override
    public String toString() {
        return error + ": " + error_description;
    }
}

package com.beltetec.oacguaa.sdk;

import com.beltetec.oacguaa.cbdata.CbErrorData;

import java.io.IOException;

/**
 * A request that the server refused with an error document.
 */
public class RequestErrorException extends IOException {
    public RequestErrorException(CbErrorData errorData) {
        super(errorData.toString());
    }
}

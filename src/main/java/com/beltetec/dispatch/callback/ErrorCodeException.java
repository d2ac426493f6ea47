/*
 * Unchecked exception carrying an integer code; MainThreadDispatcher converts it into an onStatus
 * call.
 */
package com.beltetec.dispatch.callback;

public class ErrorCodeException extends RuntimeException {
    private int code;

    public ErrorCodeException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

/*
 * Receives a result with a message, a status code with a payload, or completion.
 */
package com.beltetec.dispatch.callback;

public interface Callback {
    void onResult(Object result, String msg);

    void onStatus(int status, Object obj);

    void onDone();
}

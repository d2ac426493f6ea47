/*
 * Base request model whose empty reset is overridden by subclasses that hold cached state.
 */
package com.beltetec.blczk.request.model;

public class RequestBase {
    public void reset() {
    }
}

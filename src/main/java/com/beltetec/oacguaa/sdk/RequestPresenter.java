package com.beltetec.oacguaa.sdk;

import java.util.Map;

/**
 * Runs a user-center request of the given type and tells the listener how it ended.
 */
public interface RequestPresenter<L> {
    void doRequest(int type, Map<Integer, String> params, L listener);
}

package com.beltetec.oacguaa.listener;

import java.util.Map;

/**
 * Hears how a request made through OacgUaaManage.doRequest ended.
 */
public interface OnSubResultListener {
    void onSuccess(Map<Integer, String> params);

    void onError(Throwable e);
}

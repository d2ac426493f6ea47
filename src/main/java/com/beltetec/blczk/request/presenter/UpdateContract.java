/*
 * Callbacks the update presenter reports to, one for fetched data and one for failure.
 */
package com.beltetec.blczk.request.presenter;

import com.beltetec.blczk.request.data.CbUpdateData;

public interface UpdateContract {
    interface UpdateCallback {
        void getUpdate(CbUpdateData data);

        void getUpdateError(Throwable throwable);

    }
}

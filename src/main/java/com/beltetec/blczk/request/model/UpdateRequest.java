package com.beltetec.blczk.request.model;

import b.a.f_2;

import com.beltetec.blczk.request.api.UpdateApi;
import com.beltetec.blczk.request.data.CbUpdateData;
import com.beltetec.librxjava.ResultCallable;

import java.io.IOException;

public class UpdateRequest extends RequestBase {
    private CbUpdateData cachedUpdate;

    /**
     * Fetches only when forced or when nothing is cached. A failed fetch throws and keeps the
     * previous cached value.
     */
    public CbUpdateData loadUpdate(boolean force) throws IOException {
        if (force || this.cachedUpdate == null) {
            this.cachedUpdate = UpdateApi.fetchLatestUpdate();
        }
        return cachedUpdate;
    }

    /**
     * Wraps loadUpdate in a ResultCallable; the force flag is captured for that call.
     */
    public f_2<CbUpdateData> observeUpdate(final boolean force) {
        return f_2.a(new ResultCallable<CbUpdateData>() {
            @Override
            public CbUpdateData load() throws IOException {
                return loadUpdate(force);
            }
        }).b(b.a.h.a_2.a());
    }

    @Override
    public void reset() {
        cachedUpdate = null;
    }

}

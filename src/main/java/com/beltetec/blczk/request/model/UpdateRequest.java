/*
 * Caches the latest update data fetched through the API class of the same name, and hands it out
 * either directly or as an Observable that loads on the IO scheduler; reset drops the cache so the
 * next load fetches again.
 */
package com.beltetec.blczk.request.model;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import com.beltetec.blczk.request.api.UpdateApi;
import com.beltetec.blczk.request.data.CbUpdateData;
import com.beltetec.librxjava.ResultCallable;

import java.io.IOException;

public class UpdateRequest extends RequestBase {
    private CbUpdateData cachedUpdate;

    /**
     * Fetches only when force is true or nothing is cached yet, so a fetch that returned null is
     * retried next time; if the fetch throws IOException the assignment never happens and the old
     * cache stays.
     */
    public CbUpdateData loadUpdate(boolean force) throws IOException {
        if (force || this.cachedUpdate == null) {
            this.cachedUpdate = com.beltetec.blczk.request.api.UpdateRequest.fetchLatestUpdate();
        }
        return cachedUpdate;
    }

    /**
     * subscribeOn moves the loadUpdate call onto an IO thread instead of the subscriber's thread.
     */
    public Observable<CbUpdateData> observeUpdate(final boolean force) {
        return Observable.create(new ResultCallable<CbUpdateData>() {
            @Override
            public CbUpdateData load() throws IOException {
                return loadUpdate(force);
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public void reset() {
        cachedUpdate = null;
    }

}

/*
 * Runs an update check through a lazily created UpdateRequest and delivers the data or error to
 * the attached view on the main thread. The loading flag from BasePresenter blocks a second check
 * until the first one's onNext or onError clears it. detachView drops both the view and the
 * request together with its cached data, so a later check builds a fresh request and fetches
 * again.
 */
package com.beltetec.blczk.request.presenter;

import com.beltetec.blczk.request.model.UpdateRequest;
import com.beltetec.blczk.request.data.CbUpdateData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;

public class UpdatePresenter extends BasePresenter<UpdateContract.UpdateCallback> {
    private UpdateRequest updateRequest;

    public UpdatePresenter(UpdateContract.UpdateCallback view) {
        super(view);
    }

    /*RxJava 检查更新*/
    public void checkUpdate(boolean force) {
        // A call made while a check is in flight is ignored, not queued.
        if (isLoading()) {
            return;
        }
        setLoading(true);
        // Loading happens on an IO thread set inside observeUpdate; observeOn switches delivery to
        // the main thread before the view is touched.
        getUpdateRequest().observeUpdate(force)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<CbUpdateData>() {
                    @Override
                    public void onNext(CbUpdateData updateData) {
                        handleUpdate(updateData);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view may have been detached while the request was running.
                        if (view != null) {
                            view.getUpdateError(e);
                        }
                        setLoading(false);
                    }

                    @Override
                    public void onComplete() {
                    }

                    public void handleUpdate(CbUpdateData updateData) {
                        if (view != null) {
                            view.getUpdate(updateData);
                        }

                        setLoading(false);
                    }
                });
    }

    /**
     * Created on first use and created again after detachView has set it to null.
     */
    public UpdateRequest getUpdateRequest() {
        if (updateRequest == null) {
            updateRequest = new UpdateRequest();
        }
        return updateRequest;
    }

    @Override
    public void detachView() {
        super.detachView();
        // reset clears the cached update before the request is dropped.
        if (updateRequest != null) {
            updateRequest.reset();
            updateRequest = null;
        }
    }
}

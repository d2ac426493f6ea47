/*
 * Holds a view that detachView sets to null, so subclass callbacks must null-check it, plus a
 * loading flag subclasses use to refuse overlapping requests.
 */
package com.beltetec.blczk.request.presenter;

public class BasePresenter<V> {
    protected V view;
    private boolean loading = false;

    public BasePresenter(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}

package com.beltetec.librxjava;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.IOException;

public abstract class ResultCallable<T> implements ObservableOnSubscribe<T> {
    @Override
    public void subscribe(ObservableEmitter<T> emitter) throws IOException {
        // load runs once. Its IOException propagates before anything is passed to the emitter.
        emitter.onNext(load());
        emitter.onComplete();
    }

    public abstract T load() throws IOException;
}

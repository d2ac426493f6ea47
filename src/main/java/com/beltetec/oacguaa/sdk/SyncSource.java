package com.beltetec.oacguaa.sdk;

import b.a.g_2;
import b.a.h_2;

import java.io.IOException;

abstract class SyncSource<T> implements h_2<T> {
    @Override
    public void a(g_2<T> e) throws IOException {
        // load runs once. Its IOException propagates before anything is passed to e.
        T datas = load();
        e.a(datas);
        e.a_();
    }

    public abstract T load() throws IOException;
}

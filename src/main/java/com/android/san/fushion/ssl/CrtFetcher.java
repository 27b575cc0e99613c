package com.android.san.fushion.ssl;

import com.android.san.fushion.net.MessageCallback;

public interface CrtFetcher<T> {
    a.a.c.c_2 fetchCrtList(MessageCallback<T> callback);
}

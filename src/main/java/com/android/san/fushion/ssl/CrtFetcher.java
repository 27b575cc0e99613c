/*
 * Starts an asynchronous fetch, reports through a callback, and returns a cancel handle.
 */
package com.android.san.fushion.ssl;

import io.reactivex.disposables.Disposable;
import com.android.san.fushion.net.MessageCallback;

public interface CrtFetcher<T> {
    Disposable fetchCrtList(MessageCallback<T> callback);
}

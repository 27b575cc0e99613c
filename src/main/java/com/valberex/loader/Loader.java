/*
 * Starts an asynchronous load that reports to the callback; the returned Disposable cancels it.
 */
package com.valberex.loader;

import com.android.san.fushion.net.MessageCallback;

import io.reactivex.disposables.Disposable;

public interface Loader<T> {
    Disposable load(MessageCallback<T> callback);
}

/*
 * Three hooks for one request's lifecycle: start, a typed result, or a Throwable on failure.
 */
package com.android.san.fushion.net;

public interface ApiCallback<T> {

    void onStart();

    void onSuccess(T data);

    void onError(Throwable e);
}

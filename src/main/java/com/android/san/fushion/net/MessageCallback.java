/*
 * Like ApiCallback, but a failure arrives as a String rather than a Throwable.
 */
package com.android.san.fushion.net;

public interface MessageCallback<T> {

    void onStart();

    void onSuccess(T data);

    void onFailure(String exception);
}

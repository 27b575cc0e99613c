/*
 * Declares a request keyed by two strings and a request with no arguments, both reporting through
 * MessageCallback.
 */
package org.norletra.api;

import io.reactivex.disposables.Disposable;
import com.android.san.fushion.net.MessageCallback;

public interface KeyedRequestApi<T> {
	Disposable fetchByKeys(String url, String token, MessageCallback<T> messageCallback);
	Disposable fetch(MessageCallback<T> messageCallback);
}

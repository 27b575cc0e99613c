/*
 * Declares one request sending a url and token, with the result reaching a MessageCallback.
 */
package org.norletra.api;

import io.reactivex.disposables.Disposable;
import com.android.san.fushion.net.MessageCallback;

public interface KeyedPairRequestApi<T> {
	Disposable fetchByKeys(String url, String token, MessageCallback<T> messageCallback);
}

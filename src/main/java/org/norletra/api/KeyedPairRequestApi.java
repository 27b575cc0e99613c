package org.norletra.api;

import com.android.san.fushion.net.MessageCallback;

/**
 * This is a single request sending a url and a token, answered through messageCallback.
 */
public interface KeyedPairRequestApi<T> {
	a.a.c.c_2 fetchByKeys(String url, String token, MessageCallback<T> messageCallback);
}

package org.norletra.api;

import com.android.san.fushion.net.MessageCallback;

/**
 * fetchByKeys sends a url and a token. fetch sends no request arguments.
 */
public interface KeyedRequestApi<T> {
	a.a.c.c_2 fetchByKeys(String url, String token, MessageCallback<T> messageCallback);
	a.a.c.c_2 fetch(MessageCallback<T> messageCallback);
}

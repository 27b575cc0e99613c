package org.norletra.api;

import com.android.san.fushion.net.MessageCallback;

public interface PartialRequestApi<T> {
	/**
	 * The single string is sent as the name for this request.
	 */
	a.a.c.c_2 fetchByName(String canThisVideoBePlayed, MessageCallback<T> messageCallback);

	a.a.c.c_2 fetchSecondary(MessageCallback<T> messageCallback);

	/**
	 * uploadType and maxSize are passed as plain ints with no range stated.
	 */
	a.a.c.c_2 fetchRange(int uploadType, int maxSize, MessageCallback<T> messageCallback);

	a.a.c.c_2 fetch(MessageCallback<T> messageCallback);
}

package org.norletra.api;

import com.android.san.fushion.net.MessageCallback;

/**
 * This is a single request with no arguments. The result goes to messageCallback and an a.a.c.c_2
 * is returned.
 */
public interface RequestApi<T> {
	a.a.c.c_2 fetch(MessageCallback<T> messageCallback);
}

package org.norletra.api;

import io.reactivex.disposables.Disposable;
import com.android.san.fushion.net.MessageCallback;

/**
 * This is a single request with no arguments. The result goes to messageCallback and an Disposable
 * is returned.
 */
public interface RequestApi<T> {
	Disposable fetch(MessageCallback<T> messageCallback);
}

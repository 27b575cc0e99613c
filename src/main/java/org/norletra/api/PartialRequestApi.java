/*
 * Declares four requests that report through MessageCallback: one taking a string, one taking two
 * integers, and two taking only the callback.
 */
package org.norletra.api;

import io.reactivex.disposables.Disposable;
import com.android.san.fushion.net.MessageCallback;

public interface PartialRequestApi<T> {
	Disposable fetchByName(String canThisVideoBePlayed, MessageCallback<T> messageCallback);

	Disposable fetchSecondary(MessageCallback<T> messageCallback);

	Disposable fetchRange(int uploadType, int maxSize, MessageCallback<T> messageCallback);

	Disposable fetch(MessageCallback<T> messageCallback);
}

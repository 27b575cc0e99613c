/*
 * Declares a plain request and a paged one that takes a rank flag and a sort integer.
 */
package org.norletra.api;

import io.reactivex.disposables.Disposable;
import com.android.san.fushion.net.MessageCallback;

public interface PagedRequestApi<T> {
	Disposable fetch(MessageCallback<T> messageCallback);
	Disposable fetchPage(boolean isRankPage, int sort, MessageCallback<T> messageCallback);
}

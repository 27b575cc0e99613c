/*
 * Declares three requests that each return a Disposable; list and page results arrive through
 * ApiCallback, name lookups through MessageCallback.
 */
package org.norletra.api;

import io.reactivex.disposables.Disposable;
import com.android.san.fushion.net.ApiCallback;
import com.android.san.fushion.net.MessageCallback;

public interface ItemRequestApi<T> {

    Disposable fetchList(ApiCallback<T> callback);

    Disposable fetchPage(int page, ApiCallback<T> callback);

    Disposable fetchByName(String name, MessageCallback<T> messageCallback);
}

/*
 * Declares three asynchronous lookups keyed by strings. Each reports through a MessageCallback and
 * returns a Disposable the caller can use to cancel it.
 */
package net.sourceforge.gallarel.wxapi.api;

import io.reactivex.disposables.Disposable;
import com.android.san.fushion.net.MessageCallback;

public interface ListApi<T> {
    Disposable queryWithCount(String userId, int approxCount, MessageCallback<T> callback);
    Disposable queryByKey(String param, MessageCallback<T> callback);
    Disposable queryByType(String type, MessageCallback<T> callback);
}

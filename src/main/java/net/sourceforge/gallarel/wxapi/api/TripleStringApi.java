/*
 * Declares an asynchronous lookup taking three strings, with the result delivered through the
 * callback.
 */
package net.sourceforge.gallarel.wxapi.api;

import io.reactivex.disposables.Disposable;
import com.android.san.fushion.net.MessageCallback;

public interface TripleStringApi<T> {
    Disposable queryByTriple(String orderNo, String type, String refererId, MessageCallback<T> callback);
}

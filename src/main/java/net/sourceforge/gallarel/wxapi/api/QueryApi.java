/*
 * Declares one asynchronous lookup that takes two strings and answers through the callback.
 */
package net.sourceforge.gallarel.wxapi.api;

import io.reactivex.disposables.Disposable;
import com.android.san.fushion.net.MessageCallback;

public interface QueryApi<T> {
    Disposable queryByPair(String param, String value, MessageCallback<T> callback);
}

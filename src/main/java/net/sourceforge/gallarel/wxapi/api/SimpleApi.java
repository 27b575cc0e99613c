/*
 * Declares a parameterless asynchronous fetch that answers through the callback.
 */
package net.sourceforge.gallarel.wxapi.api;

import io.reactivex.disposables.Disposable;
import com.android.san.fushion.net.MessageCallback;

public interface SimpleApi<T> {
    Disposable fetchAll(MessageCallback<T> callback);
}

/*
 * Sends one request, reports through a callback and returns a Disposable to cancel it.
 */
package net.sourceforge.gallarel.request;

import io.reactivex.disposables.Disposable;
import com.android.san.fushion.net.MessageCallback;

public interface RequestApi<T> {
    Disposable request(String url, String post, final MessageCallback<T> callback);
}

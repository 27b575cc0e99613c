package net.sourceforge.gallarel.wxapi.api;

import a.a.c.c_2;
import com.android.san.fushion.net.MessageCallback;

/**
 * Takes no request arguments; the outcome arrives only through callback.
 */
public interface SimpleApi<T> {
    c_2 fetchAll(MessageCallback<T> callback);
}

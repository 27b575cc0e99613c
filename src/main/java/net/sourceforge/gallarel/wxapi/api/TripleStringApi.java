package net.sourceforge.gallarel.wxapi.api;

import a.a.c.c_2;
import com.android.san.fushion.net.MessageCallback;

/**
 * Three string inputs; the result arrives only through callback.
 */
public interface TripleStringApi<T> {
    c_2 queryByTriple(String orderNo, String type, String refererId, MessageCallback<T> callback);
}

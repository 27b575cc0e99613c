package net.sourceforge.gallarel.wxapi.api;

import a.a.c.c_2;
import com.android.san.fushion.net.MessageCallback;

/**
 * One request keyed by a parameter and its value; the result arrives only through callback.
 */
public interface QueryApi<T> {
    c_2 queryByPair(String param, String value, MessageCallback<T> callback);
}

package net.sourceforge.gallarel.wxapi.api;

import a.a.c.c_2;
import com.android.san.fushion.net.MessageCallback;

/**
 * The shown implementation treats queryByKey as queryWithCount with a count of 0.
 */
public interface ListApi<T> {
    c_2 queryWithCount(String userId, int approxCount, MessageCallback<T> callback);
    c_2 queryByKey(String param, MessageCallback<T> callback);
    c_2 queryByType(String type, MessageCallback<T> callback);
}

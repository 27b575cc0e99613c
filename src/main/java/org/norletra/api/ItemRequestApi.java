package org.norletra.api;

import com.android.san.fushion.net.ApiCallback;
import com.android.san.fushion.net.MessageCallback;

/**
 * List and page results arrive through ApiCallback, and by-name results through MessageCallback.
 */
public interface ItemRequestApi<T> {

    a.a.c.c_2 fetchList(ApiCallback<T> callback);

    a.a.c.c_2 fetchPage(int page, ApiCallback<T> callback);

    a.a.c.c_2 fetchByName(String name, MessageCallback<T> messageCallback);
}

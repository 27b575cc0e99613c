package org.norletra.api;

import com.android.san.fushion.net.MessageCallback;

/**
 * fetch takes no arguments. fetchPage adds a rank-page flag and a sort value.
 */
public interface PagedRequestApi<T> {
	a.a.c.c_2 fetch(MessageCallback<T> messageCallback);
	a.a.c.c_2 fetchPage(boolean isRankPage, int sort, MessageCallback<T> messageCallback);
}

package net.sourceforge.gallarel.request;

import com.android.san.fushion.net.MessageCallback;

public interface RequestApi<T> {
    /**
     * url and post are not the request address. RequestApiImpl takes the address from ApiUrls and
     * passes url and post on as the content and contact values.
     */
    a.a.c.c_2 request(String url, String post, final MessageCallback<T> callback);
}

package com.torletor.login.fetcher;

import com.android.san.fushion.net.MessageCallback;
import com.torletor.login.UserInfo;

/**
 * Requests of the login server: the login of an authorized user, and the logout check.
 */
public interface PageFetcher<T> {

    void loadPageForUser(String platform, UserInfo userInfo, MessageCallback<T> callback);

    void loadPage(MessageCallback<T> callback);
}

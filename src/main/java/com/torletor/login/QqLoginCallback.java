package com.torletor.login;

/**
 * Outcome of QqLogin: the WeChat account's openid, avatar url and nickname, in that order.
 */
public interface QqLoginCallback {

    void onSuccess(String openId, String iconUrl, String name);

    void onError(String msg);

    void onCancel();
}

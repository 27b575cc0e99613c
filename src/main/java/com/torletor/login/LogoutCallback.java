package com.torletor.login;

/**
 * Outcome of a logout. SocialLoginManager calls onSuccess and onFailure; screens implement those
 * or onLogoutSuccess, onError and onLogoutFail, which the defaults hand on to.
 */
public interface LogoutCallback {

    default void onSuccess() {
        onLogoutSuccess();
    }

    default void onFailure(String msg) {
        onError(msg);
    }

    default void onLogoutSuccess() {
    }

    default void onError(String msg) {
        onLogoutFail(msg);
    }

    default void onLogoutFail(String msg) {
    }
}

package com.torletor.login;

/**
 * Outcome of a login. SocialLoginManager and LoginManager call onStart, onSuccess and onFailure.
 * Screens implement those or the onLogin... names; each default hands on to the next name, so
 * whichever one a screen implements is reached.
 */
public interface LoginCallback {

    default void onStart() {
        onLoginStart();
    }

    default void onSuccess() {
        onLoginSuccess();
    }

    default void onFailure(String msg) {
        onFail(msg);
    }

    default void onLoginStart() {
    }

    default void onLoginSuccess() {
    }

    default void onFail(String msg) {
        onLoginFailed(msg);
    }

    default void onLoginFailed(String msg) {
        onLoginFail(msg);
    }

    default void onLoginFail(String msg) {
    }

    default void onLoginCancel() {
    }
}

/*
 * Result of binding an openid; AccountManager signals success through onBound and failure through
 * onError.
 */
package org.norletra.account.callback;

public interface QqBindCallback {

    void onSuccess();

    void onBound();

    void onError(String msg);
}

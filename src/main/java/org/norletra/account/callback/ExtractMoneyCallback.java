/*
 * Reports a withdrawal request: onSuccess when ret is 0, otherwise an error message.
 */
package org.norletra.account.callback;

public interface ExtractMoneyCallback {

    void onSuccess();

    void onError(String msg);
}

/*
 * Three callbacks reporting success, failure and completion of an operation.
 */
package org.norletra.manager;

public interface Callback {

    void onSuccess();

    void onFail();

    void onFinish();

}

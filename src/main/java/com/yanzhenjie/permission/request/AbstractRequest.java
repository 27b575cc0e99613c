/*
 * Holds the shared state of a permission request: the source, a rationale step, and optional
 * success and failure callbacks. All of these are set through chained setters that return this.
 * Subclasses drive the flow by calling showRationale, notifySucceed and notifyFail. The default
 * rationale just calls execute on the executor it receives, so without a custom one the request
 * goes ahead at once.
 */
package com.yanzhenjie.permission.request;

import android.content.Context;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.source.Source;

/**
 * Abstract request.
 */

abstract class AbstractRequest implements Request {

    private Source source;


    /**
     * setRationale replaces this; storing null there would make showRationale fail when it is
     * called.
     */
    private Rationale<Void> rationale = new Rationale<Void>() {
        @Override
        public void showRationale(Context context, Void data, RequestExecutor executor) {
            executor.execute();
        }
    };

    private Action<Void> succeedCallback;

    private Action<Void> failCallback;

    AbstractRequest(Source source) {
        this.source = source;
    }

    @Override
    public final Request setRationale(Rationale<Void> rationale) {
        this.rationale = rationale;
        return this;
    }

    @Override
    public final Request setSucceedCallback(Action<Void> action) {
        this.succeedCallback = action;
        return this;
    }

    @Override
    public final Request setFailCallback(Action<Void> action) {
        this.failCallback = action;
        return this;
    }

    final void showRationale(RequestExecutor executor) {
        rationale.showRationale(source.getContext(), null, executor);
    }

    /**
     * Callbacks are optional: an unset one turns the notification into a no-op, and both callbacks
     * receive null as data.
     */
    final void notifySucceed() {
        if (succeedCallback != null) {
            succeedCallback.onAction(null);
        }
    }

    final void notifyFail() {
        if (failCallback != null) failCallback.onAction(null);
    }
}

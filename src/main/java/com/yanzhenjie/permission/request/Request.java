/*
 * Fluent contract for a request: the three setters return the request for chaining, and start
 * begins it.
 */
package com.yanzhenjie.permission.request;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.Rationale;

/**
 * Request interface.
 */

public interface Request {

    Request setRationale(Rationale<Void> action);

    Request setSucceedCallback(Action<Void> action);

    Request setFailCallback(Action<Void> action);

    void start();
}

/*
 * Request that reports success as soon as start is called, with no permission check and no
 * rationale.
 */
package com.yanzhenjie.permission.request;

import com.yanzhenjie.permission.source.Source;

/**
 * Ready request.
 */

public class ReadyRequest extends AbstractRequest {

    public ReadyRequest(Source source) {
        super(source);
    }

    @Override
    public void start() {
        notifySucceed();
    }
}

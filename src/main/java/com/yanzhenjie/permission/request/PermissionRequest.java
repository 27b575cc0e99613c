/*
 * On start, checks the source's permission and succeeds at once if it is already held; otherwise
 * it shows the rationale with itself as the executor. execute queues a bridge task of request type
 * 8 with itself as callback. onSettingResult then rechecks the permission to choose between
 * success and failure, and cancel always reports failure.
 */
package com.yanzhenjie.permission.request;

import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.bridge.BridgeManager;
import com.yanzhenjie.permission.bridge.BridgeTask;
import com.yanzhenjie.permission.source.Source;

/**
 * Permission request.
 */
public class PermissionRequest extends AbstractRequest implements BridgeTask.BridgeCallback, RequestExecutor {

    private Source source;

    public PermissionRequest(Source source) {
        super(source);
        this.source = source;
    }


    @Override
    public void execute() {
        BridgeTask task = new BridgeTask(source);
        task.setRequestType(8);
        task.setCallback(this);
        BridgeManager.getInstance().addTask(task);
    }


    @Override
    public void cancel() {
        notifyFail();
    }

    @Override
    public void onSettingResult() {
        if (source.hasPermission()) {
            notifySucceed();
        } else {
            notifyFail();
        }
    }

    @Override
    public void start() {
        if (source.hasPermission()) {
            notifySucceed();
        } else {
            showRationale(this);
        }
    }
}

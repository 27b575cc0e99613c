/*
 * Stand-in for AndPermission's runtime permission request (com.yanzhenjie:permission; no registry
 * serves it). Like the tree's request.PermissionRequest: granted at once when everything is held,
 * else the rationale decides; execute() asks the system through the bridge, and the outcome is read
 * from the permissions' state once the system prompt has closed.
 */
package com.yanzhenjie.permission.runtime;

import android.content.Context;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.bridge.BridgeManager;
import com.yanzhenjie.permission.bridge.BridgeTask;
import com.yanzhenjie.permission.source.Source;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RuntimeRequest implements RequestExecutor, BridgeTask.BridgeCallback {

    private final Source source;
    private final String[] permissions;
    private Rationale<List<String>> rationale = new Rationale<List<String>>() {
        @Override
        public void showRationale(Context context, List<String> data, RequestExecutor executor) {
            executor.execute();
        }
    };
    private Action<List<String>> grantedAction;
    private Action<List<String>> deniedAction;

    RuntimeRequest(Source source, String[] permissions) {
        this.source = source;
        this.permissions = permissions;
    }

    public RuntimeRequest rationale(Rationale<List<String>> rationale) {
        this.rationale = rationale;
        return this;
    }

    public RuntimeRequest onGranted(Action<List<String>> action) {
        this.grantedAction = action;
        return this;
    }

    public RuntimeRequest onDenied(Action<List<String>> action) {
        this.deniedAction = action;
        return this;
    }

    public void start() {
        List<String> missing = missingPermissions();
        if (missing.isEmpty()) {
            onSettingResult();
        } else {
            rationale.showRationale(source.getContext(), missing, this);
        }
    }

    @Override
    public void execute() {
        BridgeTask task = new BridgeTask(source);
        task.setRequestType(BridgeTask.TYPE_PERMISSION);
        task.setPermissions(permissions);
        task.setCallback(this);
        BridgeManager.getInstance().addTask(task);
    }

    @Override
    public void cancel() {
        if (deniedAction != null) {
            deniedAction.onAction(missingPermissions());
        }
    }

    @Override
    public void onSettingResult() {
        List<String> missing = missingPermissions();
        if (missing.isEmpty()) {
            if (grantedAction != null) {
                grantedAction.onAction(Arrays.asList(permissions));
            }
        } else if (deniedAction != null) {
            deniedAction.onAction(missing);
        }
    }

    private List<String> missingPermissions() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!AndPermission.hasPermissions(source.getContext(), permission)) {
                missing.add(permission);
            }
        }
        return missing;
    }
}

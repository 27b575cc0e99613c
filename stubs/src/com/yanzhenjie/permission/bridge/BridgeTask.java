/*
 * Stand-in for AndPermission's bridge task (com.yanzhenjie:permission; no registry serves it): one
 * thing to ask the system for, run by BridgeManager.
 */
package com.yanzhenjie.permission.bridge;

import com.yanzhenjie.permission.source.Source;

public class BridgeTask {

    /**
     * The system's runtime permission prompt for getPermissions().
     */
    public static final int TYPE_PERMISSION = 2;
    /**
     * The system's screen that lets the app change system settings.
     */
    public static final int TYPE_WRITE_SETTING = 8;

    private final Source source;
    private int requestType;
    private String[] permissions = new String[0];
    private BridgeCallback callback;

    public BridgeTask(Source source) {
        this.source = source;
    }

    public Source getSource() {
        return source;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public void setPermissions(String[] permissions) {
        this.permissions = permissions;
    }

    public BridgeCallback getCallback() {
        return callback;
    }

    public void setCallback(BridgeCallback callback) {
        this.callback = callback;
    }

    public interface BridgeCallback {

        /**
         * The prompt or screen has closed; the request reads the outcome from the current state.
         */
        void onSettingResult();
    }
}

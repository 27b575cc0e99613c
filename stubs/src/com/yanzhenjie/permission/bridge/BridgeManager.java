/*
 * Stand-in for AndPermission's bridge (com.yanzhenjie:permission; no registry serves it): runs
 * BridgeTasks one at a time, each in a headless fragment added to the task's activity, which asks
 * the system and hears its answer.
 */
package com.yanzhenjie.permission.bridge;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import java.util.LinkedList;

public class BridgeManager {

    private static final BridgeManager INSTANCE = new BridgeManager();
    private static final int REQUEST_CODE = 0x4250;

    private final LinkedList<BridgeTask> tasks = new LinkedList<>();
    private boolean running;

    public static BridgeManager getInstance() {
        return INSTANCE;
    }

    public void addTask(BridgeTask task) {
        tasks.add(task);
        if (!running) {
            next();
        }
    }

    private void next() {
        BridgeTask task = tasks.poll();
        running = task != null;
        if (task == null) {
            return;
        }
        Context context = task.getSource().getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            // Nothing can show the system's prompt: the task ends on the current state.
            finish(task);
            return;
        }
        BridgeFragment fragment = new BridgeFragment();
        fragment.task = task;
        ((Activity) context).getFragmentManager().beginTransaction().add(fragment, "permission_bridge")
                .commitAllowingStateLoss();
    }

    private void finish(BridgeTask task) {
        if (task.getCallback() != null) {
            task.getCallback().onSettingResult();
        }
        next();
    }

    public static class BridgeFragment extends Fragment {

        BridgeTask task;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (task == null) {
                // Re-created by the system after the request's owner was gone.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else if (task.getRequestType() == BridgeTask.TYPE_WRITE_SETTING) {
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                        Uri.parse("package:" + getActivity().getPackageName())), REQUEST_CODE);
            } else {
                requestPermissions(task.getPermissions(), REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            done();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            done();
        }

        private void done() {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            INSTANCE.finish(task);
        }
    }
}

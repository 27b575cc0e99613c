package org.norletra.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v7.preference.PreferenceManager;

import com.android.san.fushion.util.Logger;

import org.norletra.AppApplication;
import org.norletra.floatwindow.FloatMonkManager;
import org.norletra.login.VipManager;
import org.norletra.manager.ServicePair;
import org.norletra.service.BsqJobService;
import org.norletra.service.BsqService;
import org.norletra.util.VipStatusChecker;
import org.norletra.voice.cartoon.CartoonEffectManager;

public class LoginReceiver extends BroadcastReceiver {
    private static final String logTag = LoginReceiver.class.getSimpleName();


    @Override
    public void onReceive(final Context context, Intent intent) {
        // LOGIN and LOGOUT both end with clearLoginState. LOGIN_FAIL is matched but does nothing.
        String action = intent.getAction();
        Logger.debug(logTag, "action: " + action);

        if ("ACTION_LOGIN".equals(action)) {
            //登录成功
            clearLoginState();
            // From Android O the job is cancelled before being scheduled again, so only one stays
            // pending. Older versions start the service directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                BsqJobService.cancel(context);
                BsqJobService.schedule(context);
            } else {
                BsqService.start(context);
            }
        } else if ("ACTION_LOGIN_FAIL".equals(action)) {

        } else if ("ACTION_LOGOUT".equals(action)) {
            //登出的方法




            VipManager vipManager = new VipManager();
            // VIP flags are reset first, so the float window check below sees the logged-out
            // state.
            vipManager.resetLocalFlags(context);
            checkAndHideFloatWindow(context);
            clearLoginState();
        }
    }

    /**
     * Does nothing unless the float window is running. The VIP check reports back through a
     * callback, so hiding may happen after this method returns.
     */
    private void checkAndHideFloatWindow(final Context context) {
        boolean running = FloatMonkManager.getInstance().isRunning();
        if (!running) {
            return;
        }

        // 判定是否足以关闭
        VipStatusChecker.check(context, new VipManager.VipCallbackAdapter() {
            @Override
            public void onResult(boolean isVip) {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                boolean mIsLastVisit = preferences.getBoolean("key_old_user_is_last_visit", false);
                // Hides only for a non-VIP user whose key_old_user_is_last_visit flag is false.
                if (!isVip && !mIsLastVisit) {
                    preferences.edit().remove("key_is_last_visit").apply();
                    hideFloatWindow(context);
                }
            }
        });
    }

    private void hideFloatWindow(Context context) {
        FloatMonkManager.getInstance().stopMonkService(context);
    }

    /**
     * Uses the application context, so it does not depend on the receiver's context staying valid.
     */
    private void clearLoginState() {
        ServicePair servicePair = new ServicePair(AppApplication.getAppContext());
        servicePair.release();
        CartoonEffectManager effectMgr = new CartoonEffectManager(AppApplication.getAppContext());
        effectMgr.close();
    }
}

package org.norletra.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;

import net.sourceforge.gallarel.model.Order;

import org.norletra.login.VipManager;

/**
 * 会员续费提醒: when the cached VIP runs out within three days (server time), offers renewal at most
 * once a day.
 */
public class VipExpireChecker {
    private static final long REMIND_BEFORE = 3 * 24 * 3600 * 1000L;
    private static final String PREF_NAME = "vip_expire_tip";
    private static final String KEY_LAST_DAY = "key_last_tip_day";
    /**
     * The main screen's VIP entrance.
     */
    private static final String REFER = "3102";

    private Activity activity;
    private AlertDialog dialog;

    public VipExpireChecker(Activity activity) {
        this.activity = activity;
    }

    /**
     * Lifetime VIPs and VIPs with more than three days left see nothing.
     */
    public void checkAndShow() {
        Order order = VipManager.getVipInfo();
        if (order == null || !order.isSelected() || order.isExpired()) {
            return;
        }
        // startTime holds the expiry and price the server time, both in ms (see VipManager)
        long left = order.getStartTime() - order.getPrice();
        if (left <= 0 || left > REMIND_BEFORE) {
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        long today = order.getPrice() / (24 * 3600 * 1000L);
        if (prefs.getLong(KEY_LAST_DAY, -1) == today || activity.isFinishing()) {
            return;
        }
        prefs.edit().putLong(KEY_LAST_DAY, today).apply();
        dialog = DialogHelper.showVipExpireDialog(activity, new DialogHelper.PraiseCallback() {
            @Override
            public void onComplaint() {
            }

            @Override
            public void onGoPraise() {
                LoginLauncher.launchLogin(REFER, activity);
            }
        });
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

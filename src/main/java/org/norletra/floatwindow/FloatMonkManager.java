/*
 * Process-wide singleton that starts and stops FloatMonkService and records in default shared
 * preferences whether the service was left started. An atomic flag lets each start be matched by
 * at most one stop. It also keeps a usage time in the SP_FLOAT file through PrefsUtil and two
 * translation flags in default preferences. shouldShowTranslate combines VIP info, the enabled
 * flag and the old-user status to decide whether translation is offered.
 */
package org.norletra.floatwindow;

import android.content.Context;
import android.content.Intent;
import android.support.v7.preference.PreferenceManager;

import com.android.san.fushion.util.Logger;
import com.android.san.fushion.util.PrefsUtil;

import java.util.concurrent.atomic.AtomicBoolean;

import net.sourceforge.gallarel.model.Order;

import org.norletra.AppApplication;
import org.norletra.floatwindow.service.FloatMonkService;
import org.norletra.login.VipManager;
import org.norletra.util.EnabledState;

public class FloatMonkManager {

    public static final String KEY_IS_LAST_VISIT = "key_is_last_visit";
    public static final String KEY_OLD_USER_IS_LAST_VISIT = "key_old_user_is_last_visit";
    private static final String TAG = "a";
    private static final String KEY_IS_TL = "key_is_tl";
    private static final String KEY_EN_TL = "key_en_tl";
    private static final String SP_FLOAT = "SP_FLOAT";
    private static final String F_USE = "F_USE";

    private static final boolean IS_ENABLED = true;

    /**
     * False until a start succeeds; compareAndSet lets only one of several concurrent callers send
     * the start or stop intent.
     */
    private AtomicBoolean running = new AtomicBoolean(false);

    private EnabledState preferences;

    /**
     * Read once from EnabledState in the constructor; later changes to that state are not seen by
     * this instance.
     */
    private boolean isOldUser;

    /**
     * The holder class is initialized on the first getInstance call, so the instance is created
     * lazily and once.
     */
    private static class FloatMonkManagerHolder {
        private static final FloatMonkManager INSTANCE = new FloatMonkManager();
    }

    public static FloatMonkManager getInstance() {
        return FloatMonkManagerHolder.INSTANCE;
    }

    private FloatMonkManager() {
        preferences = new EnabledState(AppApplication.getAppContext());
        isOldUser = preferences.getEnabled();
    }

    public void startMonkService(Context context) {
        if (context == null) {
            return;
        }
        // Repeated starts are no-ops until stopMonkService flips the flag back.
        if (!running.compareAndSet(false, true)) {
            return;
        }

        Intent serverIntnet = new Intent(context, FloatMonkService.class);
        context.startService(serverIntnet);

        // Set on start and removed on stop, so it stays true only while the service was last
        // started here.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(KEY_IS_LAST_VISIT, true)
                .apply();

    }

    public void stopMonkService(Context context) {
        Logger.debug(TAG, "stopMonkServer....");
        // When not running, returns early without a stop intent or any preference change.
        if (!running.compareAndSet(true, false)) {
            return;
        }

        Intent serverIntnet = new Intent(context, FloatMonkService.class);
        context.stopService(serverIntnet);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .remove(KEY_IS_LAST_VISIT)
                .apply();

    }

    public boolean isRunning() {
        return running.get();
    }

    /**
     * 保存fumonk 使用 时间
     */
    public void saveUseTime(Context context,long time) {
        PrefsUtil.putValue(context, SP_FLOAT, F_USE, time);

    }
    /**
     * 获取monk 使用时间
     */
    public long getUseTime(Context context){
        // Returns 0 when no time has been saved.
        long time = (long) PrefsUtil.getValue(context, SP_FLOAT, F_USE, (long)0);
        return time;
    }

    public void setTranslateEnabled(Context context, boolean b) {

        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(KEY_EN_TL, b) //用户启用了翻译功能
                .apply();

    }

    public boolean isTranslateEnabled(Context context) {
        // Defaults to true, so translation counts as enabled until set to false.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_EN_TL, true);
    }

    public void setTranslateUsed(Context context, boolean b) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(KEY_IS_TL, b)
                .apply();
    }

    /**
     * Checked in order: a selected VIP order gives false, and disabled translation gives false. An
     * old user gets the stored KEY_IS_TL value, false if never set, and any other user gets true.
     */
    public boolean shouldShowTranslate(Context context) {

        final Order vipInfo = VipManager.getVipInfo();

        if (vipInfo != null && vipInfo.isSelected()) {
            return false;
        }

        if(!isTranslateEnabled(context)){
            return false;
        }

        if (isOldUser) {
            return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_IS_TL, false);
        } else {
            return true;
        }
    }
}

/*
 * Repeats the kick-out check from a service driven by a one-shot wakeup alarm. On Android O and
 * later, start uses startForegroundService, and onCreate creates a low-importance channel and
 * calls startForeground. Each start command with an intent runs checkKickOut, which first arms an
 * alarm 30 seconds ahead. That alarm's receiver calls start again, closing the loop. It then asks
 * VipStatusChecker and runs KickOutChecker for VIP users.
 */
package org.norletra.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import com.android.san.fushion.util.Logger;
import com.torletor.login.UserInfo;
import com.wannengbxq.qwer.R;

import org.norletra.AppApplication;
import org.norletra.login.VipManager;
import org.norletra.manager.KickOutChecker;
import org.norletra.util.VipStatusChecker;

public class BsqService extends Service {
    private static final String TAG = BsqService.class.getSimpleName();
    private static final String ACTION_CHECK_REPEAT_TIMER = "action_check_repeat_timer";
    /**
     * Set when the first alarm is armed and never cleared, so only a new service instance lets a
     * repeat-check request through.
     */
    private boolean alarmScheduled;

    public static void start(Context context) {
        Intent intent = new Intent(context, BsqService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A service started this way must promote itself to the foreground soon afterwards,
            // which onCreate does.
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * The marked action is dropped by onStartCommand once this instance has armed an alarm, so
     * repeated calls do not stack extra checks.
     */
    public static void startRepeatCheck(Context context) {
        if (!UserInfo.getInstance().getLoggedIn()) return;
        Intent intent = new Intent(context, BsqService.class);
        intent.setAction(ACTION_CHECK_REPEAT_TIMER);
        context.startService(intent);
    }

    public BsqService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ONE_ID = "ershuNotiId";
            String CHANNEL_ONE_NAME = getResources().getString(R.string.app_name);
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID, CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setShowBadge(false);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Without a NotificationManager, onCreate returns before startForeground is called.
            if (manager == null) return;
            manager.createNotificationChannel(notificationChannel);
            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ONE_ID)
                    .setContentTitle("温馨提示")
                    .setContentText(getResources().getString(R.string.app_name) + "正在为您服务")
                    .setNumber(0)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(com.wannengbxq.qwer.R.drawable.app_icon)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), com.wannengbxq.qwer.R.drawable.app_icon))
                    .build();
            // The foreground notification id must be nonzero; 2 is used here.
            startForeground(2, notification);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug(TAG, "onStartCommand");
        // A null intent, as delivered when the system restarts a sticky service, skips the check
        // and arms no alarm.
        if (intent != null) {//循环检查
            String action = intent.getAction();
            if (action != null && action.equals(ACTION_CHECK_REPEAT_TIMER)) {
                // Only the repeat-check action is filtered here. Any other action, or none (as
                // from the alarm receiver), always runs the check.
                if (alarmScheduled) return super.onStartCommand(intent, flags, startId);
            }
            checkKickOut();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void checkKickOut() {
        // The alarm is armed before the login test, so the loop keeps ticking while the user is
        // logged out.
        scheduleAlarm();
        if (UserInfo.getInstance().getLoggedIn()) {
            Logger.debug(TAG, "checkKickOut_isLogin");
            VipStatusChecker.check(AppApplication.getAppContext(), new VipManager.VipCallbackAdapter() {
                @Override
                public void onResult(boolean vip) {
                    if (vip) {
                        Logger.debug(TAG, "checkKickOut_v");
                        KickOutChecker.getInstance().checkKickOut();
                    }
                }
            });
        } else {
            Logger.debug(TAG, "onStartCommand_is_not_Login");
        }
    }

    private void scheduleAlarm() {
        Intent intent = new Intent(this, AlarmReceiver.class);
        // Request code 0 with the same intent yields an equal PendingIntent each time, so each set
        // call replaces the previous alarm rather than adding one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
        AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Elapsed-realtime time counts from boot, including sleep, and the wakeup type wakes the
        // device to deliver the alarm.
        alarm.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + 30000, pendingIntent);
        alarmScheduled = true;
    }

    public static class AlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent that start builds carries no action, so onStartCommand runs checkKickOut,
            // which arms the next alarm.
            BsqService.start(context);
        }
    }
}

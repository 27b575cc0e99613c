package org.norletra.login;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.android.san.fushion.util.PrefsUtil;
import com.torletor.login.LoginCallback;
import com.torletor.login.LogoutCallback;
import com.torletor.login.SocialLoginManager;
import com.torletor.login.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norletra.HostApplication;
import org.norletra.LocalServerTest;
import org.norletra.service.BsqJobService;
import org.norletra.service.BsqService;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The VIP watch around a sign-in: the login schedules the background check, the check asks
 * the server (not VIP), the service's alarm starts it again, the logout drops the paid flag.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class VipWatchTest extends LocalServerTest {

    @Test
    public void loginSchedulesTheWatchWhichFindsNoVipAndLogoutDropsThePaidFlag() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SocialLoginManager.getInstance((Context) activity).login(activity, "QQ", new LoginCallback() {
        });
        assertTrue(await(() -> UserInfo.getInstance().getLoggedIn()));
        // LoginReceiver gets the context of the local broadcasts: the process's first Application
        // (here, of the first test in this JVM)
        Context receiverContext = broadcastContext();
        JobScheduler jobs = (JobScheduler) receiverContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertNotNull(jobs.getPendingJob(BsqJobService.JOB_ID));

        AtomicInteger notVip = new AtomicInteger();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                notVip.incrementAndGet();
            }
        }, new IntentFilter("com.ACTION_NOT_VIP_BROADCAST"));
        jobs.cancel(BsqJobService.JOB_ID);
        BsqJobService job = Robolectric.buildService(BsqJobService.class).create().get();
        job.onStartJob(null);
        assertTrue(await(() -> notVip.get() == 1));
        assertNotNull(((JobScheduler) job.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(BsqJobService.JOB_ID));

        // the service's loop: each check sets a 30 s alarm whose receiver starts the service again
        Robolectric.buildService(BsqService.class, new Intent()).create().startCommand(0, 1);
        assertTrue(await(() -> notVip.get() == 2));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BsqService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        PrefsUtil.putValue(receiverContext, VipManager.getPrefName(), VipManager.getKeyPaid(), true);
        SocialLoginManager.getInstance((Context) activity).logout(activity, new LogoutCallback() {
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UserInfo.getInstance().getLoggedIn());
        assertFalse((Boolean) PrefsUtil.getValue(receiverContext, VipManager.getPrefName(), VipManager.getKeyPaid(), false));
    }

    private static Context broadcastContext() throws Exception {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        java.lang.reflect.Field field = LocalBroadcastManager.class.getDeclaredField("mAppContext");
        field.setAccessible(true);
        return (Context) field.get(manager);
    }
}

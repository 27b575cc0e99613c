/*
 * Runs a kick-out check as a self-renewing one-shot job roughly every 30 seconds. schedule
 * registers job id 1 for this service, and onStartJob calls schedule again before doing anything
 * else. That keeps the chain going whether or not the user is logged in. When logged in, it asks
 * VipStatusChecker for the VIP state, runs KickOutChecker only for a VIP result, and then ends the
 * job without retry. cancel removes the pending job by the same id.
 */
package org.norletra.service;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.android.san.fushion.util.Logger;
import com.torletor.login.UserInfo;

import org.norletra.AppApplication;
import org.norletra.login.VipManager;
import org.norletra.manager.KickOutChecker;
import org.norletra.util.VipStatusChecker;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class BsqJobService extends JobService {
    public static final int JOB_ID = 1;
    private static final String TAG = BsqJobService.class.getSimpleName();

    public static void schedule(Context context) {
        JobInfo.Builder builder = new JobInfo.Builder(
                JOB_ID,
                new ComponentName(context, BsqJobService.class)
        );
        // With the override deadline, the job runs between 30 and 31.5 seconds after scheduling,
        // even if no other constraints are met.
        builder.setMinimumLatency(30000);
        builder.setOverrideDeadline(31500);
        // Policy 0 is linear backoff, which applies only when a job asks to be retried;
        // jobFinished here passes false.
        builder.setBackoffCriteria(30000, 0);//30s
        JobScheduler scheduler = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);
        if (scheduler == null) return;
        // Scheduling under an id that is already pending replaces that job. ret is 1 on success
        // and 0 on failure.
        int ret = scheduler.schedule(builder.build());
        Logger.info(TAG, "schedule RET:" + ret);

    }

    public static void cancel(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);
        if (scheduler == null) return;
        scheduler.cancel(JOB_ID);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        Logger.debug(TAG, "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug(TAG, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug(TAG, "onDestroy");
    }

    @Override
    public boolean onStartJob(final JobParameters jobParameters) {
        Logger.debug(TAG, "checkKickOut_isLogin");
        // Rescheduling before the login test lets the 30-second loop continue while the user is
        // logged out.
        schedule(BsqJobService.this);
        // Returning false tells the system no work is left running for this job.
        if (!UserInfo.getInstance().getLoggedIn()) return false;
        Logger.debug(TAG, "checkKickOut_isLogin");
        VipStatusChecker.check(AppApplication.getAppContext(), new VipManager.VipCallbackAdapter() {
            @Override
            public void onResult(boolean vip) {
                if (vip) {
                    Logger.debug(TAG, "checkKickOut_v");
                    KickOutChecker.getInstance().checkKickOut();
                }
                BsqJobService.this.jobFinished(jobParameters, false);
            }
        });
        // True keeps the job open until onResult calls jobFinished, whatever the VIP answer.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Declines a retry if the system stops the job early; the next run is already scheduled at
        // the start of onStartJob.
        return false;
    }
}

/*
 * Checks a server for a newer app build and downloads the APK, optionally showing progress in a
 * system notification. checkUpdate asks RequestApiImpl for update data, parses its detail object
 * into AppUpdateInfo, and calls UpdateListener only when that versionCode is above the installed
 * one. The caller then passes the info to downloadApk or downloadWithNotification. Each starts a
 * FileDownloader task for info's URL and forwards completed, progress and error events to
 * DownloadListener2. The notification fields are set by initNotification and then changed by the
 * download callbacks, which is why downloadWithNotification calls it before starting.
 */
package org.norletra.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.android.san.fushion.net.MessageCallback;
import com.android.san.fushion.util.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.umeng.R;

import io.reactivex.disposables.Disposable;

import java.io.File;

import org.norletra.activitis.BaseActivity;
import org.norletra.api.impl.RequestApiImpl;
import org.norletra.bean.net.AppUpdateInfo;
import org.norletra.util.QqUtils;

public class AppUpdater {

    /**
     * The log tag is the simple name of AppUpdateInfo, so this class's log lines appear under that
     * name.
     */
    private static final String TAG = AppUpdateInfo.class.getSimpleName();

    private BaseActivity activity;
    private RequestApiImpl apiClient;
    /**
     * Holds the application context, which the version lookup and all the download callbacks use.
     */
    private Context context;
    /**
     * Keeps the Disposable from the latest checkUpdate so cancel can dispose it. A second
     * checkUpdate replaces it, so only the newest request can then be cancelled.
     */
    Disposable request;

    /**
     * Every notify and cancel uses this one id, so each progress update replaces a single
     * notification instead of adding new ones.
     */
    private final int notificationId = 2;
    /**
     * These three stay null until initNotification runs.
     */
    NotificationManager notificationManager;
    Notification notification;
    NotificationCompat.Builder notificationBuilder;

    public AppUpdater(Context context) {
        // The cast requires the given Context to be a BaseActivity; any other Context throws
        // ClassCastException here.
        activity = (BaseActivity) context;
        this.context = context.getApplicationContext();
        apiClient = new RequestApiImpl(context);
    }

    public void checkUpdate(final UpdateListener listener) {
        request = apiClient.fetch(new MessageCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject result) {
                // Any ret other than 0 ends the check quietly: nothing is logged and the listener
                // is not called.
                if (result.get("ret").getAsInt() !=  0) {
                    return;
                }
                // The update data sits under result.detail. If detail is null, the check also ends
                // without a callback.
                JsonObject object = result.getAsJsonObject("result").getAsJsonObject("detail");

                if (object == null) {
                    return;
                }
                Gson gson = new Gson();

                AppUpdateInfo info = gson.fromJson(object, AppUpdateInfo.class);
                if (info == null)
                    return;
                // Example: installed version 12 and server version 12 gives "don't need to
                // update", while server version 13 calls onNewVersion. If the lookup failed and
                // returned 0, any positive server version counts as newer.
                int currVer = AppUpdater.getVersionCode(context);
                Logger.debug(TAG, "curVer :" + currVer + ", update ver:" + info.getVersionCode());
                if (info.getVersionCode() <= currVer) {
                    Logger.debug(TAG, "don't need to update.");
                } else {
                    listener.onNewVersion(info);
                }
            }

            @Override
            public void onFailure(String msg) {
                // Failures are only logged. The caller gets no callback for errors or for "no
                // update", only for a newer version.
                Logger.error(TAG, "check App update error: " + msg);
            }

            @Override
            public void onStart() {
            }
        });
    }


    /**
     * Does nothing if checkUpdate has never run; otherwise it disposes the Disposable that fetch
     * returned.
     */
    public void cancel() {
        if (request != null) {
            request.dispose();
        }
    }


    /**
     * Reads versionCode for this app's own package. Any exception is printed and 0 is returned, so
     * callers cannot tell a failure from a real 0.
     */
    public static synchronized int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    public void downloadApk(AppUpdateInfo info, final DownloadListener2 listener) {
        // Progress callbacks come at least 10 ms apart here, against 1000 ms in
        // downloadWithNotification. The large-file listener reports byte counts as longs, so sizes
        // over 2 GB fit.
        FileDownloader.getImpl().create(info.getUrl())
                .setCallbackProgressMinInterval(10)
                .setListener(new FileDownloadLargeFileListener() {
                    @Override
                    protected void completed(BaseDownloadTask task) {
                        if (listener != null) {
                            listener.completed(task);
                        }
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                        if (listener != null) {
                            listener.progress(task, soFarBytes, totalBytes);
                        }
                    }

                    // pending, paused and warn are ignored, so DownloadListener2 hears only
                    // completed, progress and error.
                    @Override
                    protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {

                        if (listener != null) {
                            listener.error(task, e);
                        }
                        // The error is logged after the listener has been told.
                        Logger.error(TAG, "doanload file error :" + Log.getStackTraceString(e));
                    }
                }).start();
    }

    /**
     * Receives the same three events from both download methods; either method accepts null to
     * skip them.
     */
    public interface DownloadListener2 {
        void completed(BaseDownloadTask task);

        void progress(BaseDownloadTask task, long soFarBytes, long totalBytes);

        void error(BaseDownloadTask task,Throwable throwable);
    }


    /**
     * Returns early when the service is missing, leaving the builder and notification null.
     */
    public void initNotification(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null)
            return;
        // From API 26 on, a notification must belong to a channel. IMPORTANCE_LOW shows it without
        // sound, and setShowBadge(false) keeps it off the launcher badge.
        if (Build.VERSION.SDK_INT >= 26) {
            String PACKAGE_NAME = "ershuNotiId";
            String CHANNEL_NAME = context.getResources().getString(R.string.app_name);
            //通知渠道的id
            String id = PACKAGE_NAME;
            // 用户可以看到的通知渠道的名字.
            CharSequence name = CHANNEL_NAME;
            NotificationChannel notificationChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setShowBadge(false);
            notificationManager.createNotificationChannel(notificationChannel);

            // The builder is tied to the channel id created just above, so that id must match.
            notificationBuilder = new NotificationCompat.Builder(context, id);
            notification = notificationBuilder.setContentTitle(context.getResources().getString(com.wannengbxq.qwer.R.string.updating))
                    .setContentText(context.getResources().getString(com.wannengbxq.qwer.R.string.download_init_text)).setNumber(1)
                    .setWhen(System.currentTimeMillis()).setSmallIcon(com.wannengbxq.qwer.R.drawable.app_icon)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), com.wannengbxq.qwer.R.drawable.app_icon)).build();
        } else {

            // Below API 26 there are no channels, so the builder is created without a channel id.
            notificationBuilder = new NotificationCompat.Builder(context.getApplicationContext());
            notification = notificationBuilder.setContentTitle(context.getResources().getString(com.wannengbxq.qwer.R.string.updating))
                    .setContentText(context.getResources().getString(com.wannengbxq.qwer.R.string.download_init_text))
                    .setWhen(System.currentTimeMillis()).setSmallIcon(com.wannengbxq.qwer.R.drawable.app_icon)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), com.wannengbxq.qwer.R.drawable.app_icon)).build();
        }
    }

    public void downloadWithNotification(AppUpdateInfo info, final DownloadListener2 listener) {
        // Rebuilds the builder on every call. Re-creating a channel that already exists with the
        // same id leaves it in place.
        initNotification(context);
        FileDownloader.getImpl().create(info.getUrl())
                .setCallbackProgressMinInterval(1000)
                .setListener(new FileDownloadLargeFileListener() {
                    @Override
                    protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                        // The percentage is worked out in float. For example, 5,242,880 of
                        // 10,485,760 bytes gives 0.5 × 100 = 50. When both counts are 0, the
                        // division gives NaN and the int cast turns it into 0.
                        int progress = (int) (soFarBytes * 1.0f / totalBytes * 100);
                        // Max 100 with a determinate bar, so the bar tracks the percentage. notify
                        // with the fixed id updates the same entry.
                        notificationBuilder.setProgress(100, progress, false);
                        notificationBuilder.setContentText("下载进度:" + progress + "%");
                        notification = notificationBuilder.build();
                        notificationManager.notify(notificationId, notification);
                        if (listener != null) {
                            listener.progress(task, soFarBytes, totalBytes);
                        }
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // Fills the bar and sets autoCancel, so tapping the notification dismisses
                        // it.
                        notificationBuilder.setProgress(100, 100, false);
                        notificationBuilder.setContentTitle("下载完成").
                                setContentText("点击安装").setAutoCancel(true);

                        //实现点击安装的功能
                        File file = new File(task.getTargetFilePath());
                        // NEW_TASK is needed because the activity is started from the application
                        // context, not from an activity.
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (Build.VERSION.SDK_INT >= 24) {
                            Uri apkUri = FileProvider.getUriForFile(context, context.getString(com.wannengbxq.qwer.R.string.file_provider_authorities), file);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//包含对另一个应用的文件的读权限
                            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                        } else {
                            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                        }
                        // Tapping the notification launches the install intent built above.
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
                        notification = notificationBuilder.setContentIntent(pendingIntent).build();
                        // The notification is posted first. QqUtils.installApk then gets the same
                        // downloaded path, and only after that is the listener told the download
                        // completed.
                        notificationManager.notify(notificationId, notification);

                        // 调安装apk
                        QqUtils.installApk(context, task.getTargetFilePath());
                        if (listener != null) {
                            listener.completed(task);
                        }
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // On error the notification is removed rather than updated to show the
                        // failure.
                        notificationManager.cancel(notificationId);
                        if (listener != null) {
                            listener.error(task, e);
                        }
                        Logger.error(TAG, "doanload file error :" + Log.getStackTraceString(e));
                    }

                    // A paused download leaves the last progress notification where it is.
                    @Override
                    protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {

                    }

                    @Override
                    protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {

                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }
                }).start();
    }

    /**
     * Called at most once per checkUpdate, and only for a strictly higher versionCode.
     */
    public interface UpdateListener {
        void onNewVersion(AppUpdateInfo info);
    }

}

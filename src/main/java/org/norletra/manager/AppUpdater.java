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
import com.liulishuo.filedownloader.a_2;
import com.liulishuo.filedownloader.h_2;
import com.liulishuo.filedownloader.v;
import com.umeng.R;

import java.io.File;

import org.norletra.activitis.BaseActivity;
import org.norletra.api.impl.RequestApiImpl;
import org.norletra.bean.net.AppUpdateInfo;
import org.norletra.util.QqUtils;

public class AppUpdater {

    private static final String TAG = AppUpdateInfo.class.getSimpleName();

    private BaseActivity activity;
    private RequestApiImpl apiClient;
    private Context context;
    a.a.c.c_2 request;

    private final int notificationId = 2;
    NotificationManager notificationManager;
    Notification notification;
    NotificationCompat.Builder notificationBuilder;

    public AppUpdater(Context context) {
        activity = (BaseActivity) context;
        this.context = context.getApplicationContext();
        apiClient = new RequestApiImpl(context);
    }

    public void checkUpdate(final UpdateListener listener) {
        request = apiClient.fetch(new MessageCallback<com.f.b.o>() {
            @Override
            public void onSuccess(com.f.b.o result) {
                if (result.c("ret").j() !=  0) {
                    return;
                }
                com.f.b.o object = result.f("result").f("detail");

                if (object == null) {
                    return;
                }
                com.f.b.f gson = new com.f.b.f();

                AppUpdateInfo info = gson.a(object, AppUpdateInfo.class);
                if (info == null)
                    return;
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
                Logger.error(TAG, "check App update error: " + msg);
            }

            @Override
            public void onComplete() {
            }
        });
    }


    public void cancel() {
        if (request != null) {
            request.a();
        }
    }


    public static synchronized int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    public void downloadApk(AppUpdateInfo info, final DownloadListener2 listener) {
        v.a().a(info.getUrl())
                .c(10)
                .a(new h_2() {
                    @Override
                    protected void c(a_2 task) {
                        if (listener != null) {
                            listener.completed(task);
                        }
                    }

                    @Override
                    protected void b(a_2 task, long soFarBytes, long totalBytes) {
                        if (listener != null) {
                            listener.progress(task, soFarBytes, totalBytes);
                        }
                    }

                    @Override
                    protected void a(a_2 task, long soFarBytes, long totalBytes) {
                    }

                    @Override
                    protected void c(a_2 task, long soFarBytes, long totalBytes) {
                    }

                    @Override
                    protected void d(a_2 task) {
                    }

                    @Override
                    protected void a(a_2 task, Throwable e) {

                        if (listener != null) {
                            listener.error(task, e);
                        }
                        Logger.error(TAG, "doanload file error :" + Log.getStackTraceString(e));
                    }
                }).h();
    }

    public interface DownloadListener2 {
        void completed(a_2 task);

        void progress(a_2 task, long soFarBytes, long totalBytes);

        void error(a_2 task,Throwable throwable);
    }


    public void initNotification(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null)
            return;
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

            notificationBuilder = new NotificationCompat.Builder(context, id);
            notification = notificationBuilder.setContentTitle(context.getResources().getString(com.wannengbxq.qwer.R.string.updating))
                    .setContentText(context.getResources().getString(com.wannengbxq.qwer.R.string.download_init_text)).setNumber(1)
                    .setWhen(System.currentTimeMillis()).setSmallIcon(com.wannengbxq.qwer.R.drawable.app_icon)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), com.wannengbxq.qwer.R.drawable.app_icon)).build();
        } else {

            notificationBuilder = new NotificationCompat.Builder(context.getApplicationContext());
            notification = notificationBuilder.setContentTitle(context.getResources().getString(com.wannengbxq.qwer.R.string.updating))
                    .setContentText(context.getResources().getString(com.wannengbxq.qwer.R.string.download_init_text))
                    .setWhen(System.currentTimeMillis()).setSmallIcon(com.wannengbxq.qwer.R.drawable.app_icon)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), com.wannengbxq.qwer.R.drawable.app_icon)).build();
        }
    }

    public void downloadWithNotification(AppUpdateInfo info, final DownloadListener2 listener) {
        initNotification(context);
        v.a().a(info.getUrl())
                .c(1000)
                .a(new h_2() {
                    @Override
                    protected void b(a_2 task, long soFarBytes, long totalBytes) {
                        int progress = (int) (soFarBytes * 1.0f / totalBytes * 100);
                        notificationBuilder.setProgress(100, progress, false);
                        notificationBuilder.setContentText("下载进度:" + progress + "%");
                        notification = notificationBuilder.build();
                        notificationManager.notify(notificationId, notification);
                    }

                    @Override
                    protected void c(a_2 task) {
                        notificationBuilder.setProgress(100, 100, false);
                        notificationBuilder.setContentTitle("下载完成").
                                setContentText("点击安装").setAutoCancel(true);

                        //实现点击安装的功能
                        File file = new File(task.s());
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
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
                        notification = notificationBuilder.setContentIntent(pendingIntent).build();
                        notificationManager.notify(notificationId, notification);

                        // 调安装apk
                        QqUtils.installApk(context, task.s());
                    }

                    @Override
                    protected void a(a_2 task, Throwable e) {
                        Logger.error(TAG, "doanload file error :" + Log.getStackTraceString(e));
                    }

                    @Override
                    protected void a(a_2 task, long soFarBytes, long totalBytes) {

                    }

                    @Override
                    protected void c(a_2 task, long soFarBytes, long totalBytes) {

                    }

                    @Override
                    protected void d(a_2 task) {

                    }
                }).h();
    }

    public interface UpdateListener {
        void onNewVersion(AppUpdateInfo info);
    }

}

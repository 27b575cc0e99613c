package org.norletra.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.android.san.fushion.util.Logger;

import java.io.File;

public class DownloadCompleteReceiver extends BroadcastReceiver {
    private static final String logTag = DownloadCompleteReceiver.class.getSimpleName();


    /**
     * Only ACTION_DOWNLOAD_COMPLETE is handled. Other actions are only logged.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info(logTag, intent.toUri(0));
        DownloadManager dm = (DownloadManager) context.getSystemService(context.DOWNLOAD_SERVICE);
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            // -1 when the extra is missing. The query then matches no row, the filename stays
            // empty and nothing happens.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            Logger.info("downloadId:{}", String.valueOf(downloadId));
            if (dm == null) {
                return;
            }
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            Cursor c = dm.query(query);
            String filename = "";
            if (c.moveToFirst()) {
                int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                String uri = c.getString(columnIndex);
                // Above API 23 the path comes from the local URI column. At 23 and below it comes
                // from the local filename column.
                if (Build.VERSION.SDK_INT > 23) {
                    if (uri != null) {
                        filename = Uri.parse(uri).getPath();
                    }
                } else {
                    int fileNameIdx = c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
                    filename = c.getString(fileNameIdx);
                }
                Logger.info(logTag, "filename===" + filename);
            }

            // Only downloads whose path ends in .apk go on to the installer.
            if (!TextUtils.isEmpty(filename)) {
                if (!filename.endsWith(".apk")) {
                    return;
                }
            } else {
                return;
            }
            // 使用android7.0安装
            Uri apkUri = null;
            if (Build.VERSION.SDK_INT > 23) {
                apkUri = FileProvider.getUriForFile(context, "com.wannengbxq.qwer.provider", new File(filename));
            } else {
                apkUri = Uri.fromFile(new File(filename));
            }
            Logger.info(logTag, "UriForDownloadedFile:{}=" + apkUri);
            String mimeType = dm.getMimeTypeForDownloadedFile(downloadId);
            Logger.info(logTag, "getMimeTypeForDownloadedFile:{}" + mimeType);
            // Falls back to a wildcard type when DownloadManager reports none.
            if (TextUtils.isEmpty(mimeType)) {
                mimeType = "*/*";
            }

            if (apkUri != null) {
                Intent startActivityforground = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK is needed because a receiver context is not an activity. READ_URI lets
                // the installer open the content URI.
                startActivityforground.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityforground.setDataAndType(apkUri, mimeType);
                context.startActivity(startActivityforground);
            }

        }
    }
}

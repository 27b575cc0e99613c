package org.norletra.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.Toast;

import java.io.File;

/**
 * Makes an audio file the phone's default sound of one kind, a RingtoneManager type: 1 calls,
 * 2 messages, 4 alarms. From Android 6 on this needs the "modify system settings" grant; without
 * it the user is sent to that page first.
 */
public class RingtoneSetter {

    public static boolean setRingtone(Context context, int type, String path, String name) {
        if (Build.VERSION.SDK_INT >= 23 && !Settings.System.canWrite(context)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                    Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            Toast.makeText(context, "请先允许修改系统设置，再设置铃声", Toast.LENGTH_SHORT).show();
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            Toast.makeText(context, "文件不存在", Toast.LENGTH_SHORT).show();
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        values.put(MediaStore.Audio.Media.IS_RINGTONE, type == RingtoneManager.TYPE_RINGTONE);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, type == RingtoneManager.TYPE_NOTIFICATION);
        values.put(MediaStore.Audio.Media.IS_ALARM, type == RingtoneManager.TYPE_ALARM);
        Uri uri = context.getContentResolver().insert(
                MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath()), values);
        if (uri == null) {
            Toast.makeText(context, "设置失败", Toast.LENGTH_SHORT).show();
            return false;
        }
        RingtoneManager.setActualDefaultRingtoneUri(context, type, uri);
        Toast.makeText(context, "设置成功", Toast.LENGTH_SHORT).show();
        return true;
    }
}

package com.platform.share;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for the share library that posts links and texts to QQ and WeChat through the umeng
 * SDK. Nothing leaves the device: the share is written to the log and the listener hears onStart
 * and then onResult on the main thread, as after a share the user completed.
 */
public class SocialShareUtils {

    private static final String TAG = "SocialShareUtils";

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void shareWeb(int thumbRes, String url, String title, String description, Activity activity,
                                SHARE_MEDIA platform, UMShareListener listener) {
        report(platform, title + " " + description + " " + url, listener);
    }

    public static void shareText(Activity activity, SHARE_MEDIA platform, String text, UMShareListener listener) {
        report(platform, text, listener);
    }

    private static void report(final SHARE_MEDIA platform, String content, final UMShareListener listener) {
        Log.i(TAG, "share to " + platform + ": " + content);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart(platform);
                    listener.onResult(platform);
                }
            }
        });
    }
}

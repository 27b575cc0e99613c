package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.ContextUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the umeng sign-in SDK's UMShareAPI. No other app and no network are involved:
 * every platform counts as installed, and authorizing QQ or WeChat answers with a local account
 * for this device (an id made once and kept in preferences), so the app's own login runs on to
 * its server. Authorizations are remembered until deleteOauth. Callbacks arrive on the main
 * thread, after the call returns, as the SDK's do.
 */
public class UMShareAPI {

    private static final String PREFS = "umeng_standin";
    private static final String KEY_DEVICE_ACCOUNT = "device_account";
    private static final String KEY_AUTHORIZED = "authorized_";

    private static UMShareAPI instance;

    private final SharedPreferences prefs;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private UMShareAPI(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            ContextUtil.setContext(context);
            instance = new UMShareAPI(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA media) {
        return media != null;
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA media) {
        return media != null && prefs.getBoolean(KEY_AUTHORIZED + account(media), false);
    }

    /**
     * Authorizes the platform and answers with the device's local account for it.
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA media, final UMAuthListener listener) {
        final String platform = account(media);
        final Map<String, String> data = new HashMap<>();
        String openId = platform + "_" + deviceAccount();
        data.put("uid", openId);
        data.put("openid", openId);
        data.put("unionid", deviceAccount());
        data.put("accessToken", UUID.randomUUID().toString());
        data.put("RefreshToken", UUID.randomUUID().toString());
        data.put("expiration", String.valueOf(System.currentTimeMillis() + 7200 * 1000L));
        data.put("name", "本机用户");
        data.put("gender", "男");
        data.put("iconurl", "");
        data.put("province", "");
        data.put("city", "");
        prefs.edit().putBoolean(KEY_AUTHORIZED + platform, true).apply();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart(media);
                    listener.onComplete(media, 2, data);
                }
            }
        });
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA media, final UMAuthListener listener) {
        prefs.edit().remove(KEY_AUTHORIZED + account(media)).apply();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart(media);
                    listener.onComplete(media, 1, new HashMap<String, String>());
                }
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No other app is opened, so no result ever comes back here.
    }

    public void release() {
    }

    /**
     * QQ zone signs in with the QQ account and WeChat moments with the WeChat one.
     */
    private String account(SHARE_MEDIA media) {
        return media == SHARE_MEDIA.QQ || media == SHARE_MEDIA.QZONE ? "qq" : "wx";
    }

    private synchronized String deviceAccount() {
        String id = prefs.getString(KEY_DEVICE_ACCOUNT, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_DEVICE_ACCOUNT, id).apply();
        }
        return id;
    }
}

package com.torletor.login;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Fetches the WeChat account a QQ user binds for withdrawals (LoginFlow). It only authorizes the
 * account and reads its profile; the login of the app stays as it is.
 */
public class QqLogin {

    private static QqLogin instance;

    private UMShareAPI shareApi;

    private QqLogin(Context context) {
        shareApi = UMShareAPI.get(context);
    }

    public static synchronized QqLogin getInstance(Context context) {
        if (instance == null) {
            instance = new QqLogin(context);
        }
        return instance;
    }

    public void login(Activity activity, final QqLoginCallback callback) {
        if (!shareApi.isInstall(activity, SHARE_MEDIA.WEIXIN)) {
            callback.onError("您还未安装微信，无法绑定");
            return;
        }
        shareApi.getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
                callback.onSuccess(data.get("openid"), data.get("iconurl"), data.get("name"));
            }

            @Override
            public void onError(SHARE_MEDIA media, int action, Throwable t) {
                callback.onError("微信授权失败，请稍后重试");
            }

            @Override
            public void onCancel(SHARE_MEDIA media, int action) {
                callback.onCancel();
            }
        });
    }
}

/*
 * Signs the user in through a third-party platform ("WEIXIN" or "QQ") with UMShareAPI, confirms
 * the account with the server, and keeps the resulting session. login checks the platform name and
 * that its app is installed, then asks the SDK for platform info with a LoginListener. When the
 * SDK completes, the listener copies the returned map into the shared UserInfo singleton and posts
 * it through the page fetcher. A reply with ret 0 stores the server token and saves platform,
 * tokens and open id to preferences file "u" and DeviceInfo; every failure clears them again. Each
 * outcome is sent as a local broadcast, and logout clears local data before revoking the SDK
 * authorization.
 */
package com.torletor.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.android.san.fushion.entity.UserCache;
import com.android.san.fushion.cache.UserCacheManager;
import com.android.san.fushion.net.MessageCallback;
import com.android.san.fushion.util.DeviceInfo;
import com.android.san.fushion.util.Logger;
import com.android.san.fushion.util.PrefsUtil;
import com.google.gson.JsonObject;
import com.torletor.login.fetcher.PageFetcher;
import com.torletor.login.fetcher.impl.DefaultPageFetcher;
import com.torletor.report.api.DefaultReportFetcher;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import org.norletra.analytics.AnalyticsManager;

import java.util.Map;

public class SocialLoginManager {

    private static final String logTag = "i";
    private static final String prefsName = "u";
    /**
     * Preference key in file "u" for the platform name; savePlatform writes it, and getPlatform
     * and isAuthorized read it.
     */
    private static final String platformKey = "P";
    /**
     * Preference key in file "u" read by getToken and written by saveToken.
     */
    private static final String tokenKey = "T";
    private static final String tokenOpenKey = "T_O";

    /**
     * Server ret value whose own "msg" text is passed to the callback; any other non-zero ret gets
     * the generic error message instead.
     */
    private static final int invalidTokenCode = -2;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile SocialLoginManager instance;

    /**
     * Context from the first getInstance call, held for the life of the singleton and used for
     * preferences, DeviceInfo and broadcasts.
     */
    private Context context;
    private UMShareAPI shareApi;

    private PageFetcher<JsonObject> requestClient;

    /**
     * One listener per login attempt. It keeps the activity used to revoke authorization on
     * failure, the platform name recorded into UserInfo, and the caller's callback, which may be
     * null.
     */
    private class LoginListener implements UMAuthListener {
        private Activity activity;
        private String platformName;
        private LoginCallback listener;

        LoginListener(Activity activity, String platformName, LoginCallback listener){
            this.activity = activity;
            this.platformName = platformName;
            this.listener = listener;
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Logger.debug(logTag, "onStart");
            if (listener != null) {
                listener.onStart();
            }
        }

        @Override
        public void onComplete(final SHARE_MEDIA share_media, int i, Map<String, String> source) {
            Logger.debug(logTag, "onComplete");
            String platform;
            if (SHARE_MEDIA.WEIXIN == share_media) {
                platform = "WEIXIN";
            } else if (SHARE_MEDIA.QQ == share_media) {
                platform = "QQ";
            } else {
                onLoginFailure("登录失败，尚不支持", share_media);
                return;
            }

            // UserInfo is filled before the server answers. On failure clearLocalData resets the
            // login flag, but the profile fields stay set.
            final UserInfo userInfo = UserInfo.getInstance();
            fillUserInfo(userInfo, source);
            userInfo.setPlatform(platformName);
            requestClient.loadPageForUser(platform, userInfo, new MessageCallback<JsonObject>() {
                @Override
                public void onSuccess(JsonObject json) {
                    Logger.debug(logTag, "login response received");
                    try {
                        // A missing ret, result or token throws and is caught. Example:
                        // {"ret":-2,"msg":m} passes m to the callback, while {"ret":1} or a reply
                        // with no "token" ends in the generic message below.
                        int ret = json.get("ret").getAsInt();
                        if (ret == 0) {
                            String token = json.get("result").getAsJsonObject().get("token").getAsString();
                            userInfo.setToken(token);
                            onLoginSuccess();
                            return;
                        } else if (ret == invalidTokenCode) {
                            onLoginFailure(json.get("msg").getAsString(), share_media);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached for every ret other than 0 and -2, and after any parse exception.
                    onLoginFailure("登录异常，请稍后重试", share_media);
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onFailure(String error) {
                    Logger.debug(logTag, " " + error);
                    AnalyticsManager.trackEvent("19098", share_media.toString(), error);
                    onLoginFailure("登录失败，请稍后重试", share_media);
                }
            });
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // The caller hears of the failure first; the SDK error code and stack trace are then
            // sent to the server.
            Logger.logError(logTag, "onError " + i, throwable);
            onLoginFailure("第三方登录失败", share_media);

            //上报第三方授权失败code
            reportAuthError(share_media.getName(), i, Log.getStackTraceString(throwable));
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Logger.debug(logTag, "onCancel " + i);
            onLoginFailure("登录已取消", share_media);
        }

        /**
         * Every setter runs, so a key absent from the map stores null over any earlier value. Keys
         * are case-sensitive, as with "RefreshToken" beside "accessToken".
         */
        private void fillUserInfo(UserInfo userInfo, Map<String, String> source){
            String uid = source.get("uid");
            String unionId = source.get("unionid");
            String openId = source.get("openid");
            String accessToken = source.get("accessToken");
            String refreshToken = source.get("RefreshToken");
            String expiration = source.get("expiration");
            String name = source.get("name");
            String gender = source.get("gender");
            String iconUrl = source.get("iconurl");
            String province = source.get("province");
            String city = source.get("city");
            String vip = source.get("vip");
            String level = source.get("level");

            userInfo.setUid(uid);
            userInfo.setUnionId(unionId);
            userInfo.setOpenId(openId);
            userInfo.setAccessToken(accessToken);
            userInfo.setRefreshToken(refreshToken);
            userInfo.setExpiration(expiration);
            userInfo.setName(name);
            userInfo.setGender(gender);
            userInfo.setIconUrl(iconUrl);
            userInfo.setProvince(province);
            userInfo.setCity(city);
            userInfo.setVip(vip);
            userInfo.setLevel(level);
        }

        /**
         * savePlatform reads the platform that onComplete set on UserInfo, so it must run after
         * that. The broadcast goes out before the caller's callback.
         */
        private void onLoginSuccess(){
            UserInfo.getInstance().setLoggedIn(true);
            savePlatform();
            saveToken(UserInfo.getInstance().getAccessToken());
            saveOpenId(UserInfo.getInstance().getOpenId());
            saveAccessToken(UserInfo.getInstance().getToken());

            //缓存login用户openid===============
            UserCache userCache = new UserCache();
            userCache.setOpenid(UserInfo.getInstance().getOpenId());
            // Whether the open id was cached is only reported to analytics; a false result does
            // not turn the login into a failure.
            boolean flag = UserCacheManager.getInstance().saveUserCache(userCache);
            AnalyticsManager.trackEvent("19099","saveopenid", String.valueOf(flag), userCache.getOpenid());

            // LocalBroadcastManager delivers this only inside the app's own process.
            Intent intent = new Intent("ACTION_LOGIN");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

            if (listener != null) {
                listener.onSuccess();
            }
        }

        /**
         * Also used for cancel and SDK errors. Revoking the platform authorization makes the next
         * attempt authorize again, and local data is cleared before the failure is announced.
         */
        private void onLoginFailure(String errorMsg, SHARE_MEDIA share_media){
            revokeOauth(activity, share_media);
            clearLocalData();

            Intent intent = new Intent("ACTION_LOGIN_FAIL");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

            if (listener != null) {
                listener.onFailure(errorMsg);
            }
        }

        /**
         * The revocation result is only logged and never changes the failure already being
         * reported.
         */
        private void revokeOauth(Activity activity, SHARE_MEDIA share_media){
            shareApi.deleteOauth(activity, share_media, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                    Logger.info(logTag, "deleteOauth==onStart ");
                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                    Logger.info(logTag, "deleteOauth==onComplete " + i);
                }

                @Override
                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                    Logger.logError(logTag, "deleteOauth==onError " + i, throwable);
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int i) {
                    Logger.info(logTag, "deleteOauth==onCancel " + i);
                }
            });
        }
    }

    /**
     * The fetcher and the SDK handle are both built from the context given to the first
     * getInstance call.
     */
    private SocialLoginManager(Context context) {
        this.context = context;
        requestClient = new DefaultPageFetcher(context);
        shareApi = UMShareAPI.get(context);
    }

    /**
     * The context of any later call is ignored, because the instance is created once and kept.
     */
    public static SocialLoginManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SocialLoginManager.class) {
                if (instance == null) {
                    instance = new SocialLoginManager(context);
                }
            }
        }

        return instance;
    }

    /**
     * With nothing saved, getPlatform returns "", toShareMedia gives null, and this reports false
     * without asking the SDK.
     */
    public boolean isAuthorized(Activity activity) {
        SHARE_MEDIA shareMedia = toShareMedia(getPlatform());
        if (shareMedia == null) {
            return false;
        } else {
            return shareApi.isAuthorize(activity, shareMedia);
        }
    }

    public void login(Activity activity, String platform, LoginCallback callback){
        startLogin(activity, platform, callback);
    }

    public void logout(Activity activity, LogoutCallback callback){
        logoutFully(activity, callback);
    }

    /**
     * Authorizes a platform without logging in with it. The result is not needed here: QqLogin
     * reads the account when the user binds it.
     */
    public void authorize(Activity activity, SHARE_MEDIA shareMedia) {
        shareApi.getPlatformInfo(activity, shareMedia, null);
    }

    public void release(Context context) {
        shareApi.release();
    }

    /**
     * The early failure paths call listener without a null check, so callers must pass a callback.
     * Example: "WEIXIN" with the app not installed fails with the message naming 微信.
     */
    private void startLogin(final Activity activity, final String platformName, final LoginCallback listener) {
        SHARE_MEDIA shareMedia = toShareMedia(platformName);
        if (shareMedia == null) {
            listener.onFailure("登录失败，尚不支持");
            return;
        }

        if (!shareApi.isInstall(activity, shareMedia)) {
            String platCN = "第三方应用";
            if ("QQ".equals(platformName)) {
                platCN = "QQ";
            } else if ("WEIXIN".equals(platformName)) {
                platCN = "微信";
            }
            listener.onFailure("您还未安装" + platCN + "，无法登陆");
            return;
        }

        shareApi.isAuthorize(activity, shareMedia);

        // The SDK reports the outcome through LoginListener's onStart, onComplete, onError or
        // onCancel.
        shareApi.getPlatformInfo(activity, shareMedia, new LoginListener(activity, platformName, listener));
    }

    /**
     * Logs out only when the server answers with ret 0. Any other ret or a parse error ends with
     * no callback at all.
     */
    private void verifyAndLogout(final Activity activity, final LogoutCallback listener) {
        requestClient.loadPage(new MessageCallback<JsonObject>() {
            @Override
            public void onSuccess(final JsonObject version) {
                Logger.debug(logTag, " " + version);
                try {
                    if (version.get("ret").getAsInt() == 0) {
                        logoutFully(activity, listener);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(String error) {
                Logger.debug(logTag, " " + error);
                if (listener != null) {
                    listener.onFailure(error);
                }
            }

        });
    }

    /**
     * clearLocalData removes the saved platform preference but not UserInfo's platform field,
     * which revokeAuth then reads. The logout broadcast goes out before revocation finishes, so
     * receivers see it even if revocation fails.
     */
    public void logoutFully(final Activity activity, final LogoutCallback listener) {
        clearLocalData();

        //登出之后发送退出的广播
        Intent intent = new Intent("ACTION_LOGOUT");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        revokeAuth(activity, listener);
    }

    /**
     * 清除基本数据
     */
    public void clearSession() {
        // Unlike clearLocalData, this keeps the saved platform preference and sends ACTION_LOGOUT
        // without revoking the SDK authorization.
        UserInfo.getInstance().setLoggedIn(false);
        clearOpenId();
        clearAccessToken();

        AnalyticsManager.trackEvent("19099","openid del 2");
        UserCacheManager.getInstance().clearUserCache();

        Intent intent = new Intent("ACTION_LOGOUT");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 清除本地登录数据
     */
    private void clearLocalData() {
        // Sends no broadcast; each caller sends its own logout or failure broadcast.
        UserInfo.getInstance().setLoggedIn(false);
        clearPlatform();
        clearOpenId();
        clearAccessToken();

        AnalyticsManager.trackEvent("19099","openid del 3");

        UserCacheManager.getInstance().clearUserCache();
    }

    /**
     * The platform comes from the in-memory UserInfo, so in a process where no login ran it is
     * null and this fails with a message. The listener must be non-null on that path.
     */
    private void revokeAuth(final Activity activity, final LogoutCallback listener){
        SHARE_MEDIA shareMedia = toShareMedia(UserInfo.getInstance().getPlatform());
        if (shareMedia == null) {
            listener.onFailure("注销失败，尚不支持");
            return;
        }

        shareApi.deleteOauth(activity, shareMedia, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA shareMedia) {

            }

            @Override
            public void onComplete(SHARE_MEDIA shareMedia, int i, Map<String, String> map) {
                Logger.debug(logTag, "onComplete " + map);

                //断开和OpenID连接
                AnalyticsManager.trackEvent("19099","openid del 1");
                // The user cache is cleared again here, after clearLocalData has already cleared
                // it in logoutFully.
                UserCacheManager.getInstance().clearUserCache();

                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onError(SHARE_MEDIA shareMedia, int i, Throwable throwable) {
                if (listener != null) {
                    listener.onFailure("注销失败，请稍后重试");
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA shareMedia, int i) {
                if (listener != null) {
                    listener.onFailure("取消注销");
                }
            }
        });
    }

    @Nullable
    private SHARE_MEDIA toShareMedia(String platformName) {
        SHARE_MEDIA shareMedia;
        if ("WEIXIN".equals(platformName)) {
            shareMedia = SHARE_MEDIA.WEIXIN;
        } else if ("QQ".equals(platformName)) {
            shareMedia = SHARE_MEDIA.QQ;
        } else {
            return null;
        }

        return shareMedia;
    }

    public void saveToken(String token) {
        PrefsUtil.putValue(context, prefsName, tokenKey, token);
    }

    public String getToken() {
        // Returns "" when nothing is stored. The cast assumes the stored value is a String.
        return (String) PrefsUtil.getValue(context, prefsName, tokenKey, "");
    }

    public String getPlatform() {
        return (String) PrefsUtil.getValue(context, prefsName, platformKey, "");
    }

    /**
     * Persists the platform name from UserInfo, not from the SDK media, so the saved value is
     * exactly what was passed to login.
     */
    private void savePlatform() {
        UserInfo userInfo = UserInfo.getInstance();
        PrefsUtil.putValue(context, prefsName, platformKey, userInfo.getPlatform());
    }

    private void clearPlatform() {
        PrefsUtil.remove(context, prefsName, platformKey);
    }

    private void saveOpenId(String openId) {
        // The open id is stored as DeviceInfo's custom channel, and clearOpenId resets it to "".
        DeviceInfo.getInstance(context).setCustomChannel(openId);
    }

    private void clearOpenId() {
        DeviceInfo.getInstance(context).setCustomChannel("");
    }

    private void saveAccessToken(String accessToken) {
        // Stored as DeviceInfo's custom device id, and clearAccessToken resets it to "".
        DeviceInfo.getInstance(context).setCustomDeviceId(accessToken);
    }

    private void clearAccessToken() {
        DeviceInfo.getInstance(context).setCustomDeviceId("");
    }

    /**
     * 第三方授权失败，上报服务器保存
     */
    private void reportAuthError(String platformName, int code, String errMsg) {
        // The response is only logged. A reply that is not a JsonObject or has no ret is swallowed
        // by the empty catch.
        new DefaultReportFetcher(context).reportEvent(platformName, code, errMsg, new MessageCallback() {
            @Override
            public void onSuccess(final Object version) {
                Logger.error(logTag, "reportUMAuthError===============success========");
                try {
                    if (((JsonObject) version).get("ret").getAsInt() == 0) {
                        Logger.error(logTag, "reportUMAuthError===============success======retCode==0==");
                    }
                } catch (Exception e) { }
            }

            @Override
            public void onStart() { }

            @Override
            public void onFailure(String error) {
                Logger.error(logTag, "reportUMAuthError===============onError========");
            }
        });
    }
}

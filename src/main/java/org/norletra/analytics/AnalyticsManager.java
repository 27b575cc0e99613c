/*
 * Sends app analytics to Umeng's MobclickAgent, to static methods on h, and to an Aliyun SLS
 * LOGClient, with all state held in static fields shared by every caller. init must run first: it
 * stores the application context and sets the initialized flag that every h call here checks,
 * while the MobclickAgent calls in onResume and onPause run either way. initAliLog separately
 * builds the LOGClient, project and store that postAliReport uses. The trackEvent overloads each
 * pass null down one level until the eight-argument version builds one map and sends it to both
 * MobclickAgent and h.
 */
package org.norletra.analytics;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.aliyun.sls.android.sdk.ClientConfiguration;
import com.aliyun.sls.android.sdk.LOGClient;
import com.aliyun.sls.android.sdk.LogException;
import com.aliyun.sls.android.sdk.SLSLog;
import com.aliyun.sls.android.sdk.core.auth.PlainTextAKSKCredentialProvider;
import com.aliyun.sls.android.sdk.core.callback.CompletedCallback;
import com.aliyun.sls.android.sdk.model.LogGroup;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.aliyun.sls.android.sdk.result.PostLogResult;
import com.android.san.fushion.net.MessageCallback;
import com.android.san.fushion.util.Logger;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tamic.statinterface.stats.core.h;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Iterator;

public class AnalyticsManager {
    /**
     * Tag passed to every Logger call in this class.
     */
    private static final String logTag = "b";
    private static Context appContext;
    /**
     * Held for callers through setEnabled and isEnabled; the tracking methods here do not read it.
     */
    private static boolean enabled;
    /**
     * Set true at the end of init and reset by shutdown; while false, flush, sendPending,
     * shutdown, the lifecycle hooks and every trackEvent do nothing on h.
     */
    private static boolean initialized;
    /**
     * Stored for callers only; no event built here includes it.
     */
    private static String deviceTag;
    /**
     * Null until initAliLog runs; while null, postAliReport only logs and returns.
     */
    private static LOGClient logClient;
    /**
     * SLS project and log store named in every PostLogRequest; both are replaced on each
     * initAliLog call.
     */
    private static String project;
    private static String logStore;

    public AnalyticsManager() {
    }

    /**
     * Keeps the application context rather than the passed one, so no Activity stays referenced
     * from a static field. initialized is set only after the three h calls, so if any of them
     * throws the guards stay closed.
     */
    public static void init(Context context, String appKey) {
        appContext = context.getApplicationContext();
        h.a(context, 10001, appKey, "stat_id.json");
        h.a(h.a_2.UPLOAD_POLICY_INTERVA, 3);
        h.a("");
        initialized = true;
    }

    /**
     * Each call replaces the client, project and store. project and logStore are written before
     * the client is built, so if the LOGClient constructor throws they change while logClient
     * keeps its old value. The debug line logs accountId, project, ip and store but not key.
     */
    public static void initAliLog(Context context, String accountId, String project, String ip, String key, String store) {
        Logger.debug(logTag, "initAliLog" + accountId + project + ip + store);
        AnalyticsManager.project = project;
        logStore = store;
        PlainTextAKSKCredentialProvider credentials = new PlainTextAKSKCredentialProvider(accountId, key);
        // 15000 ms connect and socket timeouts, at most 5 concurrent requests, 2 retries, caching
        // on, and posting allowed over mobile data or Wi-Fi.
        ClientConfiguration config = new ClientConfiguration();
        config.setConnectionTimeout(15000);
        config.setSocketTimeout(15000);
        config.setMaxConcurrentRequest(5);
        config.setMaxErrorRetry(2);
        config.setCachable(true);
        config.setConnectType(ClientConfiguration.NetworkPolicy.WWAN_OR_WIFI);
        SLSLog.enableLog();
        logClient = new LOGClient(context, ip, credentials, config);
    }

    /**
     * result must be JSON array text: "[{\"a\":1},{\"b\":2}]" gives two logs, each with a
     * "content" key holding one object's JSON; "[]" posts an empty group. Parse errors are caught
     * and logged, and callback is then never called.
     */
    public static void postAliReport(String result, final MessageCallback callback) {
        Logger.debug(logTag, "postReprot Ali yun");
        if (logClient != null) {
            Logger.debug(logTag, "data : " + result);

            try {
                LogGroup logGroup = new LogGroup();
                Iterator<JsonElement> iterator = (new JsonParser()).parse(result).getAsJsonArray().iterator();

                while (iterator.hasNext()) {
                    // Every element must be a JsonObject. Any other type throws, the catch below
                    // logs it, and nothing from the batch is sent.
                    JsonObject element = (JsonObject) iterator.next();
                    com.aliyun.sls.android.sdk.model.Log logItem = new com.aliyun.sls.android.sdk.model.Log();
                    logItem.PutContent("content", element.toString());
                    // Each log passes through the one-letter a_2.a call with appContext before
                    // joining the group, so this also depends on init having stored a context.
                    logGroup.PutLog(com.tamic.statinterface.stats.c.a_2.a(appContext, 5).a(logItem));
                }

                PostLogRequest putLogRequest = new PostLogRequest(project, logStore, logGroup);
                Logger.debug(logTag, logGroup.LogGroupToJsonString());
                // The post is asynchronous, so errors from the upload itself reach onFailure, not
                // the catch below.
                logClient.asyncPostLog(putLogRequest,
                        new CompletedCallback<PostLogRequest, PostLogResult>() {
                    @Override
                    public void onSuccess(PostLogRequest putLogRequest, PostLogResult putLogResult) {
                        Logger.info(logTag, "postReport onSuccess");
                        callback.onSuccess(putLogResult);
                    }

                    // Only logs; the caller's callback hears only of success, never of failure.
                    @Override
                    public void onFailure(PostLogRequest putLogRequest, LogException e) {
                        Logger.info(logTag, "postReport onFailure");
                    }
                });
            } catch (Exception e) {
                Logger.info(logTag, Log.getStackTraceString(e));
            }
        } else {
            Logger.info(logTag, "logClient is null");
        }

    }

    public static String getDeviceTag() {
        return deviceTag;
    }

    public static void setDeviceTag(String tag) {
        deviceTag = tag;
    }

    public static void setEnabled(boolean enabled) {
        AnalyticsManager.enabled = enabled;
    }

    /**
     * Null until init has run.
     */
    public static Context getContext() {
        return appContext;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Like sendPending and shutdown, this only forwards to h after init.
     */
    public static void flush() {
        if (initialized) {
            h.f();
        }

    }

    public static void sendPending() {
        if (initialized) {
            h.c();
        }

    }

    /**
     * Clearing initialized makes a second shutdown, and every later guarded call, a no-op until
     * init runs again.
     */
    public static void shutdown() {
        if (initialized) {
            h.d();
            initialized = false;
        }

    }


    /**
     * MobclickAgent is called even before init; h only after it. Call onPause for each onResume.
     */
    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
        if (initialized) {
            h.a(context);
        }

    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
        if (initialized) {
            h.b();
        }

    }

    /**
     * Each shorter overload appends one null and calls the next, e.g. trackEvent("2001","x")
     * reaches the eight-argument form with k2 to k6 null and deviceInfo false, giving the map
     * {k1=x}.
     */
    public static void trackEvent(String eventId) {
        if (initialized) {
            trackEvent(eventId, (String) null);
        }

    }

    public static void trackEvent(String eventId, String k1) {
        if (initialized) {
            trackEvent(eventId, k1, (String) null);
        }

    }

    public static void trackEvent(String eventId, String k1, String k2) {
        if (initialized) {
            trackEvent(eventId, k1, k2, (String) null);
        }
    }

    public static void trackEvent(String eventId, String k1, String k2, String k3) {
        if (initialized) {
            trackEvent(eventId, k1, k2, k3, (String) null);
        }

    }

    public static void trackEvent(String eventId, String k1, String k2, String k3, String k4) {
        if (initialized) {
            trackEvent(eventId, k1, k2, k3, k4, (String) null);
        }

    }

    public static void trackEvent(String eventId, String k1, String k2, String k3, String k4, String k5) {
        if (initialized) {
            trackEvent(eventId, k1, k2, k3, k4, k5, (String) null);
        }

    }

    public static void trackEvent(String eventId, String k1, String k2, String k3, String k4, String k5, String k6) {
        if (initialized) {
            trackEvent(eventId, k1, k2, k3, k4, k5, k6, false);
        }

    }

    /**
     * Only non-null values get a key, so keys k1 to k6 are never present with null values. The
     * same map goes to MobclickAgent and then h; catching Throwable keeps SDK failures from
     * reaching the caller, but if MobclickAgent throws, h.a is skipped.
     */
    public static void trackEvent(String eventId, String k1, String k2, String k3, String k4, String k5, String k6, boolean deviceInfo) {
        if (initialized) {
            try {
                HashMap<String, String> exception = new HashMap();
                if (k1 != null) {
                    exception.put("k1", k1);
                }

                if (k2 != null) {
                    exception.put("k2", k2);
                }

                if (k3 != null) {
                    exception.put("k3", k3);
                }

                if (k4 != null) {
                    exception.put("k4", k4);
                }

                if (k5 != null) {
                    exception.put("k5", k5);
                }

                if (k6 != null) {
                    exception.put("k6", k6);
                }

                if (deviceInfo) {
                    exception.put("deviceInfo", getDeviceInfo());
                }

                MobclickAgent.onEvent(appContext, eventId, exception);
                h.a(eventId, exception);
            } catch (Throwable t) {
                Logger.info(logTag, Log.getStackTraceString(t));
            }

        }
    }

    /**
     * Joins brand, model and SDK level with underscores: brand X, model Y, SDK 30 gives "X_Y_30".
     */
    private static String getDeviceInfo() {
        return Build.BRAND + "_" + Build.MODEL + "_" + Build.VERSION.SDK_INT;
    }

}

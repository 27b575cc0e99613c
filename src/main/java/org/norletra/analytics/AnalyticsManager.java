package org.norletra.analytics;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.aliyun.sls.android.sdk.a.a.d;
import com.aliyun.sls.android.sdk.c_2;
import com.aliyun.sls.android.sdk.i;
import com.aliyun.sls.android.sdk.k;
import com.aliyun.sls.android.sdk.o;
import com.android.san.fushion.net.MessageCallback;
import com.android.san.fushion.util.Logger;
import com.f.b.l;
import com.f.b.q;
import com.tamic.statinterface.stats.core.h;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Iterator;

/**
 * All state is static, so a process has one analytics configuration. Events go to both
 * MobclickAgent and h.
 */
public class AnalyticsManager {
    private static final String logTag = "b";
    private static Context appContext;
    private static boolean enabled;
    private static boolean initialized;
    private static String deviceTag;
    private static i logClient;
    private static String project;
    private static String logStore;

    public AnalyticsManager() {
    }

    /**
     * Keeps the application context rather than the caller's, so the static field does not hold an
     * Activity. Until this runs, trackEvent, flush, sendPending and shutdown do nothing.
     */
    public static void init(Context context, String appKey) {
        appContext = context.getApplicationContext();
        h.a(context, 10001, appKey, "stat_id.json");
        h.a(h.a_2.UPLOAD_POLICY_INTERVA, 3);
        h.a("");
        // Set last, so if any earlier call throws, the manager stays uninitialised and tracking
        // stays off.
        initialized = true;
    }

    /**
     * Independent of init. postAliReport checks only logClient, so reports can be posted even if
     * init never ran. Calling this again replaces the client, project and store.
     */
    public static void initAliLog(Context context, String accountId, String project, String ip, String key, String store) {
        Logger.debug(logTag, "initAliLog" + accountId + project + ip + store);
        AnalyticsManager.project = project;
        logStore = store;
        d credentials = new d(accountId, key);
        c_2 config = new c_2();
        config.c(15000);
        config.b(15000);
        config.a(5);
        config.d(2);
        config.a(true);
        config.a(c_2.a_2.WWAN_OR_WIFI);
        o.a();
        logClient = new i(context, ip, credentials, config);
    }

    public static void postAliReport(String result, final MessageCallback callback) {
        Logger.debug(logTag, "postReprot Ali yun");
        if (logClient != null) {
            Logger.debug(logTag, "data : " + result);

            try {
                com.aliyun.sls.android.sdk.b.b_2 logGroup = new com.aliyun.sls.android.sdk.b.b_2();
                // Each element of the parsed result becomes one log item with a single "content"
                // field holding the element's text.
                Iterator<l> iterator = (new q()).a(result).u().iterator();

                while (iterator.hasNext()) {
                    // Every element must be a com.f.b.o. Any other type throws, the catch below
                    // logs it, and nothing from the batch is sent.
                    com.f.b.o element = (com.f.b.o) iterator.next();
                    com.aliyun.sls.android.sdk.b.a_2 logItem = new com.aliyun.sls.android.sdk.b.a_2();
                    logItem.a("content", element.toString());
                    logGroup.a(com.tamic.statinterface.stats.c.a_2.a(appContext, 5).a(logItem));
                }

                com.aliyun.sls.android.sdk.c.b_2 putLogRequest = new com.aliyun.sls.android.sdk.c.b_2(logStore, project, logGroup);
                Logger.debug(logTag, logGroup.a());
                logClient.a(putLogRequest,
                        new com.aliyun.sls.android.sdk.a.b.a_2<com.aliyun.sls.android.sdk.c.b_2, com.aliyun.sls.android.sdk.d.b_2>() {
                    @Override
                    public void a(com.aliyun.sls.android.sdk.c.b_2 putLogRequest, com.aliyun.sls.android.sdk.d.b_2 putLogResult) {
                        Logger.info(logTag, "postReport onSuccess");
                        callback.onSuccess(putLogResult);
                    }

                    @Override
                    public void a(com.aliyun.sls.android.sdk.c.b_2 putLogRequest, k e) {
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

    public static Context getContext() {
        return appContext;
    }

    public static boolean isEnabled() {
        return enabled;
    }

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
     * Clears the flag, so later events are dropped until init is called again.
     */
    public static void shutdown() {
        if (initialized) {
            h.d();
            initialized = false;
        }

    }


    /**
     * MobclickAgent receives lifecycle calls even before init; only the h call waits for
     * initialisation.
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
     * Each shorter overload pads with null down to the full form, and null keys are left out of
     * the map. For example, trackEvent(id) sends an empty map with no device info.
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
     * Keys k1 to k6 appear only for non-null arguments. Throwable is caught so that an analytics
     * failure never propagates to the caller.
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

                // The same map goes to both sinks in this order. If MobclickAgent throws, h.a is
                // skipped for this event.
                MobclickAgent.onEvent(appContext, eventId, exception);
                h.a(eventId, exception);
            } catch (Throwable t) {
                Logger.info(logTag, Log.getStackTraceString(t));
            }

        }
    }

    /**
     * Example: BRAND "Google", MODEL "Pixel 5" and SDK 30 give "Google_Pixel 5_30". Underscores
     * inside the brand or model are not escaped.
     */
    private static String getDeviceInfo() {
        return Build.BRAND + "_" + Build.MODEL + "_" + Build.VERSION.SDK_INT;
    }

}

/*
 * Static front for event tracking through h. init stores the application context and passes the
 * channel and settings to h. The shorter trackEvent overloads fill missing fields with null and
 * addDeviceInfo with false, so every call ends in the five-argument version, which hands h the
 * event name and a string map.
 */
package net.sourceforge.gallarel.stat;

import android.content.Context;
import android.os.Build;

import com.tamic.statinterface.stats.core.h;

import java.util.HashMap;

public class StatUtil {
    private static Context appContext;

    public static void init(Context context, String channel) {
        appContext = context.getApplicationContext();
        h.a(context, 10001, channel, "stat_id.json");
        h.a(h.a_2.UPLOAD_POLICY_INTERVA,3);
        h.a("");
    }

    public static void flush() {
        h.f();
    }

    public static void trackEvent(String eventName) {
        trackEvent(eventName, null);
    }

    public static void trackEvent(String eventName, String k1) {
        trackEvent(eventName, k1, null);
    }

    public static void trackEvent(String eventName, String k1, String k2) {
        trackEvent(eventName, k1, k2, null);
    }

    public static void trackEvent(String eventName, String k1, String k2, String k3) {
        trackEvent(eventName, k1, k2, k3, false);
    }

    /**
     * Null fields are left out of the map instead of being stored. Any Throwable is swallowed, so
     * tracking never throws into the caller.
     */
    public static void trackEvent(String eventName, String k1, String k2, String k3, boolean addDeviceInfo) {
        try {
            HashMap<String, String> map = new HashMap<>();
            if (k1 != null) map.put("k1", k1);
            if (k2 != null) map.put("k2", k2);
            if (k3 != null) map.put("k3", k3);
            if (addDeviceInfo) {
                map.put("deviceInfo", getDeviceInfo());
            }
            h.a(eventName, map);
        } catch (Throwable e) {
        }
    }

    private static String getDeviceInfo() {
        // For brand "abc", model "X1" and SDK level 28, this returns "abc_X1_28".
        return Build.BRAND + "_" + Build.MODEL + "_" + Build.VERSION.SDK_INT;
    }
}

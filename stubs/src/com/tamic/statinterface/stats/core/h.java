/*
 * Stand-in for the tamic StatInterface statistics library's recorder, under the names the code
 * calls. Sends nothing: events and page visits are written to the log and kept as pending until a
 * report or shutdown drops them.
 */
package com.tamic.statinterface.stats.core;

import android.content.Context;
import android.util.Log;

import com.tamic.statinterface.stats.config.StatsConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class h {
    private static final String TAG = "TcStat";
    private static final List<String> pending = new ArrayList<>();
    private static String page;

    /** Upload policies. */
    public enum a_2 {
        UPLOAD_POLICY_INTERVA
    }

    /** Sets up the recorder with the app id, channel and the assets file of its settings. */
    public static void a(Context context, int appId, String channel, String configFile) {
        Log.i(TAG, "init appId=" + appId + " channel=" + channel + " config=" + configFile);
    }

    /** Sets the upload policy and its interval. */
    public static void a(a_2 policy, long interval) {
        Log.i(TAG, "policy " + policy + " every " + interval);
    }

    /** Sets the report URL; nothing is sent to it. */
    public static void a(String url) {
    }

    /** A page comes to the front. */
    public static void a(Context context) {
        page = context.getClass().getSimpleName();
        record("page_start " + page);
    }

    /** The page leaves the front. */
    public static void b() {
        record("page_end " + page);
    }

    public static void a(String eventId, Map<String, String> values) {
        record(eventId + " " + values);
    }

    /** Reports the pending events: the stand-in writes how many there were and drops them. */
    public static synchronized void c() {
        Log.i(TAG, "report " + pending.size() + " events (not sent)");
        pending.clear();
    }

    /** Flushes the pending events the same way. */
    public static void f() {
        c();
    }

    /** Shuts the recorder down. */
    public static synchronized void d() {
        pending.clear();
    }

    private static synchronized void record(String event) {
        if (StatsConfig.isEnabled()) {
            pending.add(event);
            Log.i(TAG, event);
        }
    }
}

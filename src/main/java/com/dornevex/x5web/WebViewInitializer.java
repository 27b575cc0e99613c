/*
 * Starts the X5 web engine off the calling thread. A new thread first passes two TBS settings to
 * QbSdk.initTbsSettings, one call per setting. It then calls QbSdk.initX5Environment with the
 * application context and a callback that only logs when the core and the view finish
 * initialising. The caller gets no result back; completion shows up only in the debug log.
 */
package com.dornevex.x5web;

import android.content.Context;
import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;

public class WebViewInitializer {
    public static void initialize(Context context) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                applySettings();
                QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
                    @Override
                    public void onViewInitFinished(boolean b) {
                        Log.d("app", " onViewInitFinished is " + b);
                    }

                    @Override
                    public void onCoreInitFinished() {
                        Log.d("app", "onCoreInitFinished");
                    }
                };
                QbSdk.initX5Environment(context.getApplicationContext(), cb);
            }
        });
        t.start();
    }

    /**
     * Runs before initX5Environment on the same worker thread, so both settings are handed over
     * before the environment starts.
     */
    static private void applySettings() {
        enableSpeedyClassloader();
        disableDexloaderService();
    }

    static private void enableSpeedyClassloader() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("use_speedy_classloader", true);
        QbSdk.initTbsSettings(map);
    }

    static private void disableDexloaderService() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("use_dexloader_service", false);
        QbSdk.initTbsSettings(map);
    }
}

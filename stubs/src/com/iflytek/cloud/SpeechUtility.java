/*
 * Stand-in for the iflytek speech SDK's SpeechUtility: keeps the parameters it was created with.
 * Speech itself is done by the machine's espeak-ng where the SDK's synthesizer stand-in needs it.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class SpeechUtility {
    private static SpeechUtility utility;

    private final Context context;
    private final Map<String, String> params = new HashMap<>();

    private SpeechUtility(Context context, String paramText) {
        this.context = context.getApplicationContext();
        for (String pair : paramText.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
    }

    public static synchronized SpeechUtility createUtility(Context context, String paramText) {
        utility = new SpeechUtility(context, paramText);
        Log.i("SpeechUtility", "created, appid=" + utility.params.get("appid"));
        return utility;
    }
}

package com.iflytek.cloud.util;

import android.content.Context;

/**
 * Stand-in for the iflytek speech SDK's resource paths (see com.iflytek.cloud.SpeechSynthesizer):
 * names an asset of the app as "fo|<path>" (a file) or "assets|<path>".
 */
public class ResourceUtil {

    public enum RESOURCE_TYPE {
        assets, path
    }

    public static String generateResourcePath(Context context, RESOURCE_TYPE type, String path) {
        return (type == RESOURCE_TYPE.path ? "fo|" : "assets|") + path;
    }
}

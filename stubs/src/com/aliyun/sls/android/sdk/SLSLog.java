/*
 * Stand-in for the aliyun SLS log SDK's debug switch.
 */
package com.aliyun.sls.android.sdk;

public class SLSLog {
    private static boolean enabled;

    public static void enableLog() {
        enabled = true;
    }
}

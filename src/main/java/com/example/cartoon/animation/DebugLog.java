/*
 * Every method has an empty body, so these logging calls produce no output.
 */
package com.example.cartoon.animation;

public class DebugLog {
    public static final boolean DEBUG = false;

    public static void log(String log) {
    }

    public static void logException(String log, Exception e) {
    }

    public static void debug(String log) {
    }

}

/*
 * Stand-in for the aliyun SLS log SDK's error type.
 */
package com.aliyun.sls.android.sdk;

public class LogException extends Exception {
    public LogException(String message) {
        super(message);
    }
}

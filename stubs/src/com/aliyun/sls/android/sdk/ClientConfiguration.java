/*
 * Stand-in for the aliyun SLS log SDK's client settings (the SDK itself is replaced: nothing is
 * sent). Keeps the settings the code gives.
 */
package com.aliyun.sls.android.sdk;

public class ClientConfiguration {
    public enum NetworkPolicy {
        WWAN_OR_WIFI
    }

    private int connectionTimeout;
    private int socketTimeout;
    private int maxConcurrentRequest;
    private int maxErrorRetry;
    private boolean cachable;
    private NetworkPolicy connectType;

    public void setConnectionTimeout(int millis) {
        connectionTimeout = millis;
    }

    public void setSocketTimeout(int millis) {
        socketTimeout = millis;
    }

    public void setMaxConcurrentRequest(int count) {
        maxConcurrentRequest = count;
    }

    public void setMaxErrorRetry(int count) {
        maxErrorRetry = count;
    }

    public void setCachable(boolean on) {
        cachable = on;
    }

    public void setConnectType(NetworkPolicy policy) {
        connectType = policy;
    }
}

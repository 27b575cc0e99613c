/*
 * Accepts a hostname only when it equals, ignoring case, one of the names in AppConfig.getKeys().
 * A null list rejects every host, and the SSL session is never examined.
 */
package com.android.san.fushion.security;

import com.android.san.fushion.AppConfig;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * 描述: 只接受配置列表中的主机名
 */
public class LenientHostnameVerifier implements HostnameVerifier {

    @Override
    public boolean verify(String hostname, SSLSession session) {
        String keys[] = AppConfig.getInstance().getKeys();
        if (keys == null) return false;

        boolean cantVerified = false;
        for (String key : keys) {
            if (key.equalsIgnoreCase(hostname)) {
                cantVerified = true;
            }
        }
        return cantVerified;
    }
}

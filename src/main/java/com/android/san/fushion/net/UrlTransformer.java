/*
 * Maps one URL string to another; AppConfig stores an instance as its listener.
 */
package com.android.san.fushion.net;

public interface UrlTransformer {

    String transformUrl(String originUrl);
}

/*
 * Stand-in for the second ad SDK's (com.adsdk) native ad loader. The app only keeps a field of
 * this type; there is no ad to load.
 */
package com.adsdk.nativead;

public class NativeAdLoader {
}

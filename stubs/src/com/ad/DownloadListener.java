/*
 * Stand-in for the ad SDK's (com.ad) download callbacks of an app-download ad. The stand-in never
 * fills an ad, so nothing calls it.
 */
package com.ad;

public interface DownloadListener {
    void onIdle();

    void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFinished(long totalBytes, String fileName, String appName);

    void onInstalled(String fileName, String appName);
}

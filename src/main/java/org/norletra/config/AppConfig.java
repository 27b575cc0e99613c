/*
 * Collects static string constants: an app ID, four numbered ad unit IDs and a download page URL,
 * all compile-time constants.
 */
package org.norletra.config;

/**
 * App 平台配置
 *
 */
public class AppConfig {

    public static final String APP_ID = "YOUR_APP_ID";

    public static final String AD_UNIT_ID_1 = "YOUR_AD_UNIT_ID_1";
    public static final String AD_UNIT_ID_2 = "YOUR_AD_UNIT_ID_2";
    public static final String AD_UNIT_ID_3 = "YOUR_AD_UNIT_ID_3";
    public static final String AD_UNIT_ID_4 = "YOUR_AD_UNIT_ID_4";

    public static final String DOWNLOAD_URL = "http://download.demoapp.example/dl.html";

}

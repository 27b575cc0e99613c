/*
 * Holds build-wide constants: debug and release flags, a version code and name, several tags, a
 * download URL, a key name and value, and a partner id.
 */
package org.norletra;

/**
 * Static final strings and primitives are inlined into the code that reads them, so changing one
 * requires recompiling every class that uses it.
 */
public final class AppConstants {

    public static final String EMPTY_PREFIX = "";
    public static final boolean DEBUG_ENABLED = false;
    public static final boolean IS_RELEASE = true;
    public static final int VERSION_CODE = 956;
    public static final String VERSION_NAME = "9.5.6";
    public static final String CHANNEL_TAG = "";
    public static final String BUILD_TAG = "";
    public static final String EXTRA_TAG = "";
    public static final String SUB_CHANNEL_TAG = "";
    public static final String DOWNLOAD_URL = "http://download.vendor.example/dl.html";
    public final static String KEY_NAME = "key6";
    public final static String KEY_VALUE = "secondpurenottad";
    public static final String PARTNER_ID = "";
    public static final String SERVER_TAG = "";
    public static final String REGION_TAG = "";
}

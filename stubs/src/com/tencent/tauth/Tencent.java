package com.tencent.tauth;

/**
 * Stand-in for the QQ connect SDK's entry class: only the privacy-consent switch the app sets.
 */
public class Tencent {

    private static boolean permissionGranted;

    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }
}

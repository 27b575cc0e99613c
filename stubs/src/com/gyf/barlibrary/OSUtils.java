/*
 * Stand-in for ImmersionBar's OSUtils (com.gyf.barlibrary; no registry serves this version): tells
 * whether the system is Huawei's EMUI 3.1, from the system property that names the EMUI version.
 */
package com.gyf.barlibrary;

public class OSUtils {

    public static boolean isEMUI3_1() {
        String version = "";
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            version = (String) properties.getMethod("get", String.class, String.class)
                    .invoke(null, "ro.build.version.emui", "");
        } catch (Exception e) {
            // No such property reader: not EMUI.
        }
        return version != null && version.startsWith("EmotionUI") && version.contains("3.1");
    }
}

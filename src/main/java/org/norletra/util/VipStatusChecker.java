package org.norletra.util;

import android.content.Context;

import org.norletra.login.VipManager;

/**
 * Static entry points over VipManager.checkVip. Every check but the voice-pack one asks for the
 * full membership (type 0); queryPackVipStatus asks for the voice-pack membership (type 2), which
 * full VIP also covers.
 */
public class VipStatusChecker {

    private static final int TYPE_VIP = VipManager.STATUS_NONE;
    private static final int TYPE_VOICE_PACK = VipManager.STATUS_SUB;

    public static void check(Context context, VipManager.VipCallback callback) {
        new VipManager().checkVip(context, TYPE_VIP, callback);
    }

    public static void checkVip(Context context, VipManager.VipCallback callback) {
        check(context, callback);
    }

    public static void checkVipStatus(Context context, VipManager.VipCallback callback) {
        check(context, callback);
    }

    public static void queryVipStatus(Context context, VipManager.VipCallback callback) {
        check(context, callback);
    }

    public static void checkVipForFloat(Context context, VipManager.VipCallback callback) {
        check(context, callback);
    }

    public static void addVipCallback(Context context, VipManager.VipCallback callback) {
        check(context, callback);
    }

    public static void queryPackVipStatus(Context context, VipManager.VipCallback callback) {
        new VipManager().checkVip(context, TYPE_VOICE_PACK, callback);
    }
}

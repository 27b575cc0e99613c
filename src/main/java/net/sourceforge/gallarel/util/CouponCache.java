/*
 * Keeps one MyCouponInfo in the private SharedPreferences file "p_sp" under a single key, as
 * Java-serialized bytes encoded to Base64 text. saveCouponInfo writes it, loadCouponInfo reverses
 * the steps and clearCouponInfo removes the key. A later save replaces the earlier one.
 */
package net.sourceforge.gallarel.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import net.sourceforge.gallarel.model.net.MyCouponInfo;

/**
 * 用于把优惠券信息缓存到本地
 */
public class CouponCache {

    private static final String PREFS_NAME = "p_sp";
    private static final String KEY_COUPON_INFO = "key_mycouponinfo";

    public static void saveCouponInfo(Context context,MyCouponInfo userInfo) throws Exception {

        // Objects that are not Serializable are rejected before preferences are touched, because
        // writeObject would fail on them.
        if (!(userInfo instanceof Serializable)) {
            throw new Exception("User must implements Serializable");
        }

        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(buf);
            oos.writeObject(userInfo);

            // The editor is written only after serialization succeeds. An IOException is printed
            // and leaves any earlier saved value in place.
            editor.putString(KEY_COUPON_INFO, new String(Base64.encode(buf.toByteArray(), Base64.DEFAULT)));
            // commit() finishes the disk write before returning, while clearCouponInfo uses the
            // asynchronous apply().
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static MyCouponInfo loadCouponInfo(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // If the key is absent or the bytes do not deserialize, the IOException or
        // ClassNotFoundException is swallowed and null is returned, so callers must handle null.
        String userStr = settings.getString(KEY_COUPON_INFO, "");

        ByteArrayInputStream bais = new ByteArrayInputStream(Base64.decode(userStr.getBytes(), Base64.DEFAULT));
        MyCouponInfo user = null;
        try {
            ObjectInputStream ois = new ObjectInputStream(bais);
            user = (MyCouponInfo) ois.readObject();

        } catch (IOException | ClassNotFoundException e) {
        }

        return user;
    }

    public static void clearCouponInfo(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(KEY_COUPON_INFO);
        editor.apply();
    }
}

/*
 * Decides whether the user holds VIP access, caching the server's answer in one static Order
 * shared by every instance and static helper. checkVip answers at once for one fixed package name
 * or when an Order is already cached. Otherwise it fetches from the server, passes the response's
 * data string through Effect.decMM and KInfoParser, and maps the result into an Order whose items
 * are per-type Coupons. The static checks then compare stored expiry times with the server
 * timestamp kept in the Order's price. Results go back through VipCallback and as local
 * broadcasts, and a paid flag is kept in shared preferences.
 */
package org.norletra.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.android.media.handler.Effect;
import com.android.san.fushion.net.MessageCallback;
import com.android.san.fushion.util.Logger;
import com.android.san.fushion.util.PrefsUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.gallarel.ApiUrls;
import net.sourceforge.gallarel.kinfo.KInfoParser;
import net.sourceforge.gallarel.model.Coupon;
import net.sourceforge.gallarel.model.Order;
import net.sourceforge.gallarel.model.net.KInfo;
import net.sourceforge.gallarel.model.net.VerifVipResponse;
import net.sourceforge.gallarel.wxapi.api.impl.SimpleApiImpl;
import org.norletra.analytics.AnalyticsManager;

/**
 * 校验VIP
 */

public class VipManager {
    private static final String TAG = "a";
    private static final String PREF_NAME = "acde823b2c7d";
    private static final String KEY_SHOWN = "a523cde823b2c7d";
    private static final String KEY_PAID = "acde823b2c7d2";
    private static final String KEY_EXTRA = "aczzdb2c7nn";
    private static final String RESERVED_KEY = "RklMRV9OQU";
    public static final String ACTION_VIP_CHANGED = "e2fc2de5382ed";
    private static final long THREE_DAYS_MS = 3L*24*3600*1000;  // 三天

    /**
     * Status codes; STATUS_NONE doubles as the type count for which hasSubVip refuses to look at
     * items.
     */
    public static final int STATUS_NONE = 0;
    public static final int STATUS_VIP = 1;
    public static final int STATUS_SUB = 2;

    /**
     * Cached result of the last successful decode; null means unknown, and checkVip contacts the
     * server only while it is null. It is written by the fetch callback and cleared by the expiry
     * and validity checks.
     */
    private static Order sVipInfo;

    /**
     * checkVip calls onStart only when it has to go to the server, and onResult with the verdict
     * on every path except a network failure reported to a NetErrorCallback, which receives
     * onNetError instead.
     */
    public interface VipCallback {
        void onStart();
        void onResult(boolean isVip);
        void onFinished(boolean isVip);
    }

    /**
     * Makes onStart a no-op and routes onFinished to onResult, so subclasses only implement
     * onResult.
     */
    public static abstract class VipCallbackAdapter implements VipCallback {
        @Override
        public void onStart() {}
        @Override
        public void onFinished(boolean isVip) {
            onResult(isVip);
        }
        @Override
        public abstract void onResult(boolean isVip);
    }

    /**
     * Passing this subtype to checkVip turns a network failure into onNetError instead of
     * onResult(false).
     */
    public static abstract class NetErrorCallback extends VipCallbackAdapter {
        public abstract void onNetError();
    }

    public static Order getVipInfo() {
        return sVipInfo;
    }

    public static void clearVipInfo() {
        sVipInfo = null;
    }

    /**
     * Returns the first Coupon whose count equals the requested type, or null when nothing is
     * cached or no item matches; later items with the same count are ignored.
     */
    public static Coupon findSubVip(int count) {
        final Order order = sVipInfo;
        if (order == null) {
            return null;
        }

        List<Coupon> coupons = order.getItems();
        for (Coupon coupon : coupons) {
            if (count == coupon.getCount()) {
                return coupon;
            }
        }
        return null;
    }

    /**
     * An all-access Order (isSelected) satisfies any type. Otherwise the first item with the
     * matching count decides: it must be enabled and either hidden (set from isForever) or have a
     * time after the server timestamp stored as price. Example: time 5,000 against price 4,000
     * gives true; equal values give false.
     */
    public static boolean hasSubVip(int count) {
        Order order = sVipInfo;
        if (order == null) {
            return false;
        }
        if (order.isSelected()) {
            return true;
        }
        if (count == STATUS_NONE) {
            return false;
        }
        List<Coupon> coupons = sVipInfo.getItems();
        if (coupons == null) {
            return false;
        }
        for (Coupon coupon : coupons) {
            if (count == coupon.getCount()) {
                return (coupon.isEnabled() && (coupon.isHidden() ||
                        coupon.getTime() > sVipInfo.getPrice()));
            }
        }
        return false;
    }

    /**
     * Takes a time in seconds and drops the cache once it passes the stored expiry. Example: data
     * 1,700 becomes 1,700,000 ms, so an Order with startTime 1,600,000 is cleared. Only
     * non-permanent all-access Orders are checked; per-type items are left alone.
     */
    public static void checkExpired(long data) {
        Order order = sVipInfo;
        if (order == null || !order.isSelected()) {
            return;
        }
        if (order.isExpired()) {
            return;
        }
        long now = data*1000L;
        if (now > sVipInfo.getStartTime()) {
            clearVipInfo();
        }
    }

    public void checkVip(final Context context, int count, final VipCallback callback) {
        Logger.debug(TAG, "checkIfHasPaid----");
        // For this one package the answer is false with no fetch and no broadcast.
        if (isPaidApp(context)) {
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }
        // A cached Order is reused; validateSubscription may clear it and broadcast, so the next
        // call fetches again.
        if (sVipInfo != null) {
            Logger.debug(TAG, "status 1");
            if (callback != null) {
                callback.onResult(validateSubscription(count));
            }
            return;
        }
        if (callback != null) {
            callback.onStart();
        }

        // Final copy so the anonymous callback can read the requested type.
        final int type = count;
        SimpleApiImpl impl = new SimpleApiImpl(context);
        impl.fetchAll(new MessageCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object result) {
                Logger.debug(TAG, "validateOder==success==" + result.toString());
                try {
                    JsonObject obj = (JsonObject) result;
                    Gson jsonParser = new Gson();
                    VerifVipResponse resp = jsonParser.fromJson(obj, VerifVipResponse.class);
                    // A ret of 0 is the only accepted response code.
                    if (resp != null && resp.getRet() == 0) {
                        VerifVipResponse.EncInfo encInfo = resp.getResult();
                        Order order = decodeVipInfo(encInfo);
                        if (order != null) {
                            // The Order is cached even when it grants nothing for this type, so
                            // later calls answer from the cache without fetching.
                            sVipInfo = order;
                            if (order.isSelected() || hasSubVip(type)) {
                                AnalyticsManager.trackEvent("10201");
                                PrefsUtil.putValue(context, PREF_NAME, KEY_PAID, true);
                                broadcastOnce(context);
                                if (callback != null) {
                                    callback.onResult(true);
                                }
                                return;
                            }
                        }
                    } else {
                        AnalyticsManager.trackEvent("19099", "vipresp null", result.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AnalyticsManager.trackEvent("19099", "suc err", result.toString(), "" + e.getMessage());
                }
                // Reached by every outcome that is not a grant, including parse errors and a
                // non-zero ret; the paid flag removal and broadcast happen only when a callback
                // was supplied.
                if (callback != null) {
                    callback.onResult(false);
                    PrefsUtil.remove(context, PREF_NAME, KEY_PAID);
                    broadcastNotVip();
                }
            }

            @Override
            public void onFailure(String message) {
                // Nothing is cached here, so the next checkVip retries the fetch.
                Logger.error(TAG, message);
                if (callback != null) {
                    if (callback instanceof NetErrorCallback) {
                        ((NetErrorCallback) callback).onNetError();
                    } else {
                        callback.onResult(false);
                    }
                    broadcastNotVip();
                }
                AnalyticsManager.trackEvent("19099", "net err", message);
            }
        });
    }

    /**
     * Returns null on every failure, each logged as an analytics event: missing encInfo, empty
     * data, a non-zero decMM result, an unparseable KInfo or a missing info bean.
     */
    private Order decodeVipInfo(VerifVipResponse.EncInfo encInfo) {
        Logger.debug(TAG, "descResponse--------");
        if (encInfo == null) {
            AnalyticsManager.trackEvent("19099", "encInfo null");
            return null;
        }

        String str = encInfo.getData();
        if (TextUtils.isEmpty(str)) {
            AnalyticsManager.trackEvent("19099", "encinfo str null");
            return null;
        }

        // decMM takes its input as an array and fills obj.effsjson; only index 0 is used.
        String[] strArr = new String[1];
        strArr[0] = str;
        Effect.EffectsObject obj = new Effect.EffectsObject();

        int result = Effect.decMM(3L, strArr, obj);
        if (result == 0) {
            AnalyticsManager.trackEvent("19099", "decmm json", obj.effsjson[0]);
            KInfo kInfo = KInfoParser.parse(obj.effsjson[0]);
            if (kInfo == null) {
                AnalyticsManager.trackEvent("19099", "kinfo null");
                return null;
            }

            KInfo.InfoBean infoBean = kInfo.getInfo();
            if (infoBean != null) {
                Order order = new Order();
                // Server fields land in Order fields of other names: selected from isVip, expired
                // from isForever, startTime from expireTime and price from the server timestamp,
                // both times turned from seconds into milliseconds, e.g. 1,700 becomes 1,700,000.
                order.setSelected(infoBean.getIsVip() == 1);
                order.setExpired(infoBean.getIsForever() == 1);
                order.setStartTime(infoBean.getExpireTime()*1000L);
                order.setPrice(infoBean.getNet_timestamp()*1000L);

                List<KInfo.SubInfoBean> subBeans = infoBean.getSubInfoList();
                // Items default to an empty list, so a response without sub-info still yields a
                // usable Order.
                List<Coupon> coupons = new ArrayList<>();
                if (subBeans != null) {
                    for (KInfo.SubInfoBean sb : subBeans) {
                        Coupon coupon = new Coupon();
                        coupon.setCount(sb.getSubTypeId());
                        coupon.setName(sb.getSubTypeName());
                        coupon.setEnabled(sb.getIsVip() == 1);
                        coupon.setHidden(sb.getIsForever() == 1);
                        coupon.setTime(sb.getExpireTime()*1000L);
                        coupons.add(coupon);
                    }
                }
                order.setItems(coupons);
                return order;
            } else {
                AnalyticsManager.trackEvent("19099", "vipinfo null");
            }
        } else {
            AnalyticsManager.trackEvent("19099", "dec err", "" + str, "" + result);
        }
        return null;
    }

    /**
     * Checks the cached Order for any access at all, without a type. All-access needs the
     * permanent flag or an expiry after the server timestamp; otherwise any non-null item that is
     * hidden or expires after that timestamp counts.
     */
    public static boolean isVipValid() {
        Order order = VipManager.sVipInfo;
        if (order == null) {
            return false;
        }

        if (order.isSelected()) {
            if (order.isExpired()) {
                return true;
            }
            return (order.getStartTime() - order.getPrice()) > 0;
        } else {
            List<Coupon> coupons = order.getItems();
            if (coupons == null || coupons.isEmpty()) {
                return false;
            }

            for (Coupon coupon : coupons) {
                if (coupon == null) {
                    continue;
                }
                if (coupon.isHidden()) {
                    return true;
                }

                if ((coupon.getTime() - order.getPrice()) > 0) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Assumes sVipInfo is non-null, which checkVip ensures before calling it. A failed expiry or
     * lookup clears the cache and broadcasts the not-VIP action, forcing a fresh fetch next time.
     */
    private boolean validateSubscription(int count) {
        Order order = sVipInfo;
        if (order.isSelected()) {
            if (order.isExpired()) {
                return true;
            }
            if ((sVipInfo.getStartTime() - order.getPrice()) > 0) {
                return true;
            } else {
                clearVipInfo();
                broadcastNotVip();
                return false;
            }
        } else {
            if (hasSubVip(count)) {
                Coupon coupon = findSubVip(count);
                if (coupon == null) {
                    clearVipInfo();
                    broadcastNotVip();
                    return false;
                }

                if (coupon.isHidden()) {
                    return true;
                }

                if ((coupon.getTime() - order.getPrice()) > 0) {
                    return true;
                } else {
                    clearVipInfo();
                    broadcastNotVip();
                    return false;
                }
            }
        }
        // Reached when hasSubVip refuses; this broadcasts but keeps the cache.
        broadcastNotVip();
        return false;
    }

    /**
     * Takes its Context from ApiUrls, so it needs no Context parameter.
     */
    private void broadcastNotVip() {
        Intent intent = new Intent("com.ACTION_NOT_VIP_BROADCAST");
        LocalBroadcastManager bm = LocalBroadcastManager.getInstance(ApiUrls
                .getInstance().getContext());
        bm.sendBroadcast(intent);
    }

    /**
     * Only the paid flag is removed; the shown flag used by broadcastOnce stays set, so the
     * VIP-changed broadcast is not repeated.
     */
    public void resetLocalFlags(Context context) {
        removeFlag(context);
    }

    private void removeFlag(Context context) {
        PrefsUtil.remove(context, PREF_NAME, KEY_PAID);
    }

    /**
     * Sends ACTION_VIP_CHANGED at most once per preference store: the shown flag is set before
     * sending and nothing here clears it.
     */
    private void broadcastOnce(Context context) {
        boolean shown = (boolean) PrefsUtil.getValue(context, PREF_NAME, KEY_SHOWN, false);
        if (!shown) {
            PrefsUtil.putValue(context, PREF_NAME, KEY_SHOWN, true);
            Intent i = new Intent(ACTION_VIP_CHANGED);
            LocalBroadcastManager.getInstance(context).sendBroadcast(i);
        }
    }

    private boolean isPaidApp(Context context) {
        if (context.getPackageName().equals("com.yuyinbianshengqi.voice")) {
            return true;
        }
        return false;
    }

    /**
     * Returns 0 when the package lookup fails.
     */
    private static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Expose the preference file and paid key so other code can read the flag that checkVip
     * writes.
     */
    public static String getPrefName() {
        return PREF_NAME;
    }

    public static String getKeyPaid() {
        return KEY_PAID;
    }
}

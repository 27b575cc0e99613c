/*
 * Keeps the user's current coupon in a local cache and checks coupon codes with a remote lookup.
 * requestCoupon clears the cache when the reply shows the coupon is expired or unusable; otherwise
 * it hands the result to the caller and can store it. getCouponCode reads the stored entry back
 * and clears it once its expiry time passes.
 */
package net.sourceforge.gallarel.wxapi.promotion;

import android.content.Context;
import android.widget.Toast;

import net.sourceforge.gallarel.model.net.CouponInfo;
import net.sourceforge.gallarel.model.net.MyCouponInfo;
import net.sourceforge.gallarel.pay.coupon.CouponApiImpl;
import net.sourceforge.gallarel.util.CouponCache;

public class CouponManager {

    private static final String TAG = "a";

    private Context appContext;

    public CouponManager(Context context) {
        appContext = context.getApplicationContext();
    }

    // Returns the cached coupon code while it has not expired; an expired entry is cleared.
    public String getCouponCode() {
        MyCouponInfo couponInfo = CouponCache.loadCouponInfo(appContext);
        if (couponInfo != null) {
            Long nowTime = System.currentTimeMillis();
            // Expiry is compared with milliseconds since the epoch and is strict: with expireTime
            // 1000, now 1000 still returns the code, while now 1001 clears it.
            if (nowTime > couponInfo.getExpireTime()) {
                CouponCache.clearCouponInfo(appContext);
            } else {
                return couponInfo.getLotteryCode();
            }
        }
        return "";
    }

    public void saveCoupon(String code, CouponInfo.ResultBean resultBean) {
        MyCouponInfo couponInfo = new MyCouponInfo();
        couponInfo.setLotteryCode(code);
        couponInfo.setDiscount(resultBean.getDiscount());
        couponInfo.setName(resultBean.getName());
        couponInfo.setExpireTime(resultBean.getExpireTime());
        try {
            CouponCache.saveCouponInfo(appContext, couponInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * @param code 优惠券码
     * @param saveToCache 是否保存到缓存
     */
    public void requestCoupon(String code, boolean saveToCache, CouponCallback callback) {
        CouponApiImpl couponApi = new CouponApiImpl(appContext);
        // Fully qualified because the nested CouponManager.CouponCallback would otherwise shadow
        // the coupon package's interface of the same name.
        couponApi.queryCoupon(code, new net.sourceforge.gallarel.pay.coupon.CouponCallback() {
            @Override
            public void onSuccess(CouponInfo result) {
                Long nowTime = System.currentTimeMillis();
                CouponInfo.ResultBean resultBean = result.getResult();
                // An expired or no longer usable coupon is removed from the cache
                if (nowTime > resultBean.getExpireTime() || resultBean.getStatus() != 0) {
                    CouponCache.clearCouponInfo(appContext);
                } else {
                    if (callback != null) {
                        // The caller is told before the coupon is saved, so calling getCouponCode
                        // inside onSuccess still returns the previous entry.
                        callback.onSuccess(result.getResult());
                    }
                    if (saveToCache) {
                        saveCoupon(code, result.getResult());
                    }
                }
            }

            @Override
            public void onError(String message) {
                Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public interface CouponCallback {
        void onSuccess(CouponInfo.ResultBean result);
        void onComplete();
    }
}

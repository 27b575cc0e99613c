package net.sourceforge.gallarel.pay.coupon;

import com.android.san.fushion.net.MessageCallback;

/**
 * The url argument is the code value. The address comes from ApiUrls.
 */
public interface CouponApi<T> {
    a.a.c.c_2 getCoupon(String url, final MessageCallback<T> callback);

    a.a.c.c_2 getInviteDiscount(String url, final MessageCallback<T> callback);
}

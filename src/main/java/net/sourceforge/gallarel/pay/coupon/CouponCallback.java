/*
 * Receives the parsed coupon on success, or an error text otherwise.
 */
package net.sourceforge.gallarel.pay.coupon;

import net.sourceforge.gallarel.model.net.CouponInfo;

public interface CouponCallback {
    void onSuccess(CouponInfo couponInfo);

    void onError(String error);
}

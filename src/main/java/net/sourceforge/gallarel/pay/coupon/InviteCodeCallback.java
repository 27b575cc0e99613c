/*
 * Receives the result part of an invite-code discount reply, or an error text.
 */
package net.sourceforge.gallarel.pay.coupon;

import net.sourceforge.gallarel.model.net.InviteCodeDiscountInfo;

public interface InviteCodeCallback {
    void onSuccess(InviteCodeDiscountInfo.ResultBean result);

    void onError(String error);
}

/*
 * Declares two coupon lookups that report through a callback and return a Disposable for
 * cancelling the request.
 */
package net.sourceforge.gallarel.pay.coupon;

import com.android.san.fushion.net.MessageCallback;
import io.reactivex.disposables.Disposable;

public interface CouponApi<T> {
    Disposable getCoupon(String url, final MessageCallback<T> callback);

    Disposable getInviteDiscount(String url, final MessageCallback<T> callback);
}

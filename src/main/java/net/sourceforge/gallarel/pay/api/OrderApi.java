/*
 * Contract for confirming an order by id, coupon and score string; the result arrives through the
 * callback, and the returned Disposable cancels the request.
 */
package net.sourceforge.gallarel.pay.api;

import io.reactivex.disposables.Disposable;

import com.android.san.fushion.net.MessageCallback;

/**
 * 订单APi
 */
public interface OrderApi<T> {
    Disposable createOrder(String orderId, String selectCoupon, String scoreStr, MessageCallback<T> callback);

}

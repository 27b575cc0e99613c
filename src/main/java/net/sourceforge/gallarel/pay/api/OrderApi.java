package net.sourceforge.gallarel.pay.api;

import a.a.c.c_2;

import com.android.san.fushion.net.MessageCallback;

/**
 * 订单APi
 */
public interface OrderApi<T> {
    /**
     * The outcome is reported only through the callback, whose type T is set by the
     * implementation.
     */
    c_2 createOrder(String orderId, String selectCoupon, String scoreStr, MessageCallback<T> callback);

}

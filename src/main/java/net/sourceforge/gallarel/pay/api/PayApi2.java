package net.sourceforge.gallarel.pay.api;

import a.a.c.c_2;

import com.android.san.fushion.net.MessageCallback;

import net.sourceforge.gallarel.item.PriceItem;

/**
 * 封装彩票付款相关网络请求
 */
public interface PayApi2<T> {
    c_2 submitOrder(PriceItem priceItem, MessageCallback<T> messageCallback);

    /**
     * The implementation treats these as order number, coupon id, pay price, buy type and lottery
     * code.
     */
    c_2 submitPayment(String orderId, int bonusNum, float bonusPrams, String s, String s1, MessageCallback<T> messageCallback);


}

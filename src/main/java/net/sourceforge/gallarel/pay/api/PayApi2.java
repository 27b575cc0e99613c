/*
 * Contract for two order requests, one built from a PriceItem and one from separate fields; each
 * reports through the callback and returns a Disposable for cancelling.
 */
package net.sourceforge.gallarel.pay.api;

import io.reactivex.disposables.Disposable;

import com.android.san.fushion.net.MessageCallback;

import net.sourceforge.gallarel.item.PriceItem;

/**
 * 封装彩票付款相关网络请求
 */
public interface PayApi2<T> {
    Disposable submitOrder(PriceItem priceItem, MessageCallback<T> messageCallback);

    Disposable submitPayment(String orderId, int bonusNum, float bonusPrams, String s, String s1, MessageCallback<T> messageCallback);


}

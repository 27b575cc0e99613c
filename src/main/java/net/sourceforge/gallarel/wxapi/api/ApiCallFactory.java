package net.sourceforge.gallarel.wxapi.api;

import a.a.c.c_2;
import com.android.san.fushion.net.MessageCallback;
import net.sourceforge.gallarel.item.PriceItem;

/**
 * Two ways to send one order: from a PriceItem, or from separate coupon, token, amount, product
 * and union id values.
 */
public interface ApiCallFactory<T> {
    c_2 queryByRequest(PriceItem item, MessageCallback<T> callback);
    c_2 queryByParams(String couponCode, int payTokenId, float orderAmount, String productNo,
                      String unionId, MessageCallback<T> callback);
}

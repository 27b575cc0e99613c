package net.sourceforge.gallarel.wxapi.api;

import a.a.c.c_2;
import com.android.san.fushion.net.MessageCallback;
import net.sourceforge.gallarel.item.PriceItem;

/**
 * Same two signatures as ApiCallFactory: submit from a PriceItem, or from separate values.
 */
public interface PaymentApi<T> {
    c_2 submitByRequest(PriceItem item, MessageCallback<T> callback);
    c_2 submitWithParams(String couponCode, int payTokenId, float orderAmount, String productNo,
                        String unionId, MessageCallback<T> callback);
}

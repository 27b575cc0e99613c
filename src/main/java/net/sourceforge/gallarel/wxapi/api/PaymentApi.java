/*
 * Declares order submission from either a whole PriceItem or its individual fields. Each call
 * reports through the callback and returns a cancellable Disposable.
 */
package net.sourceforge.gallarel.wxapi.api;

import io.reactivex.disposables.Disposable;
import com.android.san.fushion.net.MessageCallback;
import net.sourceforge.gallarel.item.PriceItem;

public interface PaymentApi<T> {
    Disposable submitByRequest(PriceItem item, MessageCallback<T> callback);
    Disposable submitWithParams(String couponCode, int payTokenId, float orderAmount, String productNo,
                        String unionId, MessageCallback<T> callback);
}

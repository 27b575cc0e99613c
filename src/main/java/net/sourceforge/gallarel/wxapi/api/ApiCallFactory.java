/*
 * Declares an asynchronous order call that takes either a PriceItem or its separate fields.
 * Results arrive through the callback, and the returned Disposable cancels the call.
 */
package net.sourceforge.gallarel.wxapi.api;

import io.reactivex.disposables.Disposable;
import com.android.san.fushion.net.MessageCallback;
import net.sourceforge.gallarel.item.PriceItem;

public interface ApiCallFactory<T> {
    Disposable queryByRequest(PriceItem item, MessageCallback<T> callback);
    Disposable queryByParams(String couponCode, int payTokenId, float orderAmount, String productNo,
                      String unionId, MessageCallback<T> callback);
}

/*
 * Submits an order through PayService to the submit-order URL, either as a whole PriceItem or as
 * loose coupon, token, amount, product and union-id fields. Both methods subscribe on the io
 * scheduler and observe on the main thread. They then translate the result into MessageCallback
 * calls, so UI code can act on the response directly.
 */
package net.sourceforge.gallarel.wxapi.api.impl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import com.google.gson.JsonObject;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;
import android.content.Context;
import android.util.Log;

import com.android.san.fushion.net.MessageCallback;
import net.sourceforge.gallarel.ApiUrls;
import net.sourceforge.gallarel.item.PriceItem;
import net.sourceforge.gallarel.pay2.PayService;
import net.sourceforge.gallarel.wxapi.api.PaymentApi;

public class PaymentApiImpl implements PaymentApi<JsonObject> {

    /**
     * Only read to look up PayService, which is fetched anew for each request.
     */
    Context context;

    public PaymentApiImpl(Context context){
        this.context = context;
    }

    @Override
    public Disposable submitByRequest(PriceItem item, final MessageCallback<JsonObject> callback) {
        // Returns immediately and the request runs in the background; once the returned Disposable
        // is disposed, the callback is no longer invoked.
        return PayService.getInstance(context, 2).submitOrder(ApiUrls.getInstance().getSubmitOrderUrl(), item)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JsonObject>() {
                    @Override
                    public void accept(@NonNull JsonObject aVoid) throws Exception {
                        callback.onSuccess(aVoid);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        callback.onFailure(Log.getStackTraceString(throwable));
                    }
                });
    }

    @Override
    public Disposable submitWithParams(String couponCode,
                                int payTokenId,
                                float orderAmount,
                                String productNo,
                                String unionId,
                                final MessageCallback<JsonObject> callback) {
        // The loose fields go to submitOrderParams in the order this method received them. The
        // callback must be non-null because both consumers call it directly.
        return PayService.getInstance(context, 2).submitOrderParams(ApiUrls.getInstance().getSubmitOrderUrl(), couponCode, payTokenId, orderAmount, productNo, unionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JsonObject>() {
                    @Override
                    public void accept(@NonNull JsonObject aVoid) throws Exception {
                        callback.onSuccess(aVoid);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Log.getStackTraceString turns the Throwable into multi-line text
                        // including its causes, so onFailure receives diagnostic text rather than
                        // the exception object.
                        callback.onFailure(Log.getStackTraceString(throwable));
                    }
                });
    }

}

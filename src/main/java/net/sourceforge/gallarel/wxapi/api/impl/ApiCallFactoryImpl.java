/*
 * Prepares an order over the network through PayService, building the request either from a
 * PriceItem or from loose fields, and both forms go to the prepare-order URL. Each call runs the
 * request on the io scheduler and switches to the Android main thread. It then maps the outcome
 * onto the MessageCallback: the JSON body on success, or the formatted stack trace on failure.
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
import net.sourceforge.gallarel.wxapi.api.ApiCallFactory;

public class ApiCallFactoryImpl implements ApiCallFactory<JsonObject> {

    /**
     * Read only to look up PayService, which is fetched again on every call rather than held in a
     * field.
     */
    Context context;

    public ApiCallFactoryImpl(Context context){
        this.context = context;
    }

    @Override
    public Disposable queryByRequest(PriceItem item, final MessageCallback<JsonObject> callback) {
        // Returns at once while the request proceeds in the background; once the returned
        // Disposable is disposed, no further callbacks are delivered, so a closing screen should
        // dispose it.
        return PayService.getInstance(context, 2).prepareOrder(ApiUrls.getInstance().getPrepareOrderUrl(), item)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JsonObject>() {
                    @Override
                    public void accept(@NonNull JsonObject aVoid) throws Exception {
                        callback.onSuccess(aVoid);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Failures reach the caller only as text, and the Throwable and its type
                        // are not passed on. The callback must be non-null, since neither branch
                        // checks it.
                        callback.onFailure(Log.getStackTraceString(throwable));
                    }
                });
    }

    @Override
    public Disposable queryByParams(String couponCode,
                             int payTokenId,
                             float orderAmount,
                             String productNo,
                             String unionId,
                             final MessageCallback<JsonObject> callback) {
        return PayService.getInstance(context, 2).prepareOrderParams(ApiUrls.getInstance().getPrepareOrderUrl(), couponCode, payTokenId, orderAmount, productNo, unionId)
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


}

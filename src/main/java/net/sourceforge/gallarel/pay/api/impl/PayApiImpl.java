/*
 * Implements PayApi2 over PayService, and both requests go to the create-order URL from ApiUrls.
 * Each method subscribes on the io scheduler and observes on the main thread. It maps the
 * JsonObject response to onSuccess and any Throwable to onFailure as stack trace text. Once the
 * returned Disposable is disposed, neither callback runs.
 */
package net.sourceforge.gallarel.pay.api.impl;

import io.reactivex.annotations.NonNull;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import android.content.Context;
import android.util.Log;

import com.android.san.fushion.net.MessageCallback;
import com.google.gson.JsonObject;

import net.sourceforge.gallarel.ApiUrls;
import net.sourceforge.gallarel.item.PriceItem;
import net.sourceforge.gallarel.pay.api.PayApi2;
import net.sourceforge.gallarel.pay2.PayService;

/**
 * 网络接口实现
 */
public class PayApiImpl implements PayApi2<JsonObject> {
    /**
     * This is only used to fetch the PayService instance for each request.
     */
    Context context;

    public PayApiImpl(Context context) {
        this.context = context;
    }

    @Override
    public Disposable submitOrder(PriceItem priceItem, final MessageCallback<JsonObject> callback) {

        // The whole PriceItem is handed to PayService.createOrder, so any field the request needs
        // must be set on it before this call.
        return PayService.getInstance(context, 2).createOrder(ApiUrls.getInstance().getCreateOrderUrl(), priceItem)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonObject>() {
                    @Override
                    public void accept(@NonNull JsonObject jsonObject) throws Exception {
                        callback.onSuccess(jsonObject);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // For an UnknownHostException in the cause chain, Log.getStackTraceString
                        // yields an empty string, so network-unreachable errors arrive with no
                        // text.
                        callback.onFailure(Log.getStackTraceString(throwable));
                    }
                });
    }

    @Override
    public Disposable submitPayment(String orderNo, int couponId, float payPrice, String buyType, String lotteryCode, final MessageCallback<JsonObject> callback) {
        // Arguments pass by position. The interface's bonusNum, bonusPrams, s and s1 arrive here
        // as couponId, payPrice, buyType and lotteryCode, and they go to createOrderParams in that
        // order after the order number.
        return PayService.getInstance(context, 2).createOrderParams(ApiUrls.getInstance().getCreateOrderUrl(), orderNo, couponId, payPrice, buyType, lotteryCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonObject>() {
                    @Override
                    public void accept(@NonNull JsonObject jsonObject) throws Exception {
                        callback.onSuccess(jsonObject);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        callback.onFailure(Log.getStackTraceString(throwable));
                    }
                });
    }
}

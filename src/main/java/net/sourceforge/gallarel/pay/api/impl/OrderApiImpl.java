/*
 * Implements OrderApi over PayService. createOrder sends the order id, coupon and score string to
 * the confirm-prepay URL from ApiUrls, runs the request on the RxJava io scheduler and delivers
 * the outcome on the Android main thread. On success the JsonObject response goes to onSuccess,
 * and any error goes to onFailure as its stack trace text.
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
import net.sourceforge.gallarel.pay.api.OrderApi;
import net.sourceforge.gallarel.pay2.PayService;

/**
 * 订单接口实现
 */
public class OrderApiImpl implements OrderApi<JsonObject> {
    /**
     * This is only used to look up the PayService instance on each call.
     */
    Context context;

    public OrderApiImpl(Context context) {
        this.context = context;
    }

    @Override
    public Disposable createOrder(String orderId, String selectCoupon, String scoreStr, final MessageCallback<JsonObject> callback) {
        // Disposing the returned Disposable before the response arrives stops both consumers, so
        // neither callback method runs.
        return PayService.getInstance(context, 2).confirmPrepay(ApiUrls.getInstance().getConfirmPrepayUrl(), orderId, selectCoupon, scoreStr)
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
                        // Log.getStackTraceString returns an empty string when an
                        // UnknownHostException is anywhere in the cause chain, so offline failures
                        // reach onFailure with empty text.
                        callback.onFailure(Log.getStackTraceString(throwable));
                    }
                });

    }

}

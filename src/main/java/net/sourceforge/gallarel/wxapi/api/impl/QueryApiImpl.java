/*
 * Checks an order by sending an order number and a type to the check-order URL via PayService on
 * the io scheduler. The JSON reply, or the error's stack trace, is handed to the callback on the
 * main thread.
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
import net.sourceforge.gallarel.pay2.PayService;
import net.sourceforge.gallarel.wxapi.api.QueryApi;

public class QueryApiImpl implements QueryApi<JsonObject> {

    Context context;

    public QueryApiImpl(Context context){
        this.context = context;
    }

    @Override
    public Disposable queryByPair(String orderNo, String type, final MessageCallback<JsonObject> callback) {
        return PayService.getInstance(context, 2).checkOrder(ApiUrls.getInstance().getCheckOrderUrl(), orderNo, type)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JsonObject>() {
                    @Override
                    public void accept(@NonNull JsonObject aVoid) throws Exception {
                        callback.onSuccess(aVoid);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Both outcomes are delivered on the main thread, so the callback may
                        // update views directly.
                        callback.onFailure(Log.getStackTraceString(throwable));
                    }
                });
    }
}

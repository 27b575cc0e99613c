/*
 * Queries prepay information by sending an order number, a type and a referer id to the
 * query-prepay URL via PayService. The request runs on the io scheduler, and the callback is
 * invoked on the main thread with the JSON reply or the error's stack trace.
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
import net.sourceforge.gallarel.wxapi.api.TripleStringApi;

public class TripleStringApiImpl implements TripleStringApi<JsonObject> {

    Context context;

    public TripleStringApiImpl(Context context){
        this.context = context;
    }

    @Override
    public Disposable queryByTriple(String orderNo, String type, String refererId, final MessageCallback<JsonObject> callback) {
        // The three strings go to queryPrepay in the order received. The callback must be
        // non-null, since it is dereferenced in both branches; dispose the result to stop
        // delivery.
        return PayService.getInstance(context, 2).queryPrepay(ApiUrls.getInstance().getQueryPrepayUrl(), orderNo, type, refererId)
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

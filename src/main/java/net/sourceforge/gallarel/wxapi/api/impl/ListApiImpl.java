/*
 * Runs two kinds of request through PayService: a collect call against the collect URL, keyed by
 * user id and a count, and a share call against the share URL. queryByKey is a shorthand that
 * forwards to queryWithCount with a count of zero. Work runs on the io scheduler and results come
 * back on the main thread. The callback receives either the JSON response or the error's stack
 * trace text.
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
import net.sourceforge.gallarel.wxapi.api.ListApi;

public class ListApiImpl implements ListApi<JsonObject> {

    Context context;

    public ListApiImpl(Context context){
        this.context = context;
    }

    @Override
    public Disposable queryByKey(String userId, MessageCallback<JsonObject> callback) {
        // Passes 0 as approxCount, so queryByKey("u1", cb) issues the same request as
        // queryWithCount("u1", 0, cb).
        return queryWithCount(userId, 0, callback);
    }

    @Override
    public Disposable queryWithCount(String userId, int approxCount, final MessageCallback<JsonObject> callback) {
        return PayService.getInstance(context, 2).collect(ApiUrls.getInstance().getCollectUrl(), userId, approxCount)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JsonObject>() {
                    @Override
                    public void accept(@NonNull JsonObject aVoid) throws Exception {
                        // Unlike the other API implementations here, a null callback is tolerated:
                        // the request still runs and its result is simply dropped.
                        if(callback != null) {
                            callback.onSuccess(aVoid);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        if(callback != null) {
                            callback.onFailure(Log.getStackTraceString(throwable));
                        }
                    }
                });
    }

    @Override
    public Disposable queryByType(String param, MessageCallback<JsonObject> callback) {
        // The incoming param is sent as the share call's first argument alongside a fixed 1. As in
        // the collect path, the callback may be null.
        return PayService.getInstance(context, 2).share(ApiUrls.getInstance().getShareUrl(), param, 1)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JsonObject>() {
                    @Override
                    public void accept(@NonNull JsonObject aVoid) throws Exception {
                        if(callback != null) {
                            callback.onSuccess(aVoid);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        if(callback != null) {
                            callback.onFailure(Log.getStackTraceString(throwable));
                        }
                    }
                });
    }
}

/*
 * Issues three kinds of draft requests through DraftService and forwards each result to a
 * callback. Every method builds an RxJava chain, subscribes, and returns the Disposable so the
 * caller can cancel. Both subscribeOn and observeOn use the io scheduler, so callbacks run on a
 * background thread and must not touch views directly. The ApiCallback methods pass on the raw
 * Throwable, while fetchByName turns it into a stack trace string for MessageCallback.onFailure.
 */
package org.norletra.api.impl;

import io.reactivex.disposables.Disposable;
import com.google.gson.JsonObject;
import io.reactivex.schedulers.Schedulers;
import android.content.Context;
import android.util.Log;

import com.android.san.fushion.net.ApiCallback;
import com.android.san.fushion.net.MessageCallback;

import org.norletra.api.ItemRequestApi;
import org.norletra.net.DraftService;

public class EffectApiImpl implements ItemRequestApi<JsonObject> {

    public static final int EFFECT_TYPE_FIRST = 1;

    public static final int EFFECT_TYPE_SECOND = 2;

    Context context;

    public EffectApiImpl(Context context) {
        // Keeps the application context rather than the one passed in, so an Activity handed here
        // is not retained.
        this.context = context.getApplicationContext();
    }

    @Override
    public Disposable fetchPage(int effectType, ApiCallback<JsonObject> callback) {

        String api;
        // Only the two EFFECT_TYPE constants map to an endpoint. Any other value, 3 for example,
        // throws IllegalStateException before a request is built, so no Disposable is returned.
        if (EFFECT_TYPE_FIRST == effectType) {
            api = "wnbsq/api/1039";

        } else if (EFFECT_TYPE_SECOND == effectType) {
            api = "wnbsq/api/1040";

        } else {
            throw new IllegalStateException("effectType error");

        }

        return DraftService.getInstance(context, 1).fetchDetail(api)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(jsonObject -> {
                    callback.onSuccess(jsonObject);
                }, throwable -> {
                    callback.onError(throwable);
                });
    }

    @Override
    public Disposable fetchByName(String name, MessageCallback<JsonObject> callback) {
        return DraftService.getInstance(context, 1).postDraft("wnbsq/api/1035", name)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(jsonObject -> {
                    callback.onSuccess(jsonObject);
                }, throwable -> {
                    callback.onFailure(Log.getStackTraceString(throwable));
                });
    }

    @Override
    public Disposable fetchList(ApiCallback<JsonObject> callback) {
        return DraftService.getInstance(context, 1).fetchItems("wnbsq/api/1038")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(jsonObject -> {
                    callback.onSuccess(jsonObject);
                }, throwable -> {
                    callback.onError(throwable);
                });
    }
}

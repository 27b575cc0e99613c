/*
 * Fetches the certificate list JSON from a fixed path through the shared CrtApiClient, running the
 * request on the IO scheduler and delivering the outcome on the Android main thread. On success
 * the JsonObject goes to the callback unchanged. Any error is turned into its stack-trace string
 * for onFailure. The returned Disposable lets the caller cancel the request, and this fetcher
 * never invokes onStart.
 */
package com.android.san.fushion.ssl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import android.content.Context;
import android.util.Log;

import com.android.san.fushion.net.MessageCallback;
import com.google.gson.JsonObject;

public class SslCrtFetcher implements CrtFetcher<JsonObject> {
    private Context context;

    public SslCrtFetcher(Context context) {
        this.context = context;
    }

    @Override
    public Disposable fetchCrtList(final MessageCallback<JsonObject> callback) {
        // The getInstance arguments only take effect if this call is the one that creates the
        // client.
        return CrtApiClient.getInstance(context, 6, false)
                .fetchCrt("/wnbsq/api/1049")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonObject>() {
                    @Override
                    public void accept(JsonObject jsonObject) throws Exception {
                        callback.onSuccess(jsonObject);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onFailure(Log.getStackTraceString(throwable));
                    }
                });
    }
}

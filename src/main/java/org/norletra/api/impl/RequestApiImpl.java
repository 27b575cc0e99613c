/*
 * Fetches demoapp/api/1011 through PageService and, on the Android main thread, hands the JSON
 * reply to onSuccess or the error's stack-trace text to onFailure.
 */
package org.norletra.api.impl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import com.google.gson.JsonObject;
import io.reactivex.schedulers.Schedulers;
import android.content.Context;
import android.util.Log;

import com.android.san.fushion.net.MessageCallback;

import org.norletra.net.PageService;

public class RequestApiImpl implements org.norletra.api.RequestApi<JsonObject> {
    /**
     * Kept for the PageService lookup on each fetch.
     */
    private Context context;

    public RequestApiImpl(Context context) {
        this.context = context;
    }

    @Override
    public Disposable fetch(final MessageCallback<JsonObject> callback) {
        // PageService is looked up with 6, unlike the 1 or 2 the other request classes pass. The
        // request itself runs on an io thread.
        return PageService.getInstance(context,6)
                .fetchPage("demoapp/api/1011").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JsonObject>() {
                    @Override
                    public void accept(JsonObject jsonObject) throws Exception {
                        callback.onSuccess(jsonObject);
                    }
                },new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onFailure(Log.getStackTraceString(throwable));
                    }
                });
    }
}

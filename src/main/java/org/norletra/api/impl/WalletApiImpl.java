/*
 * Maps each wallet operation onto one ListService endpoint and passes the JsonObject reply to a
 * MessageCallback. All four methods share the same chain: the request is subscribed on the io
 * scheduler and the result is observed on the Android main thread, so AccountManager's callbacks
 * can update the UI directly. Errors become a stack trace string via Log.getStackTraceString and
 * go to onFailure, so callers never see the Throwable itself. Each method returns the Disposable
 * for cancelling.
 */
package org.norletra.api.impl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import android.content.Context;
import android.util.Log;

import com.android.san.fushion.net.MessageCallback;

import org.norletra.api.PartialRequestApi;
import org.norletra.net.ListService;

public class WalletApiImpl implements PartialRequestApi {

    Context context;

    public WalletApiImpl(Context context) {
        // Stores the context exactly as given; AccountManager passes the one from
        // AppApplication.getAppContext().
        this.context = context;
    }

    @Override
    public Disposable fetch(MessageCallback callback) {
        return ListService.getInstance(context, 1).fetchDetail("wnbsq/api/1043")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonObject -> {
                    callback.onSuccess(jsonObject);
                }, throwable -> {
                    callback.onFailure(Log.getStackTraceString(throwable));
                });
    }

    @Override
    public Disposable fetchByName(String name, MessageCallback callback) {
        return ListService.getInstance(context, 1).fetchByWeixin("wnbsq/api/1044", name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonObject -> {
                    callback.onSuccess(jsonObject);
                }, throwable -> {
                    callback.onFailure(Log.getStackTraceString(throwable));
                });
    }

    @Override
    public Disposable fetchRange(int index, int length, MessageCallback callback) {
        // index and length are forwarded untouched together with the endpoint path; this class
        // checks neither.
        return ListService.getInstance(context, 1).fetchPagedList("wnbsq/api/1046"
                , index, length)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonObject -> {
                    callback.onSuccess(jsonObject);
                }, throwable -> {
                    callback.onFailure(Log.getStackTraceString(throwable));
                });
    }

    @Override
    public Disposable fetchSecondary(MessageCallback callback) {
        return ListService.getInstance(context, 1).fetchItems("wnbsq/api/1047")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonObject -> {
                    callback.onSuccess(jsonObject);
                }, throwable -> {
                    callback.onFailure(Log.getStackTraceString(throwable));
                });
    }
}

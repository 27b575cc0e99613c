package org.norletra.api.impl;

import android.content.Context;
import android.util.Log;

import com.android.san.fushion.net.MessageCallback;

import org.norletra.api.PartialRequestApi;
import org.norletra.net.ListService;

/**
 * Wallet requests against ListService (instance 1). Each method sends one request and reports the
 * outcome only through the given callback; onStart is never called here.
 */
public class WalletApiImpl implements PartialRequestApi {

    Context context;

    public WalletApiImpl(Context context) {
        this.context = context;
    }

    @Override
    public a.a.c.c_2 fetch(MessageCallback callback) {
        // Errors reach the callback as the full stack-trace string rather than the throwable. The
        // returned value comes from b(...) and is the caller's to hold.
        return ListService.getInstance(context, 1).fetchDetail("wnbsq/api/1043")
                .c(a.a.m.a_2.b())
                .a(a.a.a.b.a_2.a())
                .b(jsonObject -> {
                    callback.onSuccess(jsonObject);
                }, throwable -> {
                    callback.onFailure(Log.getStackTraceString(throwable));
                });
    }

    @Override
    public a.a.c.c_2 fetchByName(String name, MessageCallback callback) {
        return ListService.getInstance(context, 1).fetchByWeixin("wnbsq/api/1044", name)
                .c(a.a.m.a_2.b())
                .a(a.a.a.b.a_2.a())
                .b(jsonObject -> {
                    callback.onSuccess(jsonObject);
                }, throwable -> {
                    callback.onFailure(Log.getStackTraceString(throwable));
                });
    }

    @Override
    public a.a.c.c_2 fetchRange(int index, int length, MessageCallback callback) {
        return ListService.getInstance(context, 1).fetchPagedList("wnbsq/api/1046"
                , index, length)
                .c(a.a.m.a_2.b())
                .a(a.a.a.b.a_2.a())
                .b(jsonObject -> {
                    callback.onSuccess(jsonObject);
                }, throwable -> {
                    callback.onFailure(Log.getStackTraceString(throwable));
                });
    }

    @Override
    public a.a.c.c_2 fetchSecondary(MessageCallback callback) {
        return ListService.getInstance(context, 1).fetchItems("wnbsq/api/1047")
                .c(a.a.m.a_2.b())
                .a(a.a.a.b.a_2.a())
                .b(jsonObject -> {
                    callback.onSuccess(jsonObject);
                }, throwable -> {
                    callback.onFailure(Log.getStackTraceString(throwable));
                });
    }
}

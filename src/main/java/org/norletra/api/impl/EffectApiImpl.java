package org.norletra.api.impl;

import android.content.Context;
import android.util.Log;

import com.android.san.fushion.net.ApiCallback;
import com.android.san.fushion.net.MessageCallback;
import com.f.b.o;

import org.norletra.api.ItemRequestApi;
import org.norletra.net.DraftService;

/**
 * Effect requests against DraftService (instance 1), with responses typed as o.
 */
public class EffectApiImpl implements ItemRequestApi<o> {

    public static final int EFFECT_TYPE_FIRST = 1;

    public static final int EFFECT_TYPE_SECOND = 2;

    Context context;

    public EffectApiImpl(Context context) {
        // Holds the application context, so this object does not keep an Activity alive.
        this.context = context.getApplicationContext();
    }

    @Override
    public a.a.c.c_2 fetchPage(int effectType, ApiCallback<o> callback) {

        // Only the two type constants map to an endpoint. Any other value throws before a request
        // is built.
        String api;
        if (EFFECT_TYPE_FIRST == effectType) {
            api = "wnbsq/api/1039";

        } else if (EFFECT_TYPE_SECOND == effectType) {
            api = "wnbsq/api/1040";

        } else {
            throw new IllegalStateException("effectType error");

        }

        // Errors here go to onError as the raw throwable. fetchByName instead reports the
        // stack-trace string through onFailure.
        return DraftService.getInstance(context, 1).fetchDetail(api)
                .c(a.a.m.a_2.b())
                .a(a.a.m.a_2.b())
                .b(jsonObject -> {
                    callback.onSuccess(jsonObject);
                }, throwable -> {
                    callback.onError(throwable);
                });
    }

    @Override
    public a.a.c.c_2 fetchByName(String name, MessageCallback<o> callback) {
        return DraftService.getInstance(context, 1).postDraft("wnbsq/api/1035", name)
                .c(a.a.m.a_2.b())
                .a(a.a.m.a_2.b())
                .b(jsonObject -> {
                    callback.onSuccess(jsonObject);
                }, throwable -> {
                    callback.onFailure(Log.getStackTraceString(throwable));
                });
    }

    @Override
    public a.a.c.c_2 fetchList(ApiCallback<o> callback) {
        return DraftService.getInstance(context, 1).fetchItems("wnbsq/api/1038")
                .c(a.a.m.a_2.b())
                .a(a.a.m.a_2.b())
                .b(jsonObject -> {
                    callback.onSuccess(jsonObject);
                }, throwable -> {
                    callback.onError(throwable);
                });
    }
}

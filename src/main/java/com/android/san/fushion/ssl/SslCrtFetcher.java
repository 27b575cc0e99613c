package com.android.san.fushion.ssl;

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
    public a.a.c.c_2 fetchCrtList(final MessageCallback<JsonObject> callback) {
        return CrtApiClient.getInstance(context, 6, false)
                .fetchCrt("/wnbsq/api/1049")
                .c(a.a.m.a_2.b())
                .a(a.a.a.b.a_2.a())
                .b(new a.a.f.g<JsonObject>() {
                    @Override
                    public void a(JsonObject jsonObject) throws Exception {
                        callback.onSuccess(jsonObject);
                    }
                }, new a.a.f.g<Throwable>() {
                    @Override
                    public void a(Throwable throwable) throws Exception {
                        callback.onFailure(Log.getStackTraceString(throwable));
                    }
                });
    }
}

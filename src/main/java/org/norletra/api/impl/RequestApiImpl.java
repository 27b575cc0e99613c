package org.norletra.api.impl;

import android.content.Context;
import android.util.Log;

import com.android.san.fushion.net.MessageCallback;
import com.f.b.o;

import org.norletra.net.PageService;

/**
 * Implements RequestApi against demoapp/api/1011 through PageService, using the context given at
 * construction.
 */
public class RequestApiImpl implements org.norletra.api.RequestApi<o> {
    private Context context;

    public RequestApiImpl(Context context) {
        this.context = context;
    }

    @Override
    public a.a.c.c_2 fetch(final MessageCallback<o> callback) {
        // The service is obtained with argument 6, while the other implementations use 1 or 2. A
        // failure reaches the callback as its full stack trace text.
        return PageService.getInstance(context,6)
                .fetchPage("demoapp/api/1011").c(a.a.m.a_2.b()).a(a.a.a.b.a_2.a()).b(new a.a.f.g<o>() {
                    @Override
                    public void a(o jsonObject) throws Exception {
                        callback.onSuccess(jsonObject);
                    }
                },new a.a.f.g<Throwable>() {
                    @Override
                    public void a(Throwable throwable) throws Exception {
                        callback.onFailure(Log.getStackTraceString(throwable));
                    }
                });
    }
}

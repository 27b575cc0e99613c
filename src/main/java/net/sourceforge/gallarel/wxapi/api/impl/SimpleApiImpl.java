package net.sourceforge.gallarel.wxapi.api.impl;

import android.content.Context;
import android.util.Log;

import a.a.b.f;
import a.a.c.c_2;
import a.a.f.g;
import com.android.san.fushion.common.ErrorReporter;
import com.android.san.fushion.net.MessageCallback;
import com.f.b.o;
import net.sourceforge.gallarel.ApiUrls;
import net.sourceforge.gallarel.pay2.PayService;
import net.sourceforge.gallarel.wxapi.api.SimpleApi;

public class SimpleApiImpl implements SimpleApi<o> {
    Context context;

    public SimpleApiImpl(Context context){
        this.context = context;
    }

    @Override
    public c_2 fetchAll(final MessageCallback<o> callback) {
        // callback must not be null, since both handlers call it unchecked.
        return PayService.getInstance(context, 2).fetch(ApiUrls.getInstance().getFetchUrl())
                .c(a.a.m.a_2.b())
                .a(a.a.a.b.a_2.a()).b(new g<o>() {
                    @Override
                    public void a(@f o aVoid) throws Exception {
                        callback.onSuccess(aVoid);
                    }
                }, new g<Throwable>() {
                    @Override
                    public void a(@f Throwable throwable) throws Exception {
                        // Each failure is reported through ErrorReporter before the callback runs,
                        // which no other API here does.
                        ErrorReporter.report(context, throwable);
                        callback.onFailure(Log.getStackTraceString(throwable));
                    }
                });
    }
}

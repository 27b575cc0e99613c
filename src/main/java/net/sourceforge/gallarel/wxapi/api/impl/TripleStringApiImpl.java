package net.sourceforge.gallarel.wxapi.api.impl;

import android.content.Context;
import android.util.Log;

import a.a.b.f;
import a.a.c.c_2;
import a.a.f.g;
import com.android.san.fushion.net.MessageCallback;
import com.f.b.o;
import net.sourceforge.gallarel.ApiUrls;
import net.sourceforge.gallarel.pay2.PayService;
import net.sourceforge.gallarel.wxapi.api.TripleStringApi;

public class TripleStringApiImpl implements TripleStringApi<o> {

    Context context;

    public TripleStringApiImpl(Context context){
        this.context = context;
    }

    @Override
    public c_2 queryByTriple(String orderNo, String type, String refererId, final MessageCallback<o> callback) {
        // All three strings go unchanged to the query-prepay URL. callback must not be null, since
        // both handlers call it unchecked.
        return PayService.getInstance(context, 2).queryPrepay(ApiUrls.getInstance().getQueryPrepayUrl(), orderNo, type, refererId)
                .c(a.a.m.a_2.b())
                .a(a.a.a.b.a_2.a()).b(new g<o>() {
                    @Override
                    public void a(@f o aVoid) throws Exception {
                        callback.onSuccess(aVoid);
                    }
                }, new g<Throwable>() {
                    @Override
                    public void a(@f Throwable throwable) throws Exception {
                        // Failure text is the full stack trace, not a short message.
                        callback.onFailure(Log.getStackTraceString(throwable));
                    }
                });
    }
}

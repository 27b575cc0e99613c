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
import net.sourceforge.gallarel.wxapi.api.QueryApi;

public class QueryApiImpl implements QueryApi<o> {

    Context context;

    public QueryApiImpl(Context context){
        this.context = context;
    }

    @Override
    public c_2 queryByPair(String orderNo, String type, final MessageCallback<o> callback) {
        // The interface's param and value are used here as orderNo and type for the check-order
        // request. callback must not be null, since both handlers call it unchecked. Failures
        // arrive as full stack trace text.
        return PayService.getInstance(context, 2).checkOrder(ApiUrls.getInstance().getCheckOrderUrl(), orderNo, type)
                        .c(a.a.m.a_2.b())
                        .a(a.a.a.b.a_2.a()).b(new g<o>() {
                    @Override
                    public void a(@f o aVoid) throws Exception {
                        callback.onSuccess(aVoid);
                    }
                }, new g<Throwable>() {
                    @Override
                    public void a(@f Throwable throwable) throws Exception {
                        callback.onFailure(Log.getStackTraceString(throwable));
                    }
                });
    }
}

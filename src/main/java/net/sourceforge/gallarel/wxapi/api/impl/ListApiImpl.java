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
import net.sourceforge.gallarel.wxapi.api.ListApi;

public class ListApiImpl implements ListApi<o> {

    Context context;

    public ListApiImpl(Context context){
        this.context = context;
    }

    @Override
    public c_2 queryByKey(String userId, MessageCallback<o> callback) {
        // Same request as queryWithCount with a count of 0.
        return queryWithCount(userId, 0, callback);
    }

    @Override
    public c_2 queryWithCount(String userId, int approxCount, final MessageCallback<o> callback) {
        // userId and approxCount go unchanged to the collect URL. Unlike the other
        // implementations, a null callback is allowed here; result and error are then dropped.
        return PayService.getInstance(context, 2).collect(ApiUrls.getInstance().getCollectUrl(), userId, approxCount)
                        .c(a.a.m.a_2.b())
                        .a(a.a.a.b.a_2.a()).b(new g<o>() {
                    @Override
                    public void a(@f o aVoid) throws Exception {
                        if(callback != null) {
                            callback.onSuccess(aVoid);
                        }
                    }
                }, new g<Throwable>() {
                    @Override
                    public void a(@f Throwable throwable) throws Exception {
                        if(callback != null) {
                            callback.onFailure(Log.getStackTraceString(throwable));
                        }
                    }
                });
    }

    @Override
    public c_2 queryByType(String param, MessageCallback<o> callback) {
        // Posts param with the fixed second value 1 to the share URL; the interface calls this
        // argument type. A null callback is tolerated, as in queryWithCount.
        return PayService.getInstance(context, 2).share(ApiUrls.getInstance().getShareUrl(), param, 1)
                        .c(a.a.m.a_2.b())
                        .a(a.a.a.b.a_2.a()).b(new g<o>() {
                    @Override
                    public void a(@f o aVoid) throws Exception {
                        if(callback != null) {
                            callback.onSuccess(aVoid);
                        }
                    }
                }, new g<Throwable>() {
                    @Override
                    public void a(@f Throwable throwable) throws Exception {
                        if(callback != null) {
                            callback.onFailure(Log.getStackTraceString(throwable));
                        }
                    }
                });
    }
}

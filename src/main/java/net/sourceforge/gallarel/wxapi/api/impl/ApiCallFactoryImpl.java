package net.sourceforge.gallarel.wxapi.api.impl;

import android.content.Context;
import android.util.Log;

import a.a.b.f;
import a.a.c.c_2;
import a.a.f.g;
import com.android.san.fushion.net.MessageCallback;
import com.f.b.o;
import net.sourceforge.gallarel.ApiUrls;
import net.sourceforge.gallarel.item.PriceItem;
import net.sourceforge.gallarel.pay2.PayService;
import net.sourceforge.gallarel.wxapi.api.ApiCallFactory;

/**
 * Both methods post to the prepare-order URL through PayService.getInstance(context, 2). They
 * differ only in how the order is described.
 */
public class ApiCallFactoryImpl implements ApiCallFactory<o> {

    Context context;

    public ApiCallFactoryImpl(Context context){
        // Stores the context as given, not its application context.
        this.context = context;
    }

    @Override
    public c_2 queryByRequest(PriceItem item, final MessageCallback<o> callback) {
        // callback must not be null, because both the success and the error handler call it
        // unchecked.
        return PayService.getInstance(context, 2).prepareOrder(ApiUrls.getInstance().getPrepareOrderUrl(), item)
                        .c(a.a.m.a_2.b())
                        .a(a.a.a.b.a_2.a()).b(new g<o>() {
                    @Override
                    public void a(@f o aVoid) throws Exception {
                        callback.onSuccess(aVoid);
                    }
                }, new g<Throwable>() {
                    @Override
                    public void a(@f Throwable throwable) throws Exception {
                        // Failure passes the full stack trace text rather than the exception
                        // message, so onFailure may receive many lines.
                        callback.onFailure(Log.getStackTraceString(throwable));
                    }
                });
    }

    @Override
    public c_2 queryByParams(String couponCode,
                             int payTokenId,
                             float orderAmount,
                             String productNo,
                             String unionId,
                             final MessageCallback<o> callback) {
        // The six values go to prepareOrderParams in declaration order; reordering the parameters
        // changes what is sent.
        return PayService.getInstance(context, 2).prepareOrderParams(ApiUrls.getInstance().getPrepareOrderUrl(), couponCode, payTokenId, orderAmount, productNo, unionId)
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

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
import net.sourceforge.gallarel.wxapi.api.PaymentApi;

/**
 * Same shape as ApiCallFactoryImpl, but it posts to the submit-order URL. Both methods use
 * PayService.getInstance(context, 2).
 */
public class PaymentApiImpl implements PaymentApi<o> {

    Context context;

    public PaymentApiImpl(Context context){
        this.context = context;
    }

    @Override
    public c_2 submitByRequest(PriceItem item, final MessageCallback<o> callback) {
        // callback must not be null, because the success and error handlers call it unchecked.
        return PayService.getInstance(context, 2).submitOrder(ApiUrls.getInstance().getSubmitOrderUrl(), item)
                        .c(a.a.m.a_2.b())
                        .a(a.a.a.b.a_2.a()).b(new g<o>() {
                    @Override
                    public void a(@f o aVoid) throws Exception {
                        callback.onSuccess(aVoid);
                    }
                }, new g<Throwable>() {
                    @Override
                    public void a(@f Throwable throwable) throws Exception {
                        // Delivers the whole stack trace as text, so the message can span many
                        // lines.
                        callback.onFailure(Log.getStackTraceString(throwable));
                    }
                });
    }

    @Override
    public c_2 submitWithParams(String couponCode,
                                int payTokenId,
                                float orderAmount,
                                String productNo,
                                String unionId,
                                final MessageCallback<o> callback) {
        // Values are forwarded to submitOrderParams in declaration order; swapping parameters
        // changes what is submitted.
        return PayService.getInstance(context, 2).submitOrderParams(ApiUrls.getInstance().getSubmitOrderUrl(), couponCode, payTokenId, orderAmount, productNo, unionId)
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

package net.sourceforge.gallarel.pay.api.impl;

import a.a.b.f;
import a.a.c.c_2;
import a.a.f.g;

import android.content.Context;
import android.util.Log;

import com.android.san.fushion.net.MessageCallback;
import com.f.b.o;

import net.sourceforge.gallarel.ApiUrls;
import net.sourceforge.gallarel.pay.api.OrderApi;
import net.sourceforge.gallarel.pay2.PayService;

/**
 * 订单接口实现
 */
public class OrderApiImpl implements OrderApi<o> {
    /**
     * Passed to PayService on every call and never otherwise used.
     */
    Context context;

    public OrderApiImpl(Context context) {
        this.context = context;
    }

    @Override
    public c_2 createOrder(String orderId, String selectCoupon, String scoreStr, final MessageCallback<o> callback) {
        // The same PayService instance (argument 2) backs all calls; its response is forwarded to
        // the callback.
        return PayService.getInstance(context, 2).confirmPrepay(ApiUrls.getInstance().getConfirmPrepayUrl(), orderId, selectCoupon, scoreStr)
                .c(a.a.m.a_2.b())
                .a(a.a.a.b.a_2.a())
                .b(new g<o>() {
                    @Override
                    public void a(@f o jsonObject) throws Exception {
                        callback.onSuccess(jsonObject);
                    }
                }, new g<Throwable>() {
                    @Override
                    public void a(@f Throwable throwable) throws Exception {
                        // onFailure receives the full multi-line stack trace from
                        // Log.getStackTraceString, not a short message.
                        callback.onFailure(Log.getStackTraceString(throwable));
                    }
                });

    }

}

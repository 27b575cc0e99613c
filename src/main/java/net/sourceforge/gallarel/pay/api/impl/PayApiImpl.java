package net.sourceforge.gallarel.pay.api.impl;

import a.a.b.f;
import a.a.c.c_2;
import a.a.f.g;

import android.content.Context;
import android.util.Log;

import com.android.san.fushion.net.MessageCallback;
import com.f.b.o;

import net.sourceforge.gallarel.ApiUrls;
import net.sourceforge.gallarel.item.PriceItem;
import net.sourceforge.gallarel.pay.api.PayApi2;
import net.sourceforge.gallarel.pay2.PayService;

/**
 * 网络接口实现
 */
public class PayApiImpl implements PayApi2<o> {
    Context context;

    public PayApiImpl(Context context) {
        this.context = context;
    }

    @Override
    public c_2 submitOrder(PriceItem priceItem, final MessageCallback<o> callback) {

        // Sends the whole PriceItem to the create-order URL.
        return PayService.getInstance(context, 2).createOrder(ApiUrls.getInstance().getCreateOrderUrl(), priceItem)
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
                        // The failure text is the full stack trace string, so callers should not
                        // show it to users as is.
                        callback.onFailure(Log.getStackTraceString(throwable));
                    }
                });
    }

    @Override
    public c_2 submitPayment(String orderNo, int couponId, float payPrice, String buyType, String lotteryCode, final MessageCallback<o> callback) {
        // Uses the same create-order URL as submitOrder, but sends the fields one by one instead
        // of as a PriceItem.
        return PayService.getInstance(context, 2).createOrderParams(ApiUrls.getInstance().getCreateOrderUrl(), orderNo, couponId, payPrice, buyType, lotteryCode)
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
                        // Errors are passed on as stack trace text, the same as in submitOrder.
                        callback.onFailure(Log.getStackTraceString(throwable));
                    }
                });
    }
}

package net.sourceforge.gallarel.pay.coupon;

import a.a.b.f;
import a.a.f.g;

import android.content.Context;
import android.util.Log;

import com.android.san.fushion.net.MessageCallback;
import com.android.san.fushion.util.Logger;

import net.sourceforge.gallarel.ApiUrls;
import net.sourceforge.gallarel.model.net.CouponInfo;
import net.sourceforge.gallarel.model.net.InviteCodeDiscountInfo;

public class CouponApiImpl implements CouponApi {

    private static final String tag = CouponApi.class.getSimpleName();
    Context context;

    public CouponApiImpl(Context context) {
        this.context = context;
    }

    /**
     * The url argument is sent as the code value against the coupon address. A failure reaches
     * onFailure as full stack trace text.
     */
    @Override
    public a.a.c.c_2 getCoupon(String url, final MessageCallback callback) {
        String baseUrl = ApiUrls.getInstance().getCouponUrl();
        return CouponClient.getInstance(context, 2).getCoupon(baseUrl, url)
                .c(((a.a.m.a_2) null).b())
                .a(((a.a.a.b.a_2) null).a())
                .b(new g<com.f.b.o>() {
                    @Override
                    public void a(@f com.f.b.o fetchGoodsInfoEntity) throws Exception {
                        callback.onSuccess(fetchGoodsInfoEntity);
                    }
                }, new g<Throwable>() {
                    @Override
                    public void a(@f Throwable throwable) throws Exception {
                        String msg = Log.getStackTraceString(throwable);
                        callback.onFailure(msg);
                    }
                });
    }

    /**
     * The url argument is sent as the inviteCode value against the invite-code address.
     */
    @Override
    public a.a.c.c_2 getInviteDiscount(String url, final MessageCallback callback) {
        String baseUrl = ApiUrls.getInstance().getInviteCodeUrl();
        return CouponClient.getInstance(context, 2).getInviteDiscount(baseUrl, url)
                .c(((a.a.m.a_2) null).b())
                .a(((a.a.a.b.a_2) null).a())
                .b(new g<com.f.b.o>() {
                    @Override
                    public void a(@f com.f.b.o jsonObject) throws Exception {
                        callback.onSuccess(jsonObject);
                    }
                }, new g<Throwable>() {
                    @Override
                    public void a(@f Throwable throwable) throws Exception {
                        String msg = Log.getStackTraceString(throwable);
                        callback.onFailure(msg);
                    }
                });
    }

    /**
     * Parses the raw result as CouponInfo. A ret of 0 goes to onSuccess, and any other ret goes to
     * onError with the server's msg, which may be null.
     */
    public void queryCoupon(String url, final CouponCallback callback) {
        new CouponApiImpl(context).getCoupon(url, new MessageCallback() {
            @Override
            public void onSuccess(Object o) {
                Logger.info(tag, "get1 " + o);
                try {
                    com.f.b.o jsonObject = (com.f.b.o) o;
                    CouponInfo info = new com.f.b.f().a(jsonObject, CouponInfo.class);
                    // When parsing yields null, neither callback method is called. A null callback
                    // drops every outcome.
                    if (info != null && callback != null) {
                        if (info.getRet() == 0) {
                            callback.onSuccess(info);
                        } else {
                            callback.onError(info.getMsg());
                        }
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onError("出错了喔, 请稍后再试");
                    }
                }
            }

            // The network error is only logged. The caller gets a fixed message.
            @Override
            public void onFailure(String error) {
                Logger.info(tag, "get1 " + error);
                if (callback != null) {
                    callback.onError("出错了喔, 请稍后再试");
                }
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * onSuccess gets only the result part, and only when ret is 0 and result is not null. Every
     * other parsed reply goes to onError with msg.
     */
    public void queryInviteDiscount(String url, final InviteCodeCallback callback) {
        getInviteDiscount(url, new MessageCallback() {
            @Override
            public void onSuccess(Object o) {
                Logger.info(tag, "get1 " + o);
                try {
                    com.f.b.o jsonObject = (com.f.b.o) o;
                    InviteCodeDiscountInfo info = new com.f.b.f().a(jsonObject, InviteCodeDiscountInfo.class);
                    if (info != null && callback != null) {
                        if (info.getRet() == 0 && info.getResult() != null) {
                            callback.onSuccess(info.getResult());
                        } else {
                            callback.onError(info.getMsg());
                        }
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onError("出错了喔, 请稍后再试");
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                Logger.info(tag, "get1 " + error);
                if (callback != null) {
                    callback.onError("出错了喔, 请稍后再试");
                }
            }

            @Override
            public void onStart() {

            }
        });
    }
}

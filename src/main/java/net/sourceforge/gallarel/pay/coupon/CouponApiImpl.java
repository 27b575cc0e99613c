/*
 * Fetches coupon and invite-code discount data through the shared CouponClient, running each
 * request on the I/O scheduler and delivering the outcome on the Android main thread. getCoupon
 * and getInviteDiscount pass the raw JsonObject, or the failure's stack trace text, to a
 * MessageCallback and return the subscription's Disposable. The query methods build on them: they
 * map the JSON with Gson and turn ret 0 into success and anything else into an error string for a
 * typed callback.
 */
package net.sourceforge.gallarel.pay.coupon;

import io.reactivex.annotations.NonNull;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import com.android.san.fushion.net.MessageCallback;
import com.android.san.fushion.util.Logger;

import net.sourceforge.gallarel.ApiUrls;
import net.sourceforge.gallarel.model.net.CouponInfo;
import net.sourceforge.gallarel.model.net.InviteCodeDiscountInfo;

public class CouponApiImpl implements CouponApi {

    /**
     * Log tag taken from the interface's simple name, so log lines read "CouponApi", not the
     * implementing class.
     */
    private static final String tag = CouponApi.class.getSimpleName();
    Context context;

    public CouponApiImpl(Context context) {
        this.context = context;
    }

    @Override
    public Disposable getCoupon(String url, final MessageCallback callback) {
        // The server address comes from the ApiUrls singleton on each call, while the url argument
        // is sent as the code query parameter by CouponRetrofitApi.
        String baseUrl = ApiUrls.getInstance().getCouponUrl();
        return CouponClient.getInstance(context, 2).getCoupon(baseUrl, url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonObject>() {
                    @Override
                    public void accept(@NonNull JsonObject fetchGoodsInfoEntity) throws Exception {
                        callback.onSuccess(fetchGoodsInfoEntity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        String msg = Log.getStackTraceString(throwable);
                        callback.onFailure(msg);
                    }
                });
    }

    @Override
    public Disposable getInviteDiscount(String url, final MessageCallback callback) {
        String baseUrl = ApiUrls.getInstance().getInviteCodeUrl();
        return CouponClient.getInstance(context, 2).getInviteDiscount(baseUrl, url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonObject>() {
                    @Override
                    public void accept(@NonNull JsonObject jsonObject) throws Exception {
                        callback.onSuccess(jsonObject);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        String msg = Log.getStackTraceString(throwable);
                        callback.onFailure(msg);
                    }
                });
    }

    /**
     * Calls getCoupon on a fresh CouponApiImpl built from the same context, then maps the JSON to
     * CouponInfo. The callback may be null, in which case the outcome is only logged.
     */
    public void queryCoupon(String url, final CouponCallback callback) {
        new CouponApiImpl(context).getCoupon(url, new MessageCallback() {
            @Override
            public void onSuccess(Object o) {
                Logger.info(tag, "get1 " + o);
                try {
                    // A payload that is not a JsonObject, or JSON that Gson cannot map, throws
                    // here and lands in the catch below, which reports the fixed generic error
                    // message.
                    JsonObject jsonObject = (JsonObject) o;
                    CouponInfo info = new Gson().fromJson(jsonObject, CouponInfo.class);
                    // If Gson yields null, the callback is not called at all, so the caller hears
                    // nothing for that request.
                    if (info != null && callback != null) {
                        // ret 0 passes the whole CouponInfo to onSuccess; any other value, e.g.
                        // ret 1, sends the server's msg text to onError.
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

            @Override
            public void onFailure(String error) {
                // The stack trace text from getCoupon is only logged; the callback gets the fixed
                // generic message instead.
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
     * Same flow as queryCoupon, but calls this instance's getInviteDiscount and hands on only the
     * result part of the reply.
     */
    public void queryInviteDiscount(String url, final InviteCodeCallback callback) {
        getInviteDiscount(url, new MessageCallback() {
            @Override
            public void onSuccess(Object o) {
                Logger.info(tag, "get1 " + o);
                try {
                    JsonObject jsonObject = (JsonObject) o;
                    InviteCodeDiscountInfo info = new Gson().fromJson(jsonObject, InviteCodeDiscountInfo.class);
                    if (info != null && callback != null) {
                        // Success needs both ret 0 and a non-null result; ret 0 with a missing
                        // result goes to onError with the server's msg.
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

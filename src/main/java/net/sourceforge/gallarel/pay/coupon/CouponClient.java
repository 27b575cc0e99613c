/*
 * Lazily created, process-wide repository that exposes the two coupon GET requests of
 * CouponRetrofitApi as Observables through the inherited data field. getInstance uses
 * double-checked locking on a volatile field, so only one instance is built even under concurrent
 * first calls.
 */
package net.sourceforge.gallarel.pay.coupon;

import io.reactivex.Observable;

import android.content.Context;

import com.android.san.fushion.net.BaseRepository;
import com.google.gson.JsonObject;

public class CouponClient extends BaseRepository<CouponRetrofitApi> {
    private static volatile CouponClient instance = null;

    private CouponClient(Context context, int appType) {
        super(context, CouponRetrofitApi.class, appType);
    }

    /**
     * Context and appType are taken from the first call only; arguments of later calls are
     * ignored.
     */
    public static CouponClient getInstance(Context context, int appType) {
        if (instance == null) {
            synchronized (CouponClient.class) {
                if (instance == null) {
                    instance = new CouponClient(context, appType);
                }
            }
        }
        return instance;
    }

    public Observable<JsonObject> getCoupon(String url, String code) {
        return this.data.getCoupon(url, code);
    }

    public Observable<JsonObject> getInviteDiscount(String url, String inviteCode) {
        return this.data.getInviteDiscount(url, inviteCode);
    }
}

/*
 * Retrofit GET endpoints whose full address is passed per call, with the code or invite code
 * appended as a query parameter.
 */
package net.sourceforge.gallarel.pay.coupon;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

import com.google.gson.JsonObject;

public interface CouponRetrofitApi {
    @GET
    Observable<JsonObject> getCoupon(@Url String url, @Query("code") String code);

    @GET
    Observable<JsonObject> getInviteDiscount(@Url String url, @Query("inviteCode") String inviteCode);
}

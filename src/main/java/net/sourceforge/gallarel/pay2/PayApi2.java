/*
 * Retrofit definitions of the payment GET requests, each sent to a full address passed per call as
 * @Url, with its arguments appended as query parameters. Retrofit leaves out a query parameter
 * whose value is null and writes numbers in their string form, so a total_fee of 18.8f becomes
 * total_fee=18.8.
 */
package net.sourceforge.gallarel.pay2;

import retrofit2.http.GET;
import com.google.gson.JsonObject;
import io.reactivex.Observable;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface PayApi2 {
    @GET
    Observable<JsonObject> confirmPrepay(@Url String baseUrl, @Query("prepay_id") String prepay_id, @Query("out_trade_no") String out_trade_no, @Query("appid") String appid);

    @GET
    Observable<JsonObject> fetch(@Url String baseUrl);

    /**
     * Looks an order up by out_trade_no and appid alone, unlike queryPrepay and confirmPrepay,
     * which also send prepay_id.
     */
    @GET
    Observable<JsonObject> checkOrder(@Url String baseUrl, @Query("out_trade_no") String outTradeNo, @Query("appid") String appid);

    @GET
    Observable<JsonObject> queryPrepay(@Url String baseUrl, @Query("prepay_id") String prepayId, @Query("out_trade_no") String outTradeNo, @Query("appid") String appid);

    /**
     * The int named objectId is sent as collectType.
     */
    @GET
    Observable<JsonObject> collect(@Url String baseUrl, @Query("refer") String refer, @Query("collectType") int objectId);

    /**
     * The Params variants send the int as buyNum and the subject argument as refer, and carry no
     * lottery or invite code.
     */
    @GET
    Observable<JsonObject> submitOrderParams(@Url String baseUrl, @Query("priceType") String priceType, @Query("buyNum") int objectId, @Query("total_fee") float total_fee, @Query("appid") String appid, @Query("refer") String subject);

    /**
     * The full order variants send objectId plus lotteryCode and inviteCode; a null code is left
     * out of the URL.
     */
    @GET
    Observable<JsonObject> submitOrder(@Url String baseUrl, @Query("objectId") int objectId, @Query("priceType") String priceType, @Query("total_fee") float total_fee, @Query("appid") String appid, @Query("refer") String subject, @Query("lotteryCode") String lotteryCode, @Query("inviteCode") String inviteCode);

    @GET
    Observable<JsonObject> share(@Url String baseUrl, @Query("refer") String refer, @Query("shareType") int shareType);

    @GET
    Observable<JsonObject> prepareOrderParams(@Url String baseUrl, @Query("priceType") String priceType, @Query("buyNum") int objectId, @Query("total_fee") float total_fee, @Query("appid") String appid, @Query("refer") String subject);

    @GET
    Observable<JsonObject> prepareOrder(@Url String baseUrl, @Query("objectId") int objectId, @Query("priceType") String priceType, @Query("total_fee") float total_fee, @Query("appid") String appid, @Query("refer") String subject, @Query("lotteryCode") String lotteryCode, @Query("inviteCode") String inviteCode);

    @GET
    Observable<JsonObject> createOrderParams(@Url String baseUrl, @Query("priceType") String priceType, @Query("buyNum") int objectId, @Query("total_fee") float total_fee, @Query("appid") String appid, @Query("refer") String subject);

    @GET
    Observable<JsonObject> createOrder(@Url String baseUrl, @Query("objectId") int objectId, @Query("priceType") String priceType, @Query("total_fee") float total_fee, @Query("appid") String appid, @Query("refer") String subject, @Query("lotteryCode") String lotteryCode, @Query("inviteCode") String inviteCode);
}

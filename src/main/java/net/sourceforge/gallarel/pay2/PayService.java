/*
 * Process-wide repository that turns the payment calls of PayApi2 into Observables through the
 * inherited data field, and builds page URLs with the repository's buildUrl. getInstance creates
 * it once with double-checked locking on a volatile field, so the context and appType of the first
 * call are kept for the life of the process. Most methods pass their arguments straight through,
 * while the PriceItem overloads unpack the item into objectId, priceType, total_fee, appid, refer,
 * lotteryCode and inviteCode. The submit and prepare wrappers each call the PayApi2 method of the
 * other name.
 */
package net.sourceforge.gallarel.pay2;

import com.google.gson.JsonObject;
import io.reactivex.Observable;
import android.content.Context;
import android.net.Uri;

import com.android.san.fushion.net.BaseRepository;
import com.android.san.fushion.util.Logger;

import net.sourceforge.gallarel.item.PriceItem;

public class PayService extends BaseRepository<PayApi2> {
    private static volatile PayService instance = null;

    private PayService(Context context, int appType) {
        super(context, PayApi2.class, appType);
    }

    /**
     * Only the first call's context and appType are used.
     */
    public static PayService getInstance(Context context, int appType) {
        if (instance == null) {
            synchronized (PayService.class) {
                if (instance == null) {
                    instance = new PayService(context, appType);
                }
            }
        }
        return instance;
    }

    public Observable<JsonObject> checkOrder(String baseUrl, String outTradeNo, String appid) {
        return this.data.checkOrder(baseUrl, outTradeNo, appid);
    }

    public Observable<JsonObject> queryPrepay(String baseUrl, String prepayId, String outTradeNo, String appid) {
        return this.data.queryPrepay(baseUrl, prepayId, outTradeNo, appid);
    }

    public Observable<JsonObject> collect(String baseUrl, String refer, int type) {
        return this.data.collect(baseUrl, refer, type);
    }

    public Observable<JsonObject> submitOrderParams(String baseUrl, String priceType, int objectId, float total_fee, String appid, String subject) {
        return this.data.prepareOrderParams(baseUrl, priceType, objectId, total_fee, appid, subject);
    }

    /**
     * item must not be null. Its price becomes total_fee and its refer becomes the refer
     * parameter, and null codes are left out of the request.
     */
    public Observable<JsonObject> submitOrder(String baseUrl, PriceItem item) {
        return this.data.prepareOrder(baseUrl, item.getId(), item.getPriceType(), item.getPrice(), item.getAppid(), item.getRefer(), item.getLotteryCode(), item.getInviteCode());
    }

    public Observable<JsonObject> fetch(String baseUrl) {
        return this.data.fetch(baseUrl);
    }

    public Observable<JsonObject> confirmPrepay(String baseUrl, String prepayId, String outTradeNo, String appid) {
        return this.data.confirmPrepay(baseUrl, prepayId, outTradeNo, appid);
    }

    public Observable<JsonObject> share(String baseUrl, String refer, int shareType) {
        return this.data.share(baseUrl, refer, shareType);
    }

    public Observable<JsonObject> prepareOrderParams(String baseUrl, String priceType, int objectId, float total_fee, String appid, String subject) {
        return this.data.submitOrderParams(baseUrl, priceType, objectId, total_fee, appid, subject);
    }

    public Observable<JsonObject> prepareOrder(String baseUrl, PriceItem item) {
        return this.data.submitOrder(baseUrl, item.getId(), item.getPriceType(), item.getPrice(), item.getAppid(), item.getRefer(), item.getLotteryCode(), item.getInviteCode());
    }

    public String resolveUrl(String suffixUrl) {
        // delegates to the repository's URL builder
        return buildUrl(suffixUrl);
    }

    public Observable<JsonObject> createOrderParams(String baseUrl, String priceType, int objectId, float total_fee, String appid, String subject) {
        return this.data.createOrderParams(baseUrl, priceType, objectId, total_fee, appid, subject);
    }

    /**
     * createOrder calls the PayApi2 method of the same name, unlike the submit and prepare pairs.
     */
    public Observable<JsonObject> createOrder(String baseUrl, PriceItem item) {
        return this.data.createOrder(baseUrl, item.getId(), item.getPriceType(), item.getPrice(), item.getAppid(), item.getRefer(), item.getLotteryCode(), item.getInviteCode());
    }

    /**
     * Resolves baseUrl with buildUrl, then appends htmlSource as an encoded query parameter after
     * any query already present, so a resolved address ending in ?a=1 gets &htmlSource=... added.
     */
    public String buildHtmlUrl(String baseUrl, String htmlSource) {
        // Both the input and the final URL are logged at debug level under the tag "url".
        Logger.debug("url", "baseUrl==================" + baseUrl);
        Uri.Builder builder = Uri.parse(resolveUrl(baseUrl)).buildUpon();
        builder.appendQueryParameter("htmlSource", htmlSource);
        String urlBuildStr = builder.build().toString();
        Logger.debug("url", "builder.build().toString()==================" + urlBuildStr);
        return urlBuildStr;
    }
}

/*
 * Keeps one lazily created TopicVideoService, a BaseRepository configured with TopicVideoApi, and
 * forwards each fetch to a TopicVideoApi call on the inherited data object, returning its
 * Observable unchanged. Each forwarding method passes its arguments in declared order, so a
 * parameter's name here may not match the query key it fills; the comments below give the mapping.
 * resolveUrl and buildUrlWithHtml return URL strings instead of requests.
 */
package org.norletra.net;

import com.google.gson.JsonObject;
import io.reactivex.Observable;
import android.content.Context;
import android.net.Uri;

import com.android.san.fushion.net.BaseRepository;
import com.android.san.fushion.util.Logger;

import org.norletra.net.api.TopicVideoApi;

public class TopicVideoService extends BaseRepository<TopicVideoApi> {

    private static volatile TopicVideoService instance;

    private TopicVideoService(Context context, int serviceType) {
        super(context, TopicVideoApi.class, serviceType);
    }

    /**
     * Only the first call's context and serviceType are used; later calls return that instance.
     */
    public static TopicVideoService getInstance(Context context, int serviceType) {
        if (instance == null) {
            synchronized (TopicVideoService.class) {
                if (instance == null) {
                    instance = new TopicVideoService(context, serviceType);
                }
            }
        }
        return instance;
    }

    /**
     * lastIndex fills query pageNo and voiceId fills pageSize; fetchTypedPage maps the same way.
     */
    public Observable<JsonObject> fetchVoicePage(String lastProductPath, int lastIndex, int voiceId) {
        return data.getVoicePage(lastProductPath, lastIndex, voiceId);
    }

    public Observable<JsonObject> fetchTypedPage(String byTypedPath, int lastIndex, int voiceId) {
        return data.getTypedPage(byTypedPath, lastIndex, voiceId);
    }

    /**
     * resultCount fills categoryId, lastIndex pageNo and voiceId pageSize, so (p, 3, 1, 20)
     * requests p with categoryId=3, pageNo=1, pageSize=20.
     */
    public Observable<JsonObject> fetchCategoryPage(String lastProductPath, int resultCount, int lastIndex, int voiceId) {
        return data.getCategoryPage(lastProductPath, resultCount, lastIndex, voiceId);
    }

    /**
     * As fetchCategoryPage, except resultCount fills typeId.
     */
    public Observable<JsonObject> fetchTypedCategoryPage(String curlPath, int resultCount, int lastIndex, int voiceId) {
        return data.getTypedCategoryPage(curlPath, resultCount, lastIndex, voiceId);
    }

    public Observable<JsonObject> searchByKeyword(String fullUrl, String keyword) {
        return data.searchByKeyword(fullUrl, keyword);
    }

    public Observable<JsonObject> fetchByUrl(String fullUrl) {
        return data.getByUrl(fullUrl);
    }

    public Observable<JsonObject> fetchByVoiceType(String curlPath, int voiceType) {
        return data.getByVoiceType(curlPath, voiceType);
    }

    public Observable<JsonObject> fetchByVoiceRefer(String curlPath, int voiceType, String refer) {
        return data.getByVoiceRefer(curlPath, voiceType, refer);
    }

    /**
     * voiceId fills voiceType, lastPriceCategoryType priceType, price total_fee, payDigit appid
     * and sbnKey refer; fetchPriceListAlt maps identically but calls getPriceListAlt.
     */
    public Observable<JsonObject> fetchPriceList(String lastProductPath, int voiceId, String lastPriceCategoryType, float price, String payDigit, String sbnKey) {
        return data.getPriceList(lastProductPath, voiceId, lastPriceCategoryType, price, payDigit, sbnKey);
    }

    public Observable<JsonObject> fetchPriceListAlt(String lastProductPath, int voiceId, String lastPriceCategoryType, float price, String payDigit, String sbnKey) {
        return data.getPriceListAlt(lastProductPath, voiceId, lastPriceCategoryType, price, payDigit, sbnKey);
    }

    /**
     * haveTotalCount fills voiceType; the other arguments map as in fetchPriceList.
     */
    public Observable<JsonObject> fetchPriceListByRefer(String detailUrl, int haveTotalCount, String lastPriceCategoryType, float price, String payDigit, String sbnKey) {
        return data.getPriceListByRefer(detailUrl, haveTotalCount, lastPriceCategoryType, price, payDigit, sbnKey);
    }

    public Observable<JsonObject> fetchDetail(String fullUrl) {
        return data.getDetail(fullUrl);
    }

    /**
     * Delegates to the inherited buildUrl; buildUrlWithHtml resolves its baseUrl through here.
     */
    public String resolveUrl(String sbnPath) {
        return buildUrl(sbnPath);
    }

    /**
     * Resolves baseUrl, then appends htmlSource as an encoded query parameter after any existing
     * ones: a resolved URL ending in ?a=1 with htmlSource "x y" becomes one ending in
     * ?a=1&htmlSource=x%20y. Both the input and the result are logged.
     */
    public String buildUrlWithHtml(String baseUrl, String htmlSource) {
        Logger.log("url", "baseUrl==================" + baseUrl);
        Uri mUri = Uri.parse(resolveUrl(baseUrl));
        Uri.Builder mBuilder = mUri.buildUpon();
        mBuilder.appendQueryParameter("htmlSource", htmlSource);
        String uri = mBuilder.build().toString();
        Logger.log("url", "builder.build().toString()==================" + uri);
        return uri;
    }

    /**
     * Sends htmlSource as form field content in a POST to lastProductPath.
     */
    public Observable<JsonObject> fetchByHtmlSource(String lastProductPath, String htmlSource) {
        return data.postHtmlSource(lastProductPath, htmlSource);
    }

    /**
     * Takes no URL; the request uses the fixed path declared on getTopicVideoList.
     */
    public Observable<JsonObject> getTopicVideoListing() {
        return data.getTopicVideoList();
    }

    public Observable<JsonObject> fetchSubject(String fullUrl) {
        return data.getSubject(fullUrl);
    }

    public Observable<JsonObject> fetchBanner(String fullUrl) {
        return data.getBanner(fullUrl);
    }
    public Observable<JsonObject> fetchRecommend(String fullUrl) {
        return data.getRecommend(fullUrl);
    }
    public Observable<JsonObject> fetchExtra(String fullUrl) {
        return data.getExtra(fullUrl);
    }
    public Observable<JsonObject> fetchMore(String fullUrl) {
        return data.getMore(fullUrl);
    }
}

/*
 * Declares Retrofit endpoints for topic video listings, paging, search, pricing and detail
 * fetches; all but getTopicVideoList take their target as @Url and add @Query keys to it, and the
 * form POST sends content.
 */
package org.norletra.net.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import com.google.gson.JsonObject;
import io.reactivex.Observable;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface TopicVideoApi {

    String TOPIC_VIDEO_LIST_PATH = "/topicVideoProduct/list";

    /**
     * pageNo and pageSize are appended as query keys to the given path; getTypedPage does the
     * same.
     */
    @GET
    Observable<JsonObject> getVoicePage(@Url String path, @Query("pageNo") int pageNo, @Query("pageSize") int pagesSize);

    @GET
    Observable<JsonObject> getTypedPage(@Url String typedPath, @Query("pageNo") int pageNo, @Query("pageSize") int pagesSize);

    @GET
    Observable<JsonObject> getCategoryPage(@Url String voiceCategoryPath, @Query("categoryId") int categoryId, @Query("pageNo") int pageNo, @Query("pageSize") int pagesSize);

    /**
     * Its resultCount parameter is sent as typeId.
     */
    @GET
    Observable<JsonObject> getTypedCategoryPage(@Url String curlPath, @Query("typeId") int resultCount, @Query("pageNo") int pageNo, @Query("pageSize") int pagesSize);

    @GET
    Observable<JsonObject> searchByKeyword(@Url String byKeyword, @Query("keyword") String keyword);

    @GET
    Observable<JsonObject> getByUrl(@Url String byUrl);

    /**
     * The leading slash makes Retrofit resolve this from the base URL's host root, dropping any
     * path on the base URL.
     */
    @GET("/topicVideoProduct/list")
    Observable<JsonObject> getTopicVideoList();

    /**
     * This and the next two methods share one signature and build the same request for the same
     * arguments.
     */
    @GET
    Observable<JsonObject> getPriceList(@Url String url, @Query("voiceType") int voiceType, @Query("priceType") String priceCategoryType, @Query("total_fee") float price, @Query("appid") String appId, @Query("refer") String refer);

    @GET
    Observable<JsonObject> getPriceListByRefer(@Url String url, @Query("voiceType") int voiceType, @Query("priceType") String priceCategoryType, @Query("total_fee") float price, @Query("appid") String appId, @Query("refer") String refer);

    @GET
    Observable<JsonObject> getPriceListAlt(@Url String url, @Query("voiceType") int voiceType, @Query("priceType") String priceCategoryType, @Query("total_fee") float price, @Query("appid") String appId, @Query("refer") String refer);

    @GET
    Observable<JsonObject> getByVoiceType(@Url String url, @Query("voiceType") int voiceType);

    @GET
    Observable<JsonObject> getDetail(@Url String detailUrl);

    /**
     * Form-encoded POST with a static Content-Encoding:gzip header; the body field is content.
     */
    @FormUrlEncoded
    @Headers("Content-Encoding:gzip")
    @POST
    Observable<JsonObject> postHtmlSource(@Url String url, @Field("content") String content);

    @GET
    Observable<JsonObject> getByVoiceRefer(@Url String url, @Query("voiceType") int voiceType, @Query("refer") String refer);

    @GET
    Observable<JsonObject> getSubject(@Url String fullUrl);

    @GET
    Observable<JsonObject> getBanner(@Url String fullUrl);

    @GET
    Observable<JsonObject> getRecommend(@Url String fullUrl);

    @GET
    Observable<JsonObject> getExtra(@Url String fullUrl);

    @GET
    Observable<JsonObject> getMore(@Url String fullUrl);
}

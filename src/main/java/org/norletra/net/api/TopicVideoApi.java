package org.norletra.net.api;

import a.a.y;

import c.b.k;
import c.b.t;
import c.b.w;

import com.f.b.o;

public interface TopicVideoApi {

    /**
     * This string repeats the one on getTopicVideoList, so change both together.
     */
    String TOPIC_VIDEO_LIST_PATH = "/topicVideoProduct/list";

    @c.b.f
    y<o> getVoicePage(@w String path, @t(a = "pageNo") int pageNo, @t(a = "pageSize") int pagesSize);

    @c.b.f
    y<o> getTypedPage(@w String typedPath, @t(a = "pageNo") int pageNo, @t(a = "pageSize") int pagesSize);

    /**
     * Parameter order is categoryId, pageNo, pageSize. Callers must pass positional ints in
     * exactly this order.
     */
    @c.b.f
    y<o> getCategoryPage(@w String voiceCategoryPath, @t(a = "categoryId") int categoryId, @t(a = "pageNo") int pageNo, @t(a = "pageSize") int pagesSize);

    /**
     * resultCount carries the tag "typeId", so callers put a type id here.
     */
    @c.b.f
    y<o> getTypedCategoryPage(@w String curlPath, @t(a = "typeId") int resultCount, @t(a = "pageNo") int pageNo, @t(a = "pageSize") int pagesSize);

    @c.b.f
    y<o> searchByKeyword(@w String byKeyword, @t(a = "keyword") String keyword);

    @c.b.f
    y<o> getByUrl(@w String byUrl);

    @c.b.f(a = "/topicVideoProduct/list")
    y<o> getTopicVideoList();

    /**
     * getPriceList, getPriceListByRefer and getPriceListAlt have identical tags and parameter
     * order. Only the caller's url tells them apart. price is a float tagged "total_fee".
     */
    @c.b.f
    y<o> getPriceList(@w String url, @t(a = "voiceType") int voiceType, @t(a = "priceType") String priceCategoryType, @t(a = "total_fee") float price, @t(a = "appid") String appId, @t(a = "refer") String refer);

    @c.b.f
    y<o> getPriceListByRefer(@w String url, @t(a = "voiceType") int voiceType, @t(a = "priceType") String priceCategoryType, @t(a = "total_fee") float price, @t(a = "appid") String appId, @t(a = "refer") String refer);

    @c.b.f
    y<o> getPriceListAlt(@w String url, @t(a = "voiceType") int voiceType, @t(a = "priceType") String priceCategoryType, @t(a = "total_fee") float price, @t(a = "appid") String appId, @t(a = "refer") String refer);

    @c.b.f
    y<o> getByVoiceType(@w String url, @t(a = "voiceType") int voiceType);

    @c.b.f
    y<o> getDetail(@w String detailUrl);

    /**
     * Sends htmlSource as the tagged "content" value, unlike TopicVideoService.buildUrlWithHtml,
     * which puts it in the URL.
     */
    @c.b.e
    @k(a = "Content-Encoding:gzip")
    @c.b.o
    y<o> postHtmlSource(@w String url, @c.b.c_2(a = "content") String content);

    @c.b.f
    y<o> getByVoiceRefer(@w String url, @t(a = "voiceType") int voiceType, @t(a = "refer") String refer);

    @c.b.f
    y<o> getSubject(@w String fullUrl);

    @c.b.f
    y<o> getBanner(@w String fullUrl);

    @c.b.f
    y<o> getRecommend(@w String fullUrl);

    @c.b.f
    y<o> getExtra(@w String fullUrl);

    @c.b.f
    y<o> getMore(@w String fullUrl);
}

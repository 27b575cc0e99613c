/*
 * Declares Retrofit GET endpoints on caller-given URLs, optionally adding paging or open-id query
 * parameters.
 */
package org.norletra.net.api;

import retrofit2.http.GET;
import com.google.gson.JsonObject;
import io.reactivex.Observable;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ListApi {

    @GET
    Observable<JsonObject> getList(@Url String path);

    /**
     * Query keys pageNo and pageSize are appended to any query already in path.
     */
    @GET
    Observable<JsonObject> getPagedList(@Url String path, @Query("pageNo") int pageNo, @Query("pageSize") int pagesSize);

    @GET
    Observable<JsonObject> getListByWeixin(@Url String path, @Query("weixinOpenid") String openId);

    @GET
    Observable<JsonObject> getDetail(@Url String detailUrl);

}

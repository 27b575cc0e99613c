/*
 * Declares Retrofit endpoints for a draft form POST and two GETs, each sent to the URL passed as
 * @Url.
 */
package org.norletra.net.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import com.google.gson.JsonObject;
import io.reactivex.Observable;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface DraftApi {

    /**
     * getList and getDetail below build identical requests, a bare GET of the given path.
     */
    @GET
    Observable<JsonObject> getList(@Url String path);

    @FormUrlEncoded
    @Headers("Content-Encoding:gzip")
    @POST
    Observable<JsonObject> postDraft(@Url String path, @Field("content") String content);

    @GET
    Observable<JsonObject> getDetail(@Url String path);

}

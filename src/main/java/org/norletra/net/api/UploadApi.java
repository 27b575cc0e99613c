/*
 * Declares Retrofit endpoints for a page GET and a form upload of content with its md5, both on
 * caller-given URLs.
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

public interface UploadApi {

    @GET
    Observable<JsonObject> getPage(@Url String path);

    /**
     * Form-encoded POST carrying a static Content-Encoding:gzip header.
     */
    @FormUrlEncoded
    @Headers("Content-Encoding:gzip")
    @POST
    Observable<JsonObject> postUpload(@Url String path,
                                         @Field("content") String content,
                                         @Field("md5") String md5);

}

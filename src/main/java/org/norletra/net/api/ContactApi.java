/*
 * Declares the Retrofit endpoint for posting content and contact info as a form to a caller-given
 * URL.
 */
package org.norletra.net.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import com.google.gson.JsonObject;
import io.reactivex.Observable;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ContactApi {

    /**
     * Form-encoded POST with a static Content-Encoding:gzip header; contactInfo is sent as field
     * contact.
     */
    @FormUrlEncoded
    @Headers("Content-Encoding:gzip")
    @POST
    Observable<JsonObject> postContact(@Url String path,
                                          @Field("content") String content,
                                          @Field("contact") String contactInfo);

}

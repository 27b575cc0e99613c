/*
 * Declares Retrofit endpoints for fetching a page and posting an evaluation form, both to a
 * caller-given URL.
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

public interface EvaluationApi {

    @GET
    Observable<JsonObject> getPage(@Url String path);

    /**
     * The boolean is form-encoded as the text true or false under field r.
     */
    @FormUrlEncoded
    @Headers("Content-Encoding:gzip")
    @POST
    Observable<JsonObject> postEvaluation(@Url String path, @Field("r") boolean evalResult,
                                             @Field("evalOptionId") int targetId);

}

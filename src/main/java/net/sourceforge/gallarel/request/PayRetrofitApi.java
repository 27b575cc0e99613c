/*
 * Declares one form-encoded POST to a per-call address with a Content-Encoding gzip header,
 * sending the url argument as the content field and post as contact.
 */
package net.sourceforge.gallarel.request;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import com.google.gson.JsonObject;
import io.reactivex.Observable;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface PayRetrofitApi {
    @POST
    @Headers("Content-Encoding:gzip")
    @FormUrlEncoded
    Observable<JsonObject> pay(@Url String baseUrl, @Field("content") String url, @Field("contact") String post);
}

/*
 * Declares one Retrofit GET that fetches whatever URL the caller passes.
 */
package org.norletra.net.api;

import retrofit2.http.GET;
import com.google.gson.JsonObject;
import io.reactivex.Observable;
import retrofit2.http.Url;

public interface RawApi {

    @GET
    Observable<JsonObject> getRaw(@Url String path);

}

/*
 * Retrofit interface whose single GET request uses the caller's string as its URL through @Url.
 */
package com.android.san.fushion.ssl;

import retrofit2.http.GET;
import io.reactivex.Observable;
import retrofit2.http.Url;
import com.google.gson.JsonObject;

public interface CrtService {
    @GET
    Observable<JsonObject> getByUrl(@Url String path);
}

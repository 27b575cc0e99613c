/*
 * Singleton network client that fetches a JSON document from a caller-supplied path through the
 * Retrofit interface CrtService. The first getInstance call fixes the context, network type and
 * staging flag passed to the base repository. fetchCrt returns a cold Observable, and the caller
 * subscribes to it and picks the schedulers.
 */
package com.android.san.fushion.ssl;

import io.reactivex.Observable;
import android.content.Context;

import com.android.san.fushion.net.BaseRepository;
import com.google.gson.JsonObject;

public class CrtApiClient extends BaseRepository<CrtService> {
    private static volatile CrtApiClient instance;

    protected CrtApiClient(Context context, int netType, boolean isStaging) {
        super(context, CrtService.class, netType, isStaging);
    }

    /**
     * Double-checked locking on the volatile field; once the instance exists, the arguments of
     * later calls are ignored.
     */
    public static CrtApiClient getInstance(Context context, int netType, boolean isStaging) {
        if (instance == null) {
            synchronized (CrtApiClient.class) {
                if (instance == null) {
                    instance = new CrtApiClient(context, netType, isStaging);
                }
            }
        }
        return instance;
    }

    public Observable<JsonObject> fetchCrt(String path) {
        return data.getByUrl(path);
    }
}

/*
 * Keeps one lazily created PageService, a BaseRepository configured with RawApi, and exposes a
 * single GET of a caller-given URL through the inherited data object.
 */
package org.norletra.net;

import com.google.gson.JsonObject;
import io.reactivex.Observable;
import android.content.Context;

import com.android.san.fushion.net.BaseRepository;

import org.norletra.net.api.RawApi;

public class PageService extends BaseRepository<RawApi> {

    private static volatile PageService instance;

    /**
     * getInstance is the only caller, so the extra BaseRepository flag is always passed as false.
     */
    private PageService(Context context, int serviceType, boolean alt) {
        super(context, RawApi.class, serviceType, alt);
    }

    public static PageService getInstance(Context context, int serviceType) {
        if (instance == null) {
            synchronized (PageService.class) {
                if (instance == null) {
                    instance = new PageService(context, serviceType, false);
                }
            }
        }
        return instance;
    }

    public Observable<JsonObject> fetchPage(String pageUrl) {
        return data.getRaw(pageUrl);
    }

}

/*
 * Keeps one lazily created DraftService, a BaseRepository configured with DraftApi, and forwards a
 * draft POST and two path-based GETs to the inherited data object.
 */
package org.norletra.net;

import com.google.gson.JsonObject;
import io.reactivex.Observable;
import android.content.Context;

import com.android.san.fushion.net.BaseRepository;

import org.norletra.net.api.DraftApi;

public class DraftService extends BaseRepository<DraftApi> {

    private static volatile DraftService instance;

    private DraftService(Context context, int serviceType) {
        super(context, DraftApi.class, serviceType);
    }

    /**
     * Only the first call's context and serviceType are used; later calls return that instance.
     */
    public static DraftService getInstance(Context context, int serviceType) {
        if (instance == null) {
            synchronized (DraftService.class) {
                if (instance == null) {
                    instance = new DraftService(context, serviceType);
                }
            }
        }
        return instance;
    }

    public Observable<JsonObject> postDraft(String draftsPath, String content) {
        return data.postDraft(draftsPath, content);
    }

    /**
     * Calls getList, not getDetail, on draftsPath.
     */
    public Observable<JsonObject> fetchDetail(String draftsPath) {
        return data.getList(draftsPath);
    }

    /**
     * Calls getDetail on fullUrl; the two GETs differ only by interface method.
     */
    public Observable<JsonObject> fetchItems(String fullUrl) {
        return data.getDetail(fullUrl);
    }

}

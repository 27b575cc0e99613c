/*
 * Keeps one lazily created ListService, a BaseRepository configured with ListApi, and forwards
 * plain, paged and open-id-filtered GETs to the inherited data object.
 */
package org.norletra.net;

import com.google.gson.JsonObject;
import io.reactivex.Observable;
import android.content.Context;

import com.android.san.fushion.net.BaseRepository;

import org.norletra.net.api.ListApi;

public class ListService extends BaseRepository<ListApi> {

    private static volatile ListService instance;

    private ListService(Context context, int serviceType) {
        super(context, ListApi.class, serviceType);
    }

    /**
     * Only the first call's context and serviceType are used; later calls return that instance.
     */
    public static ListService getInstance(Context context, int serviceType) {
        if (instance == null) {
            synchronized (ListService.class) {
                if (instance == null) {
                    instance = new ListService(context, serviceType);
                }
            }
        }
        return instance;
    }


    /**
     * Calls getList on fullUrl; fetchItems below calls getDetail.
     */
    public Observable<JsonObject> fetchDetail(String fullUrl) {
        return data.getList(fullUrl);
    }

    /**
     * weixinOpenId is sent as query parameter weixinOpenid.
     */
    public Observable<JsonObject> fetchByWeixin(String path, String weixinOpenId) {
        return data.getListByWeixin(path, weixinOpenId);
    }

    /**
     * pageNo and pageSize become same-named query parameters on path.
     */
    public Observable<JsonObject> fetchPagedList(String path, int pageNo, int pageSize) {
        return data.getPagedList(path, pageNo, pageSize);
    }

    public Observable<JsonObject> fetchItems(String fullUrl) {
        return data.getDetail(fullUrl);
    }

}

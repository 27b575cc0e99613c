package org.norletra.net;

import a.a.y;

import android.content.Context;

import com.android.san.fushion.net.BaseRepository;
import com.f.b.o;

import org.norletra.net.api.ListApi;

public class ListService extends BaseRepository<ListApi> {

    /**
     * volatile is needed for the unlocked read in getInstance.
     */
    private static volatile ListService instance;

    private ListService(Context context, int serviceType) {
        super(context, ListApi.class, serviceType);
    }

    /**
     * The first call fixes context and serviceType for the life of the process.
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
     * Calls getList, not getDetail.
     */
    public y<o> fetchDetail(String fullUrl) {
        return data.getList(fullUrl);
    }

    public y<o> fetchByWeixin(String path, String weixinOpenId) {
        return data.getListByWeixin(path, weixinOpenId);
    }

    public y<o> fetchPagedList(String path, int pageNo, int pageSize) {
        return data.getPagedList(path, pageNo, pageSize);
    }

    /**
     * Calls getDetail, the counterpart of fetchDetail above.
     */
    public y<o> fetchItems(String fullUrl) {
        return data.getDetail(fullUrl);
    }

}

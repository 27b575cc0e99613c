package org.norletra.net;

import a.a.y;

import android.content.Context;

import com.android.san.fushion.net.BaseRepository;
import com.f.b.o;

import org.norletra.net.api.DraftApi;

public class DraftService extends BaseRepository<DraftApi> {

    /**
     * volatile is needed for the unlocked read in getInstance.
     */
    private static volatile DraftService instance;

    private DraftService(Context context, int serviceType) {
        super(context, DraftApi.class, serviceType);
    }

    /**
     * Only the first caller's context and serviceType are used; later arguments are ignored.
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

    public y<o> postDraft(String draftsPath, String content) {
        return data.postDraft(draftsPath, content);
    }

    /**
     * Calls getList despite the method name.
     */
    public y<o> fetchDetail(String draftsPath) {
        return data.getList(draftsPath);
    }

    /**
     * Calls getDetail; see fetchDetail for the list call.
     */
    public y<o> fetchItems(String fullUrl) {
        return data.getDetail(fullUrl);
    }

}

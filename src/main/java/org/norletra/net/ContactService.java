/*
 * Keeps one lazily created ContactService, a BaseRepository configured with ContactApi, and
 * forwards contact submissions to the inherited data object, returning its Observable unchanged.
 */
package org.norletra.net;

import com.google.gson.JsonObject;
import io.reactivex.Observable;
import android.content.Context;

import com.android.san.fushion.net.BaseRepository;

import org.norletra.net.api.ContactApi;

public class ContactService extends BaseRepository<ContactApi> {

    private static volatile ContactService instance;

    private ContactService(Context context, int serviceType) {
        super(context, ContactApi.class, serviceType);
    }

    /**
     * Double-checked locking on the volatile field builds one instance; only the first call's
     * context and serviceType are used, and later arguments are ignored.
     */
    public static ContactService getInstance(Context context, int serviceType) {
        if (instance == null) {
            synchronized (ContactService.class) {
                if (instance == null) {
                    instance = new ContactService(context, serviceType);
                }
            }
        }
        return instance;
    }

    public Observable<JsonObject> postContact(String draftsPath, String content, String contactInfo) {
        return data.postContact(draftsPath, content, contactInfo);
    }

}

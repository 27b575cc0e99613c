package org.norletra.net;

import a.a.y;

import android.content.Context;

import com.android.san.fushion.net.BaseRepository;
import com.f.b.o;

import org.norletra.net.api.ContactApi;

public class ContactService extends BaseRepository<ContactApi> {

    /**
     * volatile is needed for the unlocked read in getInstance.
     */
    private static volatile ContactService instance;

    private ContactService(Context context, int serviceType) {
        super(context, ContactApi.class, serviceType);
    }

    /**
     * Only the first caller's context and serviceType are used; later arguments are ignored.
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

    public y<o> postContact(String draftsPath, String content, String contactInfo) {
        return data.postContact(draftsPath, content, contactInfo);
    }

}

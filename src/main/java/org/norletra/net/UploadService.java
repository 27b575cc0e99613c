/*
 * Keeps one lazily created UploadService, a BaseRepository configured with UploadApi, and forwards
 * an upload POST and a page GET to the inherited data object.
 */
package org.norletra.net;

import com.google.gson.JsonObject;
import io.reactivex.Observable;
import android.content.Context;

import com.android.san.fushion.net.BaseRepository;

import org.norletra.net.api.UploadApi;

public class UploadService extends BaseRepository<UploadApi> {

    private static volatile UploadService instance;

    private UploadService(Context context, int serviceType) {
        super(context, UploadApi.class, serviceType);
    }

    /**
     * Only the first call's context and serviceType are used; later calls return that instance.
     */
    public static UploadService getInstance(Context context, int serviceType) {
        if (instance == null) {
            synchronized (UploadService.class) {
                if (instance == null) {
                    instance = new UploadService(context, serviceType);
                }
            }
        }
        return instance;
    }

    /**
     * content and md5 go out as same-named form fields to draftsPath.
     */
    public Observable<JsonObject> postUpload(String draftsPath, String content, String md5) {
        return data.postUpload(draftsPath, content, md5);
    }

    public Observable<JsonObject> fetchPage(String curlPath) {
        return data.getPage(curlPath);
    }

}

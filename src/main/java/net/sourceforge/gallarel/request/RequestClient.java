/*
 * Process-wide repository exposing the single form POST of PayRetrofitApi as an Observable through
 * the inherited data field. getInstance builds it once under double-checked locking on a volatile
 * field, so context and appType arguments of later calls are ignored.
 */
package net.sourceforge.gallarel.request;

import com.google.gson.JsonObject;
import io.reactivex.Observable;
import android.content.Context;

import com.android.san.fushion.net.BaseRepository;

public class RequestClient extends BaseRepository<PayRetrofitApi> {
    private static volatile RequestClient instance = null;

    private RequestClient(Context context, int appType) {
        super(context, PayRetrofitApi.class, appType);
    }

    public static RequestClient getInstance(Context context, int appType) {
        if (instance == null) {
            synchronized (RequestClient.class) {
                if (instance == null) {
                    instance = new RequestClient(context, appType);
                }
            }
        }
        return instance;
    }

    public Observable<JsonObject> pay(String baseUrl, String url, String post) {
        return this.data.pay(baseUrl, url, post);
    }
}

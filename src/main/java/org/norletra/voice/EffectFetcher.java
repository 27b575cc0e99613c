/*
 * Requests one page of effect codes from the effect API and passes the code list, or a readable
 * error message, to an EffectLoadCallback.
 */
package org.norletra.voice;

import android.content.Context;

import com.android.san.fushion.net.ApiCallback;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.wannengbxq.qwer.R;

import java.util.List;

import org.norletra.api.impl.EffectApiImpl;
import org.norletra.bean.net.EffectResponse;

public class EffectFetcher {
    private static final String TAG = "c";

    private EffectApiImpl requestClient;
    private Context context;

    public EffectFetcher(Context context) {

        this.context = context;
        requestClient = new EffectApiImpl(context);
    }

    /**
     * On success the data must be a JsonObject whose ret is 0; a non-empty data list then goes to
     * onLoaded. A ret of 0 with an empty or null list returns without any callback. A non-zero
     * ret, a wrong data type or any parse exception falls through to the server error string, with
     * no cause attached.
     */
    public void fetchEffects(int page, EffectLoadCallback callback) {
        requestClient.fetchPage(page, new ApiCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object data) {
                try {
                    JsonObject object = (JsonObject) data;
                    EffectResponse response = new Gson().fromJson(object, EffectResponse.class);
                    if (response.getRet() == 0) {
                        List<String> mmList = response.getResult().getDataList();
                        if (callback != null && mmList != null && mmList.size() > 0) {
                            callback.onLoaded(mmList);
                        }
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    String msg = context.getString(R.string.tyt_tips_err_server);
                    callback.onError(msg, null);
                }
            }

            @Override
            public void onError(Throwable exception) {
                // Network failures pass the original exception along.
                if (callback != null) callback.onError("出错了, 请稍后再试", exception);
            }
        });
    }

}

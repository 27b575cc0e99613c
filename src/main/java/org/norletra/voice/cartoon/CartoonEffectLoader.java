/*
 * Fetches the cartoon effect list from the server and hands it to an EffectLoadCallback.
 * requestEffectList calls EffectApiImpl.fetchList, parses the JSON reply into an EffectResponse
 * with Gson, and forwards the result's list of strings on success or an error message otherwise.
 */
package org.norletra.voice.cartoon;

import android.content.Context;

import com.android.san.fushion.net.ApiCallback;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.wannengbxq.qwer.R;

import java.util.List;

import org.norletra.api.impl.EffectApiImpl;
import org.norletra.bean.net.EffectResponse;
import org.norletra.voice.EffectLoadCallback;

/**
 * 卡通数据加载器---加载卡通数据
 */
public class CartoonEffectLoader {

    private static final String TAG = "d";

    private EffectApiImpl client;
    /**
     * The context is kept so a failed parse can look up the localized server-error string.
     */
    private Context context;
    public CartoonEffectLoader(Context context) {
        this.context = context;
        client = new EffectApiImpl(context);
    }

    public void requestEffectList(final EffectLoadCallback callback) {
        client.fetchList(new ApiCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object data) {
                try {
                    JsonObject jsonObject = (JsonObject) data;
                    Gson gson = new Gson();
                    EffectResponse effectResponse = gson.fromJson(jsonObject, EffectResponse.class);
                    int ret = effectResponse.getRet();
                    // Only ret 0 together with a non-empty data list counts as success; every
                    // other reply falls through to the error callback below.
                    if(ret == 0) {
                        List<String> dataList = effectResponse.getResult().getDataList();
                        if(dataList != null && dataList.size() > 0) {
                            if(callback != null) {
                                callback.onLoaded(dataList);
                            }
                            // Returning here keeps the error callback after the try block from
                            // also firing.
                            return;
                        }
                    }
                } catch (Exception e) {
                    // Any exception, such as a failed cast or a null result, ends here and leads
                    // to the same server-error message below.
                    e.printStackTrace();
                }
                if(callback != null) {
                    String msg = context.getString(R.string.tyt_tips_err_server);
                    callback.onError(msg, null);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if(callback != null) {
                    // Transport errors pass their throwable on, while parse failures above pass
                    // null.
                    callback.onError("出错了, 请稍后再试", throwable);
                }
            }
        });
    }

}

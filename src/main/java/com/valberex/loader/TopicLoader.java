/*
 * Loads a TopicBean over the network. The service request runs on the IO scheduler, Gson parses
 * the JSON there too, and the result reaches the callback on the Android main thread.
 */
package com.valberex.loader;

import android.content.Context;
import android.util.Log;

import com.android.san.fushion.net.MessageCallback;
import com.android.san.fushion.util.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.norletra.bean.net.TopicBean;
import org.norletra.net.TopicVideoService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class TopicLoader implements Loader<TopicBean> {

    private static final String TAG = "b";

    Context context;

    public TopicLoader(Context context) {
        this.context = context;
    }

    @Override
    public Disposable load(final MessageCallback<TopicBean> callback) {
        return TopicVideoService.getInstance(context, 1).getTopicVideoListing().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).map(new Function<JsonObject, TopicBean>() {
            @Override
            public TopicBean apply(JsonObject jsonObject) {
                return new Gson().fromJson(jsonObject, TopicBean.class);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<TopicBean>() {
            @Override
            public void accept(TopicBean bean) {
                // A null callback is allowed; the result is then dropped, and disposing the
                // returned Disposable stops delivery.
                if (callback != null)
                    callback.onSuccess(bean);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // Failures are logged with the full stack trace but reach the callback only as a
                // fixed message, so the cause is not passed on.
                Logger.error(TAG, Log.getStackTraceString(throwable));
                if (callback != null)
                    callback.onFailure("加载失败");
            }
        });
    }
}

package com.valberex.loader;

import a.a.c.c_2;
import a.a.f.g;
import a.a.f.h;

import android.content.Context;
import android.util.Log;

import com.android.san.fushion.net.MessageCallback;
import com.android.san.fushion.util.Logger;
import com.f.b.f;
import com.f.b.o;

import org.norletra.bean.net.TopicBean;
import org.norletra.net.TopicVideoService;

/**
 * Loads the topic video listing and hands it to the callback as a TopicBean.
 */
public class TopicLoader implements Loader<TopicBean> {

    private static final String TAG = "b";

    Context context;

    public TopicLoader(Context context) {
        this.context = context;
    }

    @Override
    public c_2 load(final MessageCallback<TopicBean> callback) {
        return TopicVideoService.getInstance(context, 1).getTopicVideoListing().c(a.a.m.a_2.b()).a(a.a.m.a_2.b()).o(new h<o, TopicBean>() {
            @Override
            public TopicBean a(o jsonObject) {
                return new f().a(jsonObject, TopicBean.class);
            }
        }).a(a.a.a.b.a_2.a()).b(new g<TopicBean>() {
            @Override
            public void a(TopicBean bean) {
                // The callback may be null; the result is then dropped.
                if (callback != null)
                    callback.onSuccess(bean);
            }
        }, new g<Throwable>() {
            @Override
            public void a(Throwable throwable) {
                // The full stack trace goes only to the log. The callback gets a fixed message,
                // never the throwable.
                Logger.error(TAG, Log.getStackTraceString(throwable));
                if (callback != null)
                    callback.onFailure("加载失败");
            }
        });
    }
}

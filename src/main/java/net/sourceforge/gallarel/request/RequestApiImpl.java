package net.sourceforge.gallarel.request;

import a.a.b.f;
import a.a.f.g;

import android.content.Context;
import android.util.Log;

import com.android.san.fushion.net.MessageCallback;
import com.f.b.o;

import net.sourceforge.gallarel.ApiUrls;

public class RequestApiImpl implements RequestApi {
    Context context;

    public RequestApiImpl(Context context) {
        this.context = context;
    }

    /**
     * The result goes to callback.onSuccess unchanged. A failure reaches onFailure as the full
     * stack trace text rather than just the message.
     */
    @Override
    public a.a.c.c_2 request(String url, String post, final MessageCallback callback) {
        // Every request uses the feedback URL, whatever url is passed in.
        String baseUrl = ApiUrls.getInstance().getFeedbackUrl();
        // appType 2 takes effect only if this call creates the shared RequestClient. Otherwise the
        // existing instance is reused as it is.
        return RequestClient.getInstance(context, 2).pay(baseUrl, url, post)
                .c(((a.a.m.a_2) null).b())
                .a(((a.a.a.b.a_2) null).a())
                .b(new g<o>() {
                    @Override
                    public void a(@f o fetchGoodsInfoEntity) throws Exception {
                        callback.onSuccess(fetchGoodsInfoEntity);
                    }
                }, new g<Throwable>() {
                    @Override
                    public void a(@f Throwable throwable) throws Exception {
                        String msg = Log.getStackTraceString(throwable);
                        callback.onFailure(msg);
                    }
                });
    }
}

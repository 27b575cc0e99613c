/*
 * Posts two strings to the feedback address from ApiUrls through the shared RequestClient, with
 * the request on the I/O scheduler and the outcome delivered on the Android main thread. The
 * callback gets the reply JsonObject, or the full stack trace text of any failure, and the
 * returned Disposable can cancel the subscription.
 */
package net.sourceforge.gallarel.request;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import com.google.gson.JsonObject;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;
import android.content.Context;
import android.util.Log;

import com.android.san.fushion.net.MessageCallback;

import net.sourceforge.gallarel.ApiUrls;

public class RequestApiImpl implements RequestApi {
    Context context;

    public RequestApiImpl(Context context) {
        this.context = context;
    }

    @Override
    public Disposable request(String url, String post, final MessageCallback callback) {
        String baseUrl = ApiUrls.getInstance().getFeedbackUrl();
        // The url argument ends up in the content form field and post in contact; appType 2 only
        // takes effect if this call creates the RequestClient.
        return RequestClient.getInstance(context, 2).pay(baseUrl, url, post)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonObject>() {
                    @Override
                    public void accept(@NonNull JsonObject fetchGoodsInfoEntity) throws Exception {
                        callback.onSuccess(fetchGoodsInfoEntity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        String msg = Log.getStackTraceString(throwable);
                        callback.onFailure(msg);
                    }
                });
    }
}

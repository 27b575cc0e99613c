/*
 * Fetches data from the fetch URL through PayService with no arguments and delivers the JSON reply
 * to the callback on the main thread. On failure it reports the error through ErrorReporter before
 * passing the stack trace text to the callback.
 */
package net.sourceforge.gallarel.wxapi.api.impl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import com.google.gson.JsonObject;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;
import android.content.Context;
import android.util.Log;

import com.android.san.fushion.common.ErrorReporter;
import com.android.san.fushion.net.MessageCallback;
import net.sourceforge.gallarel.ApiUrls;
import net.sourceforge.gallarel.pay2.PayService;
import net.sourceforge.gallarel.wxapi.api.SimpleApi;

public class SimpleApiImpl implements SimpleApi<JsonObject> {
    /**
     * Used both for the PayService lookup and for the error report.
     */
    Context context;

    public SimpleApiImpl(Context context){
        this.context = context;
    }

    @Override
    public Disposable fetchAll(final MessageCallback<JsonObject> callback) {
        return PayService.getInstance(context, 2).fetch(ApiUrls.getInstance().getFetchUrl())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JsonObject>() {
                    @Override
                    public void accept(@NonNull JsonObject aVoid) throws Exception {
                        callback.onSuccess(aVoid);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Reported before onFailure runs, so the report is made even if the
                        // callback itself throws. This is the only implementation here that
                        // reports errors this way.
                        ErrorReporter.report(context, throwable);
                        callback.onFailure(Log.getStackTraceString(throwable));
                    }
                });
    }
}

/*
 * Sends a url and token to the demoapp/api/1010 path through ContactService and passes the JSON
 * reply or the failure to a MessageCallback on the Android main thread.
 */
package org.norletra.api.impl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import com.google.gson.JsonObject;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;
import android.content.Context;
import android.util.Log;

import com.android.san.fushion.net.MessageCallback;

import org.norletra.net.ContactService;

/**
 * Implements the interface as a raw type, so the callback is untyped and receives a JsonObject on
 * success.
 */
public class KeyedPairRequestApiImpl implements org.norletra.api.KeyedPairRequestApi {

	Context context;

	public KeyedPairRequestApiImpl(Context context) {
		this.context = context;
	}

	@Override
	public Disposable fetchByKeys(String url, String token, final MessageCallback callback) {
		// The request runs on an io thread. If onSuccess throws, RxJava routes that exception to
		// the failure consumer, so onFailure then receives its stack trace.
		return ContactService.getInstance(context, 1).postContact("demoapp/api/1010",
				url,token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<JsonObject>() {
					@Override
					public void accept(@NonNull JsonObject jsonObject) throws Exception {
						callback.onSuccess(jsonObject);
					}
				},new Consumer<Throwable>() {
					@Override
					public void accept(@NonNull Throwable throwable) throws Exception {
						callback.onFailure(Log.getStackTraceString(throwable));
					}
				});
	}

}

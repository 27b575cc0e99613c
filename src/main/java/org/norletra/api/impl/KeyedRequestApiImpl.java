/*
 * Wraps two UploadService calls: a keyed post to demoapp/api/1041 and a page fetch of
 * demoapp/api/1042. Each turns the JSON reply or the error into a MessageCallback call.
 */
package org.norletra.api.impl;

import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import com.google.gson.JsonObject;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;
import android.content.Context;
import android.util.Log;

import com.android.san.fushion.net.MessageCallback;

import org.norletra.net.UploadService;

public class KeyedRequestApiImpl implements org.norletra.api.KeyedRequestApi {

	Context context;

	public KeyedRequestApiImpl(Context context) {
		this.context = context;
	}

	/**
	 * Both subscription and delivery use Schedulers.io(), so onSuccess and onFailure run on a
	 * background thread and must not touch views directly.
	 */
	@Override
	public Disposable fetchByKeys(String url, String token, final MessageCallback callback) {
		return UploadService.getInstance(context, 1)
				.postUpload("demoapp/api/1041", url, token).subscribeOn(Schedulers.io())
				.observeOn(Schedulers.io())
				.subscribe(new Consumer<JsonObject>() {
					@Override
					public void accept(@NonNull JsonObject jsonObject) throws Exception {
						callback.onSuccess(jsonObject);
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(@NonNull Throwable throwable) throws Exception {
						callback.onFailure(Log.getStackTraceString(throwable));
					}
				});
	}

	/**
	 * Failures arrive as Log.getStackTraceString text. Android returns an empty string for it when
	 * the cause chain holds an UnknownHostException, so an offline DNS failure reaches onFailure
	 * as "".
	 */
	@Override
	public Disposable fetch(final MessageCallback callback) {
		return UploadService.getInstance(context, 1)
				.fetchPage("demoapp/api/1042").subscribeOn(Schedulers.io())
				.observeOn(Schedulers.io())
				.subscribe(new Consumer<JsonObject>() {
					@Override
					public void accept(@NonNull JsonObject jsonObject) throws Exception {
						callback.onSuccess(jsonObject);
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(@NonNull Throwable throwable) throws Exception {
						callback.onFailure(Log.getStackTraceString(throwable));
					}
				});
	}


}

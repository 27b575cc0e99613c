/*
 * Fetches demoapp/api/1017, and posts a rank flag with a sort value to demoapp/api/1018, through
 * EvaluationService. Each JSON reply or stack-trace text goes to a typed MessageCallback on the
 * Android main thread.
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

import org.norletra.net.EvaluationService;

public class PagedRequestApiImpl implements org.norletra.api.PagedRequestApi<JsonObject> {

	/**
	 * Held only so that each call can obtain the EvaluationService instance.
	 */
	Context context;

	public PagedRequestApiImpl(Context context) {
		this.context = context;
	}

	/**
	 * Takes no arguments. Disposing the returned Disposable before the reply arrives stops both
	 * callbacks from firing.
	 */
	@Override
	public Disposable fetch(final MessageCallback<JsonObject> callback) {
		return EvaluationService.getInstance(context, 1)
				.fetchPage("demoapp/api/1017").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JsonObject>() {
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

	/**
	 * isRankPage and sort pass unchanged, in that order, to postEvaluation; sort gets no range
	 * check here.
	 */
	@Override
	public Disposable fetchPage(boolean isRankPage, int sort, final MessageCallback<JsonObject> callback) {
		return EvaluationService.getInstance(context, 1)
				.postEvaluation("demoapp/api/1018", isRankPage, sort).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JsonObject>() {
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

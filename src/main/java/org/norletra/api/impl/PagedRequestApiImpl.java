package org.norletra.api.impl;

import android.content.Context;
import android.util.Log;

import com.android.san.fushion.net.MessageCallback;
import com.f.b.o;

import org.norletra.net.EvaluationService;

/**
 * Both requests use EvaluationService with argument 1. fetch reads demoapp/api/1017, and fetchPage
 * posts to demoapp/api/1018.
 */
public class PagedRequestApiImpl implements org.norletra.api.PagedRequestApi<o> {

	Context context;

	public PagedRequestApiImpl(Context context) {
		this.context = context;
	}

	@Override
	public a.a.c.c_2 fetch(final MessageCallback<o> callback) {
		return EvaluationService.getInstance(context, 1)
				.fetchPage("demoapp/api/1017").c(a.a.m.a_2.b()).a(a.a.a.b.a_2.a()).b(new a.a.f.g<o>() {
					@Override
					public void a(@a.a.b.f o jsonObject) throws Exception {
						callback.onSuccess(jsonObject);
					}
				},new a.a.f.g<Throwable>() {
					@Override
					public void a(@a.a.b.f Throwable throwable) throws Exception {
						// Errors reach the callback as Log.getStackTraceString text, never as the
						// Throwable, so callers cannot branch on the exception type.
						callback.onFailure(Log.getStackTraceString(throwable));
					}
				});
	}

	@Override
	public a.a.c.c_2 fetchPage(boolean isRankPage, int sort, final MessageCallback<o> callback) {
		return EvaluationService.getInstance(context, 1)
				.postEvaluation("demoapp/api/1018", isRankPage, sort).c(a.a.m.a_2.b())
				.a(a.a.a.b.a_2.a()).b(new a.a.f.g<o>() {
					@Override
					public void a(@a.a.b.f o jsonObject) throws Exception {
						callback.onSuccess(jsonObject);
					}
				},new a.a.f.g<Throwable>() {
					@Override
					public void a(@a.a.b.f Throwable throwable) throws Exception {
						callback.onFailure(Log.getStackTraceString(throwable));
					}
				});
	}

}

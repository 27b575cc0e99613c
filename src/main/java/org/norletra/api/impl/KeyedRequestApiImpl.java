package org.norletra.api.impl;

import android.content.Context;
import android.util.Log;

import com.android.san.fushion.net.MessageCallback;
import com.f.b.o;

import org.norletra.net.UploadService;

/**
 * Implements KeyedRequestApi without a type argument, so both methods take a raw MessageCallback
 * and any callback type compiles.
 */
public class KeyedRequestApiImpl implements org.norletra.api.KeyedRequestApi {

	Context context;

	public KeyedRequestApiImpl(Context context) {
		this.context = context;
	}

	@Override
	public a.a.c.c_2 fetchByKeys(String url, String token, final MessageCallback callback) {
		return UploadService.getInstance(context, 1)
				.postUpload("demoapp/api/1041", url, token).c(a.a.m.a_2.b())
				.a(a.a.m.a_2.b())
				.b(new a.a.f.g<o>() {
					@Override
					public void a(@a.a.b.f o jsonObject) throws Exception {
						callback.onSuccess(jsonObject);
					}
				}, new a.a.f.g<Throwable>() {
					@Override
					public void a(@a.a.b.f Throwable throwable) throws Exception {
						callback.onFailure(Log.getStackTraceString(throwable));
					}
				});
	}

	@Override
	public a.a.c.c_2 fetch(final MessageCallback callback) {
		return UploadService.getInstance(context, 1)
				.fetchPage("demoapp/api/1042").c(a.a.m.a_2.b())
				.a(a.a.m.a_2.b())
				.b(new a.a.f.g<o>() {
					@Override
					public void a(@a.a.b.f o jsonObject) throws Exception {
						callback.onSuccess(jsonObject);
					}
				}, new a.a.f.g<Throwable>() {
					@Override
					public void a(@a.a.b.f Throwable throwable) throws Exception {
						callback.onFailure(Log.getStackTraceString(throwable));
					}
				});
	}


}

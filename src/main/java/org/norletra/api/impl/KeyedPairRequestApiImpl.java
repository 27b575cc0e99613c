package org.norletra.api.impl;

import android.content.Context;
import android.util.Log;

import com.android.san.fushion.net.MessageCallback;
import com.f.b.o;

import org.norletra.net.ContactService;

/**
 * Implements KeyedPairRequestApi as a raw type, so the callback is an untyped MessageCallback.
 */
public class KeyedPairRequestApiImpl implements org.norletra.api.KeyedPairRequestApi {

	Context context;

	public KeyedPairRequestApiImpl(Context context) {
		this.context = context;
	}

	@Override
	public a.a.c.c_2 fetchByKeys(String url, String token, final MessageCallback callback) {
		return ContactService.getInstance(context, 1).postContact("demoapp/api/1010",
				url,token).c(a.a.m.a_2.b()).a(a.a.a.b.a_2.a())
				.b(new a.a.f.g<o>() {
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

package com.torletor.login.fetcher.impl;

import android.content.Context;
import android.util.Log;

import com.android.san.fushion.net.BaseRepository;
import com.android.san.fushion.net.MessageCallback;
import com.google.gson.JsonObject;

import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The login server's requests, on service type 1. Answers reach the callback on the main thread;
 * a failed request reaches onFailure with its stack trace.
 */
public class LoginService extends BaseRepository<LoginApi> {

    private static volatile LoginService instance;

    private LoginService(Context context) {
        super(context, LoginApi.class, 1);
    }

    public static LoginService getInstance(Context context) {
        if (instance == null) {
            synchronized (LoginService.class) {
                if (instance == null) {
                    instance = new LoginService(context);
                }
            }
        }
        return instance;
    }

    public void get(String path, Map<String, String> params, final MessageCallback<JsonObject> callback) {
        data.get(path, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> callback.onSuccess(json),
                        throwable -> callback.onFailure(Log.getStackTraceString(throwable)));
    }
}

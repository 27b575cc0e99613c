package com.torletor.login.fetcher.impl;

import com.google.gson.JsonObject;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface LoginApi {

    @GET
    Observable<JsonObject> get(@Url String path, @QueryMap Map<String, String> params);

}

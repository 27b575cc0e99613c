package com.torletor.login.fetcher.impl;

import android.content.Context;

import com.android.san.fushion.net.MessageCallback;
import com.google.gson.JsonObject;
import com.torletor.login.UserInfo;
import com.torletor.login.fetcher.PageFetcher;

import java.util.HashMap;
import java.util.Map;

/**
 * Login server requests: login (answers {ret, msg, result{token}}), the status check behind the
 * kick-out (answers {ret, result{otherDeviceLogin, net_timestamp}}) and the logout check ({ret}).
 */
public class DefaultPageFetcher implements PageFetcher<JsonObject> {

    private Context context;

    public DefaultPageFetcher(Context context) {
        this.context = context;
    }

    /**
     * Sends the platform and the account fields of the authorization. Fields the platform left
     * empty are not sent.
     */
    @Override
    public void loadPageForUser(String platform, UserInfo userInfo, MessageCallback<JsonObject> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("platform", platform);
        put(params, "uid", userInfo.getUid());
        put(params, "unionid", userInfo.getUnionId());
        put(params, "openid", userInfo.getOpenId());
        put(params, "accessToken", userInfo.getAccessToken());
        put(params, "name", userInfo.getName());
        put(params, "gender", userInfo.getGender());
        put(params, "iconurl", userInfo.getIconUrl());
        put(params, "province", userInfo.getProvince());
        put(params, "city", userInfo.getCity());
        LoginService.getInstance(context).get("wnbsq/user/login", params, callback);
    }

    @Override
    public void loadPage(MessageCallback<JsonObject> callback) {
        LoginService.getInstance(context).get("wnbsq/user/logout", new HashMap<String, String>(), callback);
    }

    public void loadPageAlt(MessageCallback<JsonObject> callback) {
        LoginService.getInstance(context).get("wnbsq/user/status", new HashMap<String, String>(), callback);
    }

    private void put(Map<String, String> params, String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }
}

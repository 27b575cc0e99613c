package com.torletor.report.api;

import android.content.Context;

import com.android.san.fushion.net.MessageCallback;
import com.torletor.login.fetcher.impl.LoginService;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports a failed third-party authorization to the login server, which answers {ret}.
 */
public class DefaultReportFetcher {

    private Context context;

    public DefaultReportFetcher(Context context) {
        this.context = context;
    }

    public void reportEvent(String platform, int code, String errMsg, MessageCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("platform", platform);
        params.put("code", String.valueOf(code));
        params.put("errMsg", errMsg);
        LoginService.getInstance(context).get("wnbsq/user/authError", params, callback);
    }
}

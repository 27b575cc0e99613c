/*
 * Stand-in for the aliyun SLS log SDK's group of log items, written out as JSON.
 */
package com.aliyun.sls.android.sdk.model;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogGroup {
    private final List<Log> logs = new ArrayList<>();

    public void PutLog(Log log) {
        logs.add(log);
    }

    public String LogGroupToJsonString() {
        List<Map<String, String>> items = new ArrayList<>();
        for (Log log : logs) {
            items.add(log.GetContent());
        }
        Map<String, Object> group = new HashMap<>();
        group.put("__logs__", items);
        return new Gson().toJson(group);
    }
}

/*
 * Stand-in for the aliyun SLS log SDK's client. Sends nothing: a posted log group is written to
 * logcat (tag "SLS") with its endpoint, project and log store, and then reported delivered.
 */
package com.aliyun.sls.android.sdk;

import android.content.Context;
import android.util.Log;

import com.aliyun.sls.android.sdk.core.auth.PlainTextAKSKCredentialProvider;
import com.aliyun.sls.android.sdk.core.callback.CompletedCallback;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.aliyun.sls.android.sdk.result.PostLogResult;

public class LOGClient {
    private static final String TAG = "SLS";
    private final String endpoint;

    public LOGClient(Context context, String endpoint, PlainTextAKSKCredentialProvider credentials,
            ClientConfiguration configuration) {
        this.endpoint = endpoint;
        Log.i(TAG, "client for " + endpoint + " key " + credentials.getAccessKeyId());
    }

    public void asyncPostLog(PostLogRequest request, CompletedCallback<PostLogRequest, PostLogResult> callback) {
        Log.i(TAG, endpoint + " " + request.mProject + "/" + request.mLogStoreName + " "
                + request.mLogGroup.LogGroupToJsonString());
        if (callback != null) {
            callback.onSuccess(request, new PostLogResult());
        }
    }
}

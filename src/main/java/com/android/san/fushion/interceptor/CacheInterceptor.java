package com.android.san.fushion.interceptor;

import android.content.Context;

import com.android.san.fushion.util.Logger;
import com.android.san.fushion.util.NetworkUtils;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 描述: CacheInterceptor 请求头部缓存实现
 */

public class CacheInterceptor implements Interceptor {

    private static final String TAG = "d";

    /**
     * In seconds: 60 × 60 × 24 × 2 = 172800, which is two days of allowed staleness.
     */
    private static final long MAX_STALE = 60 * 60 * 24 * 2;
    private static final String CACHE_CONTROL_OFFLINE = "only-if-cached, max-stale=" + MAX_STALE;
    private static final String CACHE_CONTROL_NO_CACHE = "max-age=0";

    private Context context;

    public CacheInterceptor(Context context) {
        this.context = context;
    }


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!NetworkUtils.isNetworkAvailable(context)){
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
            Logger.info(TAG, "no network");
        }
        Response response = chain.proceed(request);

        if (NetworkUtils.isNetworkAvailable(context)) {
            String cacheControl = request.cacheControl().toString();
            return response.newBuilder()
                    .header("Cache-Control", cacheControl)
                    .removeHeader("Pragma").build();
        } else {
            return response.newBuilder()
                    .header("Cache-Control", "public, " + CACHE_CONTROL_OFFLINE)
                    .removeHeader("Pragma")
                    .build();
        }
    }
}

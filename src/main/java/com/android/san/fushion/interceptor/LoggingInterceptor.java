/*
 * Logs each request's URL, connection and headers, then the response URL, elapsed time and
 * headers, and returns the response unchanged.
 */
package com.android.san.fushion.interceptor;

import com.android.san.fushion.util.Logger;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 描述:日志打印拦截器
 */

public class LoggingInterceptor implements Interceptor {

    private static final String TAG = "b";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long t1 = System.nanoTime();
        Logger.debug(TAG, String.format("Sending request %s on %s%n%s", request.url(), chain.connection(), request.headers()));
        Response response = chain.proceed(request);
        long t2 = System.nanoTime();
        // Dividing elapsed nanoseconds by 1e6 gives milliseconds; for example, 12,345,678 ns
        // prints as 12.3ms.
        Logger.debug(TAG, String.format(Locale.getDefault(), "Received response for %s in %.1fms%n%s",
                response.request().url(), (t2 - t1) / 1e6d, response.headers()));
        return response;
    }
}

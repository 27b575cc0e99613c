/*
 * Builds and caches the OkHttp clients and Retrofit instances that repositories use, with one
 * HttpManager per net type kept in a static SparseArray. There are two process-wide clients: a
 * plain one, and one with a custom TLS trust manager and hostname verifier. useCache picks which
 * client a Retrofit uses, and both clients share a disk cache and the same interceptor chain.
 * updateSslClient swaps the TLS setup and notifies observers, which then call rebuild.
 */
package com.android.san.fushion.net;

import android.content.Context;
import android.util.SparseArray;

import com.android.san.fushion.interceptor.CacheInterceptor;
import com.android.san.fushion.interceptor.CommonParamsInterceptor;
import com.android.san.fushion.interceptor.SignInterceptor;
import com.android.san.fushion.model.StringPair;
import com.android.san.fushion.security.CertificateTrustManager;
import com.android.san.fushion.security.LenientHostnameVerifier;
import com.android.san.fushion.ssl.SslChangeNotifier;
import com.android.san.fushion.util.Logger;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.X509TrustManager;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpManager {

    private static final String TAG = "j";

    /**
     * Overwritten on every getInstance call, so the last caller's application context is the one
     * used when building the cache and clients.
     */
    private static Context context;

    private static volatile OkHttpClient client;

    private static volatile OkHttpClient sslClient;

    /**
     * Holds the CommonParamsInterceptor of whichever client was built last. buildUrl and
     * getRequestLog throw until either client exists.
     */
    private static volatile Interceptor interceptor;

    private static okhttp3.Cache httpCache;

    private Retrofit retrofit;

    private static SparseArray<HttpManager> instances = new SparseArray<>(2);

    private HttpManager(int type, boolean useCache) {
        retrofit = buildRetrofit(type, useCache);
    }


    private Retrofit buildRetrofit(int type, boolean useCache) {

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.addConverterFactory(GsonConverterFactory.create());

        // The base URL is whatever ConfigProvider returns for this type. true picks the TLS client
        // and false the plain one.
        Retrofit retrofit = useCache
                ? builder
                .baseUrl(ConfigProvider.getConfigValue(type))
                .client(buildSslClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build() :
                builder
                        .baseUrl(ConfigProvider.getConfigValue(type))
                        .client(buildClient())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build();

        return retrofit;
    }


    /**
     * Retrofit instances made earlier, and proxies created from them, keep the previous client;
     * only this manager's Retrofit now uses the current one.
     */
    public void rebuild(int type, boolean useCache) {
        retrofit = buildRetrofit(type, useCache);
    }

    private static okhttp3.Cache getCache() {
        if (httpCache == null) {
            // 10 × 1024 × 1024 = 10,485,760 bytes in an HttpCache folder under the app cache dir.
            // It is created once and shared by both clients.
            httpCache = new okhttp3.Cache(new File(context.getCacheDir(), "HttpCache"),
                    10 * 1024 * 1024L);
        }
        return httpCache;
    }

    private OkHttpClient buildClient() {

        if (client == null) {
            synchronized (HttpManager.class) {
                okhttp3.Cache cache = getCache();

                if (client == null) {
                    CacheInterceptor cacheInterceptor = new CacheInterceptor(context);

                    OkHttpClient.Builder builder = new OkHttpClient.Builder()
                            .cache(cache)
                            .connectTimeout(15L, TimeUnit.SECONDS)
                            .readTimeout(30L, TimeUnit.SECONDS)
                            .writeTimeout(30L, TimeUnit.SECONDS)
                            .addInterceptor(cacheInterceptor)
                            .addNetworkInterceptor(cacheInterceptor);

                    // Application interceptors run in the order they are added, so SignInterceptor
                    // sees the request after the common parameters are in it. The same
                    // CacheInterceptor is also registered as a network interceptor.
                    interceptor = new CommonParamsInterceptor(context);

                    builder.addInterceptor(interceptor);

                    SignInterceptor signInterceptor = new SignInterceptor();
                    builder.addInterceptor(signInterceptor);
                    client = builder.build();

                }
            }
        }

        return client;
    }


    private OkHttpClient buildSslClient() {
        if (sslClient == null) {
            synchronized (HttpManager.class) {

                okhttp3.Cache cache = getCache();

                // Same cache, interceptors and timeouts as the plain client: 15 s to connect, 30 s
                // to read and write.
                if (sslClient == null) {

                    CacheInterceptor cacheInterceptor = new CacheInterceptor(context);

                    OkHttpClient.Builder builder = new OkHttpClient.Builder()
                            .cache(cache)
                            .connectTimeout(15L, TimeUnit.SECONDS)
                            .readTimeout(30L, TimeUnit.SECONDS)
                            .writeTimeout(30L, TimeUnit.SECONDS)
                            .addInterceptor(cacheInterceptor)
                            .addNetworkInterceptor(cacheInterceptor);


                    CertificateTrustManager trustAllCerts = new CertificateTrustManager(context);
                    builder.sslSocketFactory(trustAllCerts.createSocketFactory(), (X509TrustManager) trustAllCerts.getTrustManager())
                            .hostnameVerifier(new LenientHostnameVerifier());
                    interceptor = new CommonParamsInterceptor(context);

                    builder.addInterceptor(interceptor);


                    SignInterceptor signInterceptor = new SignInterceptor();
                    builder.addInterceptor(signInterceptor);

                    sslClient = builder.build();

                }
            }
        }
        return sslClient;

    }


    /**
     * Does nothing until the TLS client has been built once. newBuilder keeps the cache, timeouts
     * and interceptors and swaps only the socket factory and hostname verifier. Observers are
     * notified only after a swap.
     */
    public static synchronized void updateSslClient() {
        synchronized (HttpManager.class) {
            if (sslClient != null) {
                Logger.log(TAG, "update okhttpclientSSL");
                CertificateTrustManager trustAllCerts = new CertificateTrustManager(context);
                sslClient = sslClient.newBuilder()
                        .sslSocketFactory(trustAllCerts.createSocketFactory(), (X509TrustManager) trustAllCerts.getTrustManager()).hostnameVerifier(new LenientHostnameVerifier()).build();

                //通知
                SslChangeNotifier.getInstance().notifySslChanged();
            }

        }

    }


    /**
     * The context is stored before a manager is built because building a client reads it. For a
     * type already present the existing manager is returned, so useCache matters only on the first
     * call for that type.
     */
    public static synchronized HttpManager getInstance(Context c, int type, boolean useCache) {
        HttpManager manager = instances.get(type);
        context = c.getApplicationContext();
        if (null == manager) {
            manager = new HttpManager(type, useCache);
            instances.put(type, manager);
        }
        return manager;
    }


    public static synchronized HttpManager getInstance(Context c, int type) {

        return getInstance(c, type, true);
    }


    public Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * 拼接接口地址
     *
     * @param url 完整接口地址
     * @return url + 公共请求参数Params
     */
    public String buildUrl(String url) {
        // Any getInstance that created a manager has built a client, and before that this throws.
        if (!(interceptor instanceof CommonParamsInterceptor)) {
            throw new RuntimeException("not init yet");
        }


        // HttpUrl.get throws IllegalArgumentException for a malformed or non-HTTP URL.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        ((CommonParamsInterceptor) interceptor).addQueryParams(builder);
        return builder.build().toString();

    }

    /**
     * 获取每次请求信息
     *
     * @return CommonParams in the request
     */
    public List<StringPair> getRequestLog() {
        if (!(interceptor instanceof CommonParamsInterceptor)) {
            throw new RuntimeException("not init yet");
        }

        return ((CommonParamsInterceptor) interceptor).getCommonParams();

    }


}

/*
 * Base for data sources that reach a backend through a Retrofit service proxy of type T. The proxy
 * comes from the HttpManager shared by every repository with the same netType. Each registered
 * instance observes SslChangeNotifier. When the TLS client is replaced, it rebuilds that manager's
 * Retrofit and creates a fresh proxy, so subclasses must read data at call time rather than keep
 * their own copy.
 */
package com.android.san.fushion.net;

import android.content.Context;

import com.android.san.fushion.model.StringPair;
import com.android.san.fushion.ssl.SslChangeNotifier;
import com.android.san.fushion.util.Logger;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class BaseRepository<T> implements Observer {

    private static final String TAG = "a";

    protected Context context;

    protected HttpManager httpManager;

    protected T data;

    protected Class<T> modelClass;

    /**
     * Passed back to rebuild on each TLS change, where true selects the TLS client.
     */
    boolean cacheEnabled = true;

    private int netType;



    /**
     * Always registers as an observer. It gets the manager whose client choice was fixed by
     * whichever call first asked for this netType.
     */
    protected BaseRepository(Context context, Class<T> clas, int netType) {
        this.context = context.getApplicationContext();
        cacheEnabled = true;
        httpManager = HttpManager.getInstance(this.context, netType);
        SslChangeNotifier.getInstance().addObserver(this);
        this.modelClass = clas;
        this.netType = netType;
        data = httpManager.getRetrofit().create(clas);
    }


    protected BaseRepository(Context context, Class<T> clas, int netType, boolean cacheEnabled) {
        this.context = context.getApplicationContext();
        httpManager = HttpManager.getInstance(this.context, netType, cacheEnabled);
        this.cacheEnabled = cacheEnabled;
        // With caching off the repository is not registered, so update never runs for it and its
        // proxy keeps the client it started with.
        if (cacheEnabled) {
            SslChangeNotifier.getInstance().addObserver(this);
        }
        this.modelClass = clas;
        this.netType = netType;
        data = httpManager.getRetrofit().create(this.modelClass);
    }

    /**
     * 拼接接口地址
     *
     * @param url 完整接口地址
     * @return url + 公共请求参数Params
     */
    protected String buildUrl(String url) {
        return httpManager.buildUrl(url);
    }

    /**
     * 获取每次请求信息
     *
     * @return CommonParams in the request
     */
    protected List<StringPair> getRequestLog() {
        return httpManager.getRequestLog();
    }

    @Override
    public void update(Observable o, Object arg) {
        Logger.log(TAG, "on update baseNetManager .....");
        if (!(o instanceof SslChangeNotifier)) return;
        // The manager is shared per netType, so this replaces the Retrofit for every repository of
        // that type, not just this one.
        httpManager.rebuild(netType, cacheEnabled);
        data = httpManager.getRetrofit().create(modelClass);
    }


}

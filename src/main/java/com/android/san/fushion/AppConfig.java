/*
 * Holds process-wide settings in one lazily created instance: a Context, key and code arrays, and
 * a UrlTransformer. Each setter stores its value and each getter returns it unchanged. Other
 * classes read the Context from here, so setContext must run before they use it.
 */
package com.android.san.fushion;

import android.content.Context;

import com.android.san.fushion.net.UrlTransformer;

public class AppConfig {

    /**
     * volatile makes the double-checked creation in getInstance hand other threads a fully built
     * object.
     */
    private volatile static AppConfig instance;

    private Context context;
    private String[] keys;
    private int[] codes;

    private UrlTransformer listener;


    public static AppConfig getInstance() {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }

    private AppConfig() {
    }


    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setKeys(String[] keys) {
        this.keys = keys;
    }

    public String[] getKeys() {
        return keys;
    }

    public void setCodes(int[] codes) {
        this.codes = codes;
    }

    public int[] getCodes() {
        return codes;
    }

    public void setListener(UrlTransformer listener) {
        this.listener = listener;
    }

    public UrlTransformer getListener() {
        return listener;
    }
}

/*
 * Keeps one process-wide Application in a static field so code without a Context can reach it. The
 * first init call that yields a non-null application stores it, and later calls change nothing. A
 * null argument makes init look the application up by reflection on the platform's ActivityThread.
 * getApp returns the stored value, or does that lookup and caches the result. The lookup throws
 * NullPointerException when reflection fails or returns null.
 */
package com.example.cartoon.animation;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Application 工具类，可在应用周期内获取Application对象
 *
 */
public class AppUtils {

    @SuppressLint("StaticFieldLeak")
    private static Application application;

    /**
     * The constructor throws so that even reflection cannot create an instance; every member is
     * static.
     */
    private AppUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 初始化工具类
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        if (context == null) {
            // A null context falls back to the reflective lookup. Otherwise the application
            // context is cast to Application, which throws ClassCastException if it is some other
            // type.
            init(fetchApplication());
        } else {
            init(((Application) context.getApplicationContext()));
        }
    }

    /**
     * 初始化工具类
     *
     * @param app 应用
     */
    public static void init(Application app) {
        // Only the first stored value counts, so a later init with another application is ignored.
        if (AppUtils.application == null) {
            if (app == null) {
                AppUtils.application = fetchApplication();
            } else {
                AppUtils.application = app;
            }
        }
    }

    /**
     * 获取 Application
     *
     * @return Application 对象
     */
    public static Application getApp() {
        if (application != null) return application;
        // fetchApplication throws rather than returning null, so this only caches a real
        // application.
        Application app = fetchApplication();
        init(app);
        return app;
    }

    private static Application fetchApplication() {
        try {
            Class<?> atClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = atClass.getMethod("currentActivityThread");
            // currentActivityThread is static, hence the null receiver.
            Object at = currentActivityThread.invoke(null);
            Method application = atClass.getMethod("getApplication");
            Object app = application.invoke(at);
            if (app != null) {
                return (Application) app;
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Reached both when a reflective call fails, after its stack trace is printed, and when
        // getApplication returns null.
        throw new NullPointerException("u should init first");
    }
}

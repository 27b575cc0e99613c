/*
 * Gives subclasses a fixed startup order: the layout from getLayoutId is set, then initView,
 * initData, the immersion bar (unless isImmersionBarEnabled returns false) and initListener run in
 * turn. On EMUI 3.1 it also watches a system navigation bar setting and restyles the bar when it
 * changes. Resume and pause are forwarded to h. After each state save it uses reflection to call
 * noteStateNotSaved on the fragment manager, and it keeps a destroyed flag for API levels below
 * 17.
 */
package net.sourceforge.gallarel.wxapi;

import android.annotation.TargetApi;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.android.san.fushion.util.ReflectUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.gyf.barlibrary.OSUtils;
import com.tamic.statinterface.stats.core.h;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class BaseActivity extends AppCompatActivity {
    //检测虚拟导航键所用的系统设置项
    protected static final String NAVIGATION_BAR_SETTING = "navigationbar_is_min";

    //反射查找mFragments字段时匹配的父类名
    private static final String[] FRAGMENT_CLASS_NAMES = {"Activity", "FragmentActivity"};

    /**
     * Assigned only in initImmersionBar; the navigation bar observer and onDestroy both use it.
     */
    public ImmersionBar immersionBar;

    /**
     * Set in onDestroy before super runs; isDestroyed reads it only below API 17, where the
     * platform method does not exist.
     */
    private boolean destroyed;  // for api level < 17

    /**
     * This field and fragmentManagerObject are cached after the first successful lookup, so later
     * saves skip the superclass walk.
     */
    private Method noteStateNotSavedMethod;
    private Object fragmentManagerObject;   //fragment not save state

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated before initView, so subclass findViewById calls in the hooks find
        // their views.
        setContentView(getLayoutId());
        initView();
        initData();
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
        initListener();

        // The navigation bar setting is watched only on EMUI 3.1.
        if (OSUtils.isEMUI3_1()) {
            // 监听虚拟导航键
            getContentResolver().registerContentObserver(Settings.System.getUriFor(NAVIGATION_BAR_SETTING),
                    true, navigationBarObserver);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The state is saved first, so the fragment manager is notified only after the framework
        // has recorded the saved state.
        super.onSaveInstanceState(outState);
        //通知Fragment状态未保存
        noteFragmentStateNotSaved();
    }

    protected void initView() {}


    protected void initData() {}

    protected void initListener() {}

    @Override
    protected void onResume() {
        super.onResume();
        h.a(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        h.b();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
        immersionBar.destroy();
    }

    protected boolean isImmersionBarEnabled() {
        return true;
    }

    //初始化沉浸式栏
    protected void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        try {
            immersionBar.init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //监听虚拟导航键的显示状态
    protected ContentObserver navigationBarObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            // The observer can still fire after the page is finishing or destroyed; returning
            // early keeps it from restyling a window that is going away.
            if (isActivityGone()) {
                return;
            }
            // If the setting is missing, the default of 0 applies, so the bar is treated as shown.
            int value = Settings.System.getInt(getContentResolver(), NAVIGATION_BAR_SETTING, 0);
            try {
                if (value == 1) {   //无导航栏模式
                    immersionBar.transparentNavigationBar().init();
                } else {    //显示
                    immersionBar.navigationBarColor(android.R.color.black).fullScreen(false).init();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    @TargetApi(17)
    public boolean isDestroyed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return super.isDestroyed();
        } else {
            return destroyed;
        }
    }

    /**
     * 页面是否销毁
     */
    protected boolean isActivityGone() {
        return isFinishing() || isDestroyed();
    }

    private void noteFragmentStateNotSaved() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                if (noteStateNotSavedMethod != null && fragmentManagerObject != null) {
                    noteStateNotSavedMethod.invoke(fragmentManagerObject);
                    return;
                }
                // Walks up from the runtime class until it reaches a class named Activity or
                // FragmentActivity. For example, HelpActivity goes to BaseActivity, then
                // AppCompatActivity, then FragmentActivity, where the walk stops.
                Class cls = getClass();
                do {
                    cls = cls.getSuperclass();
                } while (!(FRAGMENT_CLASS_NAMES[0].equals(cls.getSimpleName()) || FRAGMENT_CLASS_NAMES[1].equals(cls.getSimpleName())));

                Field fragmentMngField = ReflectUtils.findField(cls, "mFragments");
                if (fragmentMngField != null) {
                    fragmentManagerObject = fragmentMngField.get(this);
                    noteStateNotSavedMethod = ReflectUtils.findMethod(fragmentManagerObject, "noteStateNotSaved");
                    if (noteStateNotSavedMethod != null) {
                        noteStateNotSavedMethod.invoke(fragmentManagerObject);
                    }
                }
            } catch (Exception ignored) {}
        }
    }


}

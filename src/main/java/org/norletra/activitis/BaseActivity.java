/*
 * Shared base for the app's activities, built on ZBaseActivity. On API level 26 the platform
 * rejects a fixed orientation on translucent or floating windows, so onCreate clears the
 * orientation through reflection and later setRequestedOrientation calls are ignored there.
 * onCreate then restarts the splash task when SettingsHolder reports 0, and subscribes to
 * RecordOptimizeDoneEvent on RxBus; onDestroy disposes that subscription. onResume logs out a user
 * whom UserInfo marks as logged in but SocialLoginManager no longer authorizes, and below API 26
 * it calls BsqService.startRepeatCheck. The rest are title bar setup, login and web page
 * launchers, and alias methods that delegate to a single implementation.
 */
package org.norletra.activitis;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;

import com.android.san.fushion.util.Logger;
import com.android.san.fushion.util.RxBus;
import com.zalvotor.activity.ZBaseActivity;
import com.brivinex.dialog.dialog.DialogUIUtils;
import com.brivinex.dialog.dialog.listener.ConfirmListener;
import com.torletor.login.SocialLoginManager;
import com.torletor.login.UserInfo;
import com.keleman.activity.LoginActivity;
import com.wannengbxq.qwer.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.norletra.AppApplication;
import org.norletra.event.RecordOptimizeDoneEvent;
import org.norletra.newactivities.LoginSkinTwoActivity;
import org.norletra.newactivities.RecordOptimizeActivity;
import org.norletra.newactivities.WebX5Activity;
import org.norletra.util.LoginLauncher;
import org.norletra.util.SoundOptimizeDialog;
import org.norletra.util.StorageUtils;
import org.norletra.service.BsqService;

public class BaseActivity extends ZBaseActivity {
    private static final String TAG = "BaseActivity";
    /**
     * Set to this in onCreate and compared with AppApplication's current activity, so only the
     * foreground page reacts to the RxBus event.
     */
    public Activity currentActivity;
    protected CommonTitleBar titleBar;
    /**
     * The RxBus subscription made by subscribeRecordOptimize. It is null before onCreate and is
     * disposed in onDestroy.
     */
    private Disposable effectPlayer;
    /**
     * On the login-state broadcast it opens the login page with tips, which does nothing if
     * UserInfo already reports a login. Either way it stores key_is_last_visit = true in the
     * default shared preferences.
     */
    private BroadcastReceiver loginStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BaseActivity.this.showLoginActivity(true);
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putBoolean("key_is_last_visit", true)
                    .apply();
        }
    };

    /**
     * Starts SplishActivity in a new, cleared task when SettingsHolder's value is 0. This method
     * does not finish the activity itself, so the rest of onCreate still runs.
     */
    private void restartSplashIfStateLost() {
        if (SettingsHolder.getInstance().getValue() == 0) {
            Logger.error(TAG, "activity be regabegee!!! ,restart splash");
            Intent intent = new Intent(this, SplishActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Must run before super.onCreate, which on API 26 checks mActivityInfo's orientation
        // against a translucent or floating theme.
        if (Build.VERSION.SDK_INT == 26 && isTranslucentOrFloating()) {
            unlockOrientation();
        }
        super.onCreate(savedInstanceState);
        currentActivity = this;
        restartSplashIfStateLost();
        // The subscription lasts for the whole lifetime of the activity; onDestroy disposes it.
        subscribeRecordOptimize();
    }

    /**
     * Resets the activity's requested screen orientation to unspecified via reflection.
     */
    private boolean unlockOrientation() {
        try {
            // Sets the orientation in the hidden mActivityInfo field to unspecified. Any
            // reflection failure is printed, orientation stays unchanged, and the result is
            // ignored by onCreate.
            Field declaredField = Activity.class.getDeclaredField("mActivityInfo");
            declaredField.setAccessible(true);
            ((ActivityInfo) declaredField.get(this)).screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            declaredField.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Uses the same API 26 condition as onCreate. The request is dropped silently, so the
        // orientation stays unspecified.
        if (Build.VERSION.SDK_INT == 26 && isTranslucentOrFloating()) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    private void subscribeRecordOptimize() {
        // Subscribes and observes on the main thread, because the handler shows a dialog.
        this.effectPlayer = RxBus.getInstance()
                .observe(RecordOptimizeDoneEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RecordOptimizeDoneEvent>() {
                    @Override
                    public void accept(RecordOptimizeDoneEvent event) throws Exception {
                        // Every live BaseActivity holds its own subscription, so the same event
                        // reaches all of them. This check lets only the one AppApplication reports
                        // as current show the dialog.
                        if (currentActivity == AppApplication.getInstance().getCurrentActivity()) {
                            // Confirm opens RecordOptimizeActivity; cancel does nothing.
                            DialogUIUtils.showCustomAlertDialog(BaseActivity.this, "录音优化处理完成", null, null, null, "立即查看", "知道了", true, true, true, new ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    launchActivity(RecordOptimizeActivity.class);
                                }

                                @Override
                                public void onCancel() {
                                }
                            }).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Under RxJava rules an error ends the subscription, so after this log no
                        // later event shows the dialog.
                        Logger.error(TAG, Log.getStackTraceString(throwable));
                    }
                });
    }

    /**
     * Needs a CommonTitleBar with id titleBar in the current layout, so call it after
     * setContentView. The left button finishes the activity and other actions are ignored. Each
     * call replaces the listener.
     */
    protected void initTitleBar(String toolbarTitle) {
        this.titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
        this.titleBar.getCenterTextView().setText(toolbarTitle);
        this.titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    BaseActivity.this.finish();
                }
            }
        });
    }

    /**
     * initTitle, setTitleText and setToolbarTitle all rebuild the title bar through initTitleBar,
     * listener included.
     */
    protected void initTitle(String toolbarTitle) {
        initTitleBar(toolbarTitle);
    }

    protected void setTitleText(String toolbarTitle) {
        initTitleBar(toolbarTitle);
    }

    protected void setToolbarTitle(String toolbarTitle) {
        initTitleBar(toolbarTitle);
    }

    /**
     * Delegates to ZBaseActivity.getActivityContext. The three accessors below all return this.
     */
    public Context getContext() {
        return getActivityContext();
    }

    public Activity getActivity() {
        return this;
    }

    public Activity getHostActivity() {
        return this;
    }

    public Activity getCurrentActivity() {
        return this;
    }

    /**
     * True when the page is gone (finishing or destroyed): callers drop their late results then.
     * The other names below are the same check.
     */
    public boolean isPageGone() {
        return isFinishingOrDestroyed();
    }

    public boolean isActivityDestroyed() {
        return isPageGone();
    }

    public boolean isActivityFinished() {
        return isPageGone();
    }

    public boolean isActivityFinishing() {
        return isPageGone();
    }

    public boolean isPageDestroyed() {
        return isPageGone();
    }

    public boolean isPageFinished() {
        return isPageGone();
    }

    public boolean isPageClosing() {
        return isPageGone();
    }

    public boolean isDestroyedOrFinishing() {
        return isPageGone();
    }

    public boolean isFinished() {
        return isPageGone();
    }

    /**
     * showToast and showError show the same short toast.
     */
    public void showToast(String msg) {
        showShortToast(msg);
    }

    public void showError(String msg) {
        showShortToast(msg);
    }

    public void openActivity(Class<?> cla) {
        launchActivity(cla);
    }

    public void openActivityWithExtras(Class<?> cla, Bundle extra) {
        launchActivity(cla, extra);
    }

    public void openActivityForResult(Class<?> cla, int requestCode, Bundle extra) {
        launchActivityForResult(cla, requestCode, extra);
    }

    /**
     * Opens the purchase page for this source code, through the login screen when needed.
     */
    public void openVipPage(String refer) {
        // Passes refer on to showMessage, which hands it to LoginLauncher.launchLogin together
        // with this activity's context.
        showMessage(refer);
    }

    protected void showLoginPage() {
        showLogin();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears a stale login. When UserInfo still says logged in but the SocialLoginManager
        // check fails, logout runs with a null callback.
        if (UserInfo.getInstance().getLoggedIn() && !SocialLoginManager.getInstance((Context) this).isAuthorized(this)) {
            SocialLoginManager.getInstance((Context) this).logout(this, null);
        }
        // Runs only below API 26. On newer levels this base class starts no repeat check.
        if (Build.VERSION.SDK_INT < 26) {
            BsqService.startRepeatCheck(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog and disposes the RxBus subscription before super.onDestroy.
        // effectPlayer is null if onCreate never subscribed.
        SoundOptimizeDialog.dismissDialog();
        if (this.effectPlayer != null) {
            this.effectPlayer.dispose();
        }
        super.onDestroy();
    }

    /**
     * Keeps the toolbar visible. WebX5Activity receives the url, toolbarTitle and hideToolbar
     * extras.
     */
    protected void openWebPage(String url, String toolbarTitle) {
        openWebPageWithHiddenToolbar(url, toolbarTitle, false);
    }

    protected void openWebPageWithHiddenToolbar(String url, String toolbarTitle, boolean hideToolbar) {
        Intent intent = new Intent(this, WebX5Activity.class);
        intent.putExtra("url", url);
        intent.putExtra("toolbarTitle", toolbarTitle);
        intent.putExtra("hideToolbar", hideToolbar);
        startActivity(intent);
    }

    /**
     * Sends the same extras as openWebPageWithHiddenToolbar, plus intent_key_center_title.
     */
    protected void openWebPageWithCenterTitle(String url, String toolbarTitle, boolean hideToolbar, boolean isCenter) {
        Intent intent = new Intent(this, WebX5Activity.class);
        intent.putExtra("url", url);
        intent.putExtra("toolbarTitle", toolbarTitle);
        intent.putExtra("hideToolbar", hideToolbar);
        intent.putExtra("intent_key_center_title", isCenter);
        startActivity(intent);
    }

    public void showMessage(String message) {
        LoginLauncher.launchLogin(message, getActivityContext());
    }

    protected void showLogin() {
        showLoginActivity(false);
    }

    /**
     * Does nothing when the user is already logged in. Otherwise it opens LoginActivity for a
     * result with request code 1, passing the app icon and app name resource ids and whether to
     * show tips.
     */
    protected void showLoginActivity(boolean needShowTips) {
        if (!UserInfo.getInstance().getLoggedIn()) {
            Bundle bundle = new Bundle();
            bundle.putInt("KEY_APP_ICON_RES_ID", R.drawable.app_icon);
            bundle.putInt("KEY_APP_NAME_RES_ID", com.umeng.R.string.app_name);
            bundle.putBoolean("KEY_NEED_SHOW_TIPS", needShowTips);
            launchActivityForResult(LoginActivity.class, 1, bundle);
        }
    }

    /**
     * Unlike showLoginActivity, this starts LoginSkinTwoActivity without a result, never shows
     * tips, and adds KEY_SOURCE and KEY_REFER.
     */
    protected void showLoginWithSource(int source, String refer) {
        if (!UserInfo.getInstance().getLoggedIn()) {
            Bundle bundle = new Bundle();
            bundle.putInt("KEY_APP_ICON_RES_ID", R.drawable.app_icon);
            bundle.putInt("KEY_APP_NAME_RES_ID", com.umeng.R.string.app_name);
            bundle.putBoolean("KEY_NEED_SHOW_TIPS", false);
            bundle.putInt("KEY_SOURCE", source);
            bundle.putString("KEY_REFER", refer);
            launchActivity(LoginSkinTwoActivity.class, bundle);
        }
    }

    /**
     * The receiver gets only LocalBroadcastManager intents from within this process. A
     * registration made on the app context is undone here with the same receiver object.
     */
    private void unregisterLoginReceiver() {
        LocalBroadcastManager.getInstance(getAppContext()).unregisterReceiver(this.loginStateReceiver);
    }

    private void registerLoginReceiver() {
        LocalBroadcastManager.getInstance(getAppContext()).registerReceiver(this.loginStateReceiver,
                new IntentFilter("e2fc2de5382ed"));
    }

    /**
     * With enough free storage the error text points to the network or a timeout
     * (download_time_out_check_net); otherwise it points to space (download_not_enough_space). A
     * missing resource gives an empty string.
     */
    protected String getDownloadErrorText() {
        String content = "";
        boolean hasEnoughSpace = StorageUtils.hasEnoughSpace(this);
        try {
            return hasEnoughSpace ? getResources().getString(R.string.download_time_out_check_net) : getResources().getString(R.string.download_not_enough_space);
        } catch (Resources.NotFoundException e) {
            return content;
        }
    }

    protected String getDownloadErrorTip() {
        return getDownloadErrorText();
    }

    /**
     * Asks the hidden ActivityInfo.isTranslucentOrFloating whether the window theme is translucent or floating.
     */
    private boolean isTranslucentOrFloating() {
        // Stays false when any reflective step fails. Both orientation workarounds are then
        // skipped and the normal platform path runs.
        boolean isTranslucentOrFloating = false;
        try {
            // Reads the internal Window styleable attribute array and passes the themed values to
            // the hidden static ActivityInfo.isTranslucentOrFloating.
            TypedArray obtainStyledAttributes = obtainStyledAttributes((int[]) Class.forName("com.android.internal.R$styleable")
                    .getField("Window").get(null));
            Method method = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            method.setAccessible(true);
            isTranslucentOrFloating = ((Boolean) method.invoke(null, obtainStyledAttributes)).booleanValue();
            method.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }
}

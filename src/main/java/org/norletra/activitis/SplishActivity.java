/*
 * Runs the app's launch screen: it shows a privacy consent dialog (skipped once the user has opted
 * out), then sets up the analytics, statistics, payment and ad modules, requests a splash ad and
 * finally hands off to PickGenderActivity. Every exit path funnels through goNext, and that method
 * works together with onResume and onPause through the shared readyToNext flag, so the hand-off
 * happens only while the screen is in the foreground. A main-thread Handler drives both the
 * overall splash timeout and the half-second skip countdown. Ad callbacks from the KpAd, native-ad
 * and AdNative loaders change the visible views and cancel the timeout once an ad is actually
 * shown.
 */
package org.norletra.activitis;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ad.AdNative;
import com.ad.AdRequest;
import com.ad.DownloadListener;
import com.ad.SplashAd;
import com.adsdk.nativead.NativeAd;
import com.adsdk.nativead.NativeAdListener;
import com.adsdk.nativead.NativeAdLoader;
import com.adsdk.splash.KpAd;
import com.adsdk.splash.KpAdListener;
import com.android.san.fushion.util.DeviceInfo;
import com.android.san.fushion.util.Logger;
import com.brivinex.dialog.dialog.DialogUIUtils;
import com.brivinex.dialog.dialog.listener.ConfirmListener;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.wannengbxq.qwer.R;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

import org.norletra.AppApplication;
import org.norletra.ads.RewardAdController;
import org.norletra.ads.UserSession;
import org.norletra.manager.VoiceTypeManager;
import org.norletra.newactivities.PickGenderActivity;
import org.norletra.util.ScreenUtils;
import org.norletra.util.SharedPrefs;

/**
 * Acts as the KpAdListener itself, so the onKp callbacks below share the same goNext gating and
 * view handling as the other ad loaders.
 */
public class SplishActivity extends BaseActivity implements KpAdListener {
    private static final String TAG = SplishActivity.class.getSimpleName();

    /**
     * Format for the countdown label in onKpTick; the %d receives whole seconds.
     */
    private static final String SKIP_TEXT_FORMAT = "点击跳过 %d";

    private NativeAdLoader splashAd;

    private static final boolean ENABLED_FLAG = true;

    private static final boolean RESERVED_FLAG = true;

    private boolean firstOpen;
    private static final long AD_TIMEOUT_MS = 5000;

    /**
     * Two-step gate for leaving the screen: goNext only opens the next screen when this is already
     * true, otherwise it just sets it, so the activity leaves either on the second request or on
     * the first request after onResume.
     */
    public boolean readyToNext = false;


    /**
     * 倒计时时间
     **/
    private static final long SKIP_TICK_MS = 500;
    /**
     * Number of half-second ticks in the skip countdown: 5000 / 500 = 10.
     */
    private static final int SKIP_TICKS = (int) (AD_TIMEOUT_MS / SKIP_TICK_MS);

    /**
     * Message ids for the handler; they must stay distinct because the handler switches on them.
     */
    private static final int MSG_SPLASH_TIMEOUT = 258;
    private static final int MSG_SKIP_TICK = 257;
    /**
     * Delay after initSDK before the screen gives up waiting for an ad and moves on.
     */
    private static final long SPLASH_TIMEOUT_MS = 5000;
    private static final int FADE_DURATION_MS = 2000;
    private ViewGroup splashContainer;//广告的container
    private TextView skipView;

    private final static boolean DEBUG_FLAG = false;
    private KpAd kpAd;

    private ImageView splashHolder;

    ImageView splashImage;
    private Animation fadeInAnim;
    private Animation fadeInScaleAnim;
    private Animation fadeOutAnim;
    private ImageView fmodSign;

    private ImageView logoView;
    //隐私协议弹窗
    private AlertDialog privacyDialog;

    private boolean permissionRequesting = false;
    private boolean permissionDenied = false;
    /**
     * The two bracketed titles in this text are what showPrivacyDialog makes clickable, and it
     * assumes each title is 6 characters long including the brackets; editing them means updating
     * the span lengths there.
     */
    public static final String PRIVACY_TEXT = "亲，感谢您选择了我们！\n我们依据最新的监管要求更新了《服务协议》和《隐私政策》，特向您说明如下：\n" + "1.为向您提供相关业务，我们会收集、使用必要的信息。\n" + "2.基于您的明确授权，我们可能会获取存储权限(存放变声文件)、录音权限(录音变声)、设备号信息等信息，您有权拒绝或取消授权。\n";

    //保存是否还需要显示隐私弹窗的key
    private static final String PRIVACY_TIP_KEY = "KEY_IS_SHOW_PRIVACY_TIP";

    private RelativeLayout rootLayout;

    private RewardAdController loadAdLoader;

    public static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
    private int screenWidth;
    private int screenHeight;

    /**
     * Created on the main thread as a field initializer, so its messages and posted runnables run
     * on the UI thread where the views can be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SKIP_TICK: {
                    // With 10 ticks, the first tick (skipCount 0) shows 5 and the next shows (10 -
                    // 1) / 2 = 4 because of integer division. The eleventh tick, about 5.5 s after
                    // onAdPresent, finds skipCount at 10 and leaves the screen.
                    if (SKIP_TICKS <= skipCount) {
                        goNext();
                    } else {
                        if (null != skipView) {
                            skipView.setText("点击跳过 " + (SKIP_TICKS - skipCount) / 2);
                        }
                        skipCount++;
                        sendEmptyMessageDelayed(MSG_SKIP_TICK, SKIP_TICK_MS);
                    }
                    return;
                }
                // Fallback from initSDK: it forces readyToNext so that this single goNext leaves
                // at once instead of only arming the gate.
                case MSG_SPLASH_TIMEOUT: {
                    readyToNext = true;
                    goNext();
                    return;
                }
            }
        }
    };

    /**
     * Listener for a native ad used as the splash. A load error or an empty result waits two
     * seconds before moving on, and a shown ad starts the skip countdown.
     */
    private NativeAdListener nativeAdListener = new NativeAdListener() {
        @Override
        public void onError(int code, String msg) {
            if (isPageDestroyed()) {
                return;
            }
            goNextDelayed();
        }

        @Override
        public void onAdLoaded(List<NativeAd> ads) {
            // The timeout is cancelled before the destroyed check, so a late result can never
            // trigger navigation from a finished activity.
            handler.removeMessages(MSG_SPLASH_TIMEOUT);
            if (isPageDestroyed()) {
                return;
            }
            if (ads != null && !ads.isEmpty()) {
                // Only one native ad is kept at a time; the previous one is released before the
                // container is reused.
                if (currentAd != null) {
                    currentAd.destroy();
                }
                if (splashContainer.getVisibility() != View.VISIBLE) {
                    splashContainer.setVisibility(View.VISIBLE);
                }
                // The container is cleared so that only the new ad's view is attached.
                if (splashContainer.getChildCount() > 0) {
                    splashContainer.removeAllViews();
                }
                // Only the first ad of the list is shown; any others are ignored.
                currentAd = ads.get(0);
                splashContainer.addView(currentAd.getAdView());
                currentAd.render();
                return;
            }
            // Reached when the list is null or empty, which is treated like a load error.
            goNextDelayed();
        }

        @Override
        public void onAdPresent() {
            if (isPageDestroyed()) {
                return;
            }
            // The placeholder image and sign are hidden and the logo is shown on a white
            // background, the same view setup onKpPresent uses.
            hideSplashViews();
            logoView.setVisibility(View.VISIBLE);
            rootLayout.setBackgroundColor(Color.WHITE);
            skipView.setVisibility(View.VISIBLE);
            // Tapping skip stops the pending tick first, so the countdown cannot call goNext a
            // second time after the tap.
            skipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.removeMessages(MSG_SKIP_TICK);
                    goNext();
                }
            });
            // Starts the countdown that the handler's MSG_SKIP_TICK case keeps re-posting every
            // 500 ms.
            handler.sendEmptyMessageDelayed(MSG_SKIP_TICK, SKIP_TICK_MS);
        }

        @Override
        public void onAdClicked() {
        }
    };

    private int skipCount;
    private NativeAd currentAd;

    private SharedPreferences prefs;

    @Override
    public void onKpDismissed() {
        Logger.debug(TAG, "onKpDismissed");
        goNext();
    }

    @Override
    public void onNoKp(int eCode) {
        Logger.debug(TAG, "onNoKp, eCode=" + eCode);
        // No ad to show: waits two seconds through goNextDelayed before trying to leave.
        goNextDelayed();
    }

    @Override
    public void onKpPresent() {
        Logger.debug(TAG, "onKpPresent");
        // Swaps the placeholder for the logo and a white background. It is also called from the
        // AdNative onAdShow callback.
        hideSplashViews();
        logoView.setVisibility(View.VISIBLE);
        rootLayout.setBackgroundColor(Color.WHITE);
    }

    @Override
    public void onKpClicked() {
        Logger.debug(TAG, "onKpClicked");
    }

    @Override
    public void onKpTick(long millis) {
        Logger.debug(TAG, "onKpTick " + millis + "ms");
        // Rounds to the nearest second, e.g. 2600 ms becomes 2.6 and is shown as 3.
        skipView.setText(String.format(SKIP_TEXT_FORMAT, Math.round(millis / 1000f)));
    }

    /**
     * Only stores the KpAd; this activity is passed in as the listener so the onKp callbacks above
     * receive its events.
     */
    private void initKpAd(Activity activity, ViewGroup containerView, View skipView, String splashID, String logoID, KpAdListener listener, int fetchDelay) {
        kpAd = new KpAd(activity, containerView, skipView, splashID, logoID, listener, fetchDelay);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SettingsHolder.getInstance().setValue(1);

        super.onCreate(savedInstanceState);

        //设置开屏窗口属性
        setupWindowFlags();
        setContentView(R.layout.activity_splish);

        // Runs before the views are looked up; it only touches preferences.
        migrateOnFirstOpen();

        splashContainer = (ViewGroup) findViewById(R.id.splash_container);
        skipView = (TextView) findViewById(R.id.skip_view);
        splashHolder = (ImageView) findViewById(R.id.splash_holder);
        fmodSign = (ImageView) findViewById(R.id.fmod_sign);
        logoView = (ImageView) findViewById(R.id.app_logo);
        // Picks the logo asset for the screen shape; loadSplashAd may replace it later after
        // resizing the view.
        if (ScreenUtils.isLongScreen(this)) {
            logoView.setImageResource(R.drawable.voice_logo_full_screen);
        } else {
            logoView.setImageResource(R.drawable.voice_logo);
        }
        rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);

        VoiceTypeManager.getInstance(AppApplication.getAppContext());

        // The SDKs are set up only after the dialog has been accepted, or directly when the user
        // earlier chose not to see it again.
        if (isPrivacyTipEnabled()) {
            showPrivacyDialog();
        } else {
            proceedAfterPrivacy();
        }

    }

    //加载开屏广告
    private void loadSplashAd() {
        // The controller is created fresh on each load, and the request below goes through its
        // loadRewardVideo with a splash listener.
        loadAdLoader = new RewardAdController(this, null);

        int height = screenHeight;
        int width = screenWidth;
        int appLogo = 0;
        int appLogoRatio = 0;


        // Reference artwork size: 1080 x 1920 for long screens and 1242 x 1863 otherwise. The same
        // pair is sent as the requested image size.
        if (ScreenUtils.isLongScreen(this)) {
            appLogo = 1080;
            appLogoRatio = 1920;
        } else {
            appLogo = 1242;
            appLogoRatio = 1863;
        }

        // Height the ad artwork takes when scaled to the screen's short side. For example, a
        // 1080-wide normal screen gives 1080 * 1863 / 1242 = 1620.
        int appLogoDim = (int) ((float) ScreenUtils.getScreenShortSide(this) * appLogoRatio / appLogo);

        // The logo gets the rest of the long side, e.g. 1920 - 1620 = 300 px. On a long 1080 x
        // 2340 screen it gets 2340 - 1920 = 420 px.
        logoView.getLayoutParams().height = ScreenUtils.getScreenLongSide(this) - appLogoDim;
        if (ScreenUtils.isLongScreen(this)) {
            // The full-screen logo is used only when at least 360 px remain, so in the examples
            // above 420 px gets the full logo and a normal screen always gets the regular one.
            if (logoView.getLayoutParams().height >= 360) {
                logoView.setImageResource(R.drawable.voice_logo_full_screen);
            } else {
                logoView.setImageResource(R.drawable.voice_logo);
            }
        } else {
            logoView.setImageResource(R.drawable.voice_logo);
        }

        // The slot id and image size tell the loader which ad to fetch and at what aspect. Deep
        // links are enabled.
        AdRequest adRequest = new AdRequest.Builder().setSlotId("YOUR_SPLASH_CODE_ID").setSupportDeepLink(true).setImageSize(appLogo, appLogoRatio).build();

        loadAdLoader.loadRewardVideo(adRequest, new AdNative.AdLoadListener() {
            @Override
            public void onError(int eCode, String msg) {
                Logger.info(TAG, "loadSplashAd error,code:" + eCode + "  msg:" + msg);
                readyToNext = true;
                goNext();

            }

            @Override
            public void onTimeout() {
                //加载开屏广告超时
                Logger.info(TAG, "loadSplashAd time out ..");
                readyToNext = true;
                goNext();
            }

            /**
             * 加载广告回调
             *
             * @param splashAd
             */
            @Override
            public void onSplashAdLoad(SplashAd splashAd) {
                Logger.info(TAG, "开屏广告请求成功");
                // A null ad returns without navigating; the pending MSG_SPLASH_TIMEOUT from
                // initSDK is what then moves the screen on.
                if (splashAd == null) {
                    Logger.info(TAG, "SplashAd is null!!");
                    return;
                }

                // Any earlier content is removed so the container holds just this ad's view.
                View view = splashAd.getSplashView();
                if (null != view) {
                    Logger.info(TAG, "add view " + splashContainer.getVisibility());
                    splashContainer.removeAllViews();
                    splashContainer.addView(view);
                } else {
                    Logger.info(TAG, "ad view is null!!!");
                    // This call arms or uses the readyToNext gate without forcing it, and the
                    // interaction listener below is still attached.
                    goNext();
                }
                // From here the ad's own events decide when to leave: showing cancels the global
                // timeout, while skip and countdown end both call goNext.
                splashAd.setSplashInteractionListener(new SplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Logger.info(TAG, "开屏广告点击");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Logger.info(TAG, "开屏广告展示..");
                        // Cancelling the 5-second timeout lets an ad that has started showing run
                        // its full countdown.
                        handler.removeMessages(MSG_SPLASH_TIMEOUT);
                        onKpPresent();
                    }

                    @Override
                    public void onAdSkip() {
                        Logger.info(TAG, "跳过开屏广告");
                        // A skip only goes through the gate, so if readyToNext is false this first
                        // call just arms it.
                        goNext();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Logger.info(TAG, "倒计时结束");
                        // The countdown ending forces readyToNext, so this goNext leaves unless
                        // the activity is already destroyed.
                        readyToNext = true;
                        goNext();
                    }
                });
                //如果是下载类型
                if (splashAd.getInteractionType() == 1) {
                    splashAd.setDownloadListener(new DownloadListener() {
                        // Keeps the progress toast to one per download, since onDownloadActive can
                        // fire many times.
                        boolean downloadStarted = false;

                        @Override
                        public void onDownloadFinished(long totalBytes, String url, String fileName) {

                        }

                        @Override
                        public void onInstalled(String url, String fileName) {

                        }

                        @Override
                        public void onDownloadActive(long receivedBytes, long totalBytes, String url, String fileName) {
                            if (!downloadStarted) {
                                showToast("下载中...");
                                downloadStarted = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long receivedBytes, long totalBytes, String url, String fileName) {
                            // Pause and failure toast on every event, with no once-only flag.
                            showToast("下载暂停...");
                        }

                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadFailed(long receivedBytes, long totalBytes, String url, String fileName) {
                            showToast("下载失败...");
                        }
                    });
                }
            }
        },
                5000);
    }

    //首次打开时迁移旧用户的访问记录
    private void migrateOnFirstOpen() {
        // The flag defaults to false, so on the very first launch the migration below runs once
        // and the flag is then stored as true.
        firstOpen = (Boolean) SharedPrefs.getValue(this, "sp_key_first_open_splish_act", Boolean.valueOf(false));
        if (!firstOpen) {
            migrateLastVisitFlag();
            SharedPrefs.putValue(this, "sp_key_first_open_splish_act", Boolean.valueOf(true));
        }
    }

    private void migrateLastVisitFlag() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Copies the old last-visit value into the new key only when the new key is absent, so an
        // existing value is never overwritten. A missing old value copies as false.
        if (!sharedPreferences.contains("key_old_user_is_last_visit")) {
            boolean isLastVisit = sharedPreferences.getBoolean("key_is_last_visit", false);
            sharedPreferences.edit().putBoolean("key_old_user_is_last_visit", isLastVisit).apply();
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setupWindowFlags() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Pixel size of the default display, kept in screenWidth and screenHeight for
        // loadSplashAd.
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The status bar is made translucent on KitKat and above, the navigation bar only on
            // screens that are not long.
            if (!ScreenUtils.isLongScreen(this)) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        }
    }

    private void startFadeIn() {
        fadeInAnim = AnimationUtils.loadAnimation(this, R.anim.welcome_fade_in);
        // Each of the three animations is set to 2000 ms.
        fadeInAnim.setDuration(2000);
        fadeInScaleAnim = AnimationUtils.loadAnimation(this, R.anim.welcome_fade_in_scale);
        fadeInScaleAnim.setDuration(2000);
        fadeOutAnim = AnimationUtils.loadAnimation(this, R.anim.welcome_fade_out);
        fadeOutAnim.setDuration(2000);

        // Fill-after keeps the end state of the two fade-ins on screen, so the image does not snap
        // back between chained animations.
        fadeInScaleAnim.setFillAfter(true);
        fadeInAnim.setFillAfter(true);

        splashImage.startAnimation(fadeInAnim);


    }

    /**
     * Needs startFadeIn to have run first, since the animations it wires up are created there and
     * are null before.
     */
    public void initAnimationListeners() {
        fadeInAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Chains the scale animation after the fade-in on the same image.
                splashImage.startAnimation(fadeInScaleAnim);
            }
        });
        fadeInScaleAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
               // The end of the second animation is the point where the screen tries to leave.
               goNext();
            }
        });
        fadeOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {


            }
        });
    }

    /**
     * Callable from any thread: the decision runs on the UI thread, where readyToNext is also
     * changed by onResume and onPause. A destroyed page is ignored, so repeated calls after
     * finishing are harmless.
     */
    private void goNext() {
        Logger.info(TAG, "next " + readyToNext);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isPageDestroyed()) {
                    return;
                }
                // When armed, it opens the next screen and finishes; otherwise it only arms the
                // gate, so the next goNext or onResume completes the hand-off.
                if (readyToNext) {
                    openPickGender();
                } else {
                    readyToNext = true;
                }
            }
        });
    }

    /**
     * The two-second wait gives the user a moment on the logo screen after an ad fails before
     * moving on.
     */
    private void goNextDelayed() {
       handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                goNext();
            }
        }, 2000);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Completes a hand-off that was requested while the activity was paused, e.g. after
        // returning from an ad click.
        if (readyToNext) {
            goNext();
        }
        // Set after the check, so on the first resume nothing happens and any later goNext leaves
        // at once.
        readyToNext = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While the screen is in the background, goNext only arms the gate instead of starting the
        // next activity.
        readyToNext = false;
    }

    private void hideSplashViews() {
        splashHolder.setVisibility(View.INVISIBLE);
        fmodSign.setVisibility(View.INVISIBLE);
    }

    /**
     * Finishing here removes the splash from the back stack, so Back from the next screen does not
     * return to it.
     */
    private void openPickGender() {
        PickGenderActivity.launch(this);
        finish();
    }

    private void requestMainPermission() {
        // Guards against a second permission request while one is still in progress; the flag is
        // cleared only from the retry dialog.
        if (permissionRequesting) {
            return;
        }
        permissionRequesting = true;

        Logger.info(TAG, "requestMainPersmission");

        AndPermission.with(this).runtime()
                .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        onPermissionsGranted();
                    }
                }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                // The first denial shows an explanation with a retry; a second denial closes the
                // activity.
                if (permissionDenied) {
                    finish();
                    return;
                }
                permissionDenied = true;
                String deniedReason = "";
                if (permissions.size() > 0 && permissions.size() > 0) {
                    // The reason text is chosen from the first denied permission only. If none of
                    // the three names match, the dialog shows just the generic sentence.
                    if (permissions.get(0).contains("READ_PHONE_STATE")) {
                        deniedReason = getResources().getString(com.umeng.R.string.app_name) + "需要获取手机设备IMEI信息";
                    } else if (permissions.get(0).contains("WRITE_EXTERNAL_STORAGE")) {
                        deniedReason = getResources().getString(com.umeng.R.string.app_name) + "需要读写存储卡用于保存变声文件";
                    } else if (permissions.get(0).contains("RECORD_AUDIO")) {
                        deniedReason = getResources().getString(com.umeng.R.string.app_name) + "需要录音权限用于录制声音";
                    }
                }
                // The dialog offers only a confirm button ("确定"). Confirming retries the request,
                // and the negative path closes the activity.
                DialogUIUtils.showCustomAlertDialog(SplishActivity.this, "提示", deniedReason + "\n不授权相应权限将无法运行应用程序,请到设置界面中将对应权限开启", null, null, "确定", null, true, false, false, new ConfirmListener() {
                    @Override
                    public void onPositive() {
                        // The guard must be cleared before retrying, or the recursive call would
                        // return at once.
                        permissionRequesting = false;
                        requestMainPermission();
                    }

                    @Override
                    public void onNegative() {
                        finish();
                    }
                }).show();
            }
        }).start();
    }

    //是否需要显示隐私弹窗
    public boolean isPrivacyTipEnabled() {
        // The preferences are loaded lazily and cached for both the read and the write of the
        // privacy flag.
        if (prefs == null) {
            prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(this);
        }

        // When the key is absent, as on a first launch, it defaults to true so the dialog is
        // shown.
        return prefs.getBoolean(PRIVACY_TIP_KEY, true);
    }

    public boolean setShowPrivacyTip(boolean showTip) {
        if (prefs == null) {
            prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(this);
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PRIVACY_TIP_KEY, showTip);
        // commit writes synchronously and returns whether the write succeeded.
        return editor.commit();
    }

    private void initSDK() {
        // The channel value is passed to UMConfigure, and the same value is compared with "25003"
        // below.
        String flavor = DeviceInfo.getInstance(getApplicationContext()).getChannelFromRaw();
        String appId = "YOUR_UMENG_APP_KEY";
        UMConfigure.init(getApplicationContext(), appId, flavor, UMConfigure.DEVICE_TYPE_PHONE, null);
        Tencent.setIsPermissionGranted(true);
        MobclickAgent.setScenarioType(getApplicationContext(), MobclickAgent.EScenarioType.E_UM_NORMAL);

        AppApplication.initStatModule();
        AppApplication.initPayModule();
        com.tamic.statinterface.stats.core.h.a(this);

        boolean isEmitOuter = false;

        // The last argument is true only when the channel equals "25003".
        UserSession.saveUserInfo(getApplicationContext(), "YOUR_AD_APP_ID", isEmitOuter, "25003".equals(flavor));

        // The ad request is started after all modules are set up.
        loadSplashAd();

        // The safety net: if no ad is shown within 5 seconds the handler forces navigation.
        // onAdShow and the native onAdLoaded cancel it.
        handler.sendEmptyMessageDelayed(MSG_SPLASH_TIMEOUT, SPLASH_TIMEOUT_MS);
    }

    private void proceedAfterPrivacy() {
        initSDK();
    }

    private void exitApp() {
       finish();
    }

    private void onPermissionsGranted() {
        initSDK();
    }

    private void onPrivacyChoice(boolean isShow) {
        // A ticked box turns the dialog off for later launches; an unticked box leaves it on, so
        // it appears again next time.
        if (isShow) {
            setShowPrivacyTip(false);
        }
        proceedAfterPrivacy();
    }

    private void showPrivacyDialog() {
        privacyDialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before its window is customised, so the custom layout set below
        // replaces the content the AlertDialog has just built.
        privacyDialog.show();
        privacyDialog.setCancelable(false);
        Window window = privacyDialog.getWindow();
        if (null != window) {
            window.setContentView(R.layout.dialog_policy);
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            // This replaces all window flags with dim-behind, and the background is dimmed to
            // half.
            params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            params.dimAmount = 0.5f;
            window.setAttributes(params);

            TextView tv_msg = (TextView) window.findViewById(R.id.tv_1);
            TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
            TextView tv_ok = (TextView) window.findViewById(R.id.tv_agree);
            CheckBox cb_isShow = (CheckBox) window.findViewById(R.id.cb_isShow);

            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    privacyDialog.dismiss();
                    exitApp();
                }
            });

            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    privacyDialog.dismiss();
                    // Agreeing passes the checkbox state on and then starts the SDKs. Cancelling
                    // instead dismisses the dialog and finishes the activity.
                    onPrivacyChoice(cb_isShow.isChecked());
                }
            });

            tv_msg.setText(PRIVACY_TEXT);

            SpannableStringBuilder builder = new SpannableStringBuilder();
            final String text;

            text = PRIVACY_TEXT;
            builder.append(text);

            final String text1 = "《";
            int start;
            // indexOf finds the first bracket, so this span covers the service agreement title, 6
            // characters from the opening bracket, and opens ProtocolActivity.
            start = text.indexOf(text1);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(SplishActivity.this, ProtocolActivity.class);
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(SplishActivity.this.getResources().getColor(R.color.text_click_yellow));
                    ds.setUnderlineText(false);
                }
            }, start, start + 6, 0);

            final String text2 = "《";
            int start2;
            // lastIndexOf finds the second bracket, so this span covers the privacy policy title
            // and opens PolicyActivity. This relies on the text holding exactly two such titles.
            start2 = text.lastIndexOf(text2);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(SplishActivity.this, PolicyActivity.class);
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(SplishActivity.this.getResources().getColor(R.color.text_click_yellow));
                    ds.setUnderlineText(false);
                }
            }, start2, start2 + 6, 0);

            // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans;
            // the spannable text then replaces the plain text set earlier.
            tv_msg.setMovementMethod(LinkMovementMethod.getInstance());
            tv_msg.setText(builder, TextView.BufferType.SPANNABLE);
        }
    }
}

/*
 * Runs the floating-window voice chat settings screen: a clickable banner, a switch that turns a
 * floating window service on or off behind a VIP check, and rows that open related pages. Both the
 * switch and its row lead to applyVipState and then updateVisitState, which either trusts a stored
 * old-user flag, turns the window off, or waits on an asynchronous VIP check before
 * startFloatWindow asks for overlay permission and starts the service. The preference
 * "key_is_last_visit" records that the window was left on. onResume either shows a service that is
 * already running or restores from that preference after a one-second delay. When opened with the
 * convert-activity extra, two guide overlays run one after the other.
 */
package org.norletra.newactivities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.android.san.fushion.util.DeviceInfo;
import com.blog.www.guideview.Guide;
import com.blog.www.guideview.GuideBuilder;
import com.wannengbxq.qwer.R;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.norletra.activitis.BaseActivity;
import org.norletra.analytics.AnalyticsManager;
import org.norletra.floatwindow.FloatMonkManager;
import org.norletra.floatwindow.permission.FloatPermissionManager;
import org.norletra.guide.GuideStepListener;
import org.norletra.hotchat.HotChatStepOne;
import org.norletra.hotchat.HotChatStepTwo;
import org.norletra.hotchat.HotChatStepTwoTwo;
import org.norletra.image.GlideImageLoader;
import org.norletra.login.VipManager;
import org.norletra.util.FeatureLauncher;
import org.norletra.util.LoginLauncher;
import org.norletra.util.VipDialog;
import org.norletra.util.VipStatusChecker;

public class HotChatActivity extends BaseActivity {

    /**
     * Used as the countdown when the preference is unset; it is turned into the string "2" because
     * the preference is stored as a string.
     */
    public static final int DEFAULT_COUNTDOWN_SECONDS = 2; // default: 2s countdown
    private final static String TAG10 = "HotChatActivity";
    /**
     * Appended after the countdown value, so a stored "3" is shown as "当前设置为3秒".
     */
    private static final String SECOND_UNIT = "秒";

    private RelativeLayout vipLayout;
    private Switch vipSwitch;
    private LinearLayout countdownLayout;
    private TextView countdownText;
    private RelativeLayout extraLayout;
    private RelativeLayout voiceTypeLayout;
    private RelativeLayout hunxiangLayout;

    private RelativeLayout operGuideLayout;
    private RelativeLayout soundBgLayout;
    Banner banner;
    private List<String> bannerImages = new ArrayList<>();
    private List<String> tipList = new ArrayList<>();
    private TextView operGuideLabel;
    private View anchorView;
    private Guide guideView;
    /**
     * Set by readIntentExtras and read by initViews, so onCreate must call them in that order.
     */
    private boolean isFromConvertActivity;

    /**
     * Holds the most recent VIP dialog so onDestroy can dismiss it if it is still showing.
     */
    private AlertDialog permissionDialog;
    /**
     * startFloatWindow replaces it, so at most one listener from this activity is registered with
     * the permission manager at a time.
     */
    private FloatPermissionManager.PermissionListener floatWindowListener;
    /**
     * Refreshed asynchronously on every onResume.
     */
    private boolean isVip;

    /**
     * The only message code the handler acts on; updateVisitState removes it when the user turns
     * the window on.
     */
    private static final int MSG_CHECK_FLOAT_WINDOW = 1;
    private static final long CHECK_DELAY_MS = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_chat);

        // Must run before initViews, which decides from isFromConvertActivity whether to show the
        // guide.
        readIntentExtras();
        initTitleBar("悬浮窗畅聊");
        initViews();
        // Runs after initViews because it writes into countdownText.
        showCountdownText();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with stopAutoPlay in onStop, so the banner only scrolls while the page is
        // visible.
        banner.startAutoPlay();

    }


    @Override
    protected void onResume() {
        super.onResume();

        // setChecked only fires checkedChangeListener when the state actually changes; if it does,
        // applyVipState(true) runs, and startFloatWindow returns early because the service is
        // already running.
        if (FloatMonkManager.getInstance().isRunning()) {
            vipSwitch.setChecked(true);
        } else {
            // Restores from the stored preference after CHECK_DELAY_MS (1000 ms); a user toggle in
            // that window cancels it.
            handler.sendEmptyMessageDelayed(MSG_CHECK_FLOAT_WINDOW, CHECK_DELAY_MS);
        }

        // The result arrives later through the callback, so isVip can still hold the previous
        // value right after onResume.
        VipStatusChecker.checkVipStatus(this, new VipManager.VipCallbackAdapter() {
            @Override
            public void onResult(boolean result) {
                isVip = result;
            }
        });

        // Repeated here so a value changed on the countdown page shows when the user returns.
        showCountdownText();
    }

    @Override
    protected void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    /**
     * Created on the main thread, so messages are handled on the UI thread and it can touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_CHECK_FLOAT_WINDOW) {
                // A message can arrive after the page has started closing, so it is ignored when
                // isPageGone() is true.
                if (isPageGone()) {
                    return;
                }
                restoreVisitState();
            }
        }
    };

    /**
     * Only acts when the preference is true. It passes shouldRedirectOrTip=false, so an automatic
     * restore never shows the vivo tip; a false or missing value leaves the switch as it is.
     */
    private void restoreVisitState() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        boolean isLastVisit = prefs.getBoolean("key_is_last_visit", false);

        if (isLastVisit) {
            updateVisitState(true, false);
        }
    }

    protected void syncSwitchWithLastVisit() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        boolean isLastVisit = prefs.getBoolean("key_is_last_visit", false);
        // The listener stays attached here, so a change of state also runs applyVipState. The
        // startFloatWindow call below then returns early if the service is already running.
        vipSwitch.setChecked(isLastVisit);

        if (isLastVisit) {
            startFloatWindow();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any pending delayed restore so it cannot run on a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        if (floatWindowListener != null) {
            // Unregisters from the singleton permission manager so a later denial does not call
            // back into this activity.
            FloatPermissionManager.getInstance().removeCallback(floatWindowListener);
        }
        // Dismissing before super.onDestroy keeps the dialog window from outliving the activity.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        super.onDestroy();
    }

    private void readIntentExtras() {
        Intent intentData = getIntent();
        // With no intent, isFromConvertActivity keeps its default of false and no guide is shown.
        if (intentData == null) {
            return;
        }
        isFromConvertActivity = intentData.getBooleanExtra("is_from_convertactivity2",
                false);
    }

    private void showCountdownText() {
        String countdownKey = getAppContext().getString(R.string.key_countdown);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getAppContext());
        // With no stored value this shows "当前设置为2秒".
        setCountdownText(sharedPreferences.getString(countdownKey, String.valueOf(DEFAULT_COUNTDOWN_SECONDS)));
    }


    private void setCountdownText(String countdown) {
        countdownText.setText("当前设置为" + countdown + SECOND_UNIT);
    }

    private void initViews() {
        initBanner();
        vipLayout = findViewById(R.id.vip_layout);
        vipSwitch = findViewById(R.id.vip_switch);

        countdownLayout = findViewById(R.id.countdown_layout);
        countdownText = findViewById(R.id.countdown_text);
        voiceTypeLayout = findViewById(R.id.voicetype_layout);
        hunxiangLayout = findViewById(R.id.hunxiang_layout);
        operGuideLayout = findViewById(R.id.operguide_layout);
        soundBgLayout = findViewById(R.id.sound_bg_layout);
        operGuideLabel = findViewById(R.id.tv_operguide_label);

        // The same listener object is re-attached by setVipSwitchSilently, so keep it as a field
        // rather than a new instance.
        vipSwitch.setOnCheckedChangeListener(checkedChangeListener);

        vipLayout.setOnClickListener(clickListener);
        countdownLayout.setOnClickListener(clickListener);
        voiceTypeLayout.setOnClickListener(clickListener);
        hunxiangLayout.setOnClickListener(clickListener);
        operGuideLayout.setOnClickListener(clickListener);
        soundBgLayout.setOnClickListener(clickListener);

        if (isFromConvertActivity) {
            // Posted so the guide runs after layout, when vipSwitch has a size and position to
            // highlight.
            vipSwitch.post(new Runnable() {
                @Override
                public void run() {
                    showVipGuide(vipSwitch);
                }
            });
        }
    }

    private void showVipGuide(View anchor) {

        anchorView = anchor;
        GuideBuilder builder = new GuideBuilder();
        // Dims the screen at alpha 150 around the switch with 5 px padding and blocks touches
        // outside the highlight.
        builder.setTargetView(anchorView).setAlpha(150).setHighTargetGraphStyle(1).setHighTargetPadding(5)
                .setOverlayTarget(false).setOutsideTouchable(false);

        // When this guide is dismissed, the second tip is shown on operGuideLabel, chaining the two
        // guides.
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onDismiss() {
                showOperGuideTip(operGuideLabel);
            }


            @Override
            public void onShown() {
            }
        });
        // Clicking the step or going next dismisses this guide, which in turn starts the second
        // guide through onDismiss.
        builder.addComponent(new HotChatStepOne(new GuideStepListener() {
            @Override
            public void onStepClick(View v) {
                onNext();
            }

            @Override
            public void onNext() {
                guideView.dismiss();
            }

            @Override
            public void onRetry() {
            }
        }));
        // guideView is shared by both guides. Each new guide overwrites it, so guideView.dismiss()
        // in a step listener acts on the guide built last.
        guideView = builder.createGuide();
        guideView.setShouldCheckLocInWindow(false);
        guideView.show(this);
    }

    /**
     * Second guide, on the tutorial label, with two components. Its onDismiss does nothing, so the
     * chain ends here.
     */
    private void showOperGuideTip(View view) {
        GuideBuilder builder = new GuideBuilder();

        builder.setTargetView(view).setAlpha(150).setHighTargetGraphStyle(1).setHighTargetPadding(0)
                .setOverlayTarget(false).setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
            }
        });
        builder.addComponent(new HotChatStepTwo(new GuideStepListener() {
            @Override
            public void onStepClick(View v) {
                onNext();
            }

            @Override
            public void onNext() {
                guideView.dismiss();
            }

            @Override
            public void onRetry() {
            }
        }));
        // This component ignores clicks; only its onNext closes the guide.
        builder.addComponent(new HotChatStepTwoTwo(new GuideStepListener() {
            @Override
            public void onNext() {
                guideView.dismiss();
            }

            @Override
            public void onStepClick(View v) {

            }

            @Override
            public void onRetry() {

            }
        }));

        // Turns off automatic dismissal, so only the step listeners' guideView.dismiss() calls
        // close this guide.
        builder.setAutoDismiss(false);
        guideView = builder.createGuide();
        guideView.setShouldCheckLocInWindow(false);
        guideView.show(this);
    }

    /**
     * type is 1 for the voice-change row and 2 for the reverb row, as passed by clickListener.
     */
    private void openVoiceTypePage(String title, int type) {
        Intent intent = new Intent(this, VoiceTypeActivity.class);
        intent.putExtra("toolbarTitle", title);
        intent.putExtra("voice_type", type);
        startActivity(intent);
    }


    private void initBanner() {
        // Drawable resource ids are stored as strings for GlideImageLoader; the three images map
        // to banner positions 0, 1 and 2.
        bannerImages.add(String.valueOf(R.drawable.reliao0));
        bannerImages.add(String.valueOf(R.drawable.reliao1));
        bannerImages.add(String.valueOf(R.drawable.reliao3));
        banner = findViewById(R.id.banner);
        //设置图片加载器
        banner.setImages(bannerImages)
                .setImageLoader(new GlideImageLoader())
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // Each position opens its own feature and records event "1700" with the
                        // position; any other position does nothing.
                        switch (position) {
                            case 0:
                                FeatureLauncher.openFirstFeature(HotChatActivity.this);
                                AnalyticsManager.trackEvent("1700", "0");
                                break;
                            case 1:
                                FeatureLauncher.openSecondFeature(HotChatActivity.this);
                                AnalyticsManager.trackEvent("1700", "1");
                                break;
                            case 2:
                                FeatureLauncher.openThirdFeature(HotChatActivity.this);
                                AnalyticsManager.trackEvent("1700", "2");
                                break;
                            default:
                                break;
                        }
                    }

                });
        banner.start();
    }

    /**
     * Detaching the listener first stops a programmatic change from calling applyVipState again,
     * which would start another VIP check or a loop of state updates.
     */
    private void setVipSwitchSilently(boolean isChecked) {
        vipSwitch.setOnCheckedChangeListener(null);
        vipSwitch.setChecked(isChecked);
        vipSwitch.setOnCheckedChangeListener(checkedChangeListener);
    }

    /**
     * User-driven path: passes shouldRedirectOrTip=true so vivo devices can get the permission
     * tip.
     */
    private void applyVipState(boolean isIntend) {
        updateVisitState(isIntend, true);
    }

    /**
     * Three outcomes. Turning on with the old-user flag set starts the window at once. Turning off
     * clears the preference and stops it. Turning on without the flag waits for the asynchronous
     * VIP check, which turns the window on or shows the VIP dialog. For example, a user without
     * the flag on a vivo device who is a VIP gets the window started and then the tip.
     */
    private void updateVisitState(boolean isIntend, boolean shouldRedirectOrTip) {
        if (isIntend) {
            // Cancels the delayed restore from onResume so it cannot repeat the turn-on this call
            // already handles.
            handler.removeMessages(MSG_CHECK_FLOAT_WINDOW);
        }

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getAppContext());
        boolean isLastVisitOldUser = prefs.getBoolean("key_old_user_is_last_visit", false);

        if (isIntend && isLastVisitOldUser) {
            prefs.edit().putBoolean("key_is_last_visit", true).apply();
            setVipSwitchSilently(true);
            startFloatWindow();

            // Enablement prompt for vivo model
            if (shouldRedirectOrTip && "vivo".equalsIgnoreCase(Build.BRAND)) {
                showVivoFloatWindowTip();
            }

            return;
        }

        // Clears the preference rather than writing false; restoreVisitState reads a missing key
        // as false.
        if (!isIntend) {
            prefs.edit().remove("key_is_last_visit").apply();
            setVipSwitchSilently(false);
            stopFloatWindow();
            return;
        }

        // Check unique device identifier

        DeviceInfo deviceInfo = DeviceInfo.getInstance(getAppContext());
        // Only records analytics events: "9201" for an empty identifier and "9202" when it
        // contains that run of zeros. Enabling continues either way.
        String imei = deviceInfo.getImei();
        if (TextUtils.isEmpty(imei)) {
            AnalyticsManager.trackEvent("9201");
        } else if (imei.contains("000000000000000")) {
            AnalyticsManager.trackEvent("9202");
        }

        // Check vip permission
        VipStatusChecker.checkVipStatus(getAppContext(), new VipManager.VipCallbackAdapter() {
            @Override
            public void onResult(final boolean isVip) {
                if (isPageGone()) {
                    return;
                }

                // Posting to the switch runs the view and dialog work on the UI thread, whichever
                // thread delivers the callback.
                vipSwitch.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isVip) {
                            prefs.edit().putBoolean("key_is_last_visit", true).apply();
                            startFloatWindow();
                            setVipSwitchSilently(true);

                            // Enablement prompt for vivo model
                            if (shouldRedirectOrTip && "vivo".equalsIgnoreCase(Build.BRAND)) {
                                showVivoFloatWindowTip();
                            }
                        } else {
                            prefs.edit().remove("key_is_last_visit").apply();
                            setVipSwitchSilently(false);
                            stopFloatWindow();
                            // Reverts the switch and preference first, so the dialog appears over
                            // a switch already shown as off.
                            showVipDialog();
                        }
                    }
                });
            }
        });
    }

    public void showVipDialog() {
        VipDialog vipDialog = new VipDialog();
        // Stored so onDestroy can dismiss it. Confirming leads to the login page.
        permissionDialog = vipDialog.show(this, 1, new VipDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                openLogin();
            }
        });
    }

    public void openLogin() {
        LoginLauncher.launchLogin("1017", this);
    }

    /**
     * Show float window open tip for the VIVO model
     */
    private void showVivoFloatWindowTip() {
        // Uses the framework AlertDialog. "查看帮助" closes the dialog and opens
        // NoFloatWindowActivity; the other button only closes it.
        new android.app.AlertDialog.Builder(this)
                .setTitle("温馨提醒")
                .setMessage("如悬浮窗未成功开启, 请前往手机管家或安全中心中打开悬浮窗权限")
                .setPositiveButton("查看帮助", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        launchActivity(NoFloatWindowActivity.class);
                    }
                })
                .setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .create()
                .show();
        // Recorded every time the tip is shown, whatever button is pressed later.
        AnalyticsManager.trackEvent("1706");
    }

    private void stopFloatWindow() {
        FloatMonkManager.getInstance().stopMonkService(getAppContext());
    }

    /**
     * Returns early when the service is already running, so repeated calls are harmless. Otherwise
     * it swaps in a fresh permission listener and then either starts the service or shows a
     * no-permission toast.
     */
    private void startFloatWindow() {
        if (FloatMonkManager.getInstance().isRunning()) {
            return;
        }

        // Remove last listener
        if (floatWindowListener != null) {
            FloatPermissionManager.getInstance().removeCallback(floatWindowListener);
        }

        // Create a new listener
        floatWindowListener = new FloatPermissionManager.PermissionListener() {
            @Override
            public void onDenied() {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getAppContext());
                prefs.edit().remove("key_is_last_visit").apply();
                setVipSwitchSilently(false);
                stopFloatWindow();
            }

            @Override
            public void onGranted() {
            }
        };
        FloatPermissionManager.getInstance().addCallback(floatWindowListener);

        // checkOrRequest returns whether permission is already granted. A result given later, such
        // as a denial, arrives through floatWindowListener.
        boolean isGranted = FloatPermissionManager.getInstance().checkOrRequest(getActivityContext());
        if (!isGranted && Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            Toast.makeText(getAppContext(), "没有悬浮窗权限", Toast.LENGTH_SHORT).show();
        } else if (isGranted) {
            FloatMonkManager.getInstance().startMonkService(getAppContext());
        } else {
            Toast.makeText(getAppContext(), "没有悬浮窗权限", Toast.LENGTH_SHORT).show();
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.vip_layout:
                    // The row toggles by asking for the opposite of the current state;
                    // updateVisitState then sets the switch silently once the outcome is known.
                    if (vipSwitch.isChecked()) {
                        AnalyticsManager.trackEvent("6004");
                        applyVipState(false);
                    } else {
                        AnalyticsManager.trackEvent("6003");
                        applyVipState(true);
                    }
                    break;

                case R.id.countdown_layout:
                    // Returning from this page runs onResume, which refreshes the countdown text.
                    launchActivity(ActivityCountDownManager.class);
                    AnalyticsManager.trackEvent("1702");
                    break;

                case R.id.voicetype_layout:
                    openVoiceTypePage("悬浮窗变声类型展示", 1);
                    AnalyticsManager.trackEvent("1703");
                    break;

                case R.id.hunxiang_layout:
                    openVoiceTypePage("悬浮窗混响类型展示", 2);
                    AnalyticsManager.trackEvent("1704");
                    break;

                case R.id.operguide_layout:
                    launchActivity(ChangeVoiceTutorialActivity.class);
                    AnalyticsManager.trackEvent("1701");
                    break;
                case R.id.sound_bg_layout:
                    launchActivity(SoundBgActivity.class);
                    AnalyticsManager.trackEvent("1705");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Fires for user toggles and for non-silent setChecked calls, such as in onResume and
     * syncSwitchWithLastVisit. Event "6001" is recorded for on and "6002" for off before the state
     * is applied.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                AnalyticsManager.trackEvent("6001");
            } else {
                AnalyticsManager.trackEvent("6002");
            }
            applyVipState(isChecked);
        }
    };

}

/*
 * Builds the settings screen. It has a fixed header for the signed-in user, the VIP rows, and
 * switches for notifications, personalized push and the floating window, followed by a
 * RecyclerView of settings rows whose integer level picks the action when tapped. The
 * floating-window switch has the longest path: a toggle or row tap checks login and then calls
 * syncVipState, which either starts the window through enableFloatWindow (a permission request,
 * then a service start) or turns it off. In both cases the outcome is recorded under
 * key_is_last_visit in the default SharedPreferences. onResume and a Handler with delayed messages
 * re-run that sync after a login return, or restore a window that was left on. refreshUserInfo
 * redraws the profile row and then checks VIP status to choose between the opened, renewal and
 * not-opened layouts, while the static dialog helpers read and write audio preferences through
 * SharedPrefs.
 */
package org.norletra.newactivities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.android.san.fushion.util.DeviceInfo;
import com.android.san.fushion.util.Logger;
import com.android.san.fushion.util.RatingHelper;
import com.blog.www.guideview.Guide;
import com.blog.www.guideview.GuideBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.torletor.login.LogoutCallback;
import com.torletor.login.SocialLoginManager;
import com.torletor.login.UserInfo;
import com.wannengbxq.qwer.R;
import com.wuhenzhizao.titlebar.utils.ScreenUtils;
import com.xujiaji.happybubble.BubbleLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.gallarel.model.Coupon;
import net.sourceforge.gallarel.model.Order;

import org.norletra.account.AccountManager;
import org.norletra.activitis.AboutActivity;
import org.norletra.activitis.BaseActivity;
import org.norletra.activitis.PolicyActivity;
import org.norletra.activitis.ProtocolActivity;
import org.norletra.adapter.SettingListAdapter;
import org.norletra.ads.RewardAdController;
import org.norletra.ads.callback.RewardAdListener;
import org.norletra.analytics.AnalyticsManager;
import org.norletra.bean.IdentifiedItem;
import org.norletra.bean.SettingsState;
import org.norletra.floatwindow.FloatMonkManager;
import org.norletra.floatwindow.permission.FloatPermissionManager;
import org.norletra.guide.GuideStepListener;
import org.norletra.hotchat.HotChatStepOne;
import org.norletra.hotchat.HotChatStepTwo;
import org.norletra.hotchat.HotChatStepTwoTwo;
import org.norletra.login.VipManager;
import org.norletra.manager.GenderManager;
import org.norletra.manager.NotificationSwitch;
import org.norletra.util.DialogHelper;
import org.norletra.util.LoginLauncher;
import org.norletra.util.SharedPrefs;
import net.sourceforge.gallarel.util.DateFormatUtil;
import org.norletra.util.VipDialog;
import org.norletra.util.VipStatusChecker;
import org.norletra.view.DISRecyclerView;
import org.norletra.view.VipTipsBubble;

/**
 * 设置界面
 */

public class SettingsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message codes for handler. MSG_CHECK_LOGIN restores a floating window that was left on, and
     * MSG_SYNC_VIP re-runs the enable path after a login return. onResume posts both with
     * CHECK_DELAY_MILLIS (one second).
     */
    private static final int MSG_CHECK_LOGIN  = 1;
    private static final int MSG_SYNC_VIP     = 2;
    private static final long CHECK_DELAY_MILLIS = 1000L;

    //音质模式
    public static final int VOICE_MODE_NORMAL = 0;
    /**
     * Mode values are not contiguous (0, 2, 3), so a stored value is never used as a list index
     * directly. Dialogs translate between stored value and list position through voiceModeValues
     * or an explicit switch.
     */
    public static final int VOICE_MODE_HIGH_QUALITY = 2;
    public static final int VOICE_MODE_REALTIME = 3;

    //降噪引擎
    public static final int DENOISE_ENGINE_DEFAULT = 0;
    /**
     * DENOISE_ENGINE_ONE and DENOISE_ENGINE_TWO are also indexes into denoiseEngineLabels and the
     * checked positions in showDenoiseDialog, so they must stay 0 and 1.
     */
    public static final int DENOISE_ENGINE_ONE = 0;
    public static final int DENOISE_ENGINE_TWO = 1;

    //录音源
    public static final int AUDIO_SOURCE_VOICE_RECOGNITION = 1;
    /**
     * These values double as indexes into audioSourceLabels and as dialog positions, so each must
     * stay within 0..3. Value 1 is shared by AUDIO_SOURCE_VOICE_RECOGNITION and
     * AUDIO_SOURCE_VOICE_COMMUNICATION_ONE, and its label reads VOICE_RECOGNITION.
     */
    public static final int AUDIO_SOURCE_MIC = 0;
    public static final int AUDIO_SOURCE_VOICE_COMMUNICATION_ONE = 1;
    public static final int AUDIO_SOURCE_VOICE_COMMUNICATION = 2;
    public static final int AUDIO_SOURCE_UNPROCESSED = 3;

    private static final String TAG = "SettingsActivity";

    /**
     * 音质模式name
     */
    public static final Map<Integer, String> voiceModeNames = new LinkedHashMap<Integer, String>();
    /**
     * Parallel arrays filled by the static block below: index i holds the label and the stored
     * value of the i-th inserted mode. For example, index 1 holds the label for
     * VOICE_MODE_HIGH_QUALITY and value 2. The length of 3 must match the number of put calls, or
     * the loop throws ArrayIndexOutOfBoundsException.
     */
    public static String[] voiceModeLabels = new String[3];
    public static int[] voiceModeValues = new int[3];
    static{
        voiceModeNames.put(VOICE_MODE_NORMAL, "普通音质");
        voiceModeNames.put(VOICE_MODE_HIGH_QUALITY, "高级音质");
        voiceModeNames.put(VOICE_MODE_REALTIME, "实时变声");
        int i = 0;
        // LinkedHashMap iterates in insertion order. That is what keeps array positions 0, 1, 2 in
        // line with the positions showVoiceModeDialog uses.
        for (int key : voiceModeNames.keySet()) {
            voiceModeLabels[i] = voiceModeNames.get(key);
            voiceModeValues[i] = key;
            i++;
        }
    }


    /**
     * 降噪引擎
     */
    public static final Map<Integer, String> denoiseEngineNames = new LinkedHashMap<Integer, String>();
    /**
     * Unlike the voice-mode arrays, this array is indexed by the map key itself. Every key in
     * denoiseEngineNames must therefore be below the length of 2.
     */
    public static String[] denoiseEngineLabels = new String[2];
    static{
        denoiseEngineNames.put(DENOISE_ENGINE_ONE, "引擎1");
        denoiseEngineNames.put(DENOISE_ENGINE_TWO, "引擎2");
        for (Integer key : denoiseEngineNames.keySet()) {
            // Key 0 fills slot 0 and key 1 fills slot 1, so the array order follows the key values
            // rather than the insertion order.
            denoiseEngineLabels[key] = denoiseEngineNames.get(key);
        }
    }

    /**
     * 音源
     */
    public static String[] audioSourceLabels = new String[4];
    /**
     * Filled by key, as with the denoise labels, so every key put below must be in 0..3 to fit the
     * array of length 4.
     */
    public static final Map<Integer, String> audioSourceNames = new LinkedHashMap<Integer, String>();
    static{
        audioSourceNames.put(AUDIO_SOURCE_MIC, "MIC");
        audioSourceNames.put(AUDIO_SOURCE_VOICE_COMMUNICATION_ONE, "VOICE_RECOGNITION");
        audioSourceNames.put(AUDIO_SOURCE_VOICE_COMMUNICATION, "VOICE_COMMUNICATION");
        audioSourceNames.put(AUDIO_SOURCE_UNPROCESSED, "UNPROCESSED");
        for (Integer key : audioSourceNames.keySet()) {
            // Each key lands at its own index; for example AUDIO_SOURCE_UNPROCESSED (3) fills the
            // last slot.
            audioSourceLabels[key] = audioSourceNames.get(key);
        }
    }

    /**
     * Stored under sp_key_record_style. showRecordStyleDialog maps RECORD_STYLE_HOLD to position 0
     * and any other stored value to position 1.
     */
    public static int RECORD_STYLE_HOLD = 0;
    public static int RECORD_STYLE_CLICK = 1;

    //设置列表
    private List<SettingsState> settingItems = new ArrayList<>();
    //RecyclerView 适配器
    private SettingListAdapter settingsAdapter;
    //RecyclerView
    private DISRecyclerView settingsRecyclerView;
    //悬浮窗设置item
    private IdentifiedItem floatWindowSettingItem;


    /**
     * 消息通知
     */
    private RelativeLayout notificationLayout;
    private Switch notificationSwitch;
    /**
     * Singleton that holds the notification on/off state. onCreate copies its isOpen into
     * notificationSwitch, and onClick writes each change back.
     */
    private NotificationSwitch notificationManager;

    /**
     * 悬浮窗
     */
    private RelativeLayout floatWindowLayout;
    private Switch floatWindowSwitch;
    /**
     * Permission callback registered by enableFloatWindow. The field lets the previous callback be
     * removed before a new one is added and again in onDestroy, so this activity keeps at most one
     * registered.
     */
    private FloatPermissionManager.PermissionListener floatWindowListener;

    /**
     * 开通vip等容器
     */
    private RelativeLayout openVipLayout;
    private TextView openVipText;
    private ImageView openVipIcon;
    private ImageView vipRightIcon;

    //是否从ConvertActivity2进入
    private boolean fromConvertActivity;

    /**
     * 续费信息
     */
    private RelativeLayout renewalFeeLayout;
    private TextView renewalFeeTitle;
    private ImageView renewalFeeIcon;
    private TextView vipTimeText;

    /**
     * 个人信息
     */
    private LinearLayout userInfoLayout;
    private ImageView avatarView;
    private TextView nameView;
    private Button logoutButton;

    /**
     * Set from DeviceInfo.isEmulator() in onCreate. When true, enabling the floating window while
     * logged out opens the login dialog instead of a toast, and syncVipState enables the window
     * without VIP.
     */
    private boolean requiresLogin;

    /**
     * Set by launchLoginForFloat just before the login screen opens. The next onResume clears it
     * and schedules MSG_SYNC_VIP, so enabling is retried once the user comes back.
     */
    private boolean waitingFloatPermission;
    /**
     * Set when a reward ad finishes loading. The next onResume consumes it and skips the delayed
     * restore check for that one resume.
     */
    private boolean rewardVideoLoaded;
    /**
     * Default SharedPreferences. key_is_last_visit records whether the floating window should be
     * on, and key_old_user_is_last_visit lets the enable path skip the VIP check.
     */
    private SharedPreferences prefs;

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the activity, here
     * the main thread, so both branches may touch views. onDestroy removes all pending messages so
     * neither branch runs after the activity is gone.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case MSG_CHECK_LOGIN:
                    // The message arrives a second after onResume, so the activity may already be
                    // finishing; in that case no restore is attempted.
                    if (isActivityFinished()) {
                        return;
                    }
                    restoreFloatWindow();
                    return;
                case MSG_SYNC_VIP:
                    // A first argument of true selects the enable path of syncVipState, which also
                    // cancels any other pending message. A second argument of false suppresses the
                    // permission-help dialog.
                    syncVipState(true, false);
                    return;
                default:
                    return;
            }
        }
    };

    /**
     * Reacts to the user toggling the floating-window switch. Changes made in code go through
     * setFloatWindowChecked, which detaches this listener first, so only real toggles reach this
     * code.
     */
    private CompoundButton.OnCheckedChangeListener floatWindowCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                // The first check applies only on requiresLogin devices and opens the login
                // dialog; the second catches the remaining logged-out case with a toast. Both put
                // the switch back off and return before any sync or event.
                if (requiresLogin && !UserInfo.getInstance().getLoggedIn()) {
                    goToLogin();
                    buttonView.setChecked(false);
                    return;
                }
                if (!UserInfo.getInstance().getLoggedIn()) {
                    showToast("请先登录，登录后可体验更多精彩功能");
                    buttonView.setChecked(false);
                    return;
                }
            }
            // The event code depends on direction. syncFloatWindow starts or stops the window, and
            // updateFloatItem updates the list row.
            AnalyticsManager.trackEvent(isChecked ? "6001" : "6002");
            syncFloatWindow(isChecked);
            updateFloatItem(isChecked);
        }
    };

    /**
     * Callbacks of the RewardAdController created in showRewardDialog. Only onAdLoaded and
     * onRewardVerify change state; the error, completion and skip callbacks at most log.
     */
    private RewardAdListener rewardVideoListener = new RewardAdListener() {
        @Override
        public void onAdLoaded() {
            Logger.log(TAG, "onRewardVideoAdLoad");
            rewardVideoLoaded = true;
        }

        @Override
        public void onAdError(int i, String s) {
            Logger.log(TAG, "onErrorLoadReward");
        }

        @Override
        public void onVideoError() {
            Logger.log(TAG, "onErrorLoadReward");
        }

        @Override
        public void onVideoComplete() {
            Logger.log(TAG, "onVideoComplete");
        }

        @Override
        public void onVideoSkipped() {
        }

        @Override
        public void onRewardVerify(boolean b, int i, String s) {
            Logger.log(TAG, "onRewardVerify");
            // A verified reward marks the translate feature as used and stores key_is_last_visit
            // so a later resume restores the window.
            FloatMonkManager.getInstance().setTranslateUsed(SettingsActivity.this, true);
            prefs.edit().putBoolean("key_is_last_visit", true).apply();
            // The title prefix is set only around enableFloatWindow, so a permission dialog raised
            // during that call can carry the unlock message. It is reset right after so later
            // prompts do not.
            FloatPermissionManager.getInstance().setTitlePrefix("悬浮窗功能解锁成功，");
            enableFloatWindow();
            FloatPermissionManager.getInstance().setTitlePrefix("");
            // Updates the switch and row in code without firing floatWindowCheckListener, which
            // would otherwise start a second sync.
            setFloatWindowChecked(true);
        }
    };

    //气泡提示
    private VipTipsBubble bubblePopup;

    /**
     * The guide shown by whichever guide method ran last. Step listeners dismiss it through this
     * field, so a new guide replaces the reference to the old one.
     */
    private Guide guideView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);//继承
        setContentView(R.layout.activity_settings);
        // Reads the extras first so fromConvertActivity is set before any view setup.
        readIntentExtras();
        DeviceInfo info = DeviceInfo.getInstance(getContext());
        // Decides once per creation whether the device takes the requiresLogin branches in the
        // float-window paths.
        requiresLogin = info.isEmulator();
        //设置标题
        setTitleText("设置");
        //加载布局控件
        initSettingViews();
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        notificationManager = NotificationSwitch.getInstance();
        // Copies the stored notification state into the switch. Plain setChecked is fine here
        // because the switch has a click listener, not a checked-change listener, so no write-back
        // occurs.
        if (notificationManager.isOpen()) {
            //按钮设置为打开状态
            notificationSwitch.setChecked(true);
        } else {
            //按钮设置为关闭状态
            notificationSwitch.setChecked(false);
        }
        // Same extra that readIntentExtras stores. The guide is posted so it runs after the first
        // layout pass, when the switch has a size and position to highlight.
        boolean isFromConvert2 = getIntent().getBooleanExtra("is_from_convertactivity2", false);
        if (isFromConvert2) {
            floatWindowSwitch.post(new Runnable() {
                @Override
                public void run() {
                    showSwitchGuide(floatWindowSwitch);
                }
            });
        }
    }

    /**
    * @description 显示气泡
    */
    private void showBubbleTip(View anchor) {
        // Builds one VipTipsBubble on first use and anchors it to the view passed then. Later
        // calls reuse that bubble and do not change its anchor.
        if (bubblePopup == null) {
            BubbleLayout bubbleLayout = new BubbleLayout(this);
            bubblePopup = (VipTipsBubble) new VipTipsBubble(this, bubbleLayout).setClickedView(anchor);
            bubblePopup.setUpgradeListener(new VipTipsBubble.UpgradeClickListener() {
                @Override
                public void onUpgrade() {
                    // Users with sub-VIP 2 go to the feature launch with source 3103, and everyone
                    // else to the VIP page with the same source. The bubble closes in both cases.
                    if (VipManager.hasSubVip(2)) {
                        LoginLauncher.launchFeature("3103", false, "",
                                1, getActivity());
                    } else {
                        openVipPage("3103");
                    }
                    bubblePopup.dismiss();
                }
            });
        }

        // A bubble that is already visible is left as is, so repeated taps do not re-show it.
        if (bubblePopup.isShowing()) {
            return;
        }

        // Sub-VIP 0 shows the bubble without the upgrade button, and sub-VIP 2 shows it with the
        // button. Any other state shows nothing. The 0 check comes first, so a user matching both
        // gets no button.
        if (VipManager.hasSubVip(0)) {
            bubblePopup.setUpgradeVisible(false);
        } else if (VipManager.hasSubVip(2)) {
            bubblePopup.setUpgradeVisible(true);
        } else {
            bubblePopup.setUpgradeVisible(false);
            return;
        }
        bubblePopup.show();
    }

    /**
     * Dims the screen with alpha 150 and highlights the given view with a single HotChatStepOne
     * step. Both the next and retry actions dismiss it, and the visibility callbacks do nothing.
     */
    private void showSwitchGuide(View view) {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(view)
                .setAlpha(150)
                .setHighTargetGraphStyle(1)
                .setHighTargetPadding(0)
                .setOverlayTarget(false)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {

            }
        });

        HotChatStepOne stepOne = new HotChatStepOne(new GuideStepListener() {
            @Override
            public void onNext() {
                // guideView is assigned by createGuide below before show, and the null check
                // guards the dismiss call.
                if (guideView != null) {
                    guideView.dismiss();
                }
            }

            @Override
            public void onRetry() {
                if (guideView != null) {
                    guideView.dismiss();
                }
            }

            @Override
            public void onStepClick(View view) {
            }
        });
        // Only one component is added, so this guide has a single step.
        builder.addComponent(stepOne);
        guideView = builder.createGuide();
        guideView.setShouldCheckLocInWindow(false);
        guideView.show(this);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Exactly one branch runs per resume, in this order of priority. A running window only
        // re-syncs the switch and row. A pending login return schedules MSG_SYNC_VIP. A pending
        // reward-ad load is consumed without scheduling anything. Otherwise MSG_CHECK_LOGIN later
        // restores a window that was left on.
        if (FloatMonkManager.getInstance().isRunning()) {
            setFloatWindowChecked(true);
        } else if (waitingFloatPermission) {
            waitingFloatPermission = false;
            handler.sendEmptyMessageDelayed(MSG_SYNC_VIP, CHECK_DELAY_MILLIS);
        } else if (rewardVideoLoaded) {
            rewardVideoLoaded = false;
        } else {
            handler.sendEmptyMessageDelayed(MSG_CHECK_LOGIN, CHECK_DELAY_MILLIS);
        }
        // Runs on every resume so the profile and VIP rows reflect a login or purchase made on
        // another screen.
        refreshUserInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 1 with result code 1 acts. The cached VIP info is cleared before
        // refreshUserInfo runs its VIP check, so the VIP rows are rebuilt after the clear.
        if (1 == requestCode &&
                1 == resultCode) {
            VipManager.clearVipInfo();
            refreshUserInfo();
        }
    }


    @Override
    protected void onDestroy() {
        // Pending messages, the permission callback and a showing VIP dialog are all released
        // before super.onDestroy. This keeps delayed work from touching this activity's views and
        // keeps the dialog from holding a window that is going away.
        handler.removeCallbacksAndMessages(null);
        if (floatWindowListener != null) {
            FloatPermissionManager.getInstance().removeCallback(floatWindowListener);
        }
        if (activeDialog != null && activeDialog.isShowing()) {
            activeDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * A null intent leaves fromConvertActivity at its default of false.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        fromConvertActivity = intent.getBooleanExtra("is_from_convertactivity2", false);
    }

    /**
     * Binds every header view and its listener, then builds the settings list. Any view added to
     * the layout needs its id wired here and a case in onClick.
     */
    private void initSettingViews() {
        //显示个人中心
        userInfoLayout = findViewById(R.id.i_center_layout);
        avatarView = findViewById(R.id.iicon);
        nameView = findViewById(R.id.iname);
        logoutButton = findViewById(R.id.ilogout);

        /**
         * 添加消息通知管理
         */
        notificationLayout = findViewById(R.id.notification_layout);
        notificationSwitch = findViewById(R.id.notification_switch);
        // The row and the switch both report to onClick. For the row, onClick flips the switch
        // itself; for the switch, it reads the state the switch has already taken.
        notificationLayout.setOnClickListener(this);
        notificationSwitch.setOnClickListener(this);

        /**
         * 添加悬浮窗设置
         */
        floatWindowLayout = findViewById(R.id.flower_window_switch_layout);
        floatWindowSwitch = findViewById(R.id.flower_window_switch);

        floatWindowLayout.setOnClickListener(this);
        // A checked-change listener rather than a click listener, so setFloatWindowChecked can
        // detach it while changing the state in code.
        floatWindowSwitch.setOnCheckedChangeListener(floatWindowCheckListener);

        /**
         * 是否打开个性化推荐
         */
        final SharedPreferences globalPrefs = getContext().getSharedPreferences("global_settings", MODE_PRIVATE);
        // Read from the separate global_settings file with a default of true. The key is spelled
        // personalized_push_swith, and that spelling must be kept to read stored values.
        boolean mears = globalPrefs.getBoolean("personalized_push_swith", true);
        Switch sPushSwitchButton = findViewById(R.id.personalized_push_switch);
        sPushSwitchButton.setChecked(mears);
        sPushSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // commit writes synchronously on this thread, unlike the apply calls used for
                // prefs elsewhere in this class.
                globalPrefs.edit().putBoolean("personalized_push_swith", isChecked).commit();
            }
        });

        userInfoLayout.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        //开通VIP
        openVipLayout = findViewById(R.id.rl_open_vip);
        openVipLayout.setOnClickListener(this);
        openVipIcon = findViewById(R.id.iv_open_vip);
        openVipIcon.setOnClickListener(this);
        openVipText = findViewById(R.id.tv_open_vip);
        vipRightIcon = findViewById(R.id.iv_vip_right);

        //续费信息
        initRenewalViews();
        initRecyclerView();

        //邀请好友
        findViewById(R.id.rl_invite).setOnClickListener(this);
        View inviteIcon = findViewById(R.id.iv_invite);
        // The invite marker is only ever hidden here; nothing in this class shows it again.
        boolean inviteClosed = new AccountManager().isInviteClosed();
        // The invite marker icon is hidden once the invite campaign is closed.
        if (inviteClosed) {
            inviteIcon.setVisibility(View.GONE);
        }
    }
    /**
     * Set by showCenterGuide to the view it highlights.
     */
    private View guideAnchorView;
    /**
     * Same dimmed guide as showSwitchGuide but with a highlight padding of 5 around the target. A
     * tap on the step is routed to onNext, which dismisses the guide, and retry does nothing.
     */
    private void showCenterGuide(View anchor){
        guideAnchorView = anchor;
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(anchor)
                .setAlpha(150)
                .setHighTargetGraphStyle(1)
                .setHighTargetPadding(5)
                .setOverlayTarget(false)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {

            }
        });
        HotChatStepOne stepOne = new HotChatStepOne(new GuideStepListener() {
            @Override
            public void onStepClick(View view) {
                onNext();
            }

            @Override
            public void onNext() {
                guideView.dismiss();
            }

            @Override
            public void onRetry() {
            }
        });
        builder.addComponent(stepOne);
        guideView = builder.createGuide();
        guideView.setShouldCheckLocInWindow(false);
        guideView.show(this);
    }


    /**
     * Guide with two steps added in order, HotChatStepTwo and then HotChatStepTwoTwo. Each step's
     * next action dismisses guideView.
     */
    private void showGuideWithCheck(View view) {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(view)
                .setAlpha(150)
                .setHighTargetGraphStyle(1)
                .setHighTargetPadding(0)
                .setOverlayTarget(false)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {

            }
        });
        HotChatStepTwo stepTwo = new HotChatStepTwo(new GuideStepListener() {
            @Override
            public void onStepClick(View view) {
                onNext();
            }

            @Override
            public void onNext() {
                guideView.dismiss();
            }

            @Override
            public void onRetry() {

            }
        });
        builder.addComponent(stepTwo);
        HotChatStepTwoTwo stepTwoTwo = new HotChatStepTwoTwo(new GuideStepListener() {
            @Override
            public void onNext() {
                guideView.dismiss();
            }

            @Override
            public void onStepClick(View view) {
            }

            @Override
            public void onRetry() {
            }
        });
        builder.addComponent(stepTwoTwo);
        // Auto-dismiss is turned off, so closing is left to the step callbacks above.
        builder.setAutoDismiss(false);
        guideView = builder.createGuide();
        guideView.setShouldCheckLocInWindow(false);
        guideView.show(this);
    }


    /**
     * The renewal row and its icon both report to onClick: the row opens the VIP page and the icon
     * shows the bubble tip.
     */
    private void initRenewalViews() {
        //续费信息
        renewalFeeLayout = findViewById(R.id.rl_renewal_fee);
        renewalFeeTitle = findViewById(R.id.tv_renewal_fee_title);
        renewalFeeIcon = findViewById(R.id.iv_renewal_fee);
        renewalFeeIcon.setOnClickListener(this);
        vipTimeText = findViewById(R.id.tv_vip_time);
        renewalFeeLayout.setOnClickListener(this);
    }

    /**
     * description：初始化列表
     */
    private void initRecyclerView() {
        //构造数据
        loadSettingItems();
        // loadSettingItems has already filled settingItems, so the adapter sees every row from its
        // first layout.
        settingsRecyclerView = findViewById(R.id.recyclerview_setting);
        //创建布局管理器（布局管理器实现控制Item的摆放方式、RecyclerView中Item的排序方式等）
        LinearLayoutManager layoutmanager = new LinearLayoutManager(this);
        layoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
        settingsRecyclerView.setLayoutManager(layoutmanager);
        // Fixed size tells RecyclerView that item changes do not resize the list view itself,
        // which lets it skip relayout of the container.
        settingsRecyclerView.setHasFixedSize(true);
        settingsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        //创建适配器，并且设置
        settingsAdapter = new SettingListAdapter(this, settingItems);
        settingsRecyclerView.setAdapter(settingsAdapter);

        settingsAdapter.setActionListener(new SettingListAdapter.OnSettingActionListener() {
            @Override
            public void onSettingClick(SettingListAdapter.SettingViewHolder holder, int position) {
                // The clicked position indexes settingItems directly, and the item's level selects
                // the action in onSettingItemClick.
                SettingsState item = settingItems.get(position);
                onSettingItemClick(item.getLevel());
            }

            @Override
            public boolean onSettingLongClick(View view, int i) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });


    }

    /**
     * Clears before adding, so calling it again does not duplicate rows. Each level is the action
     * id read by onSettingItemClick: 301 floating window, 2 gender, 3 record style, 8 voice mode,
     * 4 rating, 300 version info, 20 protocol, 21 policy, 6 about.
     */
    private void loadSettingItems() {
        settingItems.clear();
        floatWindowSettingItem = new IdentifiedItem();
        // floatWindowSettingItem is kept in a field so updateFloatItem can flip its checked flag
        // later; it starts checked.
        floatWindowSettingItem.setLevel(301);
        floatWindowSettingItem.setTitle("悬浮窗设置");
        floatWindowSettingItem.setSelected(false);
        floatWindowSettingItem.setChecked(true);
        settingItems.add(floatWindowSettingItem);

        IdentifiedItem gender = new IdentifiedItem();
        gender.setLevel(2);
        gender.setTitle("切换性别");
        gender.setSelected(true);
        gender.setUrl("可改变调音台模式");
        settingItems.add(gender);

        IdentifiedItem recordStyle = new IdentifiedItem();
        recordStyle.setLevel(3);
        recordStyle.setTitle("录音方式");
        settingItems.add(recordStyle);
        // Uses the two-argument constructor, level 8 with its title.
        settingItems.add(new IdentifiedItem(8, "音质模式"));

        IdentifiedItem praise = new IdentifiedItem();
        praise.setLevel(4);
        praise.setTitle("求好评鼓励");
        settingItems.add(praise);

        IdentifiedItem setting = new IdentifiedItem();
        setting.setLevel(300);
        setting.setTitle("版本更新介绍");
        settingItems.add(setting);

        IdentifiedItem protocol = new IdentifiedItem();
        protocol.setLevel(20);
        protocol.setTitle("服务协议");
        settingItems.add(protocol);

        IdentifiedItem policy = new IdentifiedItem();
        policy.setLevel(21);
        policy.setTitle("隐私政策");
        settingItems.add(policy);

        IdentifiedItem about = new IdentifiedItem();
        about.setLevel(6);
        about.setTitle("关于");
        settingItems.add(about);
    }

    /**
     * Dispatches on the row level. Levels with no case do nothing, and the list and
     * floating-window rows also send their event codes.
     */
    private void onSettingItemClick(int level) {
        switch (level) {
            case 9:
                showDenoiseDialog(this);
                break;
            case 10:
                showAudioSourceDialog(this);
                break;
            case 4:
                RatingHelper.requestRating(SettingsActivity.this);
                break;
            case 301:
                launchActivity(FloatWindowSettingActivity.class);
                AnalyticsManager.trackEvent("5007");
                break;
            case 300:
                launchActivity(VersionInfoActivity.class);
                AnalyticsManager.trackEvent("5006");
                break;
            case 2://切换声别
                showGenderDialog();
                break;
            case 3://录音类型
                showRecordStyleDialog();
                break;
            case 20:
                launchActivity(ProtocolActivity.class);
                break;
            case 21:
                launchActivity(PolicyActivity.class);
                break;
            case 6:
                launchActivity(AboutActivity.class);
                break;
            case 8:
                showVoiceModeDialog(this);
                break;
        }
    }

    /**
     * Dispatches header taps by view id. The ids here must match those wired in initSettingViews
     * and initRenewalViews.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.notification_layout:
                // Row tap: flips the switch and the stored state together, since the switch itself
                // was not tapped.
                if (notificationSwitch.isChecked()) {
                    notificationSwitch.setChecked(false);
                    notificationManager.setOpen(false);
                } else {
                    notificationSwitch.setChecked(true);
                    notificationManager.setOpen(true);
                }
                break;
            case R.id.notification_switch:
                // The switch has already toggled itself when this click arrives, so isChecked is
                // the new state.
                notificationManager.setOpen(notificationSwitch.isChecked());
                break;
            case R.id.flower_window_switch_layout:
                // Mirrors floatWindowCheckListener but starts from the switch's current state. The
                // switch is then updated by syncVipState, which changes nothing when the user is
                // logged out.
                boolean isFloatWindowOpen = floatWindowSwitch.isChecked();
                if (isFloatWindowOpen) {
                    AnalyticsManager.trackEvent("6004");
                    syncFloatWindow(false);
                } else {
                    if (requiresLogin && !UserInfo.getInstance().getLoggedIn()) {
                        goToLogin();
                        return;
                    }
                    if (!UserInfo.getInstance().getLoggedIn()) {
                        showToast("请先登录，登录后可体验更多精彩功能");
                        return;
                    }
                    AnalyticsManager.trackEvent("6003");
                    syncFloatWindow(true);
                }
                break;
            case R.id.ilogout:
                logout();
                break;
            case R.id.iv_open_vip:
                // Sub-VIP 2 users get the bubble. Other users open the VIP page with source 3101,
                // but only when isVipValid is false, so a valid VIP tap does nothing.
                if (VipManager.hasSubVip(2)) {
                    showBubbleTip(openVipIcon);
                } else {
                    if (!VipManager.isVipValid()) {
                        openVipPage("3101");
                    }
                }
                break;
            case R.id.rl_open_vip:
            // The open and renewal rows share one action and one event code.
            case R.id.rl_renewal_fee:
                openVipPage("3101");
                AnalyticsManager.trackEvent("5003");
                break;
            case R.id.iv_renewal_fee:
                showBubbleTip(renewalFeeIcon);
                break;
            case R.id.i_center_layout:
                showLogin();
                break;
            case R.id.rl_invite:
                // Starts InviteActivity with no extras.
                Intent intent = new Intent(this, InviteActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing when logged out. On success, the VIP info is cleared before the finished check,
     * so the clear happens even if the activity is closing. The views are then refreshed, the
     * switch is unchecked and VIP is re-checked. Unchecking goes through floatWindowCheckListener
     * like a user toggle when the switch was on. On error, only a toast and a profile refresh run.
     */
    private void logout() {
        if(!UserInfo.getInstance().getLoggedIn()) {
            return;
        }
        Toast.makeText(
                this.getApplicationContext(),
                "正在退出...",
                Toast.LENGTH_SHORT).show();

        SocialLoginManager.getInstance(this).logout(this, new LogoutCallback() {
            @Override
            public void onSuccess() {
                VipManager.clearVipInfo();
                if (isActivityFinished()) {
                    return;
                }
                refreshUserInfo();
                floatWindowSwitch.setChecked(false);
                refreshVipState();
            }

            @Override
            public void onError(final String error) {
                if (isActivityFinished()) {
                    return;
                }
                Toast.makeText(
                        SettingsActivity.this.getApplicationContext(),
                        "退出失败，请稍后重试...",
                        Toast.LENGTH_LONG).show();
                refreshUserInfo();
            }
        });
    }


    /**
     * Opens DialogLoginActivity with key_purpose_go_dialog_login set to 2.
     */
    private void goToLogin() {
        Bundle data = new Bundle();
        data.putInt("key_purpose_go_dialog_login", 2);
        Intent dialog = new Intent(this, DialogLoginActivity.class);
        dialog.putExtras(data);
        startActivity(dialog);
    }

    /**
     * The result is posted through titleBar so the views are touched on the UI thread. Only a
     * failed check acts: syncVipState(false, false) clears key_is_last_visit, unchecks the switch
     * and stops the service when the user is still logged in.
     */
    private void refreshVipState() {
        VipStatusChecker.check(getContext(), new VipManager.VipCallbackAdapter() {
            @Override
            public void onResult(final boolean success) {
                if (isActivityFinished()) {
                    return;
                }
                titleBar.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!success) {
                            syncVipState(false, false);
                        }
                    }
                });
            }
        });
    }

    /**
     * @description 停止悬浮窗服务
     */
    private void hideFloatWindow() {
        // Stops the floating-window service without changing the switch or prefs; callers do those
        // steps themselves.
        FloatMonkManager.getInstance().stopMonkService(getContext());
    }

    /**
     * Position 0 stands for GenderManager.DEFAULT_GENDER. A null or default stored value checks
     * position 0, and any other value checks position 1. A non-null stored value must be an
     * Integer, or the cast throws.
     */
    private void showGenderDialog() {
        Object byValue = SharedPrefs.getValue(this, "sp_key_gender", GenderManager.DEFAULT_GENDER);
        int selectedItem = 0;
        if (byValue == null) {
            selectedItem = 0;
        } else if (GenderManager.DEFAULT_GENDER == (int) byValue) {
            selectedItem = 0;
        } else {
            selectedItem = 1;
        }
        final int originItem = selectedItem;
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        android.app.AlertDialog alertDialog = builder.setTitle("性别的切换可改变调音台中的变声效果，请选择您的性别：").setSingleChoiceItems(new String[]{"男生模式", "女生模式"},
                selectedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Only a changed choice is written and logged. Position 1 stores
                        // GenderManager.UNSET_GENDER.
                        if (originItem != which) {
                            GenderManager.getInstance().setGender(which == 0 ? GenderManager.DEFAULT_GENDER : GenderManager.UNSET_GENDER);
                            //埋点
                            AnalyticsManager.trackEvent("5004", which == 0 ? "0" : "1");
                        }
                    }
                }).create();
        // Reflection swaps the private title view held by the dialog's internal controller for a
        // fresh TextView. After show(), single-line mode is turned off so the long title wraps.
        // The field names are private platform internals; if a lookup fails, the catch still shows
        // the dialog with its normal title.
        try {
            // 替换标题控件，使长标题可多行显示
            Field mAlert = alertDialog.getClass().getDeclaredField("mAlert");
            mAlert.setAccessible(true);
            Object mAlertController = mAlert.get(alertDialog);
            Field mTitle = mAlertController.getClass().getDeclaredField("mTitleView");
            mTitle.setAccessible(true);
            TextView mTitleView = new TextView(this);
            mTitle.set(mAlertController, mTitleView);
            alertDialog.show();
            ((TextView) mTitle.get(mAlertController)).setSingleLine(false);
        } catch (Exception e) {
            alertDialog.show();
            e.printStackTrace();
        }
    }


    /**
     * Whatever the check reports, the cached Order picks the layout. No order gives not-opened. An
     * unselected order goes to the per-item list. A selected, expired order gives the plain opened
     * state. Otherwise the renewal row is shown, with the start time as the date text and the
     * start time minus the price passed to updateVipTimeColor.
     */
    private void checkVipStatus() {
        VipStatusChecker.check(this, new VipManager.VipCallbackAdapter() {
            @Override
            public void onResult(boolean success) {
                Order order = VipManager.getVipInfo();
                if (order == null) {
                    showVipNotOpened();
                } else if (!order.isSelected()) {
                    showVipInfoList(order);
                } else if (order.isExpired()) {
                    showVipOpened(null);
                } else {
                    long time = order.getStartTime();
                    long beginTime = time - order.getPrice();
                    showVipRenewal(null, time, beginTime);
                }
            }
        });
    }

    /**
     * A null or empty name gives the generic VIP text and icon; a name gives that name with the
     * suffix and the voice-pack icon. For sub-VIP 0 users the row is disabled and its arrow
     * hidden; only showVipNotOpened undoes this.
     */
    private void showVipOpened(String vipName) {
        openVipLayout.setVisibility(View.VISIBLE);
        renewalFeeLayout.setVisibility(View.GONE);
        if (TextUtils.isEmpty(vipName)) {
            openVipText.setText("VIP已开通");
            openVipIcon.setImageResource(R.drawable.ic_setting_vip);
        } else {
            openVipText.setText(vipName + "已开通");
            openVipIcon.setImageResource(R.drawable.ic_setting_voicepack_vip);
        }
        if (VipManager.hasSubVip(0)) {
            vipRightIcon.setVisibility(View.GONE);
            openVipLayout.setEnabled(false);
        }
    }

    /**
     * Hides the open row and shows the renewal row, with the date text from vipTime and the color
     * chosen from beginTime.
     */
    private void showVipRenewal(String vipName, long vipTime, long beginTime) {
        openVipLayout.setVisibility(View.GONE);
        if (TextUtils.isEmpty(vipName)) {
            renewalFeeTitle.setText("VIP续费");
            renewalFeeIcon.setImageResource(R.drawable.ic_setting_vip);
        } else {
            renewalFeeTitle.setText(vipName + "续费");
            renewalFeeIcon.setImageResource(R.drawable.ic_setting_voicepack_vip);
        }
        renewalFeeLayout.setVisibility(View.VISIBLE);
        vipTimeText.setText(formatExpireText(vipTime));
        updateVipTimeColor(beginTime);
    }

    /**
     * Resets every piece of open-row state, including enabled and arrow visibility, because
     * showVipOpened may have turned them off.
     */
    private void showVipNotOpened() {
        openVipLayout.setVisibility(View.VISIBLE);
        renewalFeeLayout.setVisibility(View.GONE);
        openVipIcon.setImageResource(R.drawable.ic_setting_vip_default);
        openVipText.setText("开通VIP");
        vipRightIcon.setVisibility(View.VISIBLE);
        openVipLayout.setEnabled(true);
    }

    /**
     * A null or empty item list falls back to not-opened. Otherwise the first non-null enabled
     * coupon wins, and null entries are skipped. A hidden coupon shows the opened state with its
     * name; any other coupon shows the renewal row using the coupon's time.
     */
    private void showVipInfoList(Order order) {
        List<Coupon> items = order.getItems();
        if (items == null || items.isEmpty()) {
            showVipNotOpened();
            return;
        }

        Coupon best = null;
        for (Coupon item : items) {
            if (item == null) {
                continue;
            }
            if (item.isEnabled()) {
                best = item;
                break;
            }
        }

        if (best == null) {
            showVipNotOpened();
        } else {
            String vipName = best.getName();
            if (best.isHidden()) {
                showVipOpened(vipName);
            } else {
                long time = best.getTime();
                long beginTime = time - order.getPrice();
                showVipRenewal(vipName, time, beginTime);
            }
        }
    }

    /**
     * Whole days come from truncating millis divided by 86,400,000. Ten days or more uses the
     * normal color, and anything less, including negative values, uses red. For example,
     * 777,600,000 ms is 9 days and shows red, while 864,000,000 ms is 10 days and shows the normal
     * color.
     */
    private void updateVipTimeColor(long timeMillis) {
        long day = (int) (timeMillis / (1000 * 60 * 60 * 24));
        if (day >= 10) {
            vipTimeText.setTextColor(getResources().getColor(R.color.setting_act_text));
        } else {
            vipTimeText.setTextColor(getResources().getColor(R.color.setting_act_text_red));
        }


    }

    /**
     * Wrapped in runOnUiThread so it can be called from callbacks such as the logout result. Every
     * call ends with checkVipStatus, so the VIP rows follow the profile refresh.
     */
    private void refreshUserInfo() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UserInfo info = UserInfo.getInstance();
                if (info.getLoggedIn()) {
                    // The avatar is loaded with rounded corners of 30 dp converted to pixels. The
                    // logged-out branch loads the default drawable with the same shape.
                    Glide.with(getActivity())
                            .load(info.getIconUrl())
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners((int) ScreenUtils.dp2Px(getActivity(), 30.0F))))
                            .into(avatarView);
                    nameView.setText(info.getName());
                    logoutButton.setVisibility(View.VISIBLE);
                } else {
                    Glide.with(getActivity())
                            .load(Integer.valueOf(R.drawable.ic_setting_avatar))
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners((int) ScreenUtils.dp2Px(getActivity(), 30.0F))))
                            .into(avatarView);
                    nameView.setText("用户登录");
                    logoutButton.setVisibility(View.GONE);
                }
                checkVipStatus();
            }
        });

    }


    /**选择音质对话框*/
    public static Dialog showVoiceModeDialog(final Context ctx) {
        // Static so any screen can show the dialog with its own Context; the shown dialog is
        // returned. The stored value must be an Integer. Value 2 maps to position 1 and 3 to
        // position 2; any other value, including an unknown one, checks position 0.
        final int selectedMode = (int) SharedPrefs.getValue(ctx, "sp_key_listen_qmode", VOICE_MODE_NORMAL);
        int selectedItem = 0;
        switch(selectedMode) {
            case VOICE_MODE_HIGH_QUALITY:
                selectedItem = 1;
                break;
            case VOICE_MODE_REALTIME:
                selectedItem = 2;
                break;
            case VOICE_MODE_NORMAL:
            default:
                selectedItem = 0;
                break;
        }
        final int originItem = selectedItem;

        String[] labels = new String[3];
        labels[0] = voiceModeLabels[0];
        labels[1] = voiceModeLabels[1];
        // A new labels array is built, so the suffix appears only in this dialog and the shared
        // voiceModeLabels stay unchanged.
        labels[2] = voiceModeLabels[2] + "(性能要求高)";

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ctx);
        android.app.AlertDialog dialog = builder.setTitle("请选择音质模式").setSingleChoiceItems(labels,
                selectedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Logger.log(TAG, "select which :"+which);
                        if (originItem != which) {
                            // The position is turned back into the stored value; for example,
                            // position 2 gives voiceModeValues[2], which is 3
                            // (VOICE_MODE_REALTIME).
                            int selectedMode = voiceModeValues[which];
                            SharedPrefs.putValue(ctx, "sp_key_listen_qmode", selectedMode);
                        }
                    }
                }).create();
        dialog.show();
        return dialog;
    }

    public static Dialog showAudioSourceDialog(final Context ctx) {
        // The stored value is used directly as the checked position and written back as the new
        // value, so it must stay in 0..3 to line up with audioSourceLabels.
        final int selectedSource = (int) SharedPrefs.getValue(ctx, "sp_key_audio_source", AUDIO_SOURCE_MIC);

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ctx);
        android.app.AlertDialog dialog = builder.setTitle("请选择录音源").setSingleChoiceItems(audioSourceLabels,
                selectedSource, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (selectedSource != which) {
                            SharedPrefs.putValue(ctx, "sp_key_audio_source", which);
                        }
                    }
                }).create();
        dialog.show();
        return dialog;
    }

    public static Dialog showDenoiseDialog(final Context ctx) {
        // With nothing stored, the default is DENOISE_ENGINE_TWO, so position 1 appears checked on
        // first use. The position is written back unchanged as the engine value.
        final int selectedEngine = (Integer) SharedPrefs.getValue(ctx, "sp_key_ns_engine", DENOISE_ENGINE_TWO);

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ctx);
        android.app.AlertDialog dialog = builder.setTitle("请选择降噪引擎").setSingleChoiceItems(denoiseEngineLabels,
                selectedEngine, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (selectedEngine != which) {
                            SharedPrefs.putValue(ctx, "sp_key_ns_engine", which);
                        }
                    }
                }).create();
        dialog.show();
        return dialog;
    }

    private void showRecordStyleDialog() {
        // Same mapping as the gender dialog: a null or RECORD_STYLE_HOLD value checks position 0,
        // and any other value checks position 1.
        Object byValue = SharedPrefs.getValue(this, "sp_key_record_style", SettingsActivity.RECORD_STYLE_HOLD);
        int selectedItem = 0;
        if (byValue == null) {
            selectedItem = 0;
        } else if (SettingsActivity.RECORD_STYLE_HOLD == (int) byValue) {
            selectedItem = 0;
        } else {
            selectedItem = 1;
        }
        final int originItem = selectedItem;
        new android.app.AlertDialog.Builder(this).setTitle("请选择录音方式").setSingleChoiceItems(
                new String[]{"长按录音", "点击录音"}, selectedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (originItem != which) {
                            // Only a changed choice is stored and logged, as a constant value
                            // rather than the raw position.
                            SharedPrefs.putValue(SettingsActivity.this, "sp_key_record_style",
                                    which == 0 ? RECORD_STYLE_HOLD : RECORD_STYLE_CLICK);
                            //埋点
                            AnalyticsManager.trackEvent("5005", which == 0 ? "0" : "1");
                        }
                    }
                }).create().show();
    }

    /**
     * Returns an empty string when the formatter yields an empty date, so the view never shows the
     * suffix on its own.
     */
    private String formatExpireText(long vipTime) {
        String dateString = DateFormatUtil.formatDate(vipTime);
        if (TextUtils.isEmpty(dateString)) {
            return "";
        }
        return dateString + "到期";
    }

    /**
     * The list row's checked flag is the inverse of the switch: opening sets it false and closing
     * sets it true. Closing always updates the row. Opening updates it only for a logged-in user
     * with a VIP order that is selected or for whom shouldShowTranslate is true.
     * notifyDataSetChanged redraws the whole list.
     */
    private void updateFloatItem(boolean isOpen) {

        if (isOpen) {
            if (!UserInfo.getInstance().getLoggedIn()) {
                return;
            }
            final Order info = VipManager.getVipInfo();
            if (info == null || (!info.isSelected() && !FloatMonkManager.getInstance().shouldShowTranslate(this))) {
                return;
            }
        }

        if (floatWindowSettingItem != null) {
            floatWindowSettingItem.setChecked(!isOpen);
            settingsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Detaches floatWindowCheckListener around setChecked, so changes made in code fire no events
     * and do not call syncFloatWindow again, which would loop back into syncVipState.
     */
    private void setFloatWindowChecked(boolean isOpen) {
        floatWindowSwitch.setOnCheckedChangeListener(null);
        floatWindowSwitch.setChecked(isOpen);
        updateFloatItem(isOpen);
        floatWindowSwitch.setOnCheckedChangeListener(floatWindowCheckListener);
    }

    /**
     * The requested state becomes the first argument of syncVipState, and true as the second
     * allows the permission-help dialog. Enabling takes the enable path; disabling turns the
     * window off.
     */
    private void syncFloatWindow(boolean isOpen) {
        syncVipState(isOpen, true);
    }

    /**
     * Does nothing for logged-out users. hasLogin true means try to enable, and false means turn
     * off; isOpen only decides whether the permission-help dialog may appear. Enabling first
     * cancels both pending handler messages, so a queued restore does not repeat the same check.
     */
    private void syncVipState(final boolean hasLogin, final boolean isOpen) {
        if (!UserInfo.getInstance().getLoggedIn()) {
            return;
        }

        if (hasLogin) {
            handler.removeMessages(MSG_CHECK_LOGIN);
            handler.removeMessages(MSG_SYNC_VIP);
        }

        // When key_old_user_is_last_visit is true, enabling skips the VIP check and turns the
        // window on at once.
        boolean state = prefs.getBoolean("key_old_user_is_last_visit", false);
        if (hasLogin && state) {
            prefs.edit().putBoolean("key_is_last_visit", true).apply();
            setFloatWindowChecked(true);
            enableFloatWindow();
            // The help dialog appears only on an enable that asked for it, on devices whose
            // Build.BRAND equals this brand name, ignoring case.
            if (isOpen && "vivo".equalsIgnoreCase(Build.BRAND)) {
                showFloatPermissionHelp();
            }
            return;
        }

        // Turning off always clears key_is_last_visit, so a later resume does not restore the
        // window.
        if (!hasLogin) {
            prefs.edit().remove("key_is_last_visit").apply();
            setFloatWindowChecked(false);
            hideFloatWindow();
            return;
        }

        final DeviceInfo info = DeviceInfo.getInstance(getContext());
        // Analytics only. An empty IMEI and one containing fifteen zeros in a row are logged under
        // separate event codes, and the flow continues in every case.
        String imei = info.getImei();
        if (TextUtils.isEmpty(imei)) {
            AnalyticsManager.trackEvent("9201");
        } else if (imei.contains("000000000000000")) {
            AnalyticsManager.trackEvent("9202");
        }

        // The finished check stops posting for an activity that is going away, and the post moves
        // the view work onto the UI thread. VIP users and requiresLogin devices are enabled.
        // Others are enabled only when isTranslateEnabled is true, which also marks the feature
        // used; otherwise the window is turned off and the VIP dialog shown.
        VipStatusChecker.check(getContext(), new VipManager.VipCallbackAdapter() {
            @Override
            public void onResult(final boolean isVip) {
                if (isActivityFinished()) {
                    return;
                }
                floatWindowSwitch.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isVip || requiresLogin) {
                            prefs.edit().putBoolean("key_is_last_visit", true).apply();
                            enableFloatWindow();
                            setFloatWindowChecked(true);
                            if (isOpen && "vivo".equalsIgnoreCase(Build.BRAND)) {
                                showFloatPermissionHelp();
                            }
                        } else {
                            if (FloatMonkManager.getInstance().isTranslateEnabled(SettingsActivity.this)) {
                                prefs.edit().putBoolean("key_is_last_visit", true).apply();
                                enableFloatWindow();
                                FloatMonkManager.getInstance().setTranslateUsed(getContext(), true);
                                setFloatWindowChecked(true);
                            } else {
                                prefs.edit().remove("key_is_last_visit").apply();
                                setFloatWindowChecked(false);
                                hideFloatWindow();
                                showVipDialog();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Dialog from showVipDialog, dismissed in onDestroy if it is still showing.
     */
    private AlertDialog activeDialog;

    /**
     * Each call replaces activeDialog, so onDestroy dismisses only the most recent one. Confirming
     * goes on to the login flow.
     */
    public void showVipDialog() {
        activeDialog = new VipDialog().show(SettingsActivity.this, 1, new VipDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                launchLoginForFloat();
            }
        });
    }

    /**
     * Opens login with source 1017 and flags the return, so the next onResume schedules
     * MSG_SYNC_VIP to retry enabling.
     */
    public void launchLoginForFloat() {
        LoginLauncher.launchLogin("1017", this);
        waitingFloatPermission = true;
    }

    /**
     * Help opens NoFloatWindowActivity, while the negative button only closes the dialog. The
     * event code is sent each time the dialog is shown.
     */
    private void showFloatPermissionHelp() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("温馨提醒").setMessage("如悬浮窗未成功开启, 请前往手机管家或安全中心中打开悬浮窗权限");
        builder.setPositiveButton("查看帮助", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                launchActivity(NoFloatWindowActivity.class);
            }
        });
        builder.setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        android.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
        AnalyticsManager.trackEvent("1706");
    }

    /**
     * Returns at once while the service is running, so repeat calls do not ask for permission
     * again. Any earlier permission listener is replaced; a later denial clears key_is_last_visit,
     * unchecks the switch and stops the service.
     */
    private void enableFloatWindow() {
        if (FloatMonkManager.getInstance().isRunning()) {
            return;
        }
        if (floatWindowListener != null) {
            FloatPermissionManager.getInstance().removeCallback(floatWindowListener);
        }
        floatWindowListener = new FloatPermissionManager.PermissionListener() {
            @Override
            public void onGranted() {

            }

            @Override
            public void onDenied() {
                prefs.edit().remove("key_is_last_visit").apply();
                setFloatWindowChecked(false);
                hideFloatWindow();
            }
        };
        FloatPermissionManager.getInstance().addCallback(floatWindowListener);

        // true from checkOrRequest starts the service, and false shows a no-permission toast. The
        // listener stays registered, so a later denial can still reset the state.
        boolean isShowing = FloatPermissionManager.getInstance().checkOrRequest(getActivity());
        if (!isShowing && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Toast.makeText(this.getContext(), "没有悬浮窗权限", Toast.LENGTH_SHORT).show();
        } else if (isShowing) {
            FloatMonkManager.getInstance().startMonkService(getContext());
        } else {
            Toast.makeText(this.getContext(), "没有悬浮窗权限", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Acts only when key_is_last_visit is true. It then takes the enable path with the help dialog
     * suppressed, since the user did not tap anything.
     */
    private void restoreFloatWindow() {
        if (!prefs.getBoolean("key_is_last_visit", false)) {
            return;
        }
        syncVipState(true, false);
    }

    /**
     * Offers a rewarded video to unlock the floating window. Confirming creates a controller bound
     * to rewardVideoListener and requests one ad. Declining and cancelling the dialog both clear
     * key_is_last_visit, uncheck the switch and stop the service, so backing out leaves the window
     * off.
     */
    private void showRewardDialog() {
        DialogHelper.showConfirmDialogWithButtons(this,
                "观看视频广告立即解锁悬浮窗，畅玩悬浮窗部分功能。",
                "立即解锁", "晚点再说", new DialogHelper.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        RewardAdController rewardController = new RewardAdController(SettingsActivity.this, rewardVideoListener);
                        rewardController.requestRewardAdOnce("YOUR_REWARD_AD_CODE_ID");
                    }

                    @Override
                    public void onCancel() {
                        prefs.edit().remove("key_is_last_visit").apply();
                        setFloatWindowChecked(false);
                        hideFloatWindow();
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                prefs.edit().remove("key_is_last_visit").apply();
                setFloatWindowChecked(false);
                hideFloatWindow();
            }
        });
    }
}

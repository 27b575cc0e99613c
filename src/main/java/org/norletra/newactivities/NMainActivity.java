/*
 * Runs the app's home screen: a title bar, a banner carousel, feature entries, and two ways to
 * record (a hold-to-record view and a tap-to-start/tap-to-stop button). onCreate builds the views
 * and registers a login callback. It then starts three asynchronous loads: remote banner packs,
 * which replace the local banner images; the update check; and a membership check. onResume runs
 * refreshOnResume, which checks storage, syncs membership, picks the record style, refreshes the
 * storage flags on a worker thread and may show the login tips page once. Both recording paths end
 * by opening the voice-conversion screen, and both disable or restore UI while recording through
 * VoiceUtils' shared recording state.
 */
package org.norletra.newactivities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.san.fushion.util.AppUtils;
import com.android.san.fushion.util.DeviceInfo;
import com.android.san.fushion.util.Logger;
import com.brivinex.dialog.dialog.DialogUIUtils;
import com.brivinex.dialog.dialog.bean.DialogBuilder;
import com.brivinex.dialog.dialog.listener.ConfirmListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.valberex.CartoonRecordActivity;
import com.example.cj.videoeditor.MemberState;
import com.network.common.config.ApiConfig;
import com.torletor.login.LoginCallback;
import com.torletor.login.LoginManager;
import com.torletor.login.UserInfo;
import com.wannengbxq.qwer.R;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.wuhenzhizao.titlebar.utils.ScreenUtils;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.xujiaji.happybubble.BubbleLayout;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.gallarel.model.Order;
import net.sourceforge.gallarel.stat.StatUtil;

import org.norletra.AppApplication;
import org.norletra.activitis.BaseActivity;
import org.norletra.adapter.LibraryEntranceAdapter;
import org.norletra.analytics.AnalyticsManager;
import org.norletra.bean.net.AppUpdateInfo;
import org.norletra.bean.net.BannerAd;
import org.norletra.floatwindow.FloatMonkManager;
import org.norletra.floatwindow.FloatWindowListener;
import org.norletra.floatwindow.SystemFloatWindow;
import org.norletra.floatwindow.control.FloatWindowActionsImpl;
import org.norletra.floatwindow.permission.FloatPermissionManager;
import org.norletra.floatwindow.utils.DensityUtils;
import org.norletra.image.GlideImageLoader;
import org.norletra.login.VipManager;
import org.norletra.manager.AppUpdater;
import org.norletra.manager.EvaluationPrompt;
import org.norletra.manager.NotificationSwitch;
import org.norletra.net.TopicVideoService;
import org.norletra.util.ExecutorManager;
import org.norletra.util.LoginLauncher;
import com.android.san.fushion.util.NetworkUtils;
import org.norletra.util.PermissionChecker;
import org.norletra.util.QqUtils;
import org.norletra.util.SharedPrefs;
import org.norletra.util.ShareUtils;
import org.norletra.util.StorageUtils;
import org.norletra.util.TimeFormatter;
import org.norletra.util.VipExpireChecker;
import org.norletra.util.VipStatusChecker;
import org.norletra.util.VoiceUtils;
import org.norletra.stats.share.CameraStats;
import org.norletra.view.AudioRecordLinearLayout;
import org.norletra.view.FunctionLibraryDialog;
import org.norletra.view.ShareDialog;
import org.norletra.view.VipTipsBubble;
import org.norletra.voicepack.VoicePackApi;
import org.norletra.voicepack.callback.PackListCallback;

/**
 * Implements View.OnClickListener so that most entry views and the title-bar icons route through
 * one onClick switch.
 */
public class NMainActivity extends BaseActivity implements View.OnClickListener,OnBannerListener {
    /**
     * Log tag for every Logger call in this class, including those from inner classes and the
     * timer task.
     */
    private static final String TAG15 = NMainActivity.class.getSimpleName();
    // 首次登录提示页的请求码
    private static final int REQUEST_LOGIN_TIPS = 2;
    /**
     * onActivityResult reacts only when this request code comes back with RESULT_OK_VALUE; both
     * equal 1.
     */
    public static final int REQUEST_LOGIN_OK = 1;
    public static final int RESULT_OK_VALUE = 1;
    /**
     * 1 << 1 evaluates to 2, which keeps it distinct from RESULT_OK_VALUE.
     */
    public static final int RESULT_FAIL_VALUE = 1 << 1;
    /**
     * The sync bar (layout, icon and text) is shown and hidden only by the callbacks inside
     * syncData.
     */
    private LinearLayout syncLayout;
    private TextView recordingMaskText;
    private ImageView syncIcon;
    private TextView syncInfoText;
    private ShareDialog shareDialog;
    /**
     * One field is shared by all three storage dialogs, so onDestroy can dismiss only the most
     * recently created one.
     */
    private AlertDialog storageDialog;
    /**
     * Kept so that a second expiry check while the dialog is showing does not stack another
     * dialog.
     */
    private AlertDialog expiredDialog;
    private AlertDialog loginDialog;
    /**
     * The last float-permission listener registered. It is kept so that startFloatService can
     * remove it before adding a new one and onDestroy can unregister it.
     */
    private FloatPermissionManager.PermissionListener floatListener;
    private EvaluationPrompt startupHelper;
    private ImageView settingsIcon;
    private ImageView shareIcon;
    private PopupWindow popupWindow;
    /**
     * True when the saved record style is the click style. It is refreshed by updateRecordStyle
     * and sent with every recording analytics event.
     */
    private boolean useNewRecordStyle;
    /**
     * Shows the membership renewal dialog after a successful sync; onDestroy dismisses any dialog
     * it still holds.
     */
    private VipExpireChecker recordController;
    private FunctionLibraryDialog menuView;
    /**
     * Set from DeviceInfo's isEmulator result at the start of onCreate. When true, the hot-chat
     * entry becomes cartoon video recording, the first local banner is dropped, remote banners are
     * filtered by title, and the float-window branch after a failed sync is skipped.
     */
    private boolean isNewVersion;
    private TextView hotChatText;
    private TextView funcLibText;
    /**
     * Created lazily on the first tap of the VIP icon and then reused.
     */
    private VipTipsBubble bubblePopup;
    /**
     * Reassigned by showBannerList after remote data arrives. onStart and onStop toggle its
     * auto-play.
     */
    Banner bannerView;
    private VoicePackApi voicePackLoader;
    FrameLayout bannerFrame;
    /**
     * Created in initUpdateManager. Both download paths use it.
     */
    AppUpdater updateManager;
    /**
     * The progress views are filled in by showDownloadDialog and read by the download progress
     * callback, which null-checks them.
     */
    ProgressBar downloadProgressBar;
    TextView downloadProgressText;
    private ImageView vipIcon;
    private TextView loginStatusText;
    private LinearLayout hotChatLayout;
    private LinearLayout voiceStoreLayout;
    private LinearLayout tutorialLayout;
    private LinearLayout feedbackLayout;
    /**
     * The hold-to-record view. Its events reach this activity through RecordStateListener.
     */
    private AudioRecordLinearLayout recordView;
    private ImageView huaTongIcon;
    private TextView recordTipsText;
    private LinearLayout clickRecordLayout;
    private ImageView stopRecordIcon;
    private TextView clickRecordTipsText;
    /**
     * An overlay shown over the hold-to-record view while logged out. It swallows touches and
     * sends the user to login.
     */
    private View transparentTouchView;
    private ImageView genderIcon;
    private LinearLayout recordingMaskLayout;
    /**
     * Starts with drawable resource ids written as strings, and is replaced with cover URLs once
     * remote banners load.
     */
    public List<String> bannerImages = new ArrayList<>();//banner列表

    /**
     * 4 * 1024 * 1024 = 4,194,304 bytes. At or below this, checkStorageLow shows the 4MB warning
     * on resume.
     */
    private final long minFreeSpaceLow = 4 * 1024 * 1024;//4MB
    /**
     * 20 * 1024 * 1024 = 20,971,520 bytes. At or below this, checkEnoughStorage reports false, and
     * features that create files show the 20MB dialog.
     */
    private final long minFreeSpaceHigh = 20 * 1024 * 1024;//20MB
    /**
     * 是否有SDcard 操作权限
     */
    private boolean hasStorageOk = true;
    /**
     * 空间是否足够大，可以录音
     */
    private boolean hasEnoughStorage = true;

    /**
     * 以新任务的方式从应用上下文启动本页面
     */
    public static void startMainActivity() {

        // The application context is not an activity, so Android requires FLAG_ACTIVITY_NEW_TASK
        // to start an activity from it.
        Intent intent = new Intent(AppApplication.getAppContext(), NMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppApplication.getAppContext().startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_main);

        // Must be set before initTitleBar, initBanner and initViews, because the banner image list
        // and the entry labels are chosen from it.
        isNewVersion = DeviceInfo.getInstance(this).isEmulator();
        initTitleBar("");
        initBanner();//初始化顶部横幅广告

        initViews();
        // Runs after initViews because genderIcon is only looked up there. The image gets corners
        // rounded by 4dp converted to pixels.
        Glide.with(this).load(R.drawable.ic_voicestore).apply(RequestOptions.bitmapTransform(new RoundedCorners((int) ScreenUtils.dp2Px(this, 4.0F)))).into(genderIcon);

        // Points VoiceUtils at this activity. onDestroy switches it back to the application
        // context.
        VoiceUtils.getInstance(this);
        VoiceUtils.setContext(this);

        NotificationSwitch.getInstance().toggle();

        // startupHelper is released in onDestroy, so it must be created here before any destroy
        // can happen.
        startupHelper = new EvaluationPrompt(this);
        startupHelper.shouldShowEvaluation();
        startupHelper.fetchEvaluation();

        //登录回调
        LoginManager.getInstance(this).addLoginCallback(this, new LoginCallback() {
            @Override
            public void onLoginCancel() {
                //do nothing
            }

            // Clears the cached VIP info first, so that the syncData call inside updateLoginStatus
            // fetches membership again for the new account.
            @Override
            public void onLoginSuccess() {
                Logger.debug(TAG15,"NMainAct=====onCreate=======onLoginSuccess");
                VipManager.clearVipInfo();
                updateLoginStatus();
                updateRecordStyle();
            }

            // A failed login still refreshes the label and record style, so the screen matches
            // whatever state login left behind.
            @Override
            public void onLoginFail(String msg) {
                Logger.debug(TAG15,"NMainAct======onCreate======onLoginFail");
                updateLoginStatus();
                updateRecordStyle();
            }
        });

        // Must exist before loadVoicePacks, which uses it on the next line.
        voicePackLoader = new VoicePackApi(this);

        //获取变声矿banner数据
        loadVoicePacks();

        // Created before the first onResume, because refreshOnResume leads to syncData, whose
        // success path calls checkAndShow on it.
        recordController = new VipExpireChecker(this);

        //功能库
        menuView = new FunctionLibraryDialog(this,menuClickListener);

        // May start login or a feature launch straight away when the launching intent asks to
        // "pull home".
        handleIntentExtras();
        // The update check runs last. A dialog appears only if the updater reports a new version.
        initUpdateManager();
    }

    /**
     * The bubble is anchored to vipIcon with a vertical offset of 20. Its upgrade button launches
     * the membership feature and then closes the bubble.
     */
    private void showVipBubble() {
        if (bubblePopup == null) {
            BubbleLayout layout = new BubbleLayout(this);
            bubblePopup = (VipTipsBubble) new VipTipsBubble(this, layout).setClickedView(vipIcon).setOffsetY(20);
            bubblePopup.setUpgradeListener(new VipTipsBubble.UpgradeClickListener() {
                @Override
                public void onUpgrade() {
                    LoginLauncher.launchFeature("3102", false, "", 1, getActivity());
                    bubblePopup.dismiss();
                }
            });

        }
        // Returns early so repeated taps do not call show again on a bubble that is already
        // visible.
        if (bubblePopup.isShowing()) {
            return;
        }
        // The upgrade button appears only when hasSubVip(0) is false and hasSubVip(2) is true. For
        // example, a user with only sub-VIP 2 sees it; a user with sub-VIP 0 (alone or with 2)
        // does not; a user with neither does not.
        if (VipManager.hasSubVip(0)) {
            bubblePopup.setUpgradeVisible(false);
        } else if (VipManager.hasSubVip(2)) {
            bubblePopup.setUpgradeVisible(true);
        } else {
            bubblePopup.setUpgradeVisible(false);
        }
        bubblePopup.show();
    }

    private void showLoginTipsOnce() {
        // Runs on every resume. The stored flag makes the tips page open at most once per
        // installation of this key.
        boolean showed = (boolean) SharedPrefs.getValue(this, "sp_key_had_show_login_tips_v826", false);
        if (!showed) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("key_is_from_main_page", true);
            // The flag is written right after launching, whatever the tips page returns, so
            // leaving that page still counts as shown.
            openActivityForResult(DialogLoginActivity.class, REQUEST_LOGIN_TIPS, bundle);
            SharedPrefs.putValue(this, "sp_key_had_show_login_tips_v826", true);
        }

    }

    private void loadVoicePacks() {
        // The list arrives asynchronously, so the callback checks first whether the page has
        // already finished before touching views.
        voicePackLoader.loadBanner(new PackListCallback() {
            @Override
            public void onPacksLoaded(List packs) {
                if (isPageFinished()) {
                    return;
                }

                // An empty list keeps the local banner images. Errors are ignored with the same
                // effect.
                if (packs.size() > 0) {
                    showBannerList(packs);
                }
            }

            @Override
            public void onError(String e) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug(TAG15,"NMainAct============onActivityResult");
        // Both conditions compare with 1. The REQUEST_LOGIN_TIPS result (2) is not handled here.
        if (REQUEST_LOGIN_OK == requestCode) {
            if (RESULT_OK_VALUE == resultCode) {
                VipManager.clearVipInfo();
                updateLoginStatus();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the popup and clears the field. super.onBackPressed then still runs, so the same
        // press also leaves the activity.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Switches VoiceUtils to the application context before teardown, so it stops referring to
        // this activity.
        VoiceUtils.setContext(getApplicationContext());
        super.onDestroy();
        // The dialog dismissals below keep the window from outliving the activity. Flushing the
        // analytics and stats queues comes last, so events logged during teardown are included.
        startupHelper.release();
        if (shareDialog != null) {
            shareDialog.release();
            shareDialog = null;
        }
        if (storageDialog != null && storageDialog.isShowing()) {
            storageDialog.dismiss();
        }
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
        recordController.dismissDialog();
        // Unregisters the listener added in startFloatService, so a later permission result no
        // longer calls back into this destroyed activity.
        if (floatListener != null) {
            FloatPermissionManager.getInstance().removeCallback(floatListener);
        }
        AnalyticsManager.flush();
        StatUtil.flush();
    }

    @Override
    protected void initTitleBar(String title) {
        // The title parameter is not used. The bar, the settings icon and the share icon come from
        // the layout, and both icons route to onClick.
        titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
        settingsIcon = (ImageView) titleBar.findViewById(R.id.settingsicon);
        shareIcon = (ImageView) titleBar.findViewById(R.id.shareicon);

        settingsIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // When the feature flag is off, the title becomes the app name plus a test-environment
        // suffix. If the resource lookup throws, appName stays empty and only the suffix is shown.
        if (!ApiConfig.isFeatureOn()) {
            TextView titleText = (TextView) titleBar.getLeftCustomView().findViewById(R.id.tv_title);
            String appName = "";
            try {
                appName = this.getResources().getString(com.umeng.R.string.app_name);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String fmt = appName + "测试环境";
            titleText.setText(fmt);
        }

        if ("9.1.31".equals("9.5.6")) {
            TextView titleText = (TextView) titleBar.getLeftCustomView().findViewById(R.id.tv_title);
            String appName = "";
            try {
                appName = this.getResources().getString(com.umeng.R.string.app_name);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String fmt = appName + "测试";
            titleText.setText(fmt);
        }

    }

    private void showPopup(View v) {
        // Inflated with a null parent, so WRAP_CONTENT comes from the PopupWindow size below
        // rather than from layout params.
        View contentView = LayoutInflater.from(this).inflate(R.layout.item_popup, null, false);
        // The last argument false makes the popup non-focusable. It is stored in popupWindow so
        // that onBackPressed can dismiss it.
        popupWindow = new PopupWindow(contentView,
                RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setAnimationStyle(R.anim.anim_pop);  //设置加载动画
        // A transparent ColorDrawable(0) background lets the popup's own layout show through.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));

        // Shifted 115dp to the left of the anchor view, converted to pixels by DensityUtils.
        popupWindow.showAsDropDown(v, -DensityUtils.dp2px(this, 115.0F), 0);
    }

    private void initViews() {
        // The VIP icon and the login label both route taps to onClick.
        vipIcon = (ImageView) findViewById(R.id.iv_vip);
        vipIcon.setOnClickListener(this);
        loginStatusText = (TextView) findViewById(R.id.login_status);
        loginStatusText.setOnClickListener(this);

        hotChatLayout = (LinearLayout) findViewById(R.id.ll_hot_chat);
        hotChatText = (TextView) findViewById(R.id.ll_hot_chat_tv);
        // isNewVersion swaps the hot-chat label and icon. onClick switches the tap action on the
        // same flag.
        hotChatText.setText(isNewVersion ? "卡通变声视频" : "悬浮窗变声");
        if (isNewVersion) {
            findViewById(R.id.iv_hot_chat).setBackgroundResource(R.drawable.zan_vivo);
        }
        funcLibText = (TextView) findViewById(R.id.tv_func_lib);
        // Removes all compound drawables from the function-library label when isNewVersion is
        // true.
        if(isNewVersion) funcLibText.setCompoundDrawables(null,null,null,null);
        hotChatLayout.setOnClickListener(this);
        voiceStoreLayout = (LinearLayout) findViewById(R.id.ll_voice_store);
        voiceStoreLayout.setOnClickListener(this);
        tutorialLayout = (LinearLayout) findViewById(R.id.ll_fresh_tutorial);
        tutorialLayout.setOnClickListener(this);
        feedbackLayout = (LinearLayout) findViewById(R.id.ll_feedback);
        feedbackLayout.setOnClickListener(this);

        //录音视图
        recordView = (AudioRecordLinearLayout) findViewById(R.id.ll_touch_record);
        huaTongIcon = (ImageView) findViewById(R.id.iv_hua_tong);
        recordTipsText = (TextView) findViewById(R.id.tv_record_text_tips);

        clickRecordLayout = (LinearLayout) findViewById(R.id.ll_click_record);
        stopRecordIcon = (ImageView) findViewById(R.id.iv_stop_record);
        clickRecordTipsText = (TextView) findViewById(R.id.tv_click_record_text_tips);
        clickRecordLayout.setOnClickListener(this);

        // The float window is created with mode 2 and wrapped in RecordStateListener. From then on
        // the hold-to-record view's callbacks update this screen.
        SystemFloatWindow systemFloatWindow = new SystemFloatWindow(this, 2);
        recordView.setAudioFinishRecorderListener(new RecordStateListener(systemFloatWindow));

        recordingMaskLayout = (LinearLayout) findViewById(R.id.recoding_mask);
        recordingMaskText = (TextView) findViewById(R.id.recoding_mask_text);
        recordingMaskLayout.setOnClickListener(this);

        transparentTouchView = findViewById(R.id.transprent_touch);
        // Clearing the click listener leaves the touch listener below as the only handler.
        transparentTouchView.setOnClickListener(null);
        transparentTouchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //前往登录
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    goToLogin();
                }
                // Returning true consumes every touch event, including DOWN and MOVE, so the
                // record view underneath never starts recording while logged out. Login is
                // triggered once per gesture, on ACTION_UP.
                return true;
            }
        });

        genderIcon = (ImageView) findViewById(R.id.iv_gender);

        syncLayout = (LinearLayout) findViewById(R.id.ll_synchronize_infomation);
        syncIcon = (ImageView) findViewById(R.id.iv_sync_icon);
        syncInfoText = (TextView) findViewById(R.id.tv_sync_info);
    }

    private void openConvertVoice() {
        openActivity(ConvertVoiceActivity2.class);
    }

    private void initBanner() {
        // Normally there are two local images; with isNewVersion only reliao0 is added. This keeps
        // the click positions below in step with the list.
        if (!isNewVersion) {
            bannerImages.add(String.valueOf(R.drawable.reliao1)); //热聊--悬浮窗变声
        }
        bannerImages.add(String.valueOf(R.drawable.reliao0));
        bannerFrame = (FrameLayout) findViewById(R.id.banner_frame);
        bannerView = (Banner) findViewById(R.id.banner);

        // The images rotate every 4000 ms. The click mapping applies only until showBannerList
        // replaces the listener.
        bannerView.setImages(bannerImages)
                .setDelayTime(4000)
                .setImageLoader(new GlideImageLoader())
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // With isNewVersion there is a single image, so any click opens the voice
                        // store and logs -3.
                        if (isNewVersion) {
                            openVoiceStore();
                            AnalyticsManager.trackEvent("1000", String.valueOf(-3));
                            return;
                        }
                        // Without isNewVersion, position 0 (reliao1) opens the chat page and logs
                        // -2; position 1 opens the voice store and logs -3.
                        if (position == 0) {
                            openChatPage();
                            AnalyticsManager.trackEvent("1000", String.valueOf(-2));
                        } else {
                            openVoiceStore();
                            AnalyticsManager.trackEvent("1000", String.valueOf(-3));
                        }
                    }
                }).start();
    }


    /**
     * Banner ad
     *
     * @param dataListBeans
     */
    private void showBannerList(List<BannerAd.ResultBean.DataListBean> dataListBeans) {


        // Keeps non-null beans whose type is below 6. When isNewVersion is true it also drops
        // beans with an empty title or a title containing the given keyword. For example, beans of
        // type 1, 7 and 4 give a filterList of two.
        if (dataListBeans != null && dataListBeans.size() > 0) {

            List<BannerAd.ResultBean.DataListBean> filterList = new ArrayList<>();
            int size = dataListBeans.size();
            for (int i = 0; i < size; i++) {
                BannerAd.ResultBean.DataListBean bean = dataListBeans.get(i);
                if (bean != null && bean.getType() < 6) {
                    if (isNewVersion) {
                        String title = bean.getTitle();
                        if (TextUtils.isEmpty(title) || title.contains("微信")) {
                            continue;
                        }
                    }
                    filterList.add(bean);
                }
            }

            // If nothing survives the filter, the current banner images and click mapping stay as
            // they are.
            if (filterList.size() <= 0) return;

            // From here, banner position i corresponds to filterList.get(i). The click handler
            // depends on that alignment.
            bannerImages.clear();
            int count = filterList.size();
            for (int i = 0; i < count; i++) {
                BannerAd.ResultBean.DataListBean bean = filterList.get(i);
                bannerImages.add(bean.getCover());
            }
            // Looks up the same view ids again and rebinds the carousel with the new images and
            // listener.
            bannerFrame = (FrameLayout) findViewById(R.id.banner_frame);
            bannerView = (Banner) findViewById(R.id.banner);

            bannerView.setImages(bannerImages)
                    .setDelayTime(4000)
                    .setImageLoader(new GlideImageLoader())
                    .setOnBannerListener(new OnBannerListener() {

                        @Override
                        public void OnBannerClick(int index) {

                            // count is the size of filterList when the banner was built, so any
                            // index the carousel reports outside it is ignored.
                            if (index < count) {

                                if (filterList == null || filterList.isEmpty()) return;
                                BannerAd.ResultBean.DataListBean bean = filterList.get(index);
                                // The same type filter is repeated at click time. Nothing is
                                // opened or tracked for a bean that fails it.
                                if (bean == null || bean.getType() >= 6) {
                                    return; //type < 6
                                }

                                //type 1.web 2.qq group 3.热聊 4.变声页 5.教程
                                if (1 == bean.getType()) {
                                    //web
                                    if (!TextUtils.isEmpty(bean.getLink())) {
                                        openWebPage(bean.getLink(), bean.getTitle());
                                    }

                                } else if (2 == bean.getType()) {
                                    //正常加群
                                    String groupKey = bean.getQqgroupkey();
                                    // tryJoinQqGroup returns false when no app handles the join
                                    // intent. The toast then says either that the installed app
                                    // does not support the feature or that the app is not
                                    // installed.
                                    if (!TextUtils.isEmpty(groupKey) && !tryJoinQqGroup(groupKey)) {
                                        if (AppUtils.isQqInstalled(NMainActivity.this)) {
                                            Toast.makeText(NMainActivity.this, "您的QQ版本不支持此功能", Toast.LENGTH_LONG).show();
                                        } else {
                                            Toast.makeText(NMainActivity.this, "此功能需要安装QQ", Toast.LENGTH_LONG).show();
                                        }
                                    }

                                } else if (3 == bean.getType()) {
                                    //热聊
                                    openChatPage();

                                } else if (4 == bean.getType()) {
                                    //变声矿
                                    openVoiceStore();

                                } else if (5 == bean.getType()) {
                                    //教学视频
                                    String url = bean.getUrl();
                                    if (!TextUtils.isEmpty(url)) {
                                        if (url.startsWith("http://") || url.startsWith("https://")) {
                                            openWebPage(url, bean.getTitle());
                                        } else {
                                            boolean hideTitle = true;
                                            String teachingVideoUrl = TopicVideoService.getInstance(NMainActivity.this,
                                                    4).buildUrlWithHtml(ApiConfig.baseUrl.substring(
                                                    0, ApiConfig.baseUrl.length() - 1) + bean.getUrl(), "20023");
                                            openWebPageWithHiddenToolbar(teachingVideoUrl, bean.getTitle(), hideTitle);
                                        }
                                    }
                                }

                                // Tracked for every accepted type, keyed by the bean's id.
                                AnalyticsManager.trackEvent("1000", String.valueOf(bean.getId()));
                            }
                        }
                    }).start();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Auto-play runs only while the activity is visible and stops again in onStop.
        bannerView.startAutoPlay();
    }

    @Override
    protected void onStop() {
        super.onStop();
        bannerView.stopAutoPlay();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // All per-visit refreshing lives in refreshOnResume.
        refreshOnResume();
    }

    private void refreshOnResume() {
        // Runs on every resume, so the 4MB dialog reappears each time the activity returns while
        // storage stays low.
        checkStorageLow();

        // The float permission flag is set to true unconditionally, whatever the device's real
        // float-window permission is.
        recordView.setHasFloatPromission(true);

        syncData();
        updateRecordStyle();
        // loadFlags runs asynchronously. Until it finishes, hasEnoughStorage still holds its value
        // from the previous resume, or true on the first one.
        loadFlags();

        // Runs last, after the UI state has been refreshed.
        showLoginTipsOnce();
    }

    private void checkExpiry() {
        // Compares the current epoch milliseconds with a fixed cutoff. Once past it, the expiry
        // dialog is shown unless one is already showing.
        if (System.currentTimeMillis() > 1538150400000L) {
            if (expiredDialog == null || !expiredDialog.isShowing()) {
                showExpiredDialog();
            }
        }
    }

    private void showExpiredDialog() {
        AlertDialog.Builder dlg = new AlertDialog.Builder(this);
        dlg.setTitle("温馨提示");
        dlg.setMessage("此版本已过期，请到应用市场下载最新版本使用...");
        dlg.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        // The dialog cannot be cancelled. Its only button closes this activity.
        dlg.setCancelable(false);
        expiredDialog = dlg.create();
        expiredDialog.show();
    }

    private void updateRecordStyle() {
        // Reads the saved style and defaults to the hold style. If the stored value is null, the
        // previous useNewRecordStyle is kept.
        Object value = SharedPrefs.getValue(this, "sp_key_record_style", SettingsActivity.RECORD_STYLE_HOLD);
        if (value != null) {
            useNewRecordStyle = SettingsActivity.RECORD_STYLE_CLICK == (int) value;
        }
        // The click style shows only the tap button, whatever the login state; the login check
        // then happens inside onClick.
        if (useNewRecordStyle) {
            clickRecordLayout.setVisibility(View.VISIBLE);
            recordView.setVisibility(View.GONE);
            transparentTouchView.setVisibility(View.GONE);
            return;
        }

        // The hold style always shows the record view. The overlay covers it only when logged out,
        // so touches there lead to login.
        if (UserInfo.getInstance().getLoggedIn()) {
            transparentTouchView.setVisibility(View.GONE);
            clickRecordLayout.setVisibility(View.GONE);
            recordView.setVisibility(View.VISIBLE);
        } else {
            transparentTouchView.setVisibility(View.VISIBLE);
            clickRecordLayout.setVisibility(View.GONE);
            recordView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 可用存储空间不超过4MB时提示
     */
    private void checkStorageLow() {
        try {
            // A result of -1 means the size could not be read, and no dialog is shown. Exceptions
            // are swallowed the same way.
            long avail = StorageUtils.getExternalAvailableBytes(this);
            if (avail == -1) {
                return;
            }

            // The check is inclusive. For example, exactly 4,194,304 free bytes still shows the
            // dialog, while 5MB free does not.
            if (avail <= minFreeSpaceLow) {
                showLowStorage4MB();
            }

        } catch (Exception e) {

        }
    }


    /**
     * 判断是否有足够的存储空间
     *
     * @return true 有足够的空间，  false：没有足够的空间
     */
    private boolean checkEnoughStorage() {

        try {
            // Both a -1 result and a thrown exception count as enough space, so errors never block
            // recording.
            long avail = StorageUtils.getExternalAvailableBytes(this);
            if (avail == -1) { //出错时，假设有足够的空间
                return true;
            }

            // The check is inclusive. For example, 20,971,520 free bytes returns false, and 25MB
            // free falls through to true.
            if (avail <= minFreeSpaceHigh) {
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    private void updateLoginStatus() {
        // The label update is posted to the UI thread, because this method is also called from the
        // login callback. syncData then refetches membership for the new state.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (UserInfo.getInstance().getLoggedIn()) {
                    loginStatusText.setText("已登录");
                } else {
                    loginStatusText.setText("未登录");
                }
            }
        });
        syncData();
    }

    private void syncData() {
        //同步数据 拉取会员信息
        VipStatusChecker.check(getContext(), new VipManager.NetErrorCallback() {
            @Override
            public void onStart() {
                super.onStart();
                if (isPageFinished()) {
                    return;
                }

                // Logged-out users get no sync bar at all; only the result path runs for them.
                if (!UserInfo.getInstance().getLoggedIn()) {
                    return;
                }
                // Posting to titleBar moves the view changes onto the UI thread whatever thread
                // the checker calls back on.
                titleBar.post(new Runnable() {
                    @Override
                    public void run() {
                        syncLayout.setVisibility(View.VISIBLE);
                        // Clears any retry listener left from an earlier network error, so tapping
                        // the bar while loading does nothing.
                        syncLayout.setOnClickListener(null);
                        syncIcon.setImageResource(R.drawable.ic_sync_info);
                        //初始化第一帧动画
                        Animation waitAni = AnimationUtils.loadAnimation(NMainActivity.this, R.anim.rotate_anim);
                        if (waitAni != null) {
                            syncIcon.startAnimation(waitAni);
                        }
                        syncInfoText.setText(NMainActivity.this.getString(R.string.home_sync_loading));
                    }
                });
            }

            @Override
            public void onResult(final boolean success) {
                // Membership is recorded even if the page has finished, so other screens still see
                // the latest result.
                MemberState.setMember(success);
                if (isPageFinished()) {
                    return;
                }
                titleBar.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            vipIcon.setImageResource(R.drawable.member_vip);
                            vipIcon.setVisibility(View.VISIBLE);

                            // Members get their float window restored if they last left from it,
                            // then the renewal check.
                            restoreFloatWindowIfNeeded();
                            //变声会员续费弹框
                            recordController.checkAndShow();
                        } else {
                            // For non-members, sub-VIP 2 shows its own icon; otherwise the VIP
                            // icon is hidden.
                            if (VipManager.hasSubVip(2)) {
                                //变声超级会员
                                vipIcon.setImageResource(R.drawable.voicepack_member_vip);
                                vipIcon.setVisibility(View.VISIBLE);
                            } else {
                                vipIcon.setVisibility(View.GONE);
                            }

                            // With isNewVersion, the float service is neither restored nor stopped
                            // here.
                            if (isNewVersion) {
                                return;
                            }
                            Context context = getContext();
                            // For a non-member, the float window is restored only when
                            // FloatMonkManager allows it and the user is logged in; in every other
                            // case the service is stopped.
                            if (FloatMonkManager.getInstance().shouldShowTranslate(context) && UserInfo.getInstance().getLoggedIn()) {
                                restoreFloatWindowIfNeeded();
                            } else {
                                stopFloatService();
                            }
                        }
                    }
                });

                // Only logged-in users saw the sync bar, so only they need the delayed hide.
                if (!UserInfo.getInstance().getLoggedIn()) {
                    return;
                }

                // 2秒后自动隐藏同步提示
                titleBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isPageFinished()) {
                            return;
                        }
                        syncIcon.clearAnimation();
                        syncLayout.setVisibility(View.GONE);
                    }
                }, 2000L);
            }

            @Override
            public void onNetError() {
                if (isPageFinished()) {
                    return;
                }

                if (!UserInfo.getInstance().getLoggedIn()) {
                    return;
                }

                titleBar.post(new Runnable() {
                    @Override
                    public void run() {
                        syncLayout.setVisibility(View.VISIBLE);
                        // Tapping the bar reruns the whole sync, which resets this listener in
                        // onStart.
                        syncLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                syncData();
                            }
                        });
                        syncIcon.clearAnimation();
                        syncIcon.setImageResource(R.drawable.ic_sync_info_error);
                        String errorInfo = NMainActivity.this.getString(R.string.home_sync_error_info);
                        String clickRetry = NMainActivity.this.getString(R.string.home_click_retry);
                        SpannableString spannableString = new SpannableString(errorInfo);
                        // Underlines the trailing part of the error text that is as long as the
                        // retry string. For example, a 12-character message with a 4-character
                        // retry string underlines characters 8 to 12.
                        spannableString.setSpan(new UnderlineSpan(), errorInfo.length() - clickRetry.length(), errorInfo.length(), 0);
                        syncInfoText.setText(spannableString);
                    }
                });
            }
        });
    }

    protected void restoreFloatWindowIfNeeded() {
        // 如果上次是在悬浮窗界面，则自动恢复变声功能
        Context context = this;
        // Reads the default SharedPreferences flag, which defaults to false. The float service
        // starts only when the flag is true.
        boolean lastVisit = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "key_is_last_visit", false);
        if (lastVisit) {
            startFloatService();
        }
    }

    @Override
    public void OnBannerClick(int i) {
        // Shows the tapped index. Both banner setups register their own anonymous listeners
        // instead of this one.
        Toast.makeText(getApplicationContext(), "你点击了：" + i, Toast.LENGTH_SHORT).show();
    }


    /**
     * Abandon back in recording state
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While VoiceUtils reports recording, the back key is consumed, so the screen is not left
        // mid-recording.
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                VoiceUtils.getInstance(this).isRecording()) {
            return true;// do nothing;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The switch works on view ids. Each tracked branch logs its own event id after
            // opening the page.
            case R.id.banner:
                openChatPage();
                break;
            case R.id.iv_vip:
                Logger.debug(TAG15, "vip postion:" + vipIcon.getWidth());
                showVipBubble();
                break;
            case R.id.login_status:
                showLoginPage();
                break;
            // With isNewVersion, this entry needs login and then opens cartoon recording;
            // otherwise it opens the chat page without a login check.
            case R.id.ll_hot_chat:
                if (isNewVersion) {
                    //录卡通变声视频
                    if (checkLoggedIn()) {
                        openCartoonRecord();
                    }
                } else {
                    openChatPage();
                    AnalyticsManager.trackEvent("1002");
                }
                break;
            case R.id.ll_voice_store:
                openVoiceStore();
                AnalyticsManager.trackEvent("1003");
                break;
            case R.id.ll_fresh_tutorial:
                openActivity(HelpFirstActivity.class);
                AnalyticsManager.trackEvent("1004");
                break;
            // The feedback entry opens the function-library menu once the user is logged in.
            case R.id.ll_feedback:
                openFeedback();
                CameraStats.logRecordStart();
                break;
            case R.id.settingsicon:
                // Settings and share are ignored while recording. startRecording also clears their
                // listeners.
                if (VoiceUtils.getInstance(this).isRecording()) {
                    return;
                }
                openActivity(SettingsActivity.class);
                AnalyticsManager.trackEvent("1006");
                break;
            case R.id.shareicon:
                if (VoiceUtils.getInstance(this).isRecording()) {
                    return;
                }
                ShareUtils.shareAppInfo(this);
                AnalyticsManager.trackEvent("1007");
                break;
            // Tapping this either starts or stops recording. It first needs login and then all
            // three permissions.
            case R.id.ll_click_record:
                //检测登录
                if (!UserInfo.getInstance().getLoggedIn()) {
                    //前往登录
                    goToLogin();
                    return;
                }
                //检测权限
                if (!(AndPermission.hasPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})
                        && AndPermission.hasPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"})
                        && AndPermission.hasPermissions(this, new String[]{"android.permission.RECORD_AUDIO"})
                )) {
                    // The callback is null, so granting permissions does not start recording; the
                    // user has to tap again.
                    requestRecordPermissions(null);
                } else if (VoiceUtils.getInstance(this).isRecording()) {
                    stopRecording();
                } else {
                    startRecording();
                }


                break;

            default:
                break;
        }
    }

    private void startRecording() {
        // 录音时禁用标题栏按钮
        settingsIcon.setOnClickListener(null);
        shareIcon.setOnClickListener(null);
        //展示录音蒙版
        recordingMaskLayout.setVisibility(View.VISIBLE);
        stopRecordIcon.setVisibility(View.VISIBLE);
        clickRecordTipsText.setVisibility(View.GONE);
        // The mask timer is reset before recording starts, so the timer task only ever moves
        // forward from 00:00.
        recordingMaskText.setText("00:00");
        VoiceUtils.getInstance(this).startRecording();
        // The timer task polls the recording state and exits by itself once VoiceUtils stops
        // recording.
        ExecutorManager.getCommonExecutor().submit(new RecordTimerTask());

        AnalyticsManager.trackEvent("1008", "1", String.valueOf(useNewRecordStyle));
    }

    private void stopRecording() {
        // Reverses every UI change made by startRecording before stopping the recorder.
        settingsIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        recordingMaskLayout.setVisibility(View.GONE);
        recordingMaskText.setText("00:00");
        stopRecordIcon.setVisibility(View.GONE);
        clickRecordTipsText.setVisibility(View.VISIBLE);
        VoiceUtils.stopRecording();

        //打开变声列表
        openConvertVoice();

        AnalyticsManager.trackEvent("1008", "2", String.valueOf(useNewRecordStyle));
    }

    private void openRecordedList() {
        openActivity(RecordedActivityNew.class);
    }

    /**
     * 开启悬浮窗服务
     */
    private void startFloatService() {
        Context context = this;
        // Returns at once if the service is already running, so repeated syncs do not register
        // more listeners.
        if (FloatMonkManager.getInstance().isRunning()) {
            return;
        }
        // Replaces the earlier listener, so that only one permission listener from this activity
        // is registered at a time.
        if (floatListener != null) {
            FloatPermissionManager.getInstance().removeCallback(floatListener);
        }
        FloatPermissionManager.PermissionListener listener = new FloatPermissionManager.PermissionListener() {

            @Override
            public void onDenied() {
                // A denied float permission stops the service. A grant does nothing here, because
                // the start decision is made below from the checkOrRequest result.
                stopFloatService();
            }

            @Override
            public void onGranted() {
            }
        };
        floatListener = listener;
        FloatPermissionManager.getInstance().addCallback(listener);
        // checkOrRequest may start a permission request. The service starts only when it returns
        // true; otherwise a toast appears on every SDK level.
        boolean hasPermission = FloatPermissionManager.getInstance().checkOrRequest(context);
        if (!hasPermission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Toast.makeText(context, "没有悬浮窗权限", Toast.LENGTH_SHORT).show();
        } else if (hasPermission) {
            Logger.debug(TAG15, "== startMonkServer ==");
            FloatMonkManager.getInstance().startMonkService(getContext());
        } else {
            Toast.makeText(context, "没有悬浮窗权限", Toast.LENGTH_SHORT).show();
        }
    }

    private void stopFloatService() {
        // Stopping happens through FloatMonkManager with the activity's context.
        FloatMonkManager.getInstance().stopMonkService(getContext());
    }

    /**
     * 4M以下的提示
     */
    private void showLowStorage4MB() {
        // The dialog is cancelable and only informs the user. It is stored in storageDialog so
        // that onDestroy can dismiss it.
        AlertDialog.Builder dlg = new AlertDialog.Builder(this);
        dlg.setTitle("温馨提示");
        dlg.setMessage("您的手机SD卡可用容量已不足4MB，为了软件能够正常使用，请删除一些不必要的文件。");
        dlg.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dlg.setCancelable(true);
        storageDialog = dlg.create();
        storageDialog.show();
    }

    /**
     * 20MB以下提示。
     */
    private void showLowStorage20MB() {
        AlertDialog.Builder dlg = new AlertDialog.Builder(this);
        dlg.setTitle("温馨提示");
        dlg.setMessage("您的手机SD卡可用容量已不足20MB，为了软件能够正常使用，请删除一些不必要的文件。");
        dlg.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // After the warning is acknowledged, the recorded list opens anyway, so the user
                // can free space there.
                openRecordedList();
            }
        });
        dlg.setCancelable(true);
        storageDialog = dlg.create();
        storageDialog.show();
    }


    /**
     * 无SD卡权限提示
     */
    private void showStoragePermissionDenied() {
        AlertDialog.Builder dlg = new AlertDialog.Builder(this);
        dlg.setTitle("温馨提示");
        dlg.setMessage("似乎没有写SD卡权限，请前往系统设置中检查是否具有写SD卡权限...");
        dlg.setPositiveButton("好的", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The positive button finishes the activity and then kills this app's own process.
                // "下次再说" only dismisses the dialog.
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        dlg.setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        dlg.setCancelable(true);
        storageDialog = dlg.create();
        storageDialog.show();
    }


    public boolean tryJoinQqGroup(String key) {
        Intent intent = new Intent();
        // The group key is appended unencoded to the end of a fixed join URI.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            // startActivity throws when no installed app handles the URI. That case becomes the
            // false return the banner click reports on.
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }


    /**
     * 在非UI线程加载标志位
     */
    private void loadFlags() {
        // The permission check and storage query run on the common executor. UI-thread readers see
        // the defaults (true) until the first run finishes.
        ExecutorManager.getCommonExecutor().execute(new Runnable() {
            @Override
            public void run() {
                hasStorageOk = PermissionChecker.canWriteStorage();
                hasEnoughStorage = checkEnoughStorage();
            }
        });
    }


    /**
     * 处理第三方跳转过来的参数
     */
    private void handleIntentExtras() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Defaults are used when there are no extras or reading them throws: refer "0", no lottery
        // code, no pull-home.
        String from = "0";
        String action = "";
        boolean isPullHome = false;
        if (bundle != null) {
            try {
                isPullHome = bundle.getBoolean("key_pull_home");
                from = bundle.getString("refer", "0");
                action = bundle.getString("lotteryCode", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Only an explicit key_pull_home of true triggers the login-gated launch.
        if (isPullHome) {
            Context context = this;
            openUrlWithLogin(from, action, context);
        }

    }

    public void openUrlWithLogin(final String from, final String action, final Context context) {
        // Logged-in users have their membership refreshed before launching. Logged-out users go to
        // login with a source tag that carries from and action.
        if (UserInfo.getInstance().getLoggedIn()) {
            VipStatusChecker.check(context, new VipManager.VipCallbackAdapter() {
                @Override
                public void onResult(boolean success) {
                    if (isPageFinished()) {
                        return;
                    }

                    Order order = VipManager.getVipInfo();
                    // When the cached Order reports both isSelected and isExpired, only a toast is
                    // shown and nothing launches.
                    if (order != null && order.isSelected() && order.isExpired()) {
                        Toast.makeText(context, "您已经是终生会员了...", Toast.LENGTH_LONG).show();
                    } else {
                        // Otherwise the feature launches only when the network is available;
                        // without it a toast is shown.
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            LoginLauncher.launchFeature(from, false, action, context);
                        } else {
                            Toast.makeText(context, "网络连接失败，请检查网络连接...", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
        } else {
            LoginLauncher.launchLoginWithSource(from, action, context, "source_act_third_party_launchv");
        }
    }

    /**
     * Adapts the float-window actions of the hold-to-record view to this screen. Each override
     * calls super first and then updates tips, mask or analytics.
     */
    private class RecordStateListener extends FloatWindowActionsImpl {

        RecordStateListener(FloatWindowListener listener) {
            super(listener);
        }

        @Override
        public void openFavorite() {
            super.openFavorite();
            // Asks for the record permissions. On grant, the view is marked permitted, the tip
            // text is reset and the mask is hidden. On denial, a long toast is shown and event "4"
            // is tracked.
            requestRecordPermissions(new OnPermissionResult() {
                @Override
                public void onGranted(List<String> permissions) {
                    recordView.setHasRecordPromission(true);
                    Logger.info(TAG15, "=============onArscInitializeError====================");
                    String str = NMainActivity.this.getResources().getString(R.string.press_to_record);
                    recordTipsText.setText(str);
                    recordingMaskLayout.setVisibility(View.GONE);
                }

                @Override
                public void onDenied(List<String> deniedPermission) {
                    Toast.makeText(NMainActivity.this, "没有录音权限，请授予权限后重试。（请前往手机的设置或安全中心或管家内权限管理页面手动开启）", Toast.LENGTH_LONG).show();
                    AnalyticsManager.trackEvent("1008", "4", String.valueOf(useNewRecordStyle));
                }
            });

        }

        @Override
        public void startRecording() {
            super.startRecording();
            Logger.info(TAG15, "=============onArscStateStart====================");
            //添加蒙版
            recordingMaskLayout.setVisibility(View.VISIBLE);
            AnalyticsManager.trackEvent("1008", "1", String.valueOf(useNewRecordStyle));
        }

        @Override
        public void hideWindow() {
            super.hideWindow();
            // Restores the press-to-record tip and removes the mask when the float window hides.
            String str = NMainActivity.this.getResources().getString(R.string.press_to_record);
            recordTipsText.setText(str);
            //取消蒙版
            recordingMaskLayout.setVisibility(View.GONE);
        }

        @Override
        public void startAnimation() {
            super.startAnimation();
            // Shows the "release to finish" tip while the recording animation runs.
            recordTipsText.setText("松开结束");
        }

        @Override
        public void pauseAnimation() {
            super.pauseAnimation();
            // Shows the "release to cancel" tip while the animation is paused.
            recordTipsText.setText("松开取消");
        }

        @Override
        public void setVoiceLevel(int level) {
            super.setVoiceLevel(level);
            // level is formatted as a number of seconds. The post moves the text update onto the
            // UI thread in case the caller is on another thread.
            final String time = TimeFormatter.formatSeconds(level);
            recordingMaskText.post(new Runnable() {
                @Override
                public void run() {
                    recordingMaskText.setText(time);
                }
            });
        }

        @Override
        public void resetAnimation() {
            super.resetAnimation();
            Logger.info(TAG15, "=============onArscFinishSuccess====================");
            //打开变声列表
            openConvertVoice();

            AnalyticsManager.trackEvent("1008", "2", String.valueOf(useNewRecordStyle));
        }
    }

    /**
     * As a field initializer this runs at construction, before onCreate. The FunctionLibraryDialog
     * built in onCreate therefore receives a non-null listener.
     */
    private LibraryEntranceAdapter.LibraryListener menuClickListener = new LibraryEntranceAdapter.LibraryListener() {
        @Override
        public void onLibraryClick(View view, int i) {
            // Menu ids 1 to 5 map to pages. Unknown ids do nothing.
            switch (i) {
                case 1: {
                    //编辑变声
                    openMyVoice();
                    CameraStats.logRecordStop();
                    break;
                }
                case 2: {
                    //卡通变声
                    openCartoonRecord();
                    break;
                }
                case 3: {
                    requestCameraPermissions();
                    break;
                }
                case 4: {
                    openOcrPage();
                    CameraStats.logRecordSave();
                    break;
                }
                case 5: {
                    //声音优化
                    openRecordOptimize();
                    break;
                }
                default:
                    break;
            }
            // The menu is dismissed after every click, including unknown ids.
            menuView.dismiss();
        }
    };

    private void openMyVoice() {
        Intent intent = new Intent(this, MyVoiceActivity.class);
        // Opens MyVoiceActivity on tab 0.
        intent.putExtra("selected_tab", 0);
        startActivity(intent);
    }

    private void openRecordAfterPermission() {
        // Uses the flag loadFlags last computed, so a resume whose check has not finished yet uses
        // the previous result.
        if (hasEnoughStorage) {
            openRecordedList();
        } else {
            showLowStorage20MB();
        }
        // Tracked whether the recorded list opened or the low-storage dialog appeared.
        AnalyticsManager.trackEvent("8001");
    }

    private void openCartoonRecord() {
        // If any of the three permissions is missing, a request is made and nothing launches. The
        // user must tap again after granting.
        if (!(AndPermission.hasPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})
                && AndPermission.hasPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"})
                && AndPermission.hasPermissions(this, new String[]{"android.permission.RECORD_AUDIO"}))) {
            requestRecordPermissions(null);
        } else {
            if (hasEnoughStorage) {
                startActivity(new Intent(this, CartoonRecordActivity.class));
            } else {
                showLowStorage20MB();
            }
            // Event "1011" is tracked both when the recording screen opens and when the
            // low-storage dialog is shown.
            AnalyticsManager.trackEvent("1011");
        }
    }

    private void openOcrPage() {
        //跳转文字变声
        String ocr = ApiConfig.baseUrl + "pageCode/1024";
        String topicId2 = "20026";
        String url2 = TopicVideoService.getInstance(this, 4).buildUrlWithHtml(ocr, topicId2);
        Intent intent2 = new Intent(NMainActivity.this, WebX5Activity.class);
        intent2.putExtra("url", url2);
        intent2.putExtra("toolbarTitle", "文字视频");
        intent2.putExtra("hideToolbar", false);
        intent2.putExtra("intent_key_center_title", true);
        startActivity(intent2);
        AnalyticsManager.trackEvent("1012");
    }

    /**
     * 打开悬浮窗畅聊页面
     */
    private void openChatPage() {
        String url = TopicVideoService.getInstance(this, 4).buildUrlWithHtml(ApiConfig.baseUrl.substring(
                0, ApiConfig.baseUrl.length() - 1) + "/wnbsq/page/changliao", "20025");
        Intent intent = new Intent(this, WebX5Activity.class);
        intent.putExtra("url", url);
        intent.putExtra("toolbarTitle", "悬浮窗畅聊");
        intent.putExtra("hideToolbar", false);
        intent.putExtra("intent_key_center_title", true);
        // The extra flags tell WebX5Activity which right icon to show and that this is the
        // hot-chat page.
        intent.putExtra("intent_key_right_iv_type", "1");
        intent.putExtra("intent_key_is_hot_chat_page", true);
        startActivity(intent);
    }

    /**
     * 弹出登录
     *
     * @return true:已登录， false：未登录
     */
    private boolean checkLoggedIn() {
        // A false result always comes with a login launch, so callers simply skip their action.
        if (UserInfo.getInstance().getLoggedIn()) {
            return true;
        }
        goToLogin();
        return false;
    }

    /**
     * 进入登陆
     */
    private void goToLogin() {
        //弹出登录
        Bundle extras = new Bundle();
        // The login dialog is started without a request code, so onActivityResult never sees it;
        // the LoginCallback registered in onCreate refreshes the screen instead.
        extras.putInt("key_purpose_go_dialog_login", 1);
        openActivityWithExtras(DialogLoginActivity.class, extras);
    }

    /**
     * 打开变声库
     */
    private void openVoiceStore() {
        if (checkLoggedIn()) {
            // Voice store access requires login.
            openActivity(VoiceStoreActivityNew.class);
        }
    }

    /**
     * 打开反馈
     */
    private void openFeedback() {
        if (checkLoggedIn()) {
            // Feedback requires login and then shows the function-library menu.
            openFeedbackSdk();
        }
    }

    private void openFeedbackSdk() {
        // menuView is created in onCreate, so this is safe to reach only after onCreate.
        menuView.show();
    }

    private void openRecordOptimize() {
        // Opens the record optimization page without a login check.
        openActivity(RecordOptimizeActivity.class);
    }


    /**
     * 运行时权限申请 for camera permission
     */
    private void requestCameraPermissions() {
        // Requests camera, audio and storage permissions together. A grant goes to
        // openRecordAfterPermission. A denial shows a dialog whose confirm button repeats the
        // whole request, as often as the user confirms.
        AndPermission.with(this).runtime()
                .permission("android.permission.CAMERA", "android.permission.RECORD_AUDIO",
                        "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // 申请成功
                        openRecordAfterPermission();
                    }
                }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                // 申请失败
                DialogUIUtils.showCustomAlertDialog(NMainActivity.this, "提示", "需要授权相应权限以运行该功能！", null, null, "确定", "取消", true, false, false, new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        requestCameraPermissions();
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
            }
        }).start();

    }


    /**
     * 安卓运行时权限申请。
     */
    private void requestRecordPermissions(final OnPermissionResult permissionResult) {
        // The rationale dialog lets the user continue or cancel the pending request. Grant and
        // denial are forwarded to the optional callback, and null callers get no forwarding.
        AndPermission.with(this).runtime()
                .permission("android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE")
                .rationale(new Rationale<List<String>>() {
                    @Override
                    public void showRationale(Context context, List<String> list, final RequestExecutor requestExecutor) {
                        DialogUIUtils.showCustomAlertDialog(NMainActivity.this, "提示", "需要授权相应权限以运行录音和保存录音文件！", null, null, "确定", "取消", true, false, false, new ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                requestExecutor.execute();
                            }

                            @Override
                            public void onCancel() {
                                requestExecutor.cancel();
                            }
                        }).show();
                    }
                })
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // Storage permission are allowed.
                        if (permissionResult != null) {
                            permissionResult.onGranted(permissions);
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // Storage permission are not allowed.
                        if (permissionResult != null) {
                            permissionResult.onDenied(permissions);
                        }

                        // After any denial a retry dialog appears. Confirming reruns this method
                        // with the same callback, so the caller's handlers can fire again.
                        DialogUIUtils.showCustomAlertDialog(NMainActivity.this, "提示", "需要授权相应权限以运行录音和保存录音文件！", null, null, "确定", "取消", true, false, false, new ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                requestRecordPermissions(permissionResult);
                            }

                            @Override
                            public void onCancel() {

                            }
                        }).show();
                    }
                }).start();
    }


    //检查更新
    private void initUpdateManager() {
        updateManager = new AppUpdater(this);
        // The listener is called only when the updater finds a new version, and it passes that
        // version to checkUpdate.
        updateManager.checkUpdate(new AppUpdater.UpdateListener() {
            @Override
            public void onNewVersion(AppUpdateInfo updateInfo) {
                checkUpdate(updateInfo);
            }
        });
    }

    private void checkUpdate(AppUpdateInfo updateInfo) {
        // For type 1, confirming starts a background download through addDownloadTask. For any
        // other type, the single confirm button starts downloadUpdate with a blocking progress
        // dialog.
        if (updateInfo.getType() == 1) {
            DialogBuilder dlg = DialogUIUtils.showCustomAlertDialog(this, updateInfo.getTitle(), updateInfo.getContent(),
                    null, null, "现在更新", "取消", false, true, false,
                    new ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            addDownloadTask(updateInfo);
                        }

                        @Override
                        public void onCancel() {
                            //on cancel
                        }
                    });
            // The dialog text is aligned to the start edge.
            dlg.gravity = Gravity.START;
            dlg.show();


        } else {
            DialogBuilder dlg = DialogUIUtils.showCustomAlertDialog(this, updateInfo.getTitle(), updateInfo.getContent(),
                    null, null,  "确定", null, true, false, false,
                    new ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            downloadUpdate(updateInfo);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
            dlg.gravity = Gravity.START;
            dlg.show();
        }

    }

    public void downloadUpdate(final AppUpdateInfo updateInfo) {
        // The progress dialog is created before the download starts, so the progress views exist
        // before the first callback.
        final Dialog downloadDialog = showDownloadDialog(this);
        updateManager.downloadApk(updateInfo, new AppUpdater.DownloadListener2() {
            @Override
            public void progress(BaseDownloadTask task, final long sofar, final long total) {
                // Float division avoids integer truncation. For example, 512 of 2048 bytes gives
                // 25. If total is 0, the result is NaN or Infinity, which the int cast turns into
                // 0 or Integer.MAX_VALUE.
                final int percent = (int) (1.0f * sofar / total * 100);
                // The callback may arrive off the UI thread, so the view updates are posted to it.
                NMainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (downloadProgressBar != null) {
                            Logger.debug(TAG15, "download progress :" + percent);
                            downloadProgressBar.setProgress(percent);
                            if (downloadProgressText != null)
                                downloadProgressText.setText(percent + "%");
                        } else {
                            Logger.debug(TAG15, "dlProgressBar is null!!!!");
                        }

                    }
                });
            }

            @Override
            public void completed(BaseDownloadTask task) {
                // The dialog closes before installation is handed the downloaded file path.
                downloadDialog.dismiss();
                //安装apk
                QqUtils.installApk(NMainActivity.this, task.getTargetFilePath());
            }

            @Override
            public void error(BaseDownloadTask task, Throwable e) {
                downloadDialog.dismiss();
                // Confirming the error dialog calls checkUpdate again, which shows the update
                // prompt anew.
                DialogUIUtils.showCustomAlertDialog(NMainActivity.this, "提示", "下载文件出错，请稍后重试"
                        , null, null, "确定", null, true, false, false
                        , new ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                //on confirm
                                checkUpdate(updateInfo);
                            }

                            @Override
                            public void onCancel() {
                            }
                        }).show();
                Logger.info(TAG15, "doanload file error :" + Log.getStackTraceString(e));
            }
        });
    }

    public void addDownloadTask(final AppUpdateInfo updateInfo) {
        // The toast only confirms the task was added. Every listener callback below is empty, so
        // this screen shows no progress or result.
        Toast.makeText(this, "已添加下载", Toast.LENGTH_SHORT).show();

        updateManager.downloadWithNotification(updateInfo, new AppUpdater.DownloadListener2() {
            @Override
            public void completed(BaseDownloadTask task) {
            }

            @Override
            public void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {

            }


            @Override
            public void error(BaseDownloadTask task, Throwable e) {
            }
        });
    }

    public Dialog showDownloadDialog(Activity activity) {
        // Fills the progress fields that the download callback updates. The dialog cannot be
        // cancelled or dismissed by touching outside, so only completion or an error closes it.
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.download_progress_dialog);
        downloadProgressBar = (ProgressBar) dialog.findViewById(R.id.dl_progress);
        downloadProgressBar.setMax(100);
        downloadProgressBar.setProgress(0);
        downloadProgressText = (TextView) dialog.findViewById(R.id.progress_txt);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * Used by requestRecordPermissions to report a grant or denial back to the caller.
     */
    public interface OnPermissionResult {
        /**
         * 权限被授予
         *
         * @param permissions
         */
        void onGranted(List<String> permissions);

        /**
         * 权限被拒绝
         *
         * @param deniedPermission
         */
        void onDenied(List<String> deniedPermission);
    }


    /**
     * Timer task to add record timer.
     */
    private class RecordTimerTask implements Runnable {
        /**
         * Ticks every 500 ms. seconds builds up in half-second steps, and save holds the last
         * whole second shown, so the label changes once every two ticks. For example, at 1.5
         * seconds, now is 1, which equals save, so nothing is posted.
         */
        private float seconds = 0;
        private int save = 0;
        @Override
        public void run() {
            try {
                // The loop ends when recording stops or the page finishes. An interrupt during
                // sleep lands in the catch block and is logged.
                while(VoiceUtils.getInstance(NMainActivity.this).isRecording() && !isPageFinished()) {
                    Thread.sleep(500);
                    seconds += 0.5f;
                    int now = (int) this.seconds;
                    if (save != now) {
                        save = now;
                        final String time = TimeFormatter.formatSeconds(save);
                        recordingMaskText.post(new Runnable() {
                            @Override
                            public void run() {
                                // Checks the recording state again on the UI thread, so a tick
                                // queued just before stopRecording cannot overwrite its "00:00"
                                // reset.
                                if (!VoiceUtils.getInstance(NMainActivity.this).isRecording()) {
                                    return;
                                }
                                recordingMaskText.setText(time);
                            }
                        });
                    }
                }
            } catch (Exception e) {
                Logger.logError(TAG15," ", e);
            }
        }
    }
}

/*
 * Shows a horizontally paged list of cartoon items and previews the selected item on a
 * RealtimeSurfaceView through a shared AnimationController. Items that are for sale, or carry
 * badge type 2, are locked behind a purchase or a rewarded ad. loadData asks CartoonEffectManager
 * for items, and refreshCartoonList filters them and posts MSG_DATA_LOADED to handler, which then
 * installs the list, the adapter, BannerController and the labels. Page changes from swipes or the
 * previous/next icons reach onPageSelected, which prepares the item and may start it. The loading
 * flag, cartoonList, isVip and the one-second canTrigger throttle are shared by the click, save,
 * pay and playback paths. A pay-result broadcast defers a reload to onResume, and an expiry
 * broadcast reloads at once.
 */
package com.valberex;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.san.fushion.util.Logger;
import com.brivinex.dialog.dialog.DialogUIUtils;
import com.valberex.library.BannerController;
import com.valberex.library.BannerRecyclerView;
import com.example.config.CartoonConfig;
import com.example.cartoon.animation.AnimationController;
import com.example.cartoon.animation.AnimationListener;
import com.example.cartoon.animation.CartoonImages;
import com.example.cartoon.animation.DisplayUtils;
import com.example.cartoon.animation.RealtimeSurfaceView;
import com.wannengbxq.qwer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.gallarel.item.PriceItem;
import net.sourceforge.gallarel.pay.PayManager;
import net.sourceforge.gallarel.pay.PriceConverter;

import org.norletra.ads.RewardAdController;
import org.norletra.ads.callback.RewardAdListener;
import org.norletra.bean.TrackDetails;
import org.norletra.login.VipManager;
import org.norletra.newactivities.KickOutFinishActivity;
import org.norletra.receiver.IntentCallback;
import org.norletra.receiver.MmTytReceiver;
import org.norletra.receiver.PayResultOnResumeReceiver;
import org.norletra.util.CartoonConverter;
import org.norletra.util.DialogHelper;
import org.norletra.util.EnabledState;
import org.norletra.util.ExecutorManager;
import org.norletra.util.ScreenUtils;
import org.norletra.util.ShareUtils;
import org.norletra.util.VipStatusChecker;
import org.norletra.badge.BadgeType;
import org.norletra.view.LoadingDialog;
import org.norletra.view.VoiceAdjustPopup;
import org.norletra.voice.cartoon.CartoonEffectManager;

/**
 * Serves as its own OnClickListener for the toolbar icons and the pay button wired in initViews;
 * taps on a page itself go through itemClickListener instead.
 */
public class CartoonPreviewActivity extends KickOutFinishActivity implements View.OnClickListener {

    private static final String TAG = "CartoonPreviewActivity";
    /**
     * Request code given to CartoonSaveActivity by both save options; the share path passes 2
     * instead.
     */
    private static final int REQUEST_CODE_SAVE = 1;
    /**
     * handler uses these codes for the pay tip and for data arrival; MSG_REFRESH_PLAYBACK is only
     * removed in onDestroy and has no case of its own.
     */
    public static final int MSG_REFRESH_PLAYBACK = 1;
    public static final int MSG_HIDE_PAY_TIPS = 2;
    public static final int MSG_SHOW_PAY_TIPS = 3;
    public static final int MSG_DATA_LOADED = 11;
    /**
     * Used by startPlayback as the delay, in ms, before MSG_SHOW_PAY_TIPS is delivered for a
     * locked item.
     */
    public static final int DELAY_HIDE_TIPS_MS = 4000;
    // 视频显示
    private RealtimeSurfaceView surfaceView;
    // 页码显示
    private TextView pageIndexText;
    // 支付按钮
    private TextView payButton;
    // 支付提示
    private TextView payTipsText;
    // 音量控制按钮
    private ImageView voiceIcon;
    // 播放控制器
    private AnimationController animationPlayer;
    // 音量控制面板
    private VoiceAdjustPopup soundController;
    // 卡通数据加载器
    private CartoonEffectManager cartoonLoader;
    private CartoonPageAdapter cartoonAdapter;
    /**
     * Created on the first non-empty MSG_DATA_LOADED. Until then getCurrentPosition returns 0, and
     * playPrevious and playNext return early.
     */
    private BannerController bannerHelper = null;
    // 卡通数据列表
    private List<TrackDetails> cartoonList;
    private AlertDialog exitDialog;
    /**
     * Set in onStop and cleared in onResume; while it is true, onPageSelected returns before it
     * shows the surface or starts playback.
     */
    private boolean stopped;
    // 点击防抖标志
    private boolean canTrigger = true;
    // 视图名称映射
    private HashMap<Integer, String> viewNames = new HashMap<>();
    // 加载状态标志
    private boolean loading;
    // 数据已初始化标志
    private boolean dataInitialized;
    private BannerRecyclerView bannerRecyclerView;

    // 支付功能
    private PayManager payManager;

    /**
     * payDialog holds the channel choice, saveDialog the resolution choice and wantDialog the
     * buy-or-VIP choice; each is replaced whenever its show method runs.
     */
    private Dialog payDialog, saveDialog, wantDialog;
    private LoadingDialog loadingDialog;
    private Activity hostActivity;
    /**
     * Passed unchanged into every order that buildPayOrder creates; both start as empty strings.
     */
    private String extraInfo1 = "";
    private String extraInfo2 = "";

    // 会员状态
    private boolean isVip;

    /**
     * Set by the pay-result receiver; onResume reloads the data once and then clears the flag.
     */
    private boolean needRefreshOnResume;
    // 支付结果接收器
    private PayResultOnResumeReceiver payResultReceiver;
    private RewardAdController rewardAdHelper;

    private EnabledState adManager;
    /**
     * Read once in onCreate. When false, needsAdUnlock is always false, and an ad-badged item
     * shows a button with no text and the alternate background.
     */
    private boolean adEnabled;


    private MmTytReceiver mmReceiver;


    /**
     * Starts the activity with no extras; it loads all of its data itself.
     */
    public static void start(Context context) {
        Intent i = new Intent(context, CartoonPreviewActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyTranslucentBars();

        setContentView(R.layout.activity_cartoon_preview);
        hostActivity = this;
        loadingDialog = new LoadingDialog(CartoonPreviewActivity.this);
        // 初始化视图
        initViews();
        // initPlayers also calls loadData, so it must run after loadingDialog is created and after
        // initViews has found voiceIcon, which stopVoice touches.
        initPlayers();

        // createReceiver must run before registerLocalReceiver, which throws if mmReceiver is
        // still null.
        registerPayResultReceiver();
        createReceiver();
        registerLocalReceiver();

        rewardAdHelper=new RewardAdController(this,videoListener);
        // adEnabled is sampled only here, so a later change in EnabledState is not seen until the
        // activity is created again.
        adManager = new EnabledState(this);
        adEnabled = adManager.getEnabled();
    }

    // 设置透明状态栏和导航栏
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void applyTranslucentBars() {
        // On KitKat and above the status bar is always made translucent, but the navigation bar
        // only when ScreenUtils.isLongScreen returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (!ScreenUtils.isLongScreen(this)) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        Logger.info(TAG, "onResume");
        stopped = false;

        // The VIP check reports back through a callback. isVip changes only when onResult fires,
        // so lock decisions made before then use the previous value, which is false on first
        // start.
        VipStatusChecker.checkVipStatus(this, new VipManager.VipCallbackAdapter(){
            @Override
            public void onResult(boolean isVip) {
                CartoonPreviewActivity.this.isVip = isVip;
            }
        });

        // A reload asked for by the pay-result receiver runs here, once the activity is in front
        // again, and runs only once per request.
        if (needRefreshOnResume) {
            Logger.info(TAG, "onResume_mNeedRefreshDataOnResume");
            loadData();
            needRefreshOnResume = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // stopPlayback also drops a pending pay tip, so the tip cannot appear while the page is
        // paused.
        stopPlayback();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
        // Closes the volume popup so it is not left open across a stop.
        soundController.dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only back_icon is registered in viewNames, so back works at any time. Every other id is
        // ignored while cartoonList is null or empty or a load is running, and the toast appears
        // only in the loading case.
        if (!viewNames.containsKey(id) && !hasCartoons()) {
            if (loading) {
                Toast.makeText(getAppContext(), "正在加载数据中...", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        switch (id) {
            case R.id.icon_last: {
                playPrevious();
                break;
            }
            case R.id.icon_next: {
                playNext();
                break;
            }
            case R.id.back_icon: {
                showExitDialog();
                break;
            }
            case R.id.voice_icon: {
                // The voice icon toggles the popup; it opens only when there is data, and the icon
                // switches to its selected image until the popup is dismissed.
                if (soundController.isShowing()) {
                    stopVoice();
                } else {
                    List<TrackDetails> cartoonList = this.cartoonList;
                    if (cartoonList != null && !cartoonList.isEmpty()) {
                        soundController.show(voiceIcon);
                        voiceIcon.setImageResource(R.drawable.volume_select);
                    }
                }
                break;
            }
            case R.id.save_icon: {
                onSaveClicked();
                break;
            }
            case R.id.pay_cartoon: {
                // A purchase takes priority over an ad unlock. When neither applies the tap does
                // nothing, which is the case for an ad-badged item while adEnabled is false.
                TrackDetails cartoonData = cartoonList.get(getCurrentPosition());
                if (needsPurchase(cartoonData)) {
                    showPurchaseDialog(cartoonData);
                } else if (needsAdUnlock(cartoonData)) {
                    showRewardAd();
                }
                break;
            }
        }
    }

    /**
     * Returns the index into cartoonList for the page on screen: 0 before BannerController exists,
     * afterwards its page offset.
     */
    private int getCurrentPosition() {
        if (bannerHelper == null) {
            return  0;
        } else {
            return bannerHelper.getPageOffset();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pending timing messages are removed so the handler does not run them after the activity
        // is destroyed.
        handler.removeMessages(MSG_REFRESH_PLAYBACK);
        handler.removeMessages(MSG_HIDE_PAY_TIPS);
        handler.removeMessages(MSG_SHOW_PAY_TIPS);
        loadingDialog.hideLoading();
        unregisterPayResultReceiver();
        unregisterLocalReceiver();
        DialogHelper.dismissIfShowing(exitDialog);
        soundController.dismiss();
    }

    private void initViews() {
        surfaceView = findViewById(R.id.cartoon_surface);
        pageIndexText = findViewById(R.id.tv_page_index);
        payButton = findViewById(R.id.pay_cartoon);
        payTipsText = findViewById(R.id.pay_tips);
        voiceIcon = findViewById(R.id.voice_icon);
        View lastIcon = findViewById(R.id.icon_last);
        View nextIcon = findViewById(R.id.icon_next);
        View backIcon = findViewById(R.id.back_icon);
        View saveIcon = findViewById(R.id.save_icon);
        // 设置点击监听
        lastIcon.setOnClickListener(this);
        nextIcon.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        saveIcon.setOnClickListener(this);
        payButton.setOnClickListener(this);
        voiceIcon.setOnClickListener(this);

        // 设置RecyclerView
        setupRecyclerView();

        // 记录视图显示名称
        viewNames.put(R.id.back_icon, "back_icon");
    }

    // 设置RecyclerView
    private void setupRecyclerView() {
        bannerRecyclerView = findViewById(R.id.recyclerView);

        // Pages run horizontally. Selection events come from BannerRecyclerView's page listener,
        // and drag events from the plain scroll listener below.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        bannerRecyclerView.setLayoutManager(linearLayoutManager);
        bannerRecyclerView.addOnPageChangeListener(new BannerRecyclerView.OnPageChangeListener() {
            boolean initialized = false;

            @Override
            public void onPageSelected(int position) {
                CartoonPreviewActivity.this.onPageSelected(position);
            }

        });
        // 滚动监听
        bannerRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                Logger.debug(TAG, "onScrollStateChanged newState:" + newState);
                super.onScrollStateChanged(recyclerView, newState);
                // On the first drag of a swipe, the preview is stopped and hidden and any pending
                // tip is cancelled. surfaceHidden stops later drag events from repeating this
                // until onPageSelected shows the surface again.
                if (RecyclerView.SCROLL_STATE_DRAGGING == newState && !surfaceHidden) {
                    handler.removeMessages(MSG_SHOW_PAY_TIPS);
                    animationPlayer.stop();
                    surfaceView.setVisibility(View.INVISIBLE);
                    Logger.debug(TAG, "realtimeSurfaceView GONE:");
                    surfaceHidden = true;
                }

            }
        });
    }

    /**
     * True while a drag has hidden the surface; onPageSelected resets it.
     */
    boolean surfaceHidden;

    private void onPageSelected(int position) {
        Logger.debug(TAG,"onPageSelected position: " + position);
        Logger.debug(TAG,"onPageSelected getCurrentItem: " + bannerHelper.getCurrentPage());
        Logger.debug(TAG,"onPageSelected getRealCurrentItem: " + bannerHelper.getPageOffset());
        // Both guards return before the surface is shown again, so a selection with no data or
        // while stopped leaves the surface as it was.
        if (null == cartoonList || cartoonList.isEmpty()) {
            return;
        }
        if (stopped) {
            return;
        }

        surfaceView.setVisibility(View.VISIBLE);
        Logger.debug(TAG, "realtimeSurfaceView VISIBLE:");
        surfaceHidden = false;
        updatePageIndex();
        updatePayButton();

        // The item is looked up through getCurrentPosition, not through the position argument.
        int realPosition = getCurrentPosition();
        TrackDetails cartoonData = cartoonList.get(realPosition);
        final CartoonConfig config = CartoonConverter.toConfig(cartoonData);

        Logger.debug(TAG, "onPageSelected=cartoonId_" + config.getCartoonId());
        // Binds the item's config to the surface; the listener only logs.
        animationPlayer.prepare(surfaceView, config, new AnimationListener() {
            @Override
            public void onAnimationEnd() {
                Logger.info(TAG, "onPageSelected=onCreated getCurrentItem:" + getCurrentPosition());
                Logger.info(TAG, "onPageSelected=onCreated cartoonId: " + config.getCartoonId());
            }
        });
        // Playback starts only when the position argument differs from
        // bannerHelper.getPageOffset(). When they are equal the item is prepared but stays stopped
        // until the page is tapped.
        if (position != bannerHelper.getPageOffset()) {
            startPlayback();
        } else {
            Logger.debug(TAG, "skip play");
        }
        Logger.debug(TAG, "onPageSelected finish cartoonId:" + config.getCartoonId());
    }

    // 处理消息
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_HIDE_PAY_TIPS: {
                    payTipsText.setVisibility(View.INVISIBLE);
                    break;
                }
                case MSG_SHOW_PAY_TIPS: {
                    payTipsText.setVisibility(View.VISIBLE);
                    // Showing the tip also stops the animation, so a locked item plays only for
                    // the delay that startPlayback set.
                    animationPlayer.stop();
                    break;
                }
                case MSG_DATA_LOADED: {
                    // The new list replaces the old one even when empty, which makes hasCartoons
                    // false and blocks every button except back.
                    cartoonList = (List<TrackDetails>) msg.obj;
                    if (null == cartoonList || cartoonList.isEmpty()) {
                        break;
                    }
                    // Only the first non-empty load prepares the player, with item 0; later loads
                    // rely on onPageSelected.
                    initPlayerOnce(cartoonList);
                    // The adapter and BannerController are built once and reused; a reload only
                    // swaps the items and the page count.
                    if (cartoonAdapter == null) {
                        cartoonAdapter = new CartoonPageAdapter(CartoonPreviewActivity.this, itemClickListener);
                        bannerRecyclerView.setAdapter(cartoonAdapter);
                    }
                    cartoonAdapter.setItems(cartoonList);

                    // 通知适配器数据更新
                    cartoonAdapter.notifyDataSetChanged();

                    if (bannerHelper == null) {
                        bannerHelper = new BannerController();
                        bannerHelper.attachToRecyclerView(bannerRecyclerView);
                    }
                    // The first item position is a multiple of the item count, for example 5 items
                    // give 5000.
                    bannerHelper.setFirstItemPos(cartoonList.size() * 1000);
                    bannerHelper.setPageCount(cartoonList.size());

                    // 滚动到响应的位置
                    if (bannerHelper.getCurrentPage() <= 0) {
                        bannerHelper.scrollToPage(0);
                    } else {
                        bannerHelper.scrollToPage(bannerHelper.getCurrentPage());
                    }
                    updatePageIndex();

                    // 隐藏提示框
                    payTipsText.setVisibility(View.INVISIBLE);

                    updatePayButton();
                    break;
                }
                default: {
                    super.handleMessage(msg);
                    break;
                }
            }
        }
    };

    private CartoonPageAdapter.OnItemClickListener itemClickListener = new CartoonPageAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(CartoonPageAdapter.CartoonViewHolder holder, int position) {
            // A tap on a page toggles playback, based on animationPlayer.isRunning(). The tap is
            // ignored within the 1-second throttle or without data.
            if (!checkClickThrottle() || !hasCartoons()) {
                return;
            }
            if (animationPlayer.isRunning()) {
                stopPlayback();
            } else {
                startPlayback();
            }
        }
    };

    /**
     * AnimationController comes from getInstance and the popup gets its AudioManager. loadData
     * runs last because it calls stopVoice on soundController and uses cartoonLoader.
     */
    private void initPlayers() {
        // 初始化播放控制器
        animationPlayer = AnimationController.getInstance(getAppContext());
        // 初始化音量控制面板
        soundController = new VoiceAdjustPopup(this, AnimationController.getAudioManager(), volumeListener);
        // 初始化数据加载器
        cartoonLoader = new CartoonEffectManager(this);
        loadData();
    }

    /**
     * Does nothing during a load. When start succeeds, any visible tip is hidden, and for locked
     * items a delayed tip is scheduled that will stop the playback.
     */
    private void startPlayback() {
        if (loading) {
            return;
        }
        if (animationPlayer.start()) {
            // With DELAY_HIDE_TIPS_MS at 4000, a locked item plays for 4 seconds before
            // MSG_SHOW_PAY_TIPS shows the tip and stops it; an unlocked item schedules nothing.
            TrackDetails cartoonData = cartoonList.get(getCurrentPosition());

            handler.sendEmptyMessage(MSG_HIDE_PAY_TIPS);
            if (needsPurchase(cartoonData) || needsAdUnlock(cartoonData)) {
                handler.sendEmptyMessageDelayed(MSG_SHOW_PAY_TIPS, DELAY_HIDE_TIPS_MS);
            }
        }

    }

    /**
     * Removing MSG_SHOW_PAY_TIPS first keeps a pending tip from showing after a manual stop.
     */
    private void stopPlayback() {
        handler.removeMessages(MSG_SHOW_PAY_TIPS);
        animationPlayer.stop();
    }

    /**
     * Throttled like page taps. It scrolls to one page before bannerHelper.getCurrentPage(). The
     * surface is hidden now and made visible again by onPageSelected when the new page is
     * selected.
     */
    private void playPrevious() {
        if (!checkClickThrottle()) {
            return;
        }
        Logger.debug(TAG, "last = ");
        if (bannerHelper == null) {
            return;
        }
        if (bannerHelper.getPageCount() == 0) {
            return;
        }
        stopPlayback();
        surfaceView.setVisibility(View.INVISIBLE);
        bannerRecyclerView.smoothScrollToPosition(bannerHelper.getCurrentPage() - 1);
    }

    /**
     * Same steps as playPrevious, but it targets one page after the current page.
     */
    private void playNext() {
        if (!checkClickThrottle()) {
            return;
        }
        Logger.debug(TAG, "next = ");
        if (bannerHelper == null) {
            return;
        }
        if (bannerHelper.getPageCount() == 0) {
            return;
        }
        stopPlayback();
        surfaceView.setVisibility(View.INVISIBLE);
        bannerRecyclerView.smoothScrollToPosition(bannerHelper.getCurrentPage() + 1);
    }

    /**
     * Returns true and closes the gate, then a pooled background thread sleeps 1000 ms and reopens
     * it. Any call inside that window returns false, so a second tap within one second is dropped.
     */
    private boolean checkClickThrottle() {
        if (!canTrigger) {
            return false;
        }

        canTrigger = false;
        ExecutorManager.getCommonExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                canTrigger = true;
            }
        });
        return true;
    }

    /**
     * Label is the 1-based index, the count and the artist: index 2 of 5 items by artist A reads
     * 3/5(A).
     */
    private void updatePageIndex() {
        if (null == cartoonList || cartoonList.isEmpty()) {
            return;
        }
        int realPosition = getCurrentPosition();
        String artist = cartoonList.get(realPosition).getArtist();
        pageIndexText.setText((realPosition +  1) + "/" + cartoonList.size()+ "(" + artist + ")");
    }

    /**
     * Needs a non-empty cartoonList. Purchase wins over the ad badge. An ad-badged item keeps the
     * button visible either way, with text when ads are enabled and with ic_cartoon_buy_2 and no
     * text otherwise. Unlocked items hide the button.
     */
    private void updatePayButton() {
        int realPosition = getCurrentPosition();
        TrackDetails cartoonData = cartoonList.get(realPosition);
        if (needsPurchase(cartoonData)) {
            // The price label is the item's getVolume value, so 6.0f is shown as ￥ 6.0.
            payButton.setText("￥ " + cartoonData.getVolume());
            payButton.setVisibility(View.VISIBLE);
            payButton.setBackgroundResource(R.drawable.ic_cartoon_buy);
        } else if (showsAdPrompt(cartoonData)) {
            if(adEnabled){
                payButton.setText("观看广告");
                payButton.setVisibility(View.VISIBLE);
                payButton.setBackgroundResource(R.drawable.ic_cartoon_buy);
            }else{
                payButton.setText("");
                payButton.setVisibility(View.VISIBLE);
                payButton.setBackgroundResource(R.drawable.ic_cartoon_buy_2);
            }
        } else {
            payButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * An item is for sale when getVolume is above 0, isMuted is false and the user is not VIP; a
     * null item never is.
     */
    private boolean needsPurchase(TrackDetails cartoonData) {
        if (cartoonData == null) {
            return  false;
        }

        if (cartoonData.getVolume() > 0.0f && !cartoonData.isMuted() && !isVip) {
            return true;
        }
        return false;
    }

    /**
     * Badge type 2, not VIP and not hidden by BadgeType.isAdHidden; this decides the pay button's
     * look even when ads are disabled.
     */
    private boolean showsAdPrompt(TrackDetails cartoonData) {
        if (cartoonData == null) {
            return  false;
        }
        if (BadgeType.getBadgeType(cartoonData) == 2 && !isVip && !BadgeType.isAdHidden(cartoonData)) {
            return true;
        }
        return false;
    }

    /**
     * The same test as showsAdPrompt, but only while adEnabled is true; this is what actually
     * routes taps to showRewardAd.
     */
    private boolean needsAdUnlock(TrackDetails cartoonData) {
        if (cartoonData == null) {
            return  false;
        }
        if(adEnabled){
            if (BadgeType.getBadgeType(cartoonData) == 2 && !isVip && !BadgeType.isAdHidden(cartoonData)) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        if (soundController.isShowing()) {
            soundController.dismiss();
        } else {
            showExitDialog();
        }
    }

    /**
     * Returns while an exit dialog is already showing, so repeated back presses do not stack
     * dialogs. On confirm, a running surface is stopped before finish.
     */
    private void showExitDialog() {
        if (exitDialog != null && exitDialog.isShowing()) {
            return;
        }

        exitDialog = DialogHelper.showSaveCancelDialog(this, new DialogHelper.ConfirmCallback() {
            @Override
            public void onConfirm() {
                if (surfaceView.isRunning()) {
                    stopPlayback();
                }
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Builds a new PayManager for each display. One PayChannelClickListener serves all three
     * channel rows.
     */
    protected void showPayDialog(final TrackDetails cartoonData) {
        payManager = new PayManager(hostActivity, "4700");

        View view = LayoutInflater.from(hostActivity).inflate(R.layout.dialog_bottom_pay, null);
        TextView t2adialogTextView = view.findViewById(R.id.tvTitle);
        TextView t2adialogTextView2 = view.findViewById(R.id.tvPrice);
        RelativeLayout wxPayButton = view.findViewById(R.id.rlPayWx);
        RelativeLayout qqPayButton = view.findViewById(R.id.rlPayQq);
        RelativeLayout zfbPayButton = view.findViewById(R.id.rlPayZfb);

        PayChannelClickListener payChannelClickListener = new PayChannelClickListener(view, cartoonData);
        wxPayButton.setOnClickListener(payChannelClickListener);
        qqPayButton.setOnClickListener(payChannelClickListener);
        zfbPayButton.setOnClickListener(payChannelClickListener);

        t2adialogTextView.setText(getResources().getString(R.string.string_t2a_toptiltle, cartoonData.getArtist()));
        t2adialogTextView2.setText(getResources().getString(R.string.string_t2a_price, String.valueOf(cartoonData.getVolume())));

        // The window is widened to the screen width with a transparent background, and
        // setAttributes applies the changed width; the other two bottom dialogs use the same
        // steps.
        payDialog = DialogUIUtils.showBottomViewDialog(hostActivity, view, true, true).build();

        // 设置对话框的宽度
        WindowManager.LayoutParams layoutParams = payDialog.getWindow().getAttributes();
        layoutParams.width = DisplayUtils.getScreenWidth(hostActivity); // 设置宽度

// 设置背景透明
        payDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

// 更新 LayoutParams
        payDialog.getWindow().setAttributes(layoutParams);
    }


    /**
     * The order uses the item's getDuration value as its id, the fixed kind ANIM, getVolume as the
     * price, and the two extra strings.
     */
    private PriceItem buildPayOrder(TrackDetails cartoonData) {
        return PriceConverter.newPriceItem(cartoonData.getDuration(), "ANIM", cartoonData.getVolume(), extraInfo1, extraInfo2);
    }

    private void dismissWantDialog() {
        if (wantDialog != null) {
            wantDialog.dismiss();
        }
    }
    /**
     * Closes the buy-or-VIP and channel dialogs; saveDialog is not touched here.
     */
    private void dismissAllDialogs() {
        dismissWantDialog();
        if (payDialog != null) {
            payDialog.dismiss();
        }

    }

    /**
     * Holds the inflated pay view and its item. Each click clears all three selection marks, marks
     * the chosen row, builds a new order and starts that channel with payCallback.
     */
    public class PayChannelClickListener implements View.OnClickListener {
        private View payView;
        private TrackDetails item;

        public PayChannelClickListener(View view, TrackDetails cartoonData) {
            payView = view;
            item = cartoonData;
        }

        @Override
        public void onClick(View v) {
            payView.findViewById(R.id.ivWxSelect).setSelected(false);
            payView.findViewById(R.id.ivQqSelect).setSelected(false);
            payView.findViewById(R.id.ivZfbSelect).setSelected(false);

            //创建订单
            PriceItem priceItem = buildPayOrder(item);

            switch (v.getId()) {
                case R.id.rlPayWx: {
                    payView.findViewById(R.id.ivWxSelect).setSelected(true);
                    payManager.startWeChatPay(priceItem, payCallback);
                }
                break;
                case R.id.rlPayQq: {
                    payView.findViewById(R.id.ivQqSelect).setSelected(true);
                    payManager.startQqPay(priceItem, payCallback);
                }
                break;
                case R.id.rlPayZfb: {
                    payView.findViewById(R.id.ivZfbSelect).setSelected(true);
                    payManager.startAlipay(priceItem, payCallback);
                }
                break;
            }
        }
    }

    /**
     * Both outcomes close the buy and channel dialogs; on error the message is also shown as a
     * bottom toast.
     */
    private PayManager.PayCallback payCallback = new PayManager.PayCallback() {
        @Override
        public void onSuccess() {
            Logger.info(TAG, "创建订单onOrderSuccess");
            dismissAllDialogs();
        }

        @Override
        public void onError(String errorMsg) {
            Logger.info(TAG, "创建订单onOrderFail");
            dismissAllDialogs();
            DialogUIUtils.showBottomToast(errorMsg);
        }
    };

    /**
     * buyit opens the channel dialog on top of this one, and buyvip passes its code to
     * showMessage.
     */
    protected void showPurchaseDialog(final TrackDetails cartoonData) {
        final View view = LayoutInflater.from(hostActivity).inflate(R.layout.dialog_t2a_want, null);

        TextView titleTextView = view.findViewById(R.id.tvTitle);
        TextView priceTextView = view.findViewById(R.id.tvPrice);
        ImageView viewBtn=view.findViewById(R.id.buyit);
        ImageView viewBtn2 = view.findViewById(R.id.buyvip);

        titleTextView.setText(getResources().getString(R.string.string_t2a_toptiltle, cartoonData.getArtist()));
        priceTextView.setText(getResources().getString(R.string.string_t2a_price, String.valueOf(cartoonData.getVolume())));

        viewBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMessage("4701");
            }
        });

        viewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 showPayDialog(cartoonData);
            }
        });

        wantDialog = DialogUIUtils.showBottomViewDialog(hostActivity, view, true, true).build();

        // 设置对话框的宽度
        WindowManager.LayoutParams layoutParams = wantDialog.getWindow().getAttributes();
        layoutParams.width = DisplayUtils.getScreenWidth(hostActivity); // 设置宽度

// 设置背景透明
        wantDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

// 更新 LayoutParams
        wantDialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * loading is set first, so clicks, page taps and startPlayback are refused until a callback
     * clears it. Open popups and dialogs are closed and the loading dialog shows while the loader
     * works.
     */
    private void loadData() {
        loading = true;
        stopVoice();
        dismissAllDialogs();
        loadingDialog.showLoading();
        cartoonLoader.load(new CartoonEffectManager.CartoonLoadCallback() {
            @Override
            public void onLoaded(List<TrackDetails> loadedCartoons) {
                Logger.info(TAG,"success_data_:"+loadedCartoons.toString());

                // When isPageGone is true the callback returns before loading is cleared or the
                // loading dialog hidden.
                if (isPageGone()) {
                    return;
                }
                // loading is cleared on the callback's thread before the list goes to the handler;
                // the loading dialog is hidden through runOnUiThread.
                loading = false;

                refreshCartoonList(loadedCartoons);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.hideLoading();
                    }
                });
            }

            @Override
            public void onError(String errorMsg, Throwable error) {
                Logger.info(TAG,"onError_:" + (errorMsg == null ? "" : errorMsg));

                if (isPageGone()) {
                    return;
                }

                // In the error path loading is cleared on the UI thread together with hiding the
                // dialog, and the old list stays in place.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                        loadingDialog.hideLoading();
                        showShortToast("网络错误，请稍后重试");
                    }
                });
            }
        });

    }

    /**
     * Filters into a new list and posts it as MSG_DATA_LOADED; the handler, not this method,
     * updates the fields and views.
     */
    private void refreshCartoonList(List<TrackDetails> loadedCartoons) {
        Logger.debug(TAG, "updataDatas: " + loadedCartoons.size());
        List<TrackDetails> list = new ArrayList<>();
        filterAvailableCartoons(list, loadedCartoons);
        Logger.debug(TAG, "result: " + list.size());
        Message message = handler.obtainMessage();
        message.what = MSG_DATA_LOADED;
        message.obj = list;
        handler.sendMessage(message);
    }

    /**
     * Keeps items, in source order, whose getSampleRate passes CartoonImages.hasCharacter. A null
     * or empty source leaves filteredList untouched, which here is the new empty list.
     */
    private void filterAvailableCartoons(List<TrackDetails> filteredList, List<TrackDetails> sourceList) {
        if (sourceList == null || sourceList.isEmpty()) {
            return;
        }
        filteredList.clear();
        int size = sourceList.size();
        for (int i = 0; i < size; i++) {
            TrackDetails data = sourceList.get(i);
            if (CartoonImages.hasCharacter(data.getSampleRate())) {
                filteredList.add(data);
            }
        }
    }

    /**
     * For a priced item this is true once it no longer needs buying; for others, once no ad unlock
     * is needed. A VIP user on an item priced 3.0 gets true, so save_480 shows the 720 image and
     * sends type 2.
     */
    private boolean isHdSaveRequired(TrackDetails cartoonData) {
        if (cartoonData.getVolume() > 0) {
            return !needsPurchase(cartoonData);
        } else {
            return !needsAdUnlock(cartoonData);
        }
    }


    private void showSaveDialog(final TrackDetails cartoonData) {
        View view = LayoutInflater.from(hostActivity).inflate(R.layout.dialog_t2a_save, null);

        ImageView save480View = view.findViewById(R.id.save_480);
        if (isHdSaveRequired(cartoonData)) {
            save480View.setImageResource(R.drawable.ic_save_720);
        } else {
            save480View.setImageResource(R.drawable.ic_save_480);
        }
        ImageView save1080View = view.findViewById(R.id.save_1080);

        save480View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option stops playback and closes the dialog before it launches
                // CartoonSaveActivity, and the current item is read again at click time.
                stopPlayback();
                saveDialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putSerializable("KEY_CARTOON", getCurrentCartoon());
                bundle.putInt("requestCode", REQUEST_CODE_SAVE);
                bundle.putInt("KEY_VIDEO_TYPE", isHdSaveRequired(cartoonData) ? 2 : 1);
                CartoonSaveActivity.start(CartoonPreviewActivity.this, REQUEST_CODE_SAVE, bundle);
            }
        });

        save1080View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlayback();
                saveDialog.dismiss();
                // Only VIP users get this option; isVip is true inside this branch, so the type
                // sent is 3.
                if (isVip) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("KEY_CARTOON", getCurrentCartoon());
                    bundle.putInt("requestCode", REQUEST_CODE_SAVE);
                    bundle.putInt("KEY_VIDEO_TYPE", isVip ? 3 : 1);
                    CartoonSaveActivity.start(CartoonPreviewActivity.this, REQUEST_CODE_SAVE, bundle);
                } else {
                    showMessage("4702");
                }
            }
        });

        saveDialog = DialogUIUtils.showBottomViewDialog(hostActivity, view, true, true).build();

        // 设置对话框的宽度
        WindowManager.LayoutParams layoutParams = saveDialog.getWindow().getAttributes();
        layoutParams.width = DisplayUtils.getScreenWidth(hostActivity); // 设置宽度

// 设置背景透明
        saveDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

// 更新 LayoutParams
        saveDialog.getWindow().setAttributes(layoutParams);
    }

    private int getCurrentCartoonId() {
        return getCurrentCartoon().getDuration();
    }

    /**
     * A negative offset is clamped to 0. The list must be non-empty, or get throws.
     */
    private TrackDetails getCurrentCartoon() {
        int realPosition = getCurrentPosition();
        if (realPosition < 0) {
            realPosition = 0;
        }
        return cartoonList.get(realPosition);
    }

    private String createVideoFileName() {
        return "耳鼠变声器video" + System.currentTimeMillis() + ".mp4";
    }

    /**
     * Registers the pay-result listener, which marks the data for a reload on the next onResume
     * and closes the loader. unregisterPayResultReceiver removes it in onDestroy.
     */
    public void registerPayResultReceiver() {
        // 创建支付结果接收器
        payResultReceiver = new PayResultOnResumeReceiver(new PayResultOnResumeReceiver.Listener() {
            @Override
            public void onPayResult() {
                needRefreshOnResume = true;
                dismissAllDialogs();
                // The loader is closed here; the reload itself waits for onResume through
                // needRefreshOnResume.
                cartoonLoader.close();
            }
        });
        // 注册接收器
        PayResultOnResumeReceiver.register(this, payResultReceiver);
    }

    public void unregisterPayResultReceiver() {
        PayResultOnResumeReceiver.unregister(this, payResultReceiver);
    }

    /**
     * True when the list is not scrolling, or while the click throttle is closed, for example
     * within 1 s after a previous/next tap that started a smooth scroll.
     */
    private boolean isScrollIdle() {
        return bannerRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE || !canTrigger;
    }

    /**
     * Also false during a load, so a list from an earlier load does not count while a new one is
     * running.
     */
    private boolean hasCartoons() {
        return cartoonList != null && !cartoonList.isEmpty() && !loading;
    }

    /**
     * Guarded like saving. A priced item opens the buy dialog instead of the share menu.
     */
    private void showShareMenu(View anchor) {
        if (!isScrollIdle()) {
            return;
        }
        if (needsPurchase(cartoonList.get(getCurrentPosition()))) {
            showPurchaseDialog(cartoonList.get(getCurrentPosition()));
        } else {
            ShareUtils.showShareMenu(this, anchor, "", shareListener);
        }
    }

    /**
     * Checks run in order: a purchase first, then an ad unlock, and only an unlocked item reaches
     * the resolution dialog.
     */
    private void onSaveClicked() {

        if (!isScrollIdle()) {
            return;
        }
        TrackDetails cartoonData = cartoonList.get(getCurrentPosition());
        if (needsPurchase(cartoonData)) {
            // 需要购买
            showPurchaseDialog(cartoonData);
        } else {
            if (needsAdUnlock(cartoonData)) {
                showRewardAd();
            } else {
                showSaveDialog(cartoonData);
            }
        }
    }

    // 分享
    private ShareUtils.ShareCallback shareListener = new ShareUtils.ShareFilter() {
        @Override
        public boolean shouldHandle(String clickName, int mediaType) {
            // Each share choice opens CartoonSaveActivity with request code 2, the chosen media
            // type and a type of 3 for VIP users or 1 otherwise.
            Bundle bundle = new Bundle();
            bundle.putSerializable("KEY_CARTOON", getCurrentCartoon());
            bundle.putInt("requestCode", 2);
            bundle.putInt("KEY_SHARE_TYPE", mediaType);
            bundle.putInt("KEY_VIDEO_TYPE", isVip ? 3 : 1);
            CartoonSaveActivity.start(CartoonPreviewActivity.this, 2, bundle);
            return false;
        }

        @Override
        public void onFirstResult(boolean success) {

        }

        @Override
        public void onSecondResult(boolean success) {

        }
    };

    // 音量调节面板回调
    private VoiceAdjustPopup.VoiceAdjustListener volumeListener = new VoiceAdjustPopup.VoiceAdjustListener() {
        @Override
        public void onHumanVolumeChanged(float volume) {
            // Voice volume is set once for the whole player; the background volume below is set
            // per track.
            animationPlayer.setMasterVolume(volume);
        }

        @Override
        public void onBackgroundVolumeChanged(float volume) {
            // The background volume is keyed by the current item's getDuration value; with no data
            // the change is dropped.
            if (cartoonList != null && cartoonList.size() > 0) {
                int realPosition = getCurrentPosition();
                int duration = cartoonList.get(realPosition).getDuration();
                animationPlayer.setTrackVolume(duration, volume);
            }
        }

        @Override
        public void onDismissed() {
            // Resets the voice icon when the popup closes for any reason.
            voiceIcon.setImageResource(R.drawable.volume_default);
        }
    };

    private void initPlayerOnce(List<TrackDetails> cartoonList) {
        // Guarded by dataInitialized so only the first load prepares item 0; the flag is never
        // cleared.
        if (dataInitialized) {
            return;
        }
        dataInitialized = true;

        final CartoonConfig config = CartoonConverter.toConfig(cartoonList.get(0));
        animationPlayer.prepare(surfaceView, config, new AnimationListener() {
            @Override
            public void onAnimationEnd() {
                Logger.info(TAG, "initData=onCreated");
            }
        });
    }

    /**
     * Only onVideoComplete acts; every other callback is empty.
     */
    private RewardAdListener videoListener = new RewardAdListener() {
        @Override
        public void onAdLoaded() {

        }

        @Override
        public void onAdError(int code, String message) {

        }

        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {

        }

        @Override
        public void onVideoComplete() {
            Logger.info(TAG, "onVideoComplete");
            // The current item is marked unlocked first, so updatePayButton then evaluates it
            // again and hides or changes the button.
            markCartoonUnlocked();
            payTipsText.setVisibility(View.INVISIBLE);
            updatePayButton();
        }

        @Override
        public void onVideoError() {

        }

        @Override
        public void onVideoSkipped() {

        }
    };

    /**
     * Listens on the local broadcast manager for a single action; unregisterLocalReceiver removes
     * it in onDestroy.
     */
    private void registerLocalReceiver() {
        if (mmReceiver == null) {
            throw new RuntimeException("MmTytReceiver is null");
        }
        // 注册本地广播接收器的过滤器
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_cartoon_mm_expired");
        LocalBroadcastManager.getInstance(this).registerReceiver(mmReceiver, filter);
    }

    private void unregisterLocalReceiver() {
        // 取消注册本地广播接收器
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mmReceiver);
    }

    private void createReceiver() {
        mmReceiver = new MmTytReceiver(new IntentCallback() {
            @Override
            public void handleIntent(Context context, Intent intent) {
                String action = intent.getAction();
                if (action == null) {
                    return;
                }
                // On the expiry action the loader is closed, a loading toast is shown and the data
                // is reloaded at once.
                if ("action_cartoon_mm_expired".equals(action)){
                    cartoonLoader.close();
                    Toast.makeText(getAppContext(), "正在加载数据中...", Toast.LENGTH_SHORT).show();
                    loadData();
                }
            }
        });
    }

    /**
     * Closes the volume popup and resets its icon; loadData and the voice toggle both use it.
     */
    private void stopVoice() {
        soundController.dismiss();
        voiceIcon.setImageResource(R.drawable.volume_default);
    }

    private void showRewardAd() {
        // Nothing is requested until the user confirms; an unlock then comes through
        // videoListener.onVideoComplete.
        DialogHelper.showConfirmDialog(this, "观看广告解锁卡通", new DialogHelper.ConfirmCallback() {
            @Override
            public void onConfirm() {
                rewardAdHelper.requestRewardAdOnce("YOUR_AD_CODE_ID");
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Only badge type 2 items are changed: their lyrics field is set to "1" and the item is passed
     * to cartoonLoader.updateReserveData.
     */
    private void markCartoonUnlocked() {
        int realPosition = getCurrentPosition();
        TrackDetails cartoonData = cartoonList.get(realPosition);
        if (2 == (BadgeType.getBadgeType(cartoonData))) {
            //手动标记卡通已解锁
            cartoonData.setLyrics("1");
            cartoonLoader.updateReserveData(cartoonData);
        }
    }
}

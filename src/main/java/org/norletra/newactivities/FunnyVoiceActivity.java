/*
 * Shows one voice pack taken from the launching intent, pages its voice cells into a recycler
 * list, and lets the user play, convert, share and favorite them. Adapter callbacks turn list
 * positions into cell indexes and pass lock checks: non-VIP users are locked out of index 3 and
 * later in type 1 packs, and type 2 packs ask the ad gate first. A cell's file is then either used
 * at once or fetched by a download task whose completion finishes the requested action. Favoriting
 * writes cells through a repository, off the UI thread when the whole pack is saved, and returns
 * through messageHandler, which also routes folder-dialog and pay-guide requests. Each onResume
 * re-checks VIP status, which drives the price views, the collect button and the first page load.
 */
package org.norletra.newactivities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.san.fushion.util.ClipboardUtil;
import com.android.san.fushion.util.Logger;
import com.brivinex.dialog.dialog.DialogUIUtils;
import com.brivinex.dialog.dialog.listener.ConfirmListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.norletra.activitis.BaseGetPriceShareActivity;
import org.norletra.adapter.FunnyVoiceAdapter;
import org.norletra.adapter.VoiceLockAdapter;
import org.norletra.audio.AudioPlayer;
import org.norletra.audio.CompletionListener;
import org.norletra.db.entity.VoiceFavo;
import org.norletra.db.entity.VoiceFavoFolder;
import org.norletra.db.entity.VoiceWatchAdEntity;
import org.norletra.floatwindow.FloatMonkManager;
import org.norletra.floatwindow.permission.FloatPermissionManager;
import org.norletra.login.VipManager;
import org.norletra.manager.VoicePackAdGate;
import org.norletra.analytics.AnalyticsManager;
import org.norletra.util.DownloadPathHelper;
import org.norletra.util.ExecutorManager;
import org.norletra.util.FileUtils;
import org.norletra.util.FormatUtil;
import org.norletra.util.LoginLauncher;
import org.norletra.util.PraiseDialog;
import org.norletra.util.SharedPrefs;
import org.norletra.util.ShareHelper;
import org.norletra.util.VipStatusChecker;
import org.norletra.stats.share.ShareResultStats;
import org.norletra.view.FavoriteFolderDialog;
import org.norletra.view.NewVoiceFavoLayout;
import org.norletra.view.ShareDialog;
import org.norletra.view.share.FunnyShareMenu;
import org.norletra.view.share.VoiceShareMenu;
import org.norletra.voicepack.FavoFolderRepository;
import org.norletra.voicepack.FavoRepository;
import org.norletra.voicepack.FavoritesCache;
import org.norletra.voicepack.FolderSelectionBuilder;
import org.norletra.voicepack.VoicePackApi;
import org.norletra.voicepack.callback.CategoryCallback;
import org.norletra.voicepack.model.VoiceCell;
import org.norletra.voicepack.model.VoicePack;

/**
 * Handles clicks on the collect button and the ad tips view itself, and fills the price text
 * through the showPriceTip hook of its base class.
 */
public class FunnyVoiceActivity extends BaseGetPriceShareActivity implements View.OnClickListener {

    private static final String TAG = "FunnyVoiceActivity";
    /**
     * Preference key for the "don't ask again" choice in the pay guide; in this class it is only
     * written, by setGuideIgnored.
     */
    private static final String KEY_ADD_FAV_GUIDE_IGNORE = "addfavguideignore";
    private static final boolean DEBUG = false;
    private XRecyclerView recyclerView;

    private ImageView avatarView;
    private ImageView fromIcon;

    private TextView tvCounts;
    private TextView tvSize;
    private TextView tvDownCounts;

    private ImageView vipFlag;
    private TextView titleView;
    private TextView fromView;

    private TextView adTips;
    private FrameLayout priceContainer;//价格层
    private TextView vipPriceTips;
    private LinearLayout huangGuang;//黄光

    private Button tryButton;
    private TextView noDataTips;
    /**
     * Next page to request. It only advances when a non-empty page arrives, so a failed or empty
     * load retries the same page. page == 1 in onError means the very first load failed.
     */
    private int page = 1;

    private VoiceLockAdapter voiceAdapter;
    /**
     * Set before each request and cleared in both loader callbacks, so scroll events and resumes
     * cannot start overlapping loads.
     */
    private boolean loading;

    private String packImgUrl;
    private String packName;
    private int packId;
    private int packCount;
    private long packDownloaded;
    private float packSize;

    private ProgressBar progressBar;
    private TextView progressTips;
    private VoicePackApi voiceLoader;
    /**
     * The same list instance is handed to VoiceLockAdapter, so appends here appear after
     * notifyDataSetChanged. Adapter positions are shifted by one against it: position 4 maps to
     * cell 3, and positions 0 and 1 both map to cell 0.
     */
    private List<VoiceCell> voiceCells = new ArrayList<>();
    private VoicePack voicePack;
    private boolean isVip; //是否vip
    private boolean hasPurchased;//是否购买
    private boolean isFavorited;//是否收藏
    private TextView playGuideInfo;//语音播放指导信息

    /**
     * URL of the latest convert request. startDownload sets it, and the ACTION_DOWNLOAD completion
     * opens the converter only if the finished URL still matches. The empty string means nothing
     * is pending.
     */
    private String pendingPlayUrl = "";
    /**
     * URL of the latest share-menu request that needed a download. The ACTION_PREVIEW completion
     * runs its menu task only on a match, and the task clears it once it runs.
     */
    private String pendingDownloadUrl = "";
    private VoicePackAdGate adChecker;

    /**
     * what codes for messageHandler: MSG_PLAY opens the folder picker for arg1, MSG_PAY_GUIDE
     * shows the pay guide for arg1, and MSG_COLLECT_DONE ends a background save.
     */
    private static final int MSG_PLAY = 101;
    private static final int MSG_PAY_GUIDE = 102;
    private static final int MSG_COLLECT_DONE = 103;
    /**
     * Tells startDownload what to do when the file arrives: play it, open the converter, or run
     * the share-menu task.
     */
    private final int ACTION_PLAY = 1;
    private final int ACTION_DOWNLOAD = 2;
    private final int ACTION_PREVIEW = 3;

    /**
     * A Handler built with no arguments binds to the looper of the thread that creates it, here
     * the activity's main thread. That lets the executor in saveFavoriteInBackground hand its
     * result back to the UI.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PLAY:
                    int index = msg.arg1;
                    showFavoriteDialog(index);
                    break;
                case MSG_PAY_GUIDE:
                    index = msg.arg1;
                    showPayGuide(index);
                    break;
                case MSG_COLLECT_DONE:
                    // favoriting is cleared before the success path so the collect button accepts
                    // taps again.
                    favoriting = false;
                    onFavoriteSuccess();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };
    VoiceShareMenu actionDialog;
    /**
     * Passed to every favoriteSource.refresh call.
     */
    private boolean includeAll = true;
    AudioPlayer audioPlayer;
    /**
     * URL of the playback started last. playVoice compares against it so a second tap on the
     * playing cell only stops it. Convert and preview downloads reset it.
     */
    private String lastPlayUrl = "";
    /**
     * Written by setCollectButtonState and read by the runnable it posts, which picks the label
     * from it.
     */
    private boolean collectButtonOn;
    private FavoriteFolderDialog favoriteDialog;
    private FavoritesCache favoriteSource;
    private FavoFolderRepository favoriteDb;
    /**
     * True from saveFavoriteInBackground until MSG_COLLECT_DONE; onClick refuses a second collect
     * while it is set.
     */
    private boolean favoriting;

    /**
     * Receives every row action from the adapter. Each callback first converts the adapter
     * position to a cell index with the same pos == 0 ? 0 : pos - 1 rule.
     */
    private FunnyVoiceAdapter.FunnyClickListener itemCallback = new FunnyVoiceAdapter.FunnyClickListener() {
        @Override
        public void onItemClick(FunnyVoiceAdapter.FunnyViewHolder funnyViewHolder, int pos) {
            final int realIndex;
            if (pos == 0) {
                realIndex = 0;
            } else {
                realIndex = pos - 1;
            }
            // In a type 1 pack a non-VIP tap on cell 3 or later goes to the price flow instead of
            // playing.
            if (voicePack.getType() == 1 && shouldLock(realIndex)) {
                onPriceClick(funnyViewHolder.itemView, "1015");
                return;
            }
            // In a type 2 pack the ad gate gets the first say for non-VIP users; when it returns
            // true it has taken over the tap and nothing plays.
            if (voicePack.getType() == 2 && !isVip) {
                if (adChecker.requestCellUnlock(voicePack, realIndex, voiceCells)) {
                    return;
                }
            }
            // Both storage permissions are needed because playback reads and downloads write files
            // under the download path. Without them the request runs, and playback happens only on
            // grant.
            if (AndPermission.hasPermissions(FunnyVoiceActivity.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})
                    && AndPermission.hasPermissions(FunnyVoiceActivity.this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"})) {
                playVoice(realIndex);
            } else {
                requestStoragePermission(new PermissionCallback() {
                    @Override
                    public void granted(List<String> permissions) {
                        playVoice(realIndex);
                    }

                    @Override
                    public void denied(List<String> permissions) {

                    }
                });
            }
        }

        @Override
        public void onCollectClick(FunnyVoiceAdapter.FunnyViewHolder funnyViewHolder, int pos) {
            int index = 0;
            if (pos != 0) {
                index = pos - 1;
            }

            requestPlay(index);
        }

        @Override
        public boolean isSelectable() {
            // Only VIP users get selectable rows.
            return isVip;
        }


        @Override
        public void onLockClick(View view, int position) {
            int realIndex = 0;
            if (position != 0) {
                realIndex = position - 1;
            }
            if (voicePack.getType() == 2) {
                if (adChecker.requestCellUnlock(voicePack, realIndex, voiceCells)) {
                    return;
                }
            }
            onPriceClick(view, "1015");
        }

        @Override
        public void onConvertClick(View view, int position) {
            int realIndex;
            if (position == 0) {
                realIndex = 0;
            } else {
                realIndex = position - 1;
            }
            VoiceCell voiceCell = voiceCells.get(realIndex);
            if (FileUtils.isDownloaded(voiceCell.getUrl(), voiceCell.getUrlmd5())) {
                pendingPlayUrl = "";
                openConvertActivity(voiceCell.getEtype(),voiceCell.getUrl(), voiceCell.getTitle());
            } else {
                startDownload(realIndex, ACTION_DOWNLOAD, null).start();
            }
            // Logged on both branches, whether or not a download was needed.
            AnalyticsManager.trackEvent("7010", String.valueOf(packId), String.valueOf(voiceCell.getId()));
        }


        @Override
        public void onShareClick(FunnyVoiceAdapter.FunnyViewHolder funnyViewHolder, int pos) {
            int index = 0;
            if (pos != 0) {
                index = pos - 1;
            }
            showActionDialog(index, funnyViewHolder.itemView);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.wannengbxq.qwer.R.layout.activity_funny_voice);
        // A missing intent or VPACK extra ends the screen. The return keeps the rest of onCreate
        // from touching a null voicePack.
        if (!loadIntentData()) {
            Toast.makeText(getActivity().getApplicationContext(), "出错了，请稍后再试...", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        initTitleBar(packName);
        favoriteDb = FavoFolderRepository.getInstance(this);
        favoriteSaver = new FavoRepository(this);
        initViews();
        voiceLoader = new VoicePackApi(this);
        initAudioPlayer();
        favoriteSource = new FavoritesCache(favoriteDb, favoriteSaver, this);
        favoriteSource.refresh(includeAll, favoriteListener);
        FolderSelectionBuilder builder = new FolderSelectionBuilder(favoriteSource);
        favoriteDialog = new FavoriteFolderDialog(this, favoriteSource, favoriteDb, builder);
        setTitleBarListener();
        adChecker = new VoicePackAdGate(this, adListener);
        // The ad state arrives later through adListener.onWatchAdsLoaded.
        adChecker.refreshAdState(voicePack.getId(), voicePack.getType());
    }
    /**
     * Sends the title bar's left button through finishWithResult, so it returns the same result as
     * the back key.
     */
    private void setTitleBarListener() {
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View view, int action, String s) {
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    finishWithResult();
                }
            }
        });
    }

    /**
     * Shared exit path for back and title bar ACTION_LEFT_BUTTON. Only a type 1 pack that is favorited or
     * purchased returns RESULT_OK with hasPay and packId. Otherwise the caller gets the default
     * result.
     */
    private void finishWithResult() {
        //收藏或者已经购买之后退出界面，返回结果
        if (1 == voicePack.getType() && (isFavorited || hasPurchased)) {
            Intent intent = new Intent();
            intent.putExtra("hasPay", true);
            intent.putExtra("packId", packId);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithResult();

    }

    /**
     * Reached through handler messages that may run after the user has left, hence the finishing
     * and destroyed guard before showing a dialog.
     */
    private void showFavoriteDialog(final int index) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        final VoiceCell cell = voiceCells.get(index);
        List<VoiceFavoFolder> folders = favoriteSource.getFolders();
        favoriteDialog.show(cell, folders, new FavoriteFolderDialog.FolderSelectListener() {
            @Override
            public void onFolderSelected(Set<Long> selected) {
                // The progress views stay up until onFavoriteSuccess hides them.
                progressBar.setVisibility(View.VISIBLE);
                progressTips.setVisibility(View.VISIBLE);
                // -1 sends every loaded cell to the background save. A real index saves just that
                // one cell synchronously on the UI thread, so success is reported right after.
                if (index == -1) {
                    saveFavoriteInBackground(selected);
                } else {
                    List<VoiceCell> cells = new ArrayList<>();
                    cells.add(cell);
                    FunnyVoiceActivity.this.saveFavorites(cells, selected);
                    onFavoriteSuccess();
                }
            }
        });
    }

    /***********非会员点击收藏，弹出引导***********/
    private void showPayGuide(final int index) {
        // Posted through the handler, so it may run after the activity is closing; a dialog shown
        // then would have no window.
        if (isFinishing() || isDestroyed()) return;
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = View.inflate(this, com.wannengbxq.qwer.R.layout.dialog_addfav_payguide, null);
        dialog.setView(view);
        dialog.show();
        TextView okbtn = (TextView) view.findViewById(com.wannengbxq.qwer.R.id.okbtn);
        TextView cancelbtn = (TextView) view.findViewById(com.wannengbxq.qwer.R.id.cancelbtn);
        LinearLayout noaskagain = (LinearLayout) view.findViewById(com.wannengbxq.qwer.R.id.noaskagain);

        final ImageView noaskagainIv = (ImageView) view.findViewById(com.wannengbxq.qwer.R.id.noaskagainIv);
        // The anonymous listeners need an effectively final holder whose value can still change;
        // each tap on the row flips it and swaps the check image.
        final AtomicBoolean noaskagainClicked = new AtomicBoolean(false);
        noaskagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noaskagainClicked.get()) {
                    noaskagainClicked.set(false);
                    noaskagainIv.setImageResource(com.wannengbxq.qwer.R.drawable.unchecked);
                } else {
                    noaskagainClicked.set(true);
                    noaskagainIv.setImageResource(com.wannengbxq.qwer.R.drawable.checked);
                }
            }
        });

        okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openActivity(HotChatActivity.class);
                // The "don't ask again" choice is saved only when a button is pressed, not when
                // the dialog is dismissed another way.
                if (noaskagainClicked.get()) {
                    setGuideIgnored(true);
                }
            }
        });
        cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //继续弹出收藏夹选择
                Message msg = messageHandler.obtainMessage();
                // Cancel still continues to the folder picker by posting MSG_PLAY with the same
                // cell index.
                msg.what = MSG_PLAY;
                msg.arg1 = index;
                messageHandler.sendMessage(msg);
                if (noaskagainClicked.get()) {
                    setGuideIgnored(true);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        VipStatusChecker.checkVip(getActivity(), new VipManager.VipCallbackAdapter() {
            @Override
            public void onResult(boolean result) {
                isVip = result;
                if (!isVip) loadPriceThen(null);
                updateCollectState();
                voiceAdapter.notifyDataSetChanged();
            }
        });
        // Set when a share menu opened and cleared if the share was confirmed. isVip here is the
        // value stored before this resume unless checkVip's callback has already run.
        if (pendingFloatCheck) {
            pendingFloatCheck = false;
            if (isVip) showFloatIfNeeded();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.stop();
        }
    }

    /**
     * Builds the menu as a task. If the cell's file is missing, it records pendingDownloadUrl and
     * runs the task from the ACTION_PREVIEW completion; otherwise it runs the task at once.
     */
    private void showActionDialog(final int index, final View view) {
        final VoiceCell cell = voiceCells.get(index);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Clearing this means a preview download that finishes later no longer opens a
                // second menu.
                pendingDownloadUrl = "";
                pendingFloatCheck = true;
                final ShareDialog.ShareListener shareListener = new ShareDialog.ShareListener() {
                    @Override
                    public void onConfirm() {
                        pendingFloatCheck = false;
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling the share dialog leads into the login and purchase flow.
                        openLoginForPurchase(view, "1062");
                    }
                };
                actionDialog = new VoiceShareMenu(2, FunnyVoiceActivity.this, voicePack.getType(), cell.getEtype(), NewVoiceFavoLayout.SHARE_MODE, DownloadPathHelper.buildDownloadPath(cell.getUrl()), cell.getTitle(), shareListener);
                actionDialog.show(view);
                actionDialog.setListener(new VoiceShareMenu.VoiceShareMenuListener() {
                    @Override
                    public void onShareSelected(int engine) {
                        String packName = voicePack.getName();
                        int packId = voicePack.getId();
                        // Only engines 1 and 2 are handled; any other value does nothing.
                        if (engine == 1) {
                            ShareHelper.shareVoicePack(FunnyVoiceActivity.this, packName, packId, SHARE_MEDIA.QQ, shareListener1);
                        } else if (engine == 2) {
                            ShareHelper.shareVoicePack(FunnyVoiceActivity.this, packName, packId, SHARE_MEDIA.WEIXIN, shareListener1);

                        }
                    }
                });
            }
        };
        if (!FileUtils.isDownloaded(cell.getUrl(), cell.getUrlmd5())) {
            pendingDownloadUrl = cell.getUrl();
            startDownload(index, ACTION_PREVIEW, task).start();
        } else {
            task.run();
        }

    }

    /**
     * Only logs each share stage; no callback changes state.
     */
    private UMShareListener shareListener1 = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Logger.info("share", "start=====");

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Logger.info("share", "onResult=====");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Logger.info("share", "onError=====");

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Logger.info("share", "onCancel=====");
        }
    };

    /**
     * Four cases. VIP users see the full-listen hint and no price or ad views. Non-VIP type 1
     * packs show the price layer. Non-VIP type 2 packs not yet unlocked by ads show the ad tips.
     * Anything else gets the full-listen hint only.
     */
    private void updatePriceViews() {
        if (isVip) {
            setPlayGuideText("点击文字可试听");
            priceContainer.setVisibility(View.GONE);
            adTips.setVisibility(View.GONE);
        } else if (voicePack.getType() == 1) {
            setPlayGuideText("点击文字可试听前三条");
            priceContainer.setVisibility(View.VISIBLE);
            adTips.setVisibility(View.GONE);

        } else if (voicePack.getType() == 2 && !adChecker.isUnlocked(voicePack)) {
            setPlayGuideText("点击文字可试听前三条");
            priceContainer.setVisibility(View.GONE);
            adTips.setVisibility(View.VISIBLE);
        } else {
            setPlayGuideText("点击文字可试听");
            priceContainer.setVisibility(View.GONE);
            adTips.setVisibility(View.GONE);
        }
    }

    /**
     * isFavorited turns true once any folder is stored for this pack id and is never reset here.
     * Both branches load the next page.
     */
    private void updateCollectState() {
        updatePriceViews();
        List<VoiceFavoFolder> list = favoriteDb.findByType(voicePack.getId());
        if (list != null && !list.isEmpty()) {
            isFavorited = true;
        }

        if (isFavorited) {
            tryButton.setText("已收藏");
            tryButton.setTextColor(ContextCompat.getColor(getContext(), com.wannengbxq.qwer.R.color.color_normal_member));
            tryButton.setBackgroundResource(com.wannengbxq.qwer.R.drawable.shape_rectangle_color_6_border);
            loadMoreVoices();
        } else {
            showNotCollected();
        }
    }

    /**
     * setCollectButtonState(true) posts the collect label to the UI thread, and the same label is
     * also applied directly here.
     */
    private void showNotCollected() {
        setCollectButtonState(true);
        tryButton.setText("收藏语音包");
        tryButton.setTextColor(ContextCompat.getColor(getContext(), com.wannengbxq.qwer.R.color.color_normal_member));
        tryButton.setBackgroundResource(com.wannengbxq.qwer.R.drawable.shape_rectangle_color_6_border);
        loadMoreVoices();
    }

    private void setPlayGuideText(String content) {
        playGuideInfo.setText(content);
    }

    /***********设置pack图片、名字数据***********/
    private boolean loadIntentData() {
        // Fails when there is no intent or no serializable VPACK extra. The copied fields feed
        // bindPackInfo, the title and the loader.
        Intent intent = getIntent();
        if (intent == null) return false;
        voicePack = (VoicePack) intent.getSerializableExtra("VPACK");
        if (voicePack == null) {
            return false;
        }
        packId = voicePack.getId();
        packName = voicePack.getName();
        packImgUrl = voicePack.getImg();
        packCount = voicePack.getCount();
        packSize = voicePack.getSize();
        packDownloaded = voicePack.getDownloaded();
        return true;
    }

    //loadmore 加载数据
    private void loadMoreVoices() {
        // The guard returns early while a request is in flight.
        if (loading) return;
        loading = true;
        voiceLoader.loadVoiceCells(packId, page, new CategoryCallback() {
            @Override
            public void onCategoriesLoaded(List voiceCells) {
                Logger.debug(TAG,"get2 "+voiceCells);
                // Results arriving after the screen is closing are dropped before any view is
                // touched.
                if (isDestroyed() ||isFinishing()){
                    return;
                }
                loading = false;
                recyclerView.loadMoreComplete();
                // A null or empty page leaves page and the list unchanged, so the next scroll to
                // the end asks for the same page again.
                if (voiceCells != null && voiceCells.size() > 0) {
                    page++;
                    noDataTips.setVisibility(View.GONE);
                    FunnyVoiceActivity.this.voiceCells.addAll(voiceCells);
                    voiceAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String error) {
                Logger.debug(TAG,"onFail "+error);
                if (isDestroyed() ||isFinishing()){
                    return;
                }
                loading = false;
                recyclerView.loadMoreComplete();
                // Only a failure on the first page swaps the list for the error text; later
                // failures just end the load-more footer.
                if (page == 1) {
                    recyclerView.setVisibility(View.GONE);
                    noDataTips.setVisibility(View.VISIBLE);
                    noDataTips.setText("获取数据失败，请稍后再试");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (recyclerView != null) {
            recyclerView.destroy();
            recyclerView = null;
        }
        if (actionDialog != null) {
            actionDialog.dismiss();
        }
        if (favoriteDialog != null) {
            favoriteDialog.dismiss();
        }
        if (audioPlayer != null) {
            if (audioPlayer.isPlaying()) {
                audioPlayer.stop();
            }
            audioPlayer.reset();
            audioPlayer.release();
        }
        if (voiceAdapter != null) {
            voiceAdapter.clearSelection();
        }
        if (floatListener != null) {
            FloatPermissionManager.getInstance().removeCallback(floatListener);
        }
        super.onDestroy();
    }


    /**
     * Each finished playback clears the player's resolver cache; the play error paths clear it
     * too.
     */
    private void initAudioPlayer() {
        audioPlayer = new AudioPlayer(new CompletionListener() {
            @Override
            public void onCompleted() {
                audioPlayer.clearResolverCache();
            }
        });
    }

    /**
     * startFloatWindow removes any previous listener before registering a new one, and onDestroy
     * removes it, so at most one is registered at a time.
     */
    private FloatPermissionManager.PermissionListener floatListener;
    private boolean pendingFloatCheck;
    private FavoRepository favoriteSaver;
    /**
     * Each refresh hands the stored favorites to the adapter and redraws the rows.
     */
    private FavoritesCache.Listener favoriteListener = new FavoritesCache.Listener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoaded(List<VoiceFavo> favos) {
                voiceAdapter.loadFavoIds(favos);
                voiceAdapter.notifyDataSetChanged();
            }
        };
    /**
     * Marshals the ad result onto the UI thread before touching the adapter, and skips it once the
     * activity is finished.
     */
    private VoicePackAdGate.WatchAdsListener adListener = new VoicePackAdGate.WatchAdsListener() {
        @Override
        public void onWatchAdsLoaded(final List<VoiceWatchAdEntity> entities) {
            if (isActivityFinished()) return;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateAdList(entities);
                }
            });
        }
    };

    /**
     * Binds the header views and the list. The recycler has pull-to-refresh off and load-more on,
     * so scrolling to the end is the only list trigger for loadMoreVoices.
     */
    private void initViews() {
        progressBar = (ProgressBar) findViewById(com.wannengbxq.qwer.R.id.progressBar);
        progressTips = (TextView) findViewById(com.wannengbxq.qwer.R.id.tv_progress_tips);
        avatarView = (ImageView) findViewById(com.wannengbxq.qwer.R.id.iv_avatar);
        fromIcon = (ImageView) findViewById(com.wannengbxq.qwer.R.id.iv_from);
        vipFlag = (ImageView) findViewById(com.wannengbxq.qwer.R.id.iv_vipflag);
        titleView = (TextView) findViewById(com.wannengbxq.qwer.R.id.tv_title);
        fromView = (TextView) findViewById(com.wannengbxq.qwer.R.id.tv_from);

        tryButton = (Button) findViewById(com.wannengbxq.qwer.R.id.btn_try_listener);

        //广告试听
        adTips = (TextView) findViewById(com.wannengbxq.qwer.R.id.tv_ad_tips);
        adTips.setOnClickListener(this);
        //价格层
        priceContainer = (FrameLayout) findViewById(com.wannengbxq.qwer.R.id.fl_price);
        vipPriceTips = (TextView) findViewById(com.wannengbxq.qwer.R.id.tv_vip_price_tips);
        vipPriceTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginLauncher.launchLogin("1014", getContext());
            }
        });
        //黄光
        huangGuang = (LinearLayout) findViewById(com.wannengbxq.qwer.R.id.ll_huang_guang);
        playGuideInfo = (TextView) findViewById(com.wannengbxq.qwer.R.id.play_guide_info);

        // bindPackInfo reads the pack fields copied in loadIntentData, so it must come after that
        // call.
        bindPackInfo();
        // Corner radii are given in dp and converted to pixels for RoundedCorners: 4 dp for the
        // pack image and 50 dp for the portrait.
        Glide.with(this)
                .load(packImgUrl)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(
                        (int) com.wuhenzhizao.titlebar.utils.ScreenUtils.dp2Px(this, 4f))))
                .into(avatarView);
        // The source portrait is hidden when the pack has no image URL.
        if (TextUtils.isEmpty(voicePack.getFromPortraitImg())) {
            fromIcon.setVisibility(View.GONE);
        } else {
            fromIcon.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(voicePack.getFromPortraitImg())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(
                            (int) com.wuhenzhizao.titlebar.utils.ScreenUtils.dp2Px(this, 50f))))
                    .into(fromIcon);
        }
        titleView.setText(packName);
        fromView.setText(voicePack.getFrom());
        tryButton.setOnClickListener(this);
        noDataTips = (TextView) findViewById(com.wannengbxq.qwer.R.id.tv_nodata_tips);
        // Passing voiceCells itself, not a copy, is what lets later page appends reach the
        // adapter.
        voiceAdapter = new VoiceLockAdapter(this, voiceCells, itemCallback);

        recyclerView = (XRecyclerView) findViewById(com.wannengbxq.qwer.R.id.x_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(voiceAdapter);
        // onRefresh below is empty because pull-to-refresh is disabled.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                loadMoreVoices();
            }
        });
        hideVipFlag();
        initShareButton();
    }

    /**
     * Engines 1 to 4 share the pack to the four share targets. Engine 5 copies the pack link to
     * the clipboard and toasts whether the copy worked.
     */
    private void initShareButton() {
        View shareView = findViewById(com.wannengbxq.qwer.R.id.ll_share);
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new FunnyShareMenu("FunnyVoiceAct", getContext(), new FunnyShareMenu.FunnyShareMenuListener() {
                    @Override
                    public void onShareSelected(int engine) {
                        String packName = voicePack.getName();
                        int packId = voicePack.getId();
                        switch (engine) {
                            case 1: {
                                ShareHelper.shareVoicePack(FunnyVoiceActivity.this, packName, packId, SHARE_MEDIA.QQ, shareListener1);
                                break;
                            }
                            case 2: {
                                ShareHelper.shareVoicePack(FunnyVoiceActivity.this, packName, packId, SHARE_MEDIA.QZONE, shareListener1);
                                break;
                            }
                            case 3: {
                                ShareHelper.shareVoicePack(FunnyVoiceActivity.this, packName, packId, SHARE_MEDIA.WEIXIN, shareListener1);
                                break;
                            }
                            case 4: {
                                ShareHelper.shareVoicePack(FunnyVoiceActivity.this, packName, packId, SHARE_MEDIA.WEIXIN_CIRCLE, shareListener1);
                                break;
                            }
                            case 5:
                                // The link comes from the pack id alone; the toast text depends on
                                // the clipboard result.
                                String text = ShareHelper.buildVoicePackUrl(voicePack.getId());
                                boolean copyed = ClipboardUtil.setClipboardText(FunnyVoiceActivity.this, text);
                                Toast.makeText(getActivity(), copyed ? "复制成功" : "复制失败，请稍后重试", Toast.LENGTH_LONG).show();
                                ShareResultStats.logResultAll();
                                break;
                            default:
                                break;
                        }
                    }
                }).show(v);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Stops playback before leaving. The source path is built from the URL the same way the
     * download path is, so the converter opens the file a download wrote.
     */
    private void openConvertActivity(int etype, String url, String title) {
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.stop();
        }
        Intent intent = new Intent(this, ConvertVoiceActivity2.class);
        intent.putExtra("from_where", 4);
        intent.putExtra("voice_type", voicePack.getType());
        intent.putExtra("source_file_decrypt_level", etype);
        intent.putExtra("source_file_path", DownloadPathHelper.buildDownloadPath(url));
        intent.putExtra("source_file_name", title);
        startActivity(intent);
    }

    /**
     * For a non-VIP user index 2 is open and index 3 is locked; VIP users are never locked.
     */
    private boolean shouldLock(int pos) {
        return !isVip && pos >= 3; //3条之后被锁
    }

    /***********隐藏掉vip***********/
    private void hideVipFlag() {
        vipFlag.setVisibility(View.GONE);
    }

    /**
     * Fills the count, the formatted size, and the download count with a degree sign appended.
     */
    private void bindPackInfo() {
        tvCounts = (TextView) findViewById(com.wannengbxq.qwer.R.id.tv_label_counts);
        tvSize = (TextView) findViewById(com.wannengbxq.qwer.R.id.tv_label_size);
        tvDownCounts = (TextView) findViewById(com.wannengbxq.qwer.R.id.tv_label_download_counts);
        tvCounts.setText(packCount + "条语音");

        String packSizeText = FormatUtil.BTrim.formatSize(packSize);
        tvSize.setText(packSizeText);

        tvDownCounts.setVisibility(View.VISIBLE);
        tvDownCounts.setText(packDownloaded + "°");
    }

    /***********播放***********/
    private void playVoice(int pos) {
        // A tap on the cell that is playing only stops it. For example, with cell A playing, a tap
        // on A stops and returns, while a tap on B stops A and goes on to play B.
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop();
            if (lastPlayUrl.equals(voiceCells.get(pos).getUrl())) {
                return;
            }
        }
        lastPlayUrl = voiceCells.get(pos).getUrl();
        String url = voiceCells.get(pos).getUrl();
        String urlmd5 = voiceCells.get(pos).getUrlmd5();
        String fullPath = DownloadPathHelper.buildDownloadPath(url);
        // A file on disk plays at once; otherwise an ACTION_PLAY download plays it on completion.
        if (FileUtils.isDownloaded(url, urlmd5)) {
            if (audioPlayer.isPlaying()) {
                audioPlayer.stop();
            }
            audioPlayer.reset();
            // Failures in set, prepare or play are caught, so a bad file shows a toast and an
            // error event instead of crashing.
            try {
                Logger.debug(TAG,"get2 completed"+fullPath);
                audioPlayer.setSourceByType(voiceCells.get(pos).getEtype(),fullPath);
                audioPlayer.prepare();
                audioPlayer.play();
            } catch (Exception e) {
                e.printStackTrace();
                audioPlayer.clearResolverCache();
                AnalyticsManager.trackEvent("19099", "funny eception", Log.getStackTraceString(e));
                AnalyticsManager.flush();
                Toast.makeText(this, "播放出错了,请稍后重试", Toast.LENGTH_LONG).show();
            }
            // The last argument is "1" on this route and "2" in the download completion route,
            // which tells the two apart.
            AnalyticsManager.trackEvent("7100", String.valueOf(voiceCells.get(pos).getTypeId()), String.valueOf(voiceCells.get(pos).getId()), "1");
        } else {
            startDownload(pos, ACTION_PLAY, null).start();
        }
    }

    /**
     * The flag is stored before the runnable is posted, so the runnable reads the latest value.
     * false switches the button to the buy style.
     */
    private void setCollectButtonState(boolean favoGuide) {
        collectButtonOn = favoGuide;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (collectButtonOn) {
                    tryButton.setText("收藏语音包");
                    tryButton.setTextColor(ContextCompat.getColor(getContext(), com.wannengbxq.qwer.R.color.color_normal_member));
                    tryButton.setBackgroundResource(com.wannengbxq.qwer.R.drawable.shape_rectangle_color_6_border);
                } else {
                    tryButton.setText("1元购买");
                    tryButton.setTextColor(ContextCompat.getColor(getContext(), com.wannengbxq.qwer.R.color.white));
                    tryButton.setBackgroundResource(com.wannengbxq.qwer.R.drawable.shape_rectangle_color_buy_border);
                }
            }
        });
    }

    /**
     * canPlayDirectly returns true, so MSG_PLAY is posted straight away. In the other branch a
     * fresh VIP check would choose between the folder picker and the pay guide.
     */
    private void requestPlay(final int index) {
        if (canPlayDirectly()) {
            Message msg = messageHandler.obtainMessage();
            msg.what = MSG_PLAY;
            msg.arg1 = index;
            messageHandler.sendMessage(msg);
        } else {
            VipStatusChecker.checkVip(getContext(), new VipManager.VipCallbackAdapter() {
                @Override
                public void onResult(boolean result) {
                    Message msg = messageHandler.obtainMessage();
                    msg.arg1 = index;
                    if (result) {
                        msg.what = MSG_PLAY;
                    } else {
                        msg.what = MSG_PAY_GUIDE;
                    }
                    messageHandler.sendMessage(msg);
                }
            });
        }
    }

    private boolean canPlayDirectly() {
        return true;
    }

    //不再提示收藏引导
    private void setGuideIgnored(boolean selected) {
        // Persists the choice under KEY_ADD_FAV_GUIDE_IGNORE.
        SharedPrefs.putValue(this, KEY_ADD_FAV_GUIDE_IGNORE, selected);
    }

    /**
     * Returns an unstarted task, and every caller calls start(). The row is marked selected while
     * downloading and cleared on error or completion.
     */
    private BaseDownloadTask startDownload(final int pos, final int action, final Runnable downCallback) {
        voiceAdapter.clearSelection();
        voiceAdapter.setSelectedPosition(pos);
        final String url = voiceCells.get(pos).getUrl();
        final String tmpPath =
                DownloadPathHelper.buildDownloadPath(url);
        final VoiceCell tag = voiceCells.get(pos);
        // Each action keeps only the URL its completion checks. Play clears both pending URLs,
        // convert keeps pendingPlayUrl, and preview keeps the pendingDownloadUrl set by
        // showActionDialog.
        pendingPlayUrl = url;
        switch (action) {
            case ACTION_PLAY:
                pendingPlayUrl = "";
                pendingDownloadUrl = "";
                break;
            case ACTION_DOWNLOAD:
                lastPlayUrl = "";
                pendingDownloadUrl = "";
                break;
            case ACTION_PREVIEW:
                pendingPlayUrl = "";
                lastPlayUrl = "";
                break;
            default:
                pendingPlayUrl = "";
                pendingDownloadUrl = "";
                break;
        }
        // setPath with false treats tmpPath as a file rather than a directory. The cell is stored
        // as the tag so completion can read its type, URL and title.
        return FileDownloader.getImpl()
                .create(url)
                .setPath(tmpPath, false)
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400).setTag(tag).setListener(new FileDownloadSampleListener() {
                    @Override
                    protected void pending(BaseDownloadTask downloadTask, int soFarBytes, int totalBytes) {
                        super.pending(downloadTask, soFarBytes, totalBytes);
                        Logger.debug(TAG,"get2 pending");
                    }

                    @Override
                    protected void progress(BaseDownloadTask downloadTask, int soFarBytes, int totalBytes) {
                        super.progress(downloadTask, soFarBytes, totalBytes);
                        Logger.debug(TAG,"get2 progress");
                    }

                    @Override
                    protected void error(BaseDownloadTask downloadTask, Throwable e) {
                        super.error(downloadTask, e);
                        Logger.debug(TAG,"get2 error");
                        // Nothing is shown once the activity is finished; otherwise the base class
                        // supplies the error text.
                        if (isActivityFinished()) {
                            return;
                        }
                        String msg = getDownloadErrorTip();
                        Toast.makeText(FunnyVoiceActivity.this, msg, Toast.LENGTH_LONG).show();
                        voiceAdapter.clearSelection();
                    }

                    @Override
                    protected void connected(BaseDownloadTask downloadTask, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                        super.connected(downloadTask, etag, isContinue, soFarBytes, totalBytes);
                        Logger.debug(TAG,"get2 connected");

                    }

                    @Override
                    protected void paused(BaseDownloadTask downloadTask, int soFarBytes, int totalBytes) {
                        super.paused(downloadTask, soFarBytes, totalBytes);
                        Logger.debug(TAG,"get2 paused");
                    }

                    @Override
                    protected void completed(BaseDownloadTask downloadTask) {
                        super.completed(downloadTask);
                        Logger.debug(TAG,"get2 completed");
                        if (isActivityFinished()) return;
                        voiceAdapter.clearSelection();
                        // Opens the converter only if the user has not asked to convert another
                        // cell since; for example, after converting A then B, A's completion
                        // returns quietly.
                        if (action == ACTION_DOWNLOAD) {

                            VoiceCell voiceCell = (VoiceCell) downloadTask.getTag();
                            if (!pendingPlayUrl.equals(voiceCell.getUrl())) {
                                return;
                            }
                            openConvertActivity(voiceCell.getEtype(),voiceCell.getUrl(), voiceCell.getTitle());
                            return;
                        }
                        // The share menu opens only for the most recent share request.
                        if (action == ACTION_PREVIEW) {
                            VoiceCell voiceCell = (VoiceCell) downloadTask.getTag();
                            if (!pendingDownloadUrl.equals(voiceCell.getUrl())) {
                                return;
                            }
                            if (downCallback != null) {
                                downCallback.run();
                            }
                            return;
                        }
                        // Reached only for ACTION_PLAY; this repeats playVoice's local playback
                        // with the downloaded path.
                        if (audioPlayer == null) {
                            return;
                        }
                        // Recording the URL lets a second tap on this cell stop it through
                        // playVoice.
                        lastPlayUrl = url;
                        if (audioPlayer.isPlaying()) {
                            audioPlayer.stop();
                        }
                        audioPlayer.reset();
                        try {
                            Logger.debug(TAG,"get2 completed"+downloadTask.getPath());
                            audioPlayer.setSourceByType(((VoiceCell) downloadTask.getTag()).getEtype(),downloadTask.getPath());
                            audioPlayer.prepare();
                            audioPlayer.play();
                        } catch (Exception e) {
                            e.printStackTrace();
                            audioPlayer.clearResolverCache();
                            AnalyticsManager.trackEvent("19099", "funny eception", Log.getStackTraceString(e));
                            AnalyticsManager.flush();
                            Toast.makeText(FunnyVoiceActivity.this, "播放出错了,请稍后重试", Toast.LENGTH_LONG).show();
                        }
                        // pos comes from the enclosing call, so it assumes voiceCells still holds
                        // the same cell at that index.
                        AnalyticsManager.trackEvent("7100", String.valueOf(voiceCells.get(pos).getTypeId()), String.valueOf(voiceCells.get(pos).getId()), "2");
                    }

                    @Override
                    protected void warn(BaseDownloadTask downloadTask) {
                        super.warn(downloadTask);
                        Logger.debug(TAG,"get2 warn");

                    }
                });
    }

    /**
     * Runs on the caller's thread: the UI thread for a single cell and the executor for a whole
     * pack.
     */
    private void saveFavorites(List<VoiceCell> voiceCells, Set<Long> favoSets) {
        favoriteSaver.insertCells(voiceCells, favoSets);
    }

    /**
     * Hides the progress views and re-reads the folder table so isFavorited and the button update.
     * It then refreshes the favorite marks in the list and offers the praise dialog.
     */
    private void onFavoriteSuccess() {
        progressBar.setVisibility(View.GONE);
        progressTips.setVisibility(View.GONE);
        showToast("收藏成功");
        updateCollectState();
        favoriteSource.refresh(includeAll, favoriteListener);
        new PraiseDialog().showPraiseDialogOnce(FunnyVoiceActivity.this);
        AnalyticsManager.trackEvent("7102", String.valueOf(voicePack.getId()));
    }

    /**
     * Logs a cell event carrying the boolean flag and the cell's type id and id.
     */
    private void reportCellEvent(boolean playOrCollect, VoiceCell cell) {
        AnalyticsManager.trackEvent("7101", String.valueOf(playOrCollect), String.valueOf(cell.getTypeId()), String.valueOf(cell.getId()));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.wannengbxq.qwer.R.id.btn_try_listener) {
            if(isFavorited){
                return;
            }
            if (favoriting) {
                showToast("正在收藏，请稍后重试");
                return;
            }
            if (voiceCells == null || voiceCells.isEmpty()) {
                showToast("数据同步中，请稍后重试");
                return;
            }
            collectPack();
            AnalyticsManager.trackEvent("7004", String.valueOf(packId));
        } else if (id == com.wannengbxq.qwer.R.id.tv_ad_tips) {
            adChecker.startPackAd(voicePack.getId(), voicePack.getType());
        }
    }

    /**
     * Creates a folder named after the pack with its id and type as strings and returns its id;
     * collectPack treats a value of 0 or less as failure.
     */
    private long getFavoriteId() {
        String favoName = voicePack.getName();
        String favoRomId = String.valueOf(voicePack.getId());
        String favoType = String.valueOf(voicePack.getType());
        return favoriteDb.createFolderWith(favoName, favoRomId, favoType);
    }

    /**
     * Saves into the single new folder only the cells loaded so far; pages not yet fetched are not
     * included.
     */
    private void collectPack() {
        long favoId = getFavoriteId();
        if (favoId <= 0l) {
            showToast("下载失败");
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        progressTips.setVisibility(View.VISIBLE);
        Set<Long> selected = new HashSet<Long>();
        selected.add(favoId);
        saveFavoriteInBackground(selected);
    }


    /**
     * The list is copied so the executor never iterates the list that loadMoreVoices appends to on
     * the UI thread.
     */
    private void saveFavoriteInBackground(final Set<Long> selected) {
        favoriting = true;
        final List<VoiceCell> cells = new ArrayList<>(voiceCells);
        ExecutorManager.getCommonExecutor().execute(new Runnable() {
            @Override
            public void run() {
                saveFavorites(cells, selected);
                // When the screen is gone no message is sent, and favoriting stays set.
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                Message msg = messageHandler.obtainMessage();
                msg.what = MSG_COLLECT_DONE;
                messageHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Base-class hook that delivers the price text after loadPriceThen.
     */
    @Override
    protected void showPriceTip(String price) {
        vipPriceTips.setText(price);
    }

    /**
     * Starts the float window only when the default preferences hold true for key_is_last_visit.
     */
    private void showFloatIfNeeded() {
        SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(this);
        boolean visitFlag = sharedPreference.getBoolean("key_is_last_visit", false);
        if (visitFlag) {
            startFloatWindow();
        }
    }

    /**
     * Does nothing while the service already runs. On Android 7.0 and later a failed check returns
     * early; on older versions a failed check reaches the same toast through the else branch.
     */
    private void startFloatWindow() {
        if (FloatMonkManager.getInstance().isRunning()) return;
        if (floatListener != null) {
            FloatPermissionManager.getInstance().removeCallback(floatListener);
        }
        floatListener = new FloatPermissionManager.PermissionListener() {
            @Override
            public void onGranted() {

            }

            @Override
            public void onDenied() {

            }
        };
        FloatPermissionManager.getInstance().addCallback(floatListener);
        boolean result = FloatPermissionManager.getInstance().checkOrRequest(this);
        if (!result && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //针对7.0机型
            Toast.makeText(FunnyVoiceActivity.this, "没有悬浮窗权限", Toast.LENGTH_SHORT).show();
            return;
        }
        if (result) {
            Logger.info(TAG, "== startMonkServer ==");
            FloatMonkManager.getInstance().startMonkService(getActivity());
        } else {
            Toast.makeText(FunnyVoiceActivity.this, "没有悬浮窗权限", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * For type 2 packs the gate's unlocked state is passed to the adapter before redraw; the price
     * views then update to match.
     */
    private void updateAdList(List<VoiceWatchAdEntity> entities) {
        voiceAdapter.loadWatchAdIds(entities);
        if (voicePack.getType() == 2) {
            boolean unlock = adChecker.isUnlocked(voicePack);
            voiceAdapter.setLocked(unlock);
        }
        voiceAdapter.notifyDataSetChanged();
        updatePriceViews();
    }

    /**
     * Lets callers react to the result of requestStoragePermission.
     */
    public interface PermissionCallback {
        public void granted(List<String> permissions);

        public void denied(List<String> permissions);
    }

    /**
     * The rationale dialog lets the user continue or cancel the request. On denial the callback
     * runs, then a dialog offers to ask again by calling this method recursively with the same
     * callback.
     */
    private void requestStoragePermission(final PermissionCallback callback) {
        AndPermission.with(this).runtime()
                .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                .rationale(new Rationale<List<String>>() {
                    @Override
                    public void showRationale(Context context, List<String> data, final RequestExecutor executor) {
                        DialogUIUtils.showCustomAlertDialog(FunnyVoiceActivity.this, "提示", "需要授权相应权限以保存文件！", null, null, "确定", "取消", true, false, false, new ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                executor.execute();
                            }

                            @Override
                            public void onCancel() {
                                executor.cancel();
                            }
                        }).show();
                    }
                }).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                if (callback != null) {
                    callback.granted(permissions);
                }
            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                if (callback != null) {
                    callback.denied(permissions);
                }
                DialogUIUtils.showCustomAlertDialog(FunnyVoiceActivity.this, "提示", "需要授权相应权限以保存文件！", null, null, "确定", "取消", true, false, false, new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        requestStoragePermission(callback);
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
            }
        }).start();
    }
}

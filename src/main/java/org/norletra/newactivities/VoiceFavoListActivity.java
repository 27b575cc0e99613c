/*
 * Shows the voices saved in one favorite folder, which arrives as a serialized TrackInfo extra, in
 * a RecyclerView where rows can be played, converted, shared, renamed, deleted and drag-sorted.
 * onCreate reads the extra, builds the adapter, loads the default folder and stores, then
 * refreshList fills the shared voiceList and rebuilds the key-to-id map of the default folder's
 * favorites. Play, convert and share either use the local file at once or first go through
 * downloadVoice, whose completion runs the follow-up only if pendingPath or pendingUrl still names
 * that download. Each onResume re-checks VIP status, and for folder type "2" with ads enabled, the
 * watch-ad loader callback decides which rows the adapter locks.
 */
package org.norletra.newactivities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.android.san.fushion.util.Logger;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.wannengbxq.qwer.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.norletra.activitis.BaseGetPriceShareActivity;
import org.norletra.adapter.FavoVoiceAdapter;
import org.norletra.adapter.touch.FolderTouchCallback;
import org.norletra.adapter.touch.OnStartDragListener;
import org.norletra.adunlock.PackWatchAdLoader;
import org.norletra.adunlock.WatchAdManager;
import org.norletra.analytics.AnalyticsManager;
import org.norletra.audio.AudioPlayer;
import org.norletra.audio.CompletionListener;
import org.norletra.bean.TrackInfo;
import org.norletra.db.entity.PackWatchAdEntity;
import org.norletra.db.entity.VoiceFavo;
import org.norletra.db.entity.VoiceFavoFolder;
import org.norletra.db.entity.VoiceWatchAdEntity;
import org.norletra.floatwindow.FloatMonkManager;
import org.norletra.floatwindow.permission.FloatPermissionManager;
import org.norletra.login.VipManager;
import org.norletra.util.DownloadPathHelper;
import org.norletra.util.EnabledState;
import org.norletra.util.FileUtils;
import org.norletra.util.ShareHelper;
import org.norletra.util.VipDialog;
import org.norletra.util.VipStatusChecker;
import org.norletra.util.VoiceUtils;
import org.norletra.view.InputDialog;
import org.norletra.view.NewVoiceFavoLayout;
import org.norletra.view.ShareDialog;
import org.norletra.view.share.VoiceShareMenu;
import org.norletra.voicepack.CellKeys;
import org.norletra.voicepack.FavoFolderRepository;
import org.norletra.voicepack.FavoRepository;

public class VoiceFavoListActivity extends BaseGetPriceShareActivity {
    private static final String TAG22 = "VoiceFavoListActivity";
    AudioPlayer audioPlayer;
    VoiceShareMenu shareDialog;
    private RecyclerView recyclerView;
    private FavoVoiceAdapter adapter;
    private List<VoiceFavo> voiceList = new ArrayList<>();
    /**
     * Path of the latest play or share request; playback download completions must match it, and
     * playFavoAt compares against it to treat a second tap on the playing item as stop.
     */
    private String pendingPath = "";
    /**
     * Row of the latest play request; deleteFavoAt stops playback only when the deleted row equals
     * this index.
     */
    private int playingIndex;
    private boolean isSorting;
    private ItemTouchHelper itemTouchHelper;
    private FavoRepository favoStore;
    /**
     * Favorites of the default folder, not of the folder being shown; used to rebuild md5ToIdMap
     * and passed to the adapter.
     */
    private List<VoiceFavo> favoList;
    private InputDialog renameDialog;
    /**
     * The first folder returned by the folder repository at creation; favorite keys are looked up
     * against it.
     */
    private VoiceFavoFolder defaultFolder;
    private FavoFolderRepository favoManager;
    /**
     * Maps CellKeys.keyOfFavo of each default-folder favorite to its row id; cleared and rebuilt
     * on every refreshList.
     */
    private Map<String, Long> md5ToIdMap = new ConcurrentHashMap<>();
    private String folderTitle;
    /**
     * Taken from TrackInfo.getSize() in readIntentExtras and used as the folder id for the
     * repository query.
     */
    private long folderId;
    /**
     * Taken from TrackInfo.getAuthor(); the values "1" and "2" select how the adapter's editable
     * and enabled flags are set.
     */
    private String folderType;
    /**
     * URL of the latest convert download; non-playback download completions fire their follow-up
     * only when it matches, and playback downloads clear it.
     */
    private String pendingUrl = "";
    private TrackInfo folderInfo;
    private boolean isVip;
    /**
     * Set when the share menu opens and cleared when its dialog is confirmed; if still set at the
     * next onResume, the float window is offered once.
     */
    private boolean pendingFloatWindow;
    private WatchAdManager watchAdLoader;
    /**
     * Read once in onCreate, so a change in EnabledState is not seen until the activity is
     * recreated.
     */
    private boolean isAdEnabled;
    private FloatPermissionManager.PermissionListener floatWindowListener;
    private EnabledState vipChecker;
    private AlertDialog alertDialog;
    /**
     * Passed to ShareHelper for both share targets; every callback only logs.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA media) {
            Logger.debug("share", "start=====");
        }

        @Override
        public void onResult(SHARE_MEDIA media) {
            Logger.debug("share", "onResult=====");
        }

        @Override
        public void onError(SHARE_MEDIA media, Throwable throwable) {
            Logger.debug("share", "onError=====");
        }

        @Override
        public void onCancel(SHARE_MEDIA media) {
            Logger.debug("share", "onCancel=====");
        }
    };
    /**
     * Set by the adapter's onOrderChanged during a drag; stopSorting reports it and resets it.
     */
    private boolean hasSortChanged;
    /**
     * Keeps requestWatchAds from starting a second refresh while one is in flight; cleared when
     * packs arrive.
     */
    private boolean isAdLoading;
    private PackWatchAdLoader.PackLoadCallback adLoadCallback = new PackWatchAdLoader.PackLoadCallback() {
        @Override
        public void onPacksLoaded(final List<PackWatchAdEntity> packs, final List<VoiceWatchAdEntity> voices) {
            // Cleared before the destroyed check so the flag never stays stuck even when the
            // result is dropped.
            isAdLoading = false;
            if (isActivityDestroyed()) {
                return;
            }
            // The result is handed to the UI thread before touching the adapter.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onWatchAdsLoaded(packs, voices);
                }
            });
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voice_favo_list);
        // Without a TrackInfo extra the activity closes at once; returning keeps the steps below
        // from using a null folderInfo.
        if (!readIntentExtras()) {
            finish();
            return;
        }
        initTitleBar(folderTitle);
        // Must run before refreshList, which writes into the adapter, and after readIntentExtras,
        // because the adapter receives folderInfo.
        initRecyclerView();
        favoManager = FavoFolderRepository.getInstance(this);
        defaultFolder = favoManager.notifyListeners().get(0);
        favoStore = new FavoRepository(this);
        watchAdLoader = new WatchAdManager(this, adLoadCallback);
        vipChecker = new EnabledState(this);
        isAdEnabled = vipChecker.getEnabled();
        // Needs favoStore and defaultFolder, so it runs after both are set; isVip is still false
        // here because onResume has not reported yet.
        refreshList();
        // Created last; the play paths check for null, so nothing plays before this or after
        // onDestroy nulls it.
        createAudioPlayer();
    }

    @Override
    protected void onDestroy() {
        if (shareDialog != null) {
            shareDialog.release();
        }
        if (floatWindowListener != null) {
            // Removes this activity's listener from the permission singleton so it is not held
            // after destruction.
            FloatPermissionManager.getInstance().removeCallback(floatWindowListener);
        }
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        // Stop, reset and release, then null, so later download callbacks reaching playVoice or
        // playFavoAt return early.
        if (audioPlayer != null) {
            if (audioPlayer.isPlaying()) {
                audioPlayer.stop();
            }
            audioPlayer.reset();
            audioPlayer.release();
            audioPlayer = null;
        }
        if (adapter != null) {
            adapter.clearSelection();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves sort mode and only closes the screen when not sorting.
        if (isSorting) {
            stopSorting();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void initTitleBar(String title) {
        titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
        titleBar.getCenterTextView().setText(title);
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View view, int action, String extra) {
                // 2: left button, 3: right text
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    if (isSorting) {
                        stopSorting();
                    } else {
                        finish();
                    }
                } else if (action == CommonTitleBar.ACTION_RIGHT_TEXT) {
                    if (isSorting) {
                        stopSorting();
                    } else {
                        startSorting();
                    }
                }
            }
        });
    }

    private void startSorting() {
        isSorting = true;
        adapter.setSortMode(true);
        // Each string lookup sits in its own try so a failing label does not keep the other label
        // from being set.
        try {
            String finishText = getResources().getString(R.string.text_sort_finish);
            titleBar.getRightTextView().setText(finishText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String sortingText = getResources().getString(R.string.text_voice_list_sorting);
            titleBar.getCenterTextView().setText(sortingText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopSorting() {
        isSorting = false;
        adapter.setSortMode(false);
        // Restores the folder title that startSorting replaced with the sorting text.
        titleBar.getCenterTextView().setText(folderTitle);
        try {
            String sortText = getResources().getString(R.string.text_sort);
            titleBar.getRightTextView().setText(sortText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The event fires only for a folder whose path is "sys" and only if at least one drag
        // changed the order in this session.
        if ("sys".equals(folderInfo.getPath()) && hasSortChanged) {
            AnalyticsManager.trackEvent("7700");
        }
        hasSortChanged = false;
    }

    private void createAudioPlayer() {
        audioPlayer = new AudioPlayer(new CompletionListener() {
            @Override
            public void onCompleted() {
                // After each completed playback the player's resolver cache is cleared.
                audioPlayer.clearResolverCache();
            }
        });
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // The adapter holds this same voiceList instance, so refreshList refills it in place
        // rather than replacing it.
        adapter = new FavoVoiceAdapter(this, voiceList, folderInfo,
                new OnStartDragListener() {
                    @Override
                    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
                        // itemTouchHelper is assigned at the end of this method; it is only
                        // dereferenced when a drag starts, after setup is done.
                        itemTouchHelper.startDrag(viewHolder);
                    }
                });

        adapter.setListener(new FavoVoiceAdapter.FavoClickListener() {
            @Override
            public void onItemClick(FavoVoiceAdapter.FavoViewHolder holder, int position) {
                playFavoAt(position);
            }

            @Override
            public void onCollectClick(FavoVoiceAdapter.FavoViewHolder holder, int position) {
                // This call resolves to the listener's own isItemLocked below, which returns
                // false, so the popup menu without a share entry is shown.
                if (!isItemLocked(position)) {
                    showPopupMenu(true, holder.collectButton, position);
                } else {
                    onItemLongClick(holder.shareButton, position);
                }
            }

            @Override
            public void onConvertClick(FavoVoiceAdapter.FavoViewHolder holder, int position) {
                if (isItemLocked(position)) {
                    Toast.makeText(getActivityContext(),
                            "此条语音不支持此功能...", Toast.LENGTH_LONG).show();
                    return;
                }
                final VoiceFavo favo = voiceList.get(position);
                // A file already on disk converts at once and clears pendingUrl; otherwise
                // pendingUrl names this URL so only this download's completion opens the
                // converter.
                if (FileUtils.isDownloaded(favo.getUrl(), favo.getFileMd5())) {
                    pendingUrl = "";
                    openConvertVoice(favo);
                } else {
                    pendingUrl = favo.getUrl();
                    downloadVoice(position, favo, false, new Runnable() {
                        @Override
                        public void run() {
                            // The download can finish after the screen is gone, so the converter
                            // is opened only while the activity is alive.
                            if (isActivityDestroyed()) {
                                return;
                            }
                            openConvertVoice(favo);
                        }
                    }).start();
                }
            }

            @Override
            public void onShareClick(FavoVoiceAdapter.FavoViewHolder holder, int position) {
                showShareDialog(position, holder.itemView);
            }

            @Override
            public void onLockedItemClick(View view, int position) {
                // Unless ads are enabled and the folder author is "2", a locked row leads to the
                // VIP dialog; otherwise the ad loader unlocks that favorite.
                if (!(isAdEnabled && String.valueOf(2).equals(folderInfo.getAuthor()))) {
                    showVipDialog();
                    return;
                }
                // 包内观看广告看语音
                watchAdLoader.unlockForFavo(voiceList.get(position));

            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }

            @Override
            public void onOrderChanged() {
                hasSortChanged = true;
            }

            @Override
            public boolean isItemLocked(int position) {
                return false;
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);

        // Drag gestures are routed through FolderTouchCallback, which works on the adapter and
        // reports order changes back through onOrderChanged.
        FolderTouchCallback callback = new FolderTouchCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Removes the favorite from the default folder when its key is already mapped, otherwise
     * copies it into the default folder as a user-created entry.
     */
    private void toggleFavorite(int position) {
        VoiceFavo favo = voiceList.get(position);
        String key = CellKeys.keyOfFavo(favo);
        Long existId = md5ToIdMap.get(key);
        if (existId != null) {
            favoStore.deleteByKey(existId);
            showToast("已从默认收藏夹删除");
            reportFavoEvent(true, favo);
        } else {
            VoiceFavo newFavo = new VoiceFavo();
            newFavo.setTitle(favo.getTitle());
            newFavo.setCreator("user");
            long now = System.currentTimeMillis();
            newFavo.setCreateTime(String.valueOf(now));
            newFavo.setUpdateTime(String.valueOf(now));
            newFavo.setFolderId(defaultFolder.getId());
            newFavo.setPath(favo.getPath());
            newFavo.setUrl(favo.getUrl());
            newFavo.setPackId(String.valueOf(favo.getPackId()));
            newFavo.setPackName(favo.getPackName());
            newFavo.setCellId(String.valueOf(favo.getCellId()));
            newFavo.setCellName(favo.getCellName());
            newFavo.setFileMd5(favo.getFileMd5());
            newFavo.setPackName(favo.getPackName());
            newFavo.setP1(favo.getP1());
            newFavo.setType(favo.getType());
            // When the first insert returns a positive id, that id becomes the sort index and the
            // entity is passed to insert once more with it.
            long id = favoStore.insert(newFavo);
            if (id > 0) {
                newFavo.setSortIndex(id);
                favoStore.insert(newFavo);
            }
            showToast("已收藏至默认收藏夹");
            reportFavoEvent(true, newFavo);
        }
    }

    private void reportFavoEvent(boolean success, VoiceFavo favo) {
        // Sends the flag, pack id and cell id as strings under one event id.
        AnalyticsManager.trackEvent("7701", String.valueOf(success), String.valueOf(favo.getPackId()),
                String.valueOf(favo.getCellId()));
    }

    /**
     * Reads the decrypt level from p1; "2" gives 2, while a non-numeric or null value makes
     * Integer.parseInt throw NumberFormatException and the level stays 0.
     */
    private int parseDecryptLevel(VoiceFavo favo) {
        int l = 0;
        try {
            l = Integer.parseInt(favo.getP1());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return l;
    }

    private void openConvertVoice(VoiceFavo favo) {
        String type = favo.getType();
        int l = parseDecryptLevel(favo);
        String url = favo.getUrl();
        String title = favo.getTitle();
        // Playback is stopped before the convert screen opens.
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.stop();
        }
        Intent intent = new Intent(this, ConvertVoiceActivity2.class);
        intent.putExtra("from_where", 3);
        int t = 0;
        try {
            // A null or non-numeric type is caught and sent as 0.
            t = Integer.valueOf(type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        intent.putExtra("voice_type", t);
        intent.putExtra("source_file_decrypt_level", l);
        // Passes the path derived from the URL, not the favorite's stored path.
        intent.putExtra("source_file_path", DownloadPathHelper.buildDownloadPath(url));
        intent.putExtra("source_file_name", title);
        startActivity(intent);
        AnalyticsManager.trackEvent("7011", favo.getPackId(), favo.getCellId());
    }

    public void showVipDialog() {
        final VoiceFavoListActivity activity = VoiceFavoListActivity.this;
        // Kept in alertDialog so onDestroy can dismiss it if still showing.
        alertDialog = new VipDialog().show(activity, 3, new VipDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                showMessage("1052");
            }
        });
    }

    private void refreshList() {
        // First the default folder is read to know which voices are favorited, then the shown
        // folder is read for the rows.
        favoList = favoStore.findByFolder(defaultFolder.getId());
        md5ToIdMap.clear();
        for (VoiceFavo f : favoList) {
            md5ToIdMap.put(CellKeys.keyOfFavo(f), f.getId());
        }
        final List<VoiceFavo> newList = favoStore.findByFolder(folderId);
        // Editable and enabled flags are touched only for non-"sys" folders while not VIP; type
        // "1" becomes editable, type "2" either waits for the ad result or is set not editable but
        // enabled.
        if (!"sys".equals(folderInfo.getPath()) && !isVip) {
            if (String.valueOf(1).equals(folderType)) {
                adapter.setEditable(true);
            } else if (String.valueOf(2).equals(folderType)) {
                if (isAdEnabled) {
                    requestWatchAds();
                } else {
                    adapter.setEditable(false);
                    adapter.setEnabled(true);
                }
            }
        }
        // Refilled in place because the adapter holds this list instance.
        voiceList.clear();
        voiceList.addAll(newList);
        adapter.loadFavoIds(favoList);
        adapter.notifyDataSetChanged();
    }

    private boolean readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }
        // The folder arrives as a serialized TrackInfo under "VFAVFOLDER"; its title, size and
        // author become the title, folder id and folder type.
        folderInfo = (TrackInfo) intent.getSerializableExtra("VFAVFOLDER");
        if (folderInfo == null) {
            return false;
        }
        folderTitle = folderInfo.getTitle();
        folderId = folderInfo.getSize();
        folderType = folderInfo.getAuthor();
        return true;
    }

    /**
     * Marks the row as selected and records which request is current, then returns the configured
     * task without starting it. Callers chain .start() on the result. The runnable runs only if the
     * request is still current when the download completes.
     */
    private BaseDownloadTask downloadVoice(int position, final VoiceFavo favo, final boolean isPlaying, final Runnable r) {
        adapter.clearSelection();
        adapter.setSelectedPosition(position);
        String url = favo.getUrl();
        // Playback downloads clear pendingUrl and others clear pendingPath, so only the latest
        // request's follow-up runs: playing A sets pendingPath to A's path, then converting B sets
        // pendingUrl to B's URL and empties pendingPath, so A's completion returns and B opens the
        // converter.
        pendingUrl = url;
        if (isPlaying) {
            pendingUrl = "";
        } else {
            pendingPath = "";
        }
        String path = DownloadPathHelper.buildDownloadPath(url);
        // setPath with false treats the path as a file, not a directory; the favorite rides along
        // as the tag so completed can read its URL.
        return FileDownloader.getImpl().create(url).setPath(path, false)
                .setCallbackProgressTimes(300).setMinIntervalUpdateSpeed(400).setTag(favo)
                .setListener(new FileDownloadSampleListener() {
                    @Override
                    protected void blockComplete(BaseDownloadTask task) {
                        super.blockComplete(task);
                        if (isActivityDestroyed()) {
                            return;
                        }
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        super.error(task, e);
                        Logger.info(TAG22, "get2 error");
                        if (isActivityDestroyed()) {
                            return;
                        }
                        String errorMsg = getDownloadErrorText();
                        showToast(errorMsg);
                        // A failed download clears the row highlight set at the start of this
                        // method.
                        adapter.clearSelection();
                    }

                    @Override
                    protected void completed(final BaseDownloadTask task) {
                        super.completed(task);
                        Logger.info(TAG22, "get2 completed");
                        if (isActivityDestroyed()) {
                            return;
                        }
                        adapter.clearSelection();
                        VoiceFavo favo = (VoiceFavo) task.getTag();
                        // The downloaded path is written to the in-memory favorite, which is the
                        // voiceList entry passed by the callers.
                        favo.setPath(task.getPath());
                        if (isPlaying) {
                            // A playback follow-up runs only if pendingPath is non-empty and
                            // equals this task's path, so a newer play or convert request cancels
                            // it.
                            if (TextUtils.isEmpty(pendingPath)) {
                                return;
                            }
                            if (!pendingPath.equals(task.getPath())) {
                                return;
                            }
                        } else {
                            // A non-playback follow-up runs only if pendingUrl still equals this
                            // favorite's URL.
                            if (!pendingUrl.equals(((VoiceFavo) task.getTag()).getUrl())) {
                                return;
                            }
                        }
                        if (r != null) {
                            // The follow-up touches the player or starts activities, so it is
                            // posted to the UI thread.
                            runOnUiThread(r);
                        }
                    }
                });
    }

    private void playVoice(int decryptLevel, String path) {
        if (audioPlayer == null) {
            return;
        }
        // Any current sound is stopped and the player reset before the new source is set.
        if (audioPlayer.isPlaying()){
            audioPlayer.stop();
        }
        audioPlayer.reset();
        try {
            Logger.info(TAG22, "get2 completed " + path);
            // The decrypt level decides how the player reads the file at the path; an IOException
            // here or in prepare shows a toast instead of playing.
            audioPlayer.setSourceByType(decryptLevel, path);
            audioPlayer.prepare();
            audioPlayer.play();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getActivityContext(),
                    "播放出错了,请稍后重试", Toast.LENGTH_LONG).show();
        }
    }

    private void showShareMenu(View view, int position) {
        showPopupMenu(false, view, position);
    }

    /**
     * isShow true inflates the menu without a share entry, false the full menu; the handler
     * returns false in every case.
     */
    private void showPopupMenu(final boolean isShow, View anchor, final int position) {
        PopupMenu popupMenu = new PopupMenu(this, anchor);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_delete: {
                        deleteFavoAt(position);
                    }
                    break;
                    case R.id.menu_play: {
                        // Playback from the menu is refused while VoiceUtils reports looping.
                        if (VoiceUtils.getInstance(VoiceFavoListActivity.this).isLooping()) {
                            showToast("正在倒数中...");
                            return false;
                        }
                        playFavoAt(position);
                    }
                    break;
                    case R.id.menu_rename: {
                        showRenameDialog(voiceList.get(position));
                    }
                    break;
                    default:
                        break;
                }
                return false;
            }
        });
        if (isShow) {
            popupMenu.inflate(R.menu.popup_sound_no_share);
        } else {
            popupMenu.inflate(R.menu.popup_sound);
        }
        popupMenu.show();
    }

    private void playFavoAt(final int position) {
        if (audioPlayer == null) {
            return;
        }
        // Uses the stored path, or derives the download path from the URL when none is stored.
        String path = voiceList.get(position).getPath();
        if (TextUtils.isEmpty(path)) {
            path = DownloadPathHelper.buildDownloadPath(voiceList.get(position).getUrl());
        }
        // The previous path is kept so a tap on the item already playing only stops it: playing A
        // then tapping A stops and returns, tapping B stops A and plays B.
        String lastPath = pendingPath;
        pendingPath = path;
        final String tempPath = path;
        playingIndex = position;
        final int l = parseDecryptLevel(voiceList.get(position));
        // The stop-on-second-tap check happens only when the file is already downloaded; otherwise
        // the download's completion plays it if pendingPath still matches.
        if (FileUtils.isDownloaded(voiceList.get(position).getUrl(), voiceList.get(position).getFileMd5())) {
            if (audioPlayer.isPlaying()) {
                audioPlayer.stop();
                if (lastPath.equals(path)) {
                    // 如果正在播放中点击停止播放
                    return;
                }
            }
            playVoice(l, path);
        } else {
            downloadVoice(position, voiceList.get(position), true, new Runnable() {
                @Override
                public void run() {
                    playVoice(l, tempPath);
                }
            }).start();
        }
    }

    private void deleteFavoAt(int position) {
        VoiceFavo voiceBean = voiceList.get(position);
        favoStore.delete(voiceBean);
        reportFavoEvent(false, voiceBean);
        // Compared before refreshList reloads the rows, while position still points at the deleted
        // row.
        if (audioPlayer.isPlaying() && playingIndex == position) {
            audioPlayer.stop();
        }
        refreshList();
    }

    private void updateFavo(VoiceFavo favo) {
        // The edited favorite is saved and the whole list reloaded from the store.
        favoStore.update(favo);
        refreshList();
    }

    private void requestWatchAds() {
        if (isAdLoading) {
            return;
        }
        isAdLoading = true;
        // Starts the ad loader refresh; the result arrives through adLoadCallback, which clears
        // isAdLoading.
        folderInfo.getRating();
        watchAdLoader.refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // VIP status is re-checked on every resume; the callback may arrive after destruction, so
        // it checks first.
        VipStatusChecker.checkVipStatus(getActivityContext(), new VipManager.VipCallbackAdapter() {
            @Override
            public void onResult(boolean vip) {
                if (isActivityDestroyed()) {
                    return;
                }
                isVip = vip;
                if (!isVip) {
                    // Non-VIP users trigger a price request tagged "4500".
                    requestPriceInfo((Runnable) null, "4500");
                }
                // Type "1" is editable only for non-VIP; type "2" mirrors refreshList, requesting
                // ads only for non-VIP users.
                if (String.valueOf(1).equals(folderType)) {
                    adapter.setEditable(!isVip);
                    adapter.notifyDataSetChanged();
                } else if (String.valueOf(2).equals(folderType)) {
                    if (isAdEnabled) {
                        if (!isVip) {
                            requestWatchAds();
                        }
                    } else {
                        adapter.setEditable(false);
                        adapter.setEnabled(true);
                    }
                }
            }
        });
        // Handles a share menu left open without confirming: the flag is consumed once and the
        // float window offered.
        if (pendingFloatWindow) {
            pendingFloatWindow = false;
            showFloatWindowIfNeeded();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback stops whenever the screen is no longer visible.
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.stop();
        }
    }

    private void showShareDialog(final int position, final View anchor) {
        final VoiceFavo favo = voiceList.get(position);
        // pendingPath is set to the derived download path so a playback-style download below
        // matches and runs the share menu.
        pendingPath = DownloadPathHelper.buildDownloadPath(favo.getUrl());
        Runnable r = new Runnable() {
            @Override
            public void run() {
                pendingFloatWindow = true;
                ShareDialog.ShareListener listener = new ShareDialog.ShareListener() {
                    @Override
                    public void onConfirm() {
                        pendingFloatWindow = false;
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling the share dialog opens the login-for-purchase flow tagged
                        // "1063".
                        openLoginForPurchase(anchor, "1063");
                    }
                };
                int t = 0;
                try {
                    t = Integer.valueOf(favo.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The menu is kept in shareDialog so onDestroy can release it.
                shareDialog = new VoiceShareMenu(1, VoiceFavoListActivity.this,
                        t, parseDecryptLevel(favo), NewVoiceFavoLayout.SHARE_SOURCE,
                        DownloadPathHelper.buildDownloadPath(favo.getUrl()), favo.getTitle(), listener);
                shareDialog.show(anchor);
                shareDialog.setListener(new VoiceShareMenu.VoiceShareMenuListener() {
                    @Override
                    public void onShareSelected(int type) {
                        int packId;
                        try {
                            // A pack id that does not parse as an integer aborts the share with a
                            // toast.
                            packId = Integer.parseInt(favo.getPackId());
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(VoiceFavoListActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String packName = favo.getPackName();
                        // Type 1 and type 2 choose one of the two share platforms; any other value
                        // does nothing.
                        if (type == 1) {
                            ShareHelper.shareVoicePack(VoiceFavoListActivity.this, packName, packId, SHARE_MEDIA.QQ, shareListener);
                        } else if (type == 2) {
                            ShareHelper.shareVoicePack(VoiceFavoListActivity.this, packName, packId, SHARE_MEDIA.WEIXIN, shareListener);
                        }
                    }
                });
            }
        };
        // Downloads only when there is no stored path and no downloaded file, using the playback
        // mode so pendingPath is what gets matched.
        if (TextUtils.isEmpty(favo.getPath()) && !FileUtils.isDownloaded(favo.getUrl(), favo.getFileMd5())) {
            downloadVoice(position, voiceList.get(position), true, r).start();
        } else {
            r.run();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so it can finish share flows started from this screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void showRenameDialog(final VoiceFavo favo) {
        renameDialog = new InputDialog(this) {
            @Override
            protected void onConfirm(String newName) {
                // An empty name shows a toast and leaves the dialog open.
                if (TextUtils.isEmpty(newName)) {
                    Toast.makeText(getContext(), "名字不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The new name is compared with the cell name, not the current title; a match
                // returns without saving or dismissing.
                if (newName.equals(favo.getCellName())) {
                    return;
                }
                // The title is changed on the list object itself, then saved and reloaded by
                // updateFavo.
                favo.setTitle(newName);
                updateFavo(favo);
                renameDialog.dismiss();
            }

            @Override
            protected void onNegative() {
                renameDialog.dismiss();
            }
        };
        renameDialog.setTitle("重命名");
        renameDialog.setText(favo.getTitle());
        renameDialog.setButtons("确定", "取消");
        renameDialog.show();
    }

    private void showFloatWindowIfNeeded() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The float window is shown only when the "key_is_last_visit" preference is true.
        boolean isLastVisit = prefs.getBoolean("key_is_last_visit", false);
        if (isLastVisit) {
            showFloatWindow();
        }
    }

    private void showFloatWindow() {
        // Nothing is done while the float service is already running.
        if (FloatMonkManager.getInstance().isRunning()) {
            return;
        }
        // Any earlier listener is removed first so repeated calls do not pile up callbacks on the
        // singleton.
        if (floatWindowListener != null) {
            FloatPermissionManager.getInstance().removeCallback(floatWindowListener);
        }
        floatWindowListener = new FloatPermissionManager.PermissionListener() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied() {
            }
        };
        FloatPermissionManager.getInstance().addCallback(floatWindowListener);
        boolean res = FloatPermissionManager.getInstance().checkOrRequest(this);
        // Without permission the same toast appears on every SDK level; only a granted check
        // starts the service.
        if (!res && Build.VERSION.SDK_INT >= 24) {
            Toast.makeText(this, "没有悬浮窗权限", Toast.LENGTH_SHORT).show();
        } else if (res) {
            Logger.debug(TAG22, "== startMonkServer ==");
            FloatMonkManager.getInstance().startMonkService(getActivityContext());
        } else {
            Toast.makeText(this, "没有悬浮窗权限", Toast.LENGTH_SHORT).show();
        }
    }

    private void onWatchAdsLoaded(List<PackWatchAdEntity> packs, List<VoiceWatchAdEntity> voices) {
        // Results are ignored unless the folder is type "2" and the user is still non-VIP, which
        // drops results arriving after VIP status changed.
        if (!String.valueOf(2).equals(folderType)) {
            return;
        }
        if (isVip) {
            return;
        }
        PackWatchAdEntity packAd = findPackAd(packs);
        // With watch count 0 or no matching pack, rows become editable and, for author "2",
        // disabled; a count of 1 or more gives not editable and enabled.
        boolean needAd = needWatchAd(packAd);
        adapter.setEditable(needAd);
        adapter.loadWatchAdIds(voices);
        if (String.valueOf(2).equals(folderInfo.getAuthor())) {
            boolean unlocked = isWatchAdUnlocked(packAd);
            adapter.setEnabled(unlocked);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Unlocked after at least one watch; a missing pack counts as locked.
     */
    private boolean isWatchAdUnlocked(PackWatchAdEntity ad) {
        if (ad == null) {
            return false;
        }
        return ad.getWatchCount() >= 1;
    }

    /**
     * Returns the first pack whose id equals folderInfo.getRating(), or null when the list is null
     * or has no match.
     */
    private PackWatchAdEntity findPackAd(List<PackWatchAdEntity> packs) {
        if (packs == null) {
            return null;
        }
        for (PackWatchAdEntity pack : packs) {
            if (pack.getPackId() == folderInfo.getRating()) {
                return pack;
            }
        }
        return null;
    }

    /**
     * An ad is needed only for non-VIP users in a type "2" folder, and then when no pack matched
     * or its watch count is below 1.
     */
    private boolean needWatchAd(PackWatchAdEntity ad) {
        if (String.valueOf(2).equals(folderType) && !isVip) {
            if (ad == null) {
                return true;
            }
            return ad.getWatchCount() < 1;
        }
        return false;
    }
}

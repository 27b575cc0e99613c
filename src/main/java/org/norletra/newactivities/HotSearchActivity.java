/*
 * Runs a search screen that looks up voice packs and single voice clips by keyword and shows them
 * in two lists. A search can start from the search box, a hot tag or a history entry. Each one
 * goes through searchKeyword, which clears the old results, moves the keyword to the end of a
 * bounded history, and fills packs and cells from the VoicePackApi callback. Clip taps are checked
 * against membership and ad unlock before playing, converting or sharing. Missing files are
 * fetched first through FileDownloader, and the pending URL fields make sure only the latest
 * request acts when its download ends. History is stored in preferences as one '#'-joined string,
 * read in onCreate and written in onStop.
 */
package org.norletra.newactivities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.san.fushion.util.Logger;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.wannengbxq.qwer.R;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.Rationale;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import com.brivinex.dialog.dialog.DialogUIUtils;
import com.brivinex.dialog.dialog.listener.ConfirmListener;
import org.norletra.activitis.BaseGetPriceShareActivity;
import org.norletra.adapter.FunnyVoiceAdapter;
import org.norletra.adapter.SearchHistoryAdapter;
import org.norletra.adapter.VoiceAdAdapter;
import org.norletra.adapter.VoiceAdapter;
import org.norletra.adunlock.PackWatchAdLoader;
import org.norletra.adunlock.WatchAdManager;
import org.norletra.audio.AudioPlayer;
import org.norletra.audio.CompletionListener;
import org.norletra.db.entity.PackWatchAdEntity;
import org.norletra.db.entity.VoiceFavo;
import org.norletra.db.entity.VoiceFavoFolder;
import org.norletra.db.entity.VoiceWatchAdEntity;
import org.norletra.floatwindow.FloatMonkManager;
import org.norletra.floatwindow.permission.FloatPermissionManager;
import org.norletra.login.VipManager;
import org.norletra.manager.VoicePackAdGate;
import org.norletra.util.BoundedList;
import org.norletra.util.DownloadPathHelper;
import org.norletra.util.EnabledState;
import org.norletra.util.ExecutorManager;
import org.norletra.util.FileUtils;
import org.norletra.util.KeyboardHelper;
import org.norletra.util.ShareHelper;
import org.norletra.util.SharedPrefs;
import org.norletra.util.VipStatusChecker;
import org.norletra.view.FavoriteFolderDialog;
import org.norletra.view.NewVoiceFavoLayout;
import org.norletra.view.ShareDialog;
import org.norletra.view.share.VoiceShareMenu;
import org.norletra.voicepack.FavoFolderRepository;
import org.norletra.voicepack.FavoRepository;
import org.norletra.voicepack.FavoritesCache;
import org.norletra.voicepack.FolderSelectionBuilder;
import org.norletra.voicepack.VoicePackApi;
import org.norletra.voicepack.callback.ShareCallback;
import org.norletra.voicepack.model.VoiceCell;
import org.norletra.voicepack.model.VoicePack;

/**
 * 语音搜索界面
 * */
public class HotSearchActivity extends BaseGetPriceShareActivity {
  /**
   * Kept as a field so onDestroy can dismiss the last share menu that was shown.
   */
  VoiceShareMenu sharePopup;
  private static final String TAG11 = "HotSearchActivity";
  // 最多存储10个搜索记录
  public static final int MAX_HISTORY_SIZE = 10;
  /**
   * Joins history entries into the one stored preference string, so a keyword that itself contains
   * '#' comes back as several entries on the next load.
   */
  private static final String SEPARATOR = "#";
  private VoicePackApi searchManager;
  private SearchHistoryAdapter historyAdapter;
  private TagFlowLayout tagFlowLayout;
  private VoiceAdapter packAdapter;
  private VoiceAdAdapter cellAdapter;
  /**
   * Written only by the VIP check callback in onResume; until that callback runs it stays false,
   * so every gate treats the user as a non-member.
   */
  private boolean isMember;
  private FavoritesCache favoritesCache;
  private FavoriteFolderDialog folderPopup;
  private WatchAdManager unlockHelper;
  /**
   * Guards loadRewardAds against starting a second ad load while one is running; adLoadListener
   * clears it.
   */
  private boolean adLoading;
  private boolean favoriteSaving;

  /**
   * The adapter holds this same list instance, so edits made here followed by notifyDataSetChanged
   * show up in the history view.
   */
  private BoundedList<String> searchHistory = new BoundedList<>(MAX_HISTORY_SIZE);
  /**
   * Shared with cellAdapter by reference, so results must be cleared and refilled in place;
   * assigning a new list would leave the adapter showing stale data.
   */
  private List<VoiceCell> cells = new ArrayList<>();

  /**
   * Only one of the initial, success and error layouts is meant to be visible at a time; every
   * search path switches all three together.
   */
  LinearLayout searchInitLayout;
  LinearLayout searchSuccessLayout;
  FrameLayout searchErrorLayout;
  TextView tipsText;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_hot_search);
    initTitleBar("搜索");

    // The enabled flag is read once here, so reward unlocking stays fixed for the life of this
    // activity.
    accessChecker = new EnabledState(this);
    rewardUnlockEnabled = accessChecker.getEnabled();


    // Must come before the favorites refresh below, because favoriteListener calls cellAdapter,
    // which is only created inside initViews.
    initViews();
    searchManager = new VoicePackApi(this);

    favoriteDao = new FavoRepository(this);
    voiceRepository = FavoFolderRepository.getInstance(this);
    favoritesCache = new FavoritesCache(voiceRepository, favoriteDao, this);
    // When favorites load, the listener hands them to cellAdapter so the favorite marks can be
    // drawn on the clip rows.
    favoritesCache.refresh(loadAll, favoriteListener);
    FolderSelectionBuilder selectionBuilder = new FolderSelectionBuilder(favoritesCache);
    folderPopup = new FavoriteFolderDialog(this, favoritesCache, voiceRepository, selectionBuilder);
    // playCell and startDownload use this player, and onDestroy releases it.
    createAudioPlayer();
    // Loaded ad data comes back through adLoadListener, and loadRewardAds starts the first load
    // right after this setup.
    unlockHelper = new WatchAdManager(this, adLoadListener);
    adUnlockManager = new VoicePackAdGate(this, unlockListener);
    loadRewardAds();
  }


  @Override
  protected void onResume() {
    super.onResume();
    // Membership is checked again on every resume, so returning from a purchase screen updates the
    // lock state of the clip rows.
    VipStatusChecker.checkVip(getAppContext(), new VipManager.VipCallbackAdapter() {
      @Override
      public void onResult(boolean vip) {
        isMember = vip;
        if (!isMember) {
          requestPriceInfo((Runnable) null, "1018");
        }
        // Redraws the clip rows so their lock and playable states match the new membership value.
        cellAdapter.refresh();
      }
    });
    // The flag is set when a share menu opens and used only once here. It reads isMember as it
    // stands at this moment, which the callback above may not have updated yet.
    if (pendingFloatRestore) {
      pendingFloatRestore = false;
      if (isMember) { // 从分享返回看会员设置浮动气泡
        checkLastVisit();
      }
    }
  }

  /**
   * Shares a clip only once its file is on local storage. A clip not yet downloaded is fetched as
   * a RUN task first, and the same runnable then runs from the download's completed callback.
   */
  private void showShareMenu(int position, View view) {
    VoiceCell cell = cells.get(position);
    Runnable runnable = new Runnable() {
      @Override
      public void run() {
        // Cleared so that a later RUN download finishing for the same URL no longer passes the
        // equality check in completed and does not open a second menu.
        pendingShareUrl = "";
        // Makes the next onResume consider starting the floating window for members coming back
        // from a share.
        pendingFloatRestore = true;
        ShareDialog.ShareListener listener = new ShareDialog.ShareListener() {
          @Override
          public void onConfirm() {
            pendingFloatRestore = false;
          }

          @Override
          public void onCancel() {
            // Cancelling the share dialog sends the user to the login screen used for purchase.
            openLoginForPurchase(view, "1062");
          }
        };
        // The menu gets the local file path built from the clip URL, the same path the downloader
        // writes to.
        sharePopup = new VoiceShareMenu(5, HotSearchActivity.this, cell.getType(), cell.getEtype(),
          NewVoiceFavoLayout.SHARE_SOURCE_FAVO, DownloadPathHelper.buildDownloadPath(cell.getUrl()), cell.getTitle(),
          listener);
        sharePopup.show(view);
        sharePopup.setListener(new VoiceShareMenu.VoiceShareMenuListener() {
          @Override
          public void onShareSelected(int method) {
            String voiceTypeName = cell.getVoiceTypeName();
            int typeId = cell.getTypeId();
            // Only methods 1 and 2 start a share; any other value does nothing.
            if (method == 1) { // qq
              ShareHelper.shareVoicePack(HotSearchActivity.this, voiceTypeName, typeId,
                SHARE_MEDIA.QQ, shareListener);
            } else if (method == 2) {// wx
              ShareHelper.shareVoicePack(HotSearchActivity.this, voiceTypeName, typeId,
                SHARE_MEDIA.WEIXIN, shareListener);
            }
          }
        });
      }
    };
    // pendingShareUrl has to be set before the task starts. The RUN branch of startDownload keeps
    // it, and completed runs the menu only while it still matches this clip's URL.
    if (!FileUtils.isDownloaded(cell.getUrl(), cell.getUrlmd5())) {
      pendingShareUrl = cell.getUrl();
      startDownload(position, RUN, runnable).start();
    } else {
      runnable.run();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Passes activity results on to UMShareAPI so the share SDK gets the outcome of the share
    // screens it opened.
    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
  }

  /**
   * 查询关键字，请求服务器
   */
  private void searchKeyword(String keyword) {
    // Clears the search box focus and hides the keyboard first, so the result lists are not
    // covered.
    Toast.makeText(getAppContext(), "正在查询...", Toast.LENGTH_SHORT).show();
    // 隐藏输入法
    KeyboardHelper.hideKeyboard(searchEdit);
    searchEdit.clearFocus();

    // 1. 隐藏输入框后的布局
    searchErrorLayout.setVisibility(View.GONE);
    // Shows the success layout right away, even before results arrive; the callback switches to
    // the error layout when nothing is found.
    searchInitLayout.setVisibility(View.GONE);
    searchSuccessLayout.setVisibility(View.VISIBLE);

    // 2.清除上次请求得到的数据，刷新界面
    packs.clear();
    // Both lists are emptied before the request so results from the previous keyword never appear
    // under the new one.
    packAdapter.notifyDataSetChanged();
    cells.clear();
    cellAdapter.refresh();

    // 3.保存搜索记录，刷新界面
    int records = searchHistory.size();
    // Removes an existing equal entry so that searching it again moves it to the end. For example,
    // history [a, b, c] searched with "a" becomes [b, c, a].
    for (int i = 0; i <records; i++) {
      if (searchHistory.get(i).equals(keyword)) { // 存在，删除，再添加
        searchHistory.removeAt(i);
        break;
      }
    }
    // New and repeated keywords both go to the end; what happens past MAX_HISTORY_SIZE entries is
    // decided by BoundedList.
    searchHistory.add(keyword);
    historyAdapter.notifyDataSetChanged();

    // 4.发送服务器请求
    searchManager.loadVoiceTypesAndCells(keyword, new ShareCallback() {
      @Override
      public void onSharesLoaded(List data, List cells) {
        // The response can arrive after the user left the screen, so views are not touched once
        // the activity is finishing or destroyed.
        if (isDestroyed() || isFinishing()) {
          return;
        }
        if (data != null && data.size() > 0) {
          // Cleared again here because a slower response from an earlier search could have filled
          // the list since searchKeyword cleared it.
          HotSearchActivity.this.packs.clear();
          HotSearchActivity.this.packs.addAll(data);
          packAdapter.notifyDataSetChanged();
          relativePackLayout.setVisibility(View.VISIBLE);
          noPackText.setVisibility(View.GONE);
          relativePackRecycler.setVisibility(View.VISIBLE);
        } else {
          relativePackLayout.setVisibility(View.GONE);
          noPackText.setVisibility(View.VISIBLE);
          relativePackRecycler.setVisibility(View.GONE);
        }

        // This parameter hides the cells field, which is why the field is reached through
        // HotSearchActivity.this.
        if (cells != null && cells.size() > 0) {
          HotSearchActivity.this.cells.clear();
          HotSearchActivity.this.cells.addAll(cells);
          cellAdapter.refresh();
          relativeVoiceLayout.setVisibility(View.VISIBLE);
          noVoiceText.setVisibility(View.GONE);
          relativeCellRecycler.setVisibility(View.VISIBLE);
        } else {
          relativeVoiceLayout.setVisibility(View.GONE);
          noVoiceText.setVisibility(View.VISIBLE);
          relativeCellRecycler.setVisibility(View.GONE);
        }

        // When both packs and clips are empty, the error layout with a not-found message replaces
        // the success layout shown earlier.
        if (data.size() <= 0 && cells.size() <= 0) {
          tipsText.setText("未搜索到相关内容");
          searchErrorLayout.setVisibility(View.VISIBLE);
          searchInitLayout.setVisibility(View.GONE);
          searchSuccessLayout.setVisibility(View.GONE);
        }
      }

      @Override
      public void onError(String s) {
        if (isDestroyed() || isFinishing()) {
          return;

        }
        // Falls back to empty text if the timeout string resource cannot be found, instead of
        // letting the lookup exception reach the caller.
        String tips = "";
        try {
          tips = getResources().getString(R.string.search_time_out_check_net);
        } catch (Resources.NotFoundException e) {
          //empty
        }
        tipsText.setText(tips);
        searchErrorLayout.setVisibility(View.VISIBLE);
        searchInitLayout.setVisibility(View.GONE);
        searchSuccessLayout.setVisibility(View.GONE);
      }
    });
  }

  // 查找界面控件并初始化各列表
  private void initViews() {
    searchInitLayout = (LinearLayout) findViewById(R.id.search_init);
    searchSuccessLayout = (LinearLayout) findViewById(R.id.search_success);
    searchErrorLayout = (FrameLayout) findViewById(R.id.search_error);
    noVoiceText = (TextView) findViewById(R.id.tv_no_such_voice);
    noPackText = (TextView) findViewById(R.id.tv_no_such_pack);
    relativeVoiceLayout = (LinearLayout) findViewById(R.id.root_search_relative_voice);
    relativePackLayout = (LinearLayout) findViewById(R.id.root_search_relative_pack);
    tipsText = (TextView) findViewById(R.id.tv_tips);
    // setupResultLists creates packAdapter and cellAdapter, which searchKeyword and the favorites
    // listener both need.
    bindSearchViews();
    setupResultLists();
  }

  private void bindSearchViews() {
    bindSearchBox(); // 绑定搜索框
    setupHotTags(); // 绑定热门类型数据列表
    initHistory(); // 绑定搜索记录列表和清除按钮
  }

  // 绑定搜索记录列表，清除搜索记录
  private void initHistory() {
    initHistoryList();
    findViewById(R.id.tv_clean_history).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Clears the stored value right away. saveSearchHistory skips writing when the list is
        // empty, so without this the old history would load again next time.
        SharedPrefs.putValue(HotSearchActivity.this, "sp_key_voice_search_history", "");
        searchHistory.clear();
        historyAdapter.notifyDataSetChanged();
      }
    });
  }

  RecyclerView historyRecycler;

  // 绑定搜索记录列表
  private void initHistoryList() {
    historyRecycler = findViewById(R.id.rv_history);
    // History is loaded before the adapter is built so that the first layout pass already shows
    // the stored entries.
    loadSearchHistory();
    historyAdapter = new SearchHistoryAdapter(this, searchHistory);
    historyAdapter.setActionListener(new SearchHistoryAdapter.OnHistoryActionListener() {
      @Override
      public void onHistoryClick(View view, int position) {
        // Guards against a click position left over from a list that was cleared or shortened.
        if (searchHistory == null || searchHistory.size() <= position) {
          return;
        }
        String keyword = searchHistory.get(position);
        // Fills the box first so the shown text matches the keyword being searched.
        searchEdit.setText(keyword);
        searchKeyword(keyword);
      }

      // No per-entry delete is done; only the clean button removes history.
      @Override
      public void onHistoryDeleteClick(View view,
        SearchHistoryAdapter.HistoryViewHolder holder, int position) {
      }

      @Override
      public boolean onHistoryLongClick(View view, int position) {
        return false;
      }
    });

    LinearLayoutManager manager = new LinearLayoutManager(getActivityContext());
    manager.setOrientation(LinearLayoutManager.VERTICAL);
    historyRecycler.setLayoutManager(manager);
    historyRecycler.setAdapter(historyAdapter);
  }

  // 加载储存的搜索记录
  private void loadSearchHistory() {
    // The stored format is entries joined with '#'. For example, "cat#dog" loads as [cat, dog],
    // while "cat" without a separator loads as one entry.
    String records =
      (String) SharedPrefs.getValue(this, "sp_key_voice_search_history", "");
    if (records != null) {
      if (!"".equals(records)) {
        if (records.contains(SEPARATOR)) {
          // String.split drops trailing empty strings, so a value ending in '#' adds no empty
          // entry; empty entries between two separators are kept.
          String[] values = records.split(SEPARATOR);
          for (String str : values) {
            searchHistory.add(str);
          }
        } else {
          searchHistory.add(records);
        }
      }
    }
  }

  // onStop调用，以分隔符拼接后保存搜索记录
  private void saveSearchHistory() {
    // An empty history writes nothing, so the stored value stays as it was; the clean button
    // handles the cleared case itself.
    if(searchHistory != null && searchHistory.size() > 0){
      StringBuilder sb = new StringBuilder();
      int size = searchHistory.size();
      for(int i = 0; i < size; i++){
        sb.append(searchHistory.get(i)).append(SEPARATOR);
      }
      String history = sb.toString();
      // Removes the trailing separator added by the loop. For example, [cat, dog] builds
      // "cat#dog#", which is stored as "cat#dog".
      history = history.length() >= 1 ? history. substring(0, history.length() - 1) : history;
      SharedPrefs.putValue(this, "sp_key_voice_search_history", history);
    }
  }

  private void setupResultLists() {
    setupPackList();
    setupCellList();
  }

  /** 音效包相关 */

  LinearLayout relativePackLayout;

  TextView noPackText;

  RecyclerView relativePackRecycler;

  LinearLayout relativeVoiceLayout;

  TextView noVoiceText;

  RecyclerView relativeCellRecycler;

  private VoicePack selectedPack;

  /**
   * Every callback only logs; share results do not change anything on this screen.
   */
  private UMShareListener shareListener = new UMShareListener() {
    @Override
    public void onStart(SHARE_MEDIA shareMedia) {
      Logger.info("share", "start=====");
    }

    @Override
    public void onResult(SHARE_MEDIA shareMedia) {
      Logger.info("share", "onResult=====");
    }

    @Override
    public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
      Logger.info("share", "onError=====");
    }

    @Override
    public void onCancel(SHARE_MEDIA shareMedia) {
      Logger.info("share", "onCancel=====");
    }
  };
  private List< VoiceFavoFolder > favoriteFolders = new ArrayList<>();
  private FavoFolderRepository voiceRepository;
  private FavoRepository favoriteDao;
  private boolean rewardUnlockEnabled;
  private EnabledState accessChecker;

  /**
   * Handles the actions of each clip row. Play goes through the membership, ad-unlock and
   * storage-permission checks in that order before reaching playCell.
   */
  private FunnyVoiceAdapter.FunnyClickListener cellClickListener = new FunnyVoiceAdapter.FunnyClickListener() {
    @Override
    public void onItemClick(FunnyVoiceAdapter.FunnyViewHolder holder, int position) {
      // Ignores positions beyond the list, which can happen while results are being replaced.
      if(cells == null || cells.size() <= position){
        return;
      }
      VoiceCell cell = cells.get(position);
      // Type 1 clips need membership unless the clip is marked playable. The price screen opens
      // instead of playing.
      if(cell.getType() == 1 && !isMember && !cell.isCanPlay()){
        Toast.makeText(HotSearchActivity.this, "此条语音需要会员才能播放呢...", Toast.LENGTH_LONG).show();
        HotSearchActivity.this.onPriceClick(holder.itemView,"1018");
        return;
      }
      // Type 2 clips for non-members that are neither playable nor unlocked go into the watch-ad
      // unlock flow, but only when reward unlocking is enabled.
      if (rewardUnlockEnabled && cell.getType() == 2 && !isMember && !cell.isCanPlay() && !cell.isHadUnlock()) {
          unlockHelper.unlockForCell(cell);
        return;
      }
      // 点击播放，需要请求读写权限哦
      boolean hasWritePermission =
        AndPermission.hasPermissions(HotSearchActivity.this, new String[] {
          Manifest.permission.WRITE_EXTERNAL_STORAGE });
      boolean hasReadPermission =
        AndPermission.hasPermissions(HotSearchActivity.this, new String[] {
          Manifest.permission.READ_EXTERNAL_STORAGE });
      // Both storage permissions are needed. The clip plays only if the permission request grants
      // them; on denial this callback does nothing and requestStoragePermission offers to ask
      // again.
      if (!hasWritePermission || !hasReadPermission) {
        requestStoragePermission(new PermissionCallback() {
          @Override
          public void onGranted(List<String> permissions) {
            playCell(position);
          }

          @Override
          public void onDenied(List<String> permissions) {
          }
        });
        return;
      }
      playCell(position);
    }

    @Override
    public void onCollectClick(FunnyVoiceAdapter.FunnyViewHolder holder,int position){
      VoiceCell cell = cells.get(position);
        // Only type 1 clips count as locked for favoriting, so other types can be added to folders
        // without membership.
        boolean locked = false;
        if(cell.getType() == 1){
          locked = true;
        }else if(cell.getType() == 2){
        }
        if(locked && !isMember && !cell.isCanPlay()){
          Toast.makeText(HotSearchActivity.this, "此条语音需要会员才能收藏", Toast.LENGTH_LONG).show();
          HotSearchActivity.this.onPriceClick(holder.itemView,"1018");
          return;
        }
      // 收藏功能必须先选分组
      showFavoriteDialog(position);
    }

    @Override
    public boolean isSelectable(){
      // Row selection is offered only to members.
      return isMember;
    }

    @Override
    public void onLockClick(View view, int position) {
      VoiceCell cell = cells.get(position);
        // With reward unlocking on, type 2 locks open the ad unlock; every other lock leads to the
        // price screen.
        if (rewardUnlockEnabled && cell.getType() == 2) {
            unlockHelper.unlockForCell(cell);
        } else {
          onPriceClick(view, "1018");
        }
    }

    @Override
    public void onConvertClick(View view, int position) {
      VoiceCell cell = cells.get(position);
      // A clip already on disk is opened in the converter at once. Otherwise an OPEN download is
      // started, and the converter opens when it finishes, provided pendingPlayUrl still names
      // this clip.
      if (FileUtils.isDownloaded(cell.getUrl(), cell.getUrlmd5())) {
        // Cleared so that an OPEN download still running for another clip will not also open the
        // converter when it finishes.
        pendingPlayUrl = "";
        openConvertVoice(cell.getEtype(), cell.getUrl(), cell.getTitle(), cell.getType());
      } else {
        startDownload(position, OPEN, null).start();
      }
    }

    @Override
    public void onShareClick(FunnyVoiceAdapter.FunnyViewHolder holder, int position){
      showShareMenu(position, holder.itemView);
    }
  };

  private VoicePackAdGate adUnlockManager;

  private FavoritesCache.Listener favoriteListener = new FavoritesCache.Listener() {
    @Override
    public void onStart() {
      //empty
    }

    @Override
    public void onLoaded(List<VoiceFavo> dataBeans) {
      // The favorite list is handed to the adapter before the redraw so that favorite marks match
      // what is stored.
      cellAdapter.loadFavoIds(dataBeans);
      cellAdapter.refresh();
    }
  };

  private PackWatchAdLoader.PackLoadCallback adLoadListener = new PackWatchAdLoader.PackLoadCallback() {
    @Override
    public void onPacksLoaded(List< PackWatchAdEntity > packAds, List<VoiceWatchAdEntity> voiceAds) {
      // Cleared before the post so a new load may start even while the UI update is still queued.
      adLoading = false;
      // View.post runs the adapter update on the UI thread, whichever thread delivered the
      // callback.
      relativeCellRecycler.post(new Runnable() {
        @Override
        public void run() {
          showAds(packAds, voiceAds);
        }
      });
    }
  };

  private void showAds(List<PackWatchAdEntity> packAds, List<VoiceWatchAdEntity> voiceAds) {
    cellAdapter.updateAds(packAds, voiceAds);
  }

  private boolean pendingFloatRestore;

  private void loadRewardAds() {
    // Ignores the call while a load is already in progress.
    if(adLoading){
      return;
    }
    adLoading = true;
    unlockHelper.refresh();
  }

  @Override
  protected void onDestroy() {
    // Dismisses the menu and releases the player before super.onDestroy so neither outlives the
    // activity.
    if(sharePopup != null){
      sharePopup.dismiss();
    }
    if (audioPlayer != null) {
      if (audioPlayer.isPlaying()) {
        audioPlayer.stop();
      }
      audioPlayer.reset();
      audioPlayer.release();
    }
    cellAdapter.clearSelection();
    // The permission manager is a singleton, so the listener added in showFloatWindow is removed
    // here to drop its reference to this activity.
    if(floatWindowListener != null){
      FloatPermissionManager.getInstance().removeCallback(floatWindowListener);
    }
    super.onDestroy();
  }

  private void checkLastVisit() {
    // The floating window is offered only when this stored preference flag is true.
    boolean isLast =
      PreferenceManager.getDefaultSharedPreferences(this).getBoolean("key_is_last_visit",
        false);
    if (isLast) {
      showFloatWindow();
    }
  }
  private FloatPermissionManager.PermissionListener floatWindowListener;

  private void showFloatWindow() {
    // Does nothing if the floating service is already running.
    if (FloatMonkManager.getInstance().isRunning()) {
      return;
    }
    // Replaces any earlier listener so at most one from this activity stays registered.
    if(floatWindowListener != null){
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
    // The service starts only when the permission check passes; in every other case a
    // no-permission toast is shown.
    boolean result = FloatPermissionManager.getInstance().checkOrRequest(this);
    if (!result && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      Toast.makeText(this, "没有悬浮窗权限", Toast.LENGTH_SHORT).show();
    } else if (result) {
      Logger.info(TAG11, "== startMonkServer ==");
      FloatMonkManager.getInstance().startMonkService(getAppContext());
    } else {
      Toast.makeText(this, "没有悬浮窗权限", Toast.LENGTH_SHORT).show();
    }
  }

  private void showFavoriteDialog(final int position){
    final VoiceCell cell = cells.get(position);
    List< VoiceFavoFolder > folders = favoritesCache.getFolders();
      folderPopup.show(cell, folders, new FavoriteFolderDialog.FolderSelectListener() {
          @Override
          public void onFolderSelected(final Set<Long> ids) {
              // Position -1 stands for all current results and is saved on a background thread.
              // Any other position saves just that clip on the calling thread, then shows the
              // toast and refreshes.
              if (position == -1) {
                  addToFavorites(ids);
              } else {
                  List<VoiceCell> list = new ArrayList<>();
                  list.add(cell);
                  writeFavorites(list, ids);
                  onFavoriteSaved();
              }
          }
      });
  }

  private void addToFavorites(final Set<Long> ids){
    // Writes run on the shared executor. The finish is reported through messageHandler so the
    // toast and refresh happen on the main thread.
    ExecutorManager.getCommonExecutor().execute(new Runnable() {
      @Override
      public void run() {
        favoriteSaving = true;
        writeFavorites(cells, ids);
        // Once the activity is gone, no message is posted, so nothing runs against a destroyed
        // screen.
        if (isDestroyed() || isFinishing()) {
          return;
        }
        Message msg = messageHandler.obtainMessage();
        msg.what = MSG_FAVORITE_SAVED;
        messageHandler.sendMessage(msg);
      }
    });
  }

  private void writeFavorites(List< VoiceCell > list, Set< Long > ids) {
    favoriteDao.insertCells(list, ids);
  }

  /**
   * The message code handleMessage uses to tell a finished bulk favorite save from other messages.
   */
  private static final int MSG_FAVORITE_SAVED = 103;

  /**
   * Created without a Looper while the activity is being constructed, so it is bound to the main
   * thread's Looper.
   */
  private Handler messageHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      if (msg.what == MSG_FAVORITE_SAVED) {
        favoriteSaving = false;
        onFavoriteSaved();
      } else {
        super.handleMessage(msg);
      }
    }
  };

  private void onFavoriteSaved(){
    showShortToast("收藏成功");
    // Reloads favorites so the new marks appear in the clip list.
    favoritesCache.refresh(loadAll, favoriteListener);
  }

  /**
   * Passed to each favorites refresh; nothing shown here changes it from true.
   */
  private boolean loadAll = true;

  // 下载任务类型：播放、转换、分享
  private final int PLAY = 1;
  /**
   * These three codes choose what startDownload's completed callback does once the file is on
   * disk.
   */
  private final int OPEN = 2;
  private final int RUN = 3;

  /**
   * Shared with packAdapter by reference; searchKeyword clears and refills it in place.
   */
  private List<VoicePack> packs = new ArrayList<>();

  private void setupPackList() {

    packAdapter = new VoiceAdapter(this, packs);
    packAdapter.setListener(new VoiceAdapter.VoiceItemListener() {
      @Override
      public void onIconClick(View view, VoiceAdapter.VoiceViewHolder holder, int position) {
      }

      @Override
      public void onItemClick(View view, int position) {
        if(packs == null || packs.size() <= position){
          return;
        }
        final VoicePack pack = packs.get(position);

        // Type 2 packs for non-members first go to the ad gate with a list of four cells, the last
        // carrying the pack's id and type. If the gate returns true it has taken over, and the
        // pack is not opened.
        if (pack != null && pack.getType() == 2 && !isMember) {
          // Remembered so refreshAdUnlock can update this pack's unlock flag when ad data arrives.
          selectedPack = pack;
          List<VoiceCell> cells = new ArrayList<>();
          VoiceCell cell = new VoiceCell();
          cell.setTypeId(pack.getId());
          cell.setType(pack.getType());
          cells.add(new VoiceCell());
          cells.add(new VoiceCell());
          cells.add(new VoiceCell());
          cells.add(cell);
          if(adUnlockManager.requestCellUnlock(pack, 3, cells)){
            return;
          }
        }

        openPack(packs.get(position));
      }

      @Override
      public boolean onItemLongClick(View view, int position) {
        return false;
      }
    });

    relativePackRecycler = findViewById(R.id.rv_relative_pack);
    LinearLayoutManager manager = new LinearLayoutManager(getActivityContext());
    manager.setOrientation(LinearLayoutManager.VERTICAL);
    relativePackRecycler.setLayoutManager(manager);
    // Nested scrolling is turned off for this list, and the clip list does the same.
    relativePackRecycler.setNestedScrollingEnabled(false);
    relativePackRecycler.setAdapter(packAdapter);
  }

  protected void openPack(VoicePack pack) {
    // A null pack only shows an error toast; the pack activity is not started.
    if (pack == null) {
      Toast.makeText(getAppContext().getApplicationContext(), "出错了，请稍后再试...", Toast.LENGTH_SHORT)
        .show();
      return;
    }
    Intent intent = new Intent(this, FunnyVoiceActivity.class);
    intent.putExtra("VPACK", pack);
    startActivity(intent);
  }

  private boolean isNonMember(int position) {
    // The position is not used; the result depends only on membership.
    return !isMember;
  }

  private void setupCellList() {
    relativeCellRecycler = findViewById(R.id.rv_relative_cell);
    cellAdapter = new VoiceAdAdapter(this, cells, cellClickListener);
    LinearLayoutManager manager = new LinearLayoutManager(getActivityContext());
    manager.setOrientation(LinearLayoutManager.VERTICAL);
    relativeCellRecycler.setLayoutManager(manager);
    relativeCellRecycler.setNestedScrollingEnabled(false);
    relativeCellRecycler.setAdapter(cellAdapter);
  }

  ImageView clearButton;

  ImageView searchIcon;

  EditText searchEdit;

  TextView searchButton;

  private void bindSearchBox() {
    clearButton = (ImageView) findViewById(R.id.iv_clear_edittext);
    searchIcon = (ImageView) findViewById(R.id.iv_search);
    searchEdit = (EditText) findViewById(R.id.et_search);
    searchButton = (TextView) findViewById(R.id.tv_search);
    // The hint also serves as the default query: submitSearch searches it when the box is empty.
    searchEdit.setHint("说真的，我喜欢你");
    searchEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        if (s.toString().length() <= 0) {
          clearButton.setVisibility(View.GONE);
        } else {
          clearButton.setVisibility(View.VISIBLE);
        }
        // This only warns once the text reaches 12 characters; the watcher itself does not shorten
        // the text.
        if (s.length() >= 12) {
          Toast.makeText(getAppContext(), "最多只能输入12个字符哟...", Toast.LENGTH_SHORT).show();
        }
      }
    });
    searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
        // IME_NULL covers an Enter key press that comes without a search action. Returning true
        // consumes the event.
        if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (actionId == EditorInfo.IME_NULL)) {
          submitSearch();
          return true;
        }
        return false;
      }
    });
    clearButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Resets the box and shows the initial layout, but the result lists keep their data until
        // the next search.
        searchEdit.setText("");
        clearButton.setVisibility(View.GONE);
        searchSuccessLayout.setVisibility(View.GONE);
        searchErrorLayout.setVisibility(View.GONE);
        searchInitLayout.setVisibility(View.VISIBLE);
      }
    });

    searchButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        submitSearch();
      }
    });
  }

  private void submitSearch() {
    // An empty box searches the hint text and copies it into the box so the box shows what was
    // searched.
    if (searchEdit.getText().length() <= 0) {
      searchKeyword(searchEdit.getHint().toString());
      searchEdit.setText(searchEdit.getHint().toString());
    } else {
      searchKeyword(searchEdit.getText().toString());
    }
  }

  private void setupHotTags() {
    int size = VoiceStoreActivityNew.voicePackList.size();
    // Tags are copied from the static list when the screen is built, so changes to that list later
    // are not shown here.
    final String[] mVals = (String[]) VoiceStoreActivityNew.voicePackList.toArray(new String[size]);
    tagFlowLayout = (TagFlowLayout) findViewById(R.id.id_flowlayout);

    final LayoutInflater inflater = LayoutInflater.from(this);
    TagAdapter<String> adapter = new TagAdapter<String>(mVals) {
      @Override
      public View getView(FlowLayout parent, int position, String s) {
        // Inflated with attachToRoot false because the flow layout adds the returned view itself.
        TextView tv = (TextView) inflater.inflate(R.layout.tv, tagFlowLayout, false);
        tv.setText(s);
        return tv;
      }

      @Override
      public void unSelected(int position, View view) {
      }

      @Override
      public void onSelected(int position, View view) {
      }
    };

    tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
      @Override
      public boolean onTagClick(View view, int position, FlowLayout parent) {
        searchEdit.setText(mVals[position]);
        searchKeyword(mVals[position]);
        return true;
      }
    });

    tagFlowLayout.setAdapter(adapter);
  }

  /**
   * pendingPlayUrl names the clip whose OPEN download may open the converter, pendingShareUrl the
   * clip whose RUN download may open the share menu, and currentPlayUrl the clip playing now.
   */
  protected String pendingPlayUrl = "";
  private String pendingShareUrl = "";
  protected String currentPlayUrl = "";
  protected AudioPlayer audioPlayer;

  protected void createAudioPlayer() {
    audioPlayer = new AudioPlayer(new CompletionListener() {
      @Override public void onCompleted() {
        // Each finished playback clears the player's resolver cache.
        audioPlayer.clearResolverCache();
      }
    });
  }

  /**
   * Stops playback before moving to the converter. The clip's etype is passed as the source
   * decrypt level, together with the local download path.
   */
  protected void openConvertVoice(int suffix, String url, String title, int type) {
    if (audioPlayer != null && audioPlayer.isPlaying()) {
      audioPlayer.stop();
    }
    Intent intent = new Intent(HotSearchActivity.this, ConvertVoiceActivity2.class);
    intent.putExtra("from_where", 5);
    intent.putExtra("voice_type", type);
    intent.putExtra("source_file_decrypt_level", suffix);
    intent.putExtra("source_file_path", DownloadPathHelper.buildDownloadPath(url));
    intent.putExtra("source_file_name", title);
    startActivity(intent);
  }

  /**
   * Returns a task that has not started; callers call start(). The row is highlighted as selected
   * for the duration of the download.
   */
  protected BaseDownloadTask startDownload(final int position, final int type, final Runnable onComplete) {
    cellAdapter.clearSelection();
    cellAdapter.setSelectedPosition(position);
    final String url = cells.get(position).getUrl();
    final String path = DownloadPathHelper.buildDownloadPath(url);
    final VoiceCell cell = cells.get(position);
    // pendingPlayUrl is set first, then the switch clears whatever the task type does not use.
    // PLAY keeps currentPlayUrl, OPEN keeps pendingPlayUrl, and RUN keeps pendingShareUrl. For
    // example, tapping convert on clip A and then B leaves pendingPlayUrl at B, so A's completion
    // opens nothing.
    pendingPlayUrl = url;
    switch (type) {
      case PLAY:
        pendingPlayUrl = "";
        pendingShareUrl = "";
        break;
      case OPEN:
        currentPlayUrl = "";
        pendingShareUrl = "";
        break;
      case RUN:
        pendingPlayUrl = "";
        currentPlayUrl = "";
        break;
      default:
        pendingPlayUrl = "";
        pendingShareUrl = "";
        break;
    }
    // setPath with false treats the path as a file, not a folder. The cell is stored as the tag so
    // callbacks can tell which clip they belong to.
    return FileDownloader.getImpl().create(url).setPath(path, false).setCallbackProgressTimes(300).setMinIntervalUpdateSpeed(400).
      setTag(cell).setListener(new FileDownloadSampleListener() {
      @Override
      protected void pending(BaseDownloadTask task , int soFarBytes, int totalBytes) {
        super.pending(task, soFarBytes, totalBytes);
        Logger.debug(TAG11, "get2 pending");
      }

      @Override
      protected void progress(BaseDownloadTask task , int soFarBytes, int totalBytes) {
        super.progress(task, soFarBytes, totalBytes);
        Logger.debug(TAG11, "get2 progress");
      }

      @Override
      protected void error(BaseDownloadTask task, Throwable e) {
        super.error(task, e);
        Logger.debug(TAG11, "get2 error");
        // Skips the toast and the adapter update once the page is gone.
        if(isPageGone()){
          return;
        }
        String msg = getDownloadErrorText();
        Toast.makeText(HotSearchActivity.this, msg, Toast.LENGTH_LONG).show();
        cellAdapter.clearSelection();
      }

      @Override
      protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes,
        int t) {
        super.connected(task, etag, isContinue, soFarBytes, t);
        Logger.debug(TAG11, "get2 connected");
      }

      @Override
      protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        super.paused(task, soFarBytes, totalBytes);
        Logger.debug(TAG11, "get2 paused");
      }

      @Override
      protected void completed(BaseDownloadTask task) {
        super.completed(task);
        Logger.debug(TAG11, "get2 completed");
        if(isPageGone()){
          return;
        }
        cellAdapter.clearSelection();
        // OPEN opens the converter only when this clip is still the latest convert request.
        if (type == OPEN) {
          VoiceCell cell = (VoiceCell) task.getTag();
          if (!pendingPlayUrl.equals(cell.getUrl())) {
            return;
          }
          openConvertVoice(cell.getEtype(), cell.getUrl(), cell.getTitle(), cell.getType());
          return;
        } else if (type == RUN) {
          VoiceCell cell = (VoiceCell) task.getTag();
          if (!pendingShareUrl.equals(cell.getUrl())) {
            return;
          }
          if (onComplete != null) {
            onComplete.run();
          }
          return;
        }
        // The remaining case is PLAY, which plays the downloaded file at once.
        if(audioPlayer == null){
          return;
        }
        // Recorded so a later tap on the same clip acts as stop in playCell.
        currentPlayUrl = url;
        if (audioPlayer.isPlaying()) {
          audioPlayer.stop();
        }
        audioPlayer.reset();
        try {
          Logger.debug(TAG11, "get2 completed" + task.getPath());
          // The clip's etype decides how the player reads the file.
          audioPlayer.setSourceByType(((VoiceCell) task.getTag()).getEtype(), task.getPath());
          audioPlayer.prepare();
          audioPlayer.play();
        } catch (IOException e) {
          e.printStackTrace();
          audioPlayer.clearResolverCache();
          Toast.makeText(HotSearchActivity.this, "播放出错了,请稍后重试", Toast.LENGTH_LONG).show();
        }
        try {
          VoiceCell cell = cells.get(position);
        } catch (IndexOutOfBoundsException e) {
          e.printStackTrace();
        }
      }

      @Override
      protected void warn(BaseDownloadTask task) {
        super.warn(task);
        Logger.debug(TAG11, "get2 warn");
      }
    });
  }

  /**
   * 播放单个语音，包括本地文件/未下载，播放
   */
  private void playCell(int position) {
    // Tapping the clip that is playing only stops it. Tapping another clip stops the current one
    // and goes on to play the new one.
    if (audioPlayer.isPlaying()) {
      audioPlayer.stop();
      if (currentPlayUrl.equals(cells.get(position).getUrl())) {
        return;
      }
    }
    currentPlayUrl = cells.get(position).getUrl();
    final String url = cells.get(position).getUrl();
    final String urlmd5 = cells.get(position).getUrlmd5();
    final String path = DownloadPathHelper.buildDownloadPath(url);

    // 如果本地已经有缓存，则直接播放
    if (FileUtils.isDownloaded(url, urlmd5)) {
      // Stops and resets again so the player is idle before it gets the new source.
      if (audioPlayer.isPlaying()) {
        audioPlayer.stop();
      }
      audioPlayer.reset();
      try {
        Logger.debug(TAG11, "get2 completed" + path);
        audioPlayer.setSourceByType(cells.get(position).getEtype(),path);
        audioPlayer.prepare();
        audioPlayer.play();
      } catch (IOException e) {
        e.printStackTrace();
        audioPlayer.clearResolverCache();
        Toast.makeText(HotSearchActivity.this, "播放出错了,请稍后重试", Toast.LENGTH_LONG).show();
      }
    } else {
      // A clip that is not on disk is downloaded as a PLAY task and plays from the completed
      // callback.
      startDownload(position, PLAY, null).start();
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    // History is written on every stop, so it is kept even if the activity is later destroyed
    // without another callback.
    saveSearchHistory();
    if (audioPlayer != null && audioPlayer.isPlaying()) {
      audioPlayer.stop();
    }
  }

  /**
   * Lets callers react when the storage permission request ends; the click listener uses it to
   * start playback after a grant.
   */
  public interface PermissionCallback {
    void onGranted(List<String> permissions);
    void onDenied(List<String> permissions);
  }

  private void requestStoragePermission(PermissionCallback callback) {
    // Asks for both storage permissions together. A rationale dialog decides whether the request
    // goes on or is cancelled.
    AndPermission.with(this)
      .runtime()
      .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE)
      .rationale(new Rationale<List<String>>() {
        @Override
        public void showRationale(Context context, List<String> permissions,
          final RequestExecutor executor) {
          DialogUIUtils.showCustomAlertDialog(HotSearchActivity.this, "提示",
            "需要授权相应权限以保存文件！", null, null, "确定", "取消", true, false, false,
            new ConfirmListener() {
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
      })
      .onGranted(new Action<List<String>>() {
        @Override
        public void onAction(List<String> permissions) {
          if (callback != null) {
            callback.onGranted(permissions);
          }
        }
      })
      .onDenied(new Action<List<String>>() {
        @Override
        public void onAction(List<String> permissions) {
          // The caller is told first; then a dialog offers to call this method again with the same
          // callback, and the user can repeat that as often as they like.
          if (callback != null) {
            callback.onDenied(permissions);
          }
          DialogUIUtils.showCustomAlertDialog(HotSearchActivity.this, "提示",
            "需要授权相应权限以保存文件！", null, null, "确定", "取消", true, false, false,
            new ConfirmListener() {
              @Override
              public void onConfirm() {
                requestStoragePermission(callback);
              }

              @Override
              public void onCancel() {
              }
            }).show();
        }
      })
      .start();
  }

  private VoicePackAdGate.WatchAdsListener unlockListener = new VoicePackAdGate.WatchAdsListener() {
    @Override
    public void onWatchAdsLoaded(final List<VoiceWatchAdEntity> watchAds) {
      // Ad results are applied on the UI thread, and only while the page is still present.
      if (!isPageGone()) {
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            refreshAdUnlock(watchAds);
          }
        });
      }
    }
  };

  private void refreshAdUnlock(List<VoiceWatchAdEntity> watchAds){
    if (packAdapter != null) {
      // Redraws the pack list so every row shows its current unlock state.
      packAdapter.notifyDataSetChanged();
    } else {
      Logger.info(TAG11, "curClickAdapter is null ,cannot refresh");
    }
    // Only the pack last chosen through the ad gate gets its unlock flag updated from the gate,
    // and only if it is type 2.
    if (selectedPack != null) {
      if (selectedPack.getType() == 2) {
        boolean isUnlocked = adUnlockManager.isUnlocked(selectedPack);
        selectedPack.setHadUnlockByAd(isUnlocked);
      }
    }
  }
}

/*
 * Lists the user's favourite-voice folders and lets them create, rename, delete, reorder and open
 * them, and start backup or restore. refreshFolders reloads the folders from folderStore, turns
 * each into a TrackInfo row carrying its favourite count from favoDao, and keeps folders and
 * visibleFolders in the same order, since clicks read one list and long clicks the other by the
 * same position. Each create, rename, delete and successful sync ends in refreshFolders, which
 * also sets the host's top icons. Backup and sync progress returns through two callbacks that
 * reach the UI through postToUi.
 */
package org.norletra.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.android.san.fushion.util.Logger;
import com.wannengbxq.qwer.R;

import java.util.ArrayList;
import java.util.List;

import org.norletra.adapter.SortableFolderAdapter;
import org.norletra.adapter.touch.FolderTouchCallback;
import org.norletra.adapter.touch.OnStartDragListener;
import org.norletra.analytics.AnalyticsManager;
import org.norletra.bean.TrackInfo;
import org.norletra.db.entity.VoiceFavo;
import org.norletra.db.entity.VoiceFavoFolder;
import org.norletra.login.VipManager;
import org.norletra.newactivities.MyVoiceActivity;
import org.norletra.newactivities.VoiceFavoListActivity;
import org.norletra.util.VipStatusChecker;
import org.norletra.view.LoadingDialog;
import org.norletra.view.dialog.CreateFolderDialog;
import org.norletra.voicepack.FavoFolderRepository;
import org.norletra.voicepack.FavoRepository;
import org.norletra.voicepack.VoicePackManager;
import org.norletra.voicepack.callback.DownloadCallback;
import org.norletra.voicepack.callback.SyncCallback;

public class VoicePackListFragment extends Fragment {

    /**
     * Row rating used when a folder's P1 value is not an integer.
     */
    public static final int NO_FOLDER = -1;
    private final String TAG = VoicePackListFragment.class.getSimpleName();
    private FavoFolderRepository folderStore;
    private FavoRepository favoDao;
    private VoicePackManager voicePackLoader;
    private CreateFolderDialog inputDialog;
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog dialog;
    /**
     * Rows built from folders in the same order; visibleFolders is a copy of it that the adapter
     * shows, and onFolderClick reads rows from it by position.
     */
    private List<TrackInfo> folderItems = new ArrayList<>();
    private List<TrackInfo> visibleFolders = new ArrayList<>();
    private ItemTouchHelper itemTouchHelper;
    private LoadingDialog loadingDialog;
    private RecyclerView recyclerView;
    private boolean isVip;
    private MyVoiceActivity activity;
    /**
     * After each refresh, position n here and in visibleFolders describe the same folder, which
     * onFolderLongClick relies on.
     */
    private List<VoiceFavoFolder> folders = new ArrayList<>();
    private SortableFolderAdapter folderAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MyVoiceActivity or this cast throws; both dialogs are built here so
        // they already exist when onDestroy hides and dismisses them.
        this.activity = (MyVoiceActivity) context;
        loadingDialog = new LoadingDialog(activity);
        inputDialog = new CreateFolderDialog(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The repositories and manager are rebuilt on each view creation; backupCallback and
        // syncCallback are field initializers, so both are set before this runs.
        folderStore = FavoFolderRepository.getInstance(activity);
        favoDao = new FavoRepository(activity);
        voicePackLoader = new VoicePackManager(activity, folderStore, favoDao, backupCallback, syncCallback);
        View view = View.inflate(getContext(), R.layout.fragment_voice_pack_list, null);
        setupNewFolderButton(view);
        setupRecyclerView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        VipStatusChecker.checkVip(getContext(), new VipManager.VipCallbackAdapter() {
            @Override
            public void onResult(boolean vip) {
                if (isVip != vip) {
                    isVip = vip;
                }
            }
        });
        // Each resume reloads the folders, so folder changes made while this screen was away show
        // on return.
        refreshFolders();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loadingDialog.hideLoading();
        inputDialog.dismiss();
    }

    /**
     * Rebuilds both lists from folderStore and runs every read on the UI thread. If the store is
     * empty it clears both lists, updates the adapter and returns early: the top icons keep their
     * previous state, and hasFavoVoices is false.
     */
    private void refreshFolders() {
        // When called on the UI thread, as from onResume or a dialog, runOnUiThread runs this at
        // once, so the lists are current by the time the caller continues.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reset first and set again only by a folder with at least one favourite.
                hasFavoVoices = false;
                loadedFolders = folderStore.loadAll();
                if (loadedFolders.size() <= 0) {
                    folders.clear();
                    folderItems.clear();
                    visibleFolders.clear();
                    folderAdapter.notifyDataSetChanged();
                    folderCount = 0;
                    hasFavoVoices = false;
                    activity.hideBackupIcons();
                    return;
                }
                folders.clear();
                folders.addAll(loadedFolders);
                folderCount = folders.size();
                folderItems.clear();
                // Each folder costs one favoDao.findByFolder query, used here only for its size.
                int N = folders.size();
                for (int i = 0; i < N; i++) {
                    VoiceFavoFolder voiceFavoFolder = folders.get(i);
                    Logger.debug(TAG, "voiceFavoFolder_" + voiceFavoFolder.toString());
                    folderVoices = favoDao.findByFolder(voiceFavoFolder.getId());
                    TrackInfo folderCell = new TrackInfo();
                    // Row fields carry folder data under TrackInfo's names: size holds the folder
                    // id, rating the parsed P1, author P2, count the favourite count and path the
                    // creator.
                    folderCell.setSize(voiceFavoFolder.getId());
                    try {
                        // A P1 that is null or not a whole number, such as "abc", makes parseInt
                        // throw NumberFormatException, and the rating falls back to NO_FOLDER, -1.
                        folderCell.setRating(Integer.parseInt(voiceFavoFolder.getP1()));
                    } catch (NumberFormatException e) {
                        folderCell.setRating(NO_FOLDER);
                    }
                    folderCell.setTitle(voiceFavoFolder.getName());
                    folderCell.setAuthor(voiceFavoFolder.getP2());
                    boolean protectedFavo = String.valueOf(1).equals(voiceFavoFolder.getP2());
                    if (folderVoices.size() > 0) {
                        hasFavoVoices = true;
                    }
                    folderCell.setCount(folderVoices.size());
                    folderCell.setPath(voiceFavoFolder.getCreator());
                    folderItems.add(folderCell);
                }
                visibleFolders.clear();
                visibleFolders.addAll(folderItems);
                folderAdapter.notifyDataSetChanged();
                // The top icons switch on for two or more folders, or for exactly one that holds
                // favourites: one empty folder gives false, one folder with 3 favourites gives
                // true, two empty folders give true.
                if (folderCount > 0
                        && (folderCount != 1 || hasFavoVoices)
                ) {
                    activity.switchTopIcons(true);
                } else {
                    activity.switchTopIcons(false);
                }
            }
        });
    }

    private void setupNewFolderButton(View view) {
        View newFolder = view.findViewById(R.id.new_folder);
        newFolder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showCreateFolderDialog();
            }
        });
    }

    private void setupRecyclerView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        LinearLayoutManager layout = new LinearLayoutManager(getActivity());
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layout);
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        // The adapter gets both visibleFolders and folders and starts drags through
        // itemTouchHelper, which is assigned below before any drag can begin.
        folderAdapter = new SortableFolderAdapter(activity, visibleFolders, folders, new OnStartDragListener() {
            @Override
            public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
                itemTouchHelper.startDrag(viewHolder);
            }
        });
        folderAdapter.onFolderChanged(new SortableFolderAdapter.SortListener() {

            @Override
            public boolean onFolderClick(SortableFolderAdapter.SortableFolderViewHolder holder, int position) {
                TrackInfo item = visibleFolders.get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("VFAVFOLDER", item);
                activity.launchActivity(VoiceFavoListActivity.class, bundle);
                return false;
            }

            @Override
            public boolean onFolderLongClick(View v, int position) {
                // Reads folders while onFolderClick reads visibleFolders at the same position,
                // relying on refreshFolders keeping them aligned.
                final VoiceFavoFolder folder = folders.get(position);
                // A null entry or a folder whose creator is sys gets a toast and no menu, and the
                // listener returns true.
                if (folder == null ||
                        "sys".equals(folder.getCreator())) {
                    activity.showShortToast("默认收藏夹不能删除和重命名");
                    return true;
                }
                showFolderMenu(v, folder);
                return false;
            }

            @Override
            public void onFolderAction(SortableFolderAdapter.SortableFolderViewHolder holder, int position) {
            }

            @Override
            public void onFolderListChanged() {
                // Only logs an analytics event; nothing is written to the folder store here.
                AnalyticsManager.trackEvent("20400");
            }
        });
        recyclerView.setAdapter(folderAdapter);
        FolderTouchCallback callback = new FolderTouchCallback(folderAdapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    public void showCreateFolderDialog() {
        // inputDialog is shared with renaming, so each opening installs its own listener,
        // replacing the previous one.
        inputDialog.setListener(new CreateFolderDialog.Callback() {
            @Override
            public void onConfirm(String folderName) {
                // An empty or null name, or one already used, shows a toast and returns while the
                // dialog stays open for another try.
                if (TextUtils.isEmpty(folderName)) {
                    Toast.makeText(getContext(), "名字不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                boolean isNameTaken = isFolderNameTaken(folderName);

                if (isNameTaken) {
                    Toast.makeText(getContext(), "跟已有名字重复，请输入一个新名字", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only a valid name creates the folder; reloading then puts the new name into
                // folders so later duplicate checks see it.
                folderStore.createFolder(folderName);
                refreshFolders();
                inputDialog.dismiss();
            }

            @Override
            public void onCancel() {
                inputDialog.dismiss();
            }
        });
        inputDialog.show();
    }

    /**
     * Exact, case-sensitive match against the folders loaded by the last refresh.
     */
    private boolean isFolderNameTaken(String folderName) {
        // Reads folders as of the last refresh; during a rename the folder's own current name also
        // counts, so renaming A to A is rejected.
        boolean isNameTaken = false;
        int size = folders.size();
        for (int i = 0; i < size; i++) {
            VoiceFavoFolder folder = folders.get(i);
            if (folderName.equals(folder.getName())) {
                isNameTaken = true;
                break;
            }
        }
        return isNameTaken;
    }

    private void showFolderMenu(View v, final VoiceFavoFolder folder) {
        // The menu anchors to the long-clicked row view; items other than delete and rename do
        // nothing.
        PopupMenu menu = new PopupMenu(getContext(), v);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_delete:
                        confirmDeleteFolder(folder);
                        break;
                    case R.id.menu_rename:
                        renameFolder(folder);
                        break;
                }
                return false;
            }
        });
        menu.inflate(R.menu.popup_my_collection_folder);
        menu.show();
    }

    private void deleteFolder(VoiceFavoFolder folder) {
        // Favourites in the folder are deleted before the folder itself, then the list reloads and
        // event 7008 is logged.
        favoDao.deleteByFolder(folder.getId());
        folderStore.delete(folder);
        refreshFolders();
        AnalyticsManager.trackEvent("7008");
    }

    private void renameFolder(VoiceFavoFolder folder) {
        showRenameDialog(folder);
    }

    /**
     * 确认删除收藏夹的弹出框
     */
    private void confirmDeleteFolder(final VoiceFavoFolder folder) {
        // dialog is assigned by create before show, so both button handlers can dismiss it through
        // the field.
        dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle("删除收藏夹");
        dialogBuilder.setMessage("删除此收藏夹，将会删除这个收藏夹里面的全部内容，确定要删除这个收藏夹吗");
        dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface arg0, int arg1) {
                dialog.dismiss();
                // Deletion runs only from the positive button; the negative button or cancelling
                // leaves the folder and its favourites.
                deleteFolder(folder);
                Toast.makeText(activity.getApplicationContext(), "删除收藏夹成功", Toast.LENGTH_SHORT).show();
            }
        });

        dialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface arg0, int arg1) {
                dialog.dismiss();
            }
        });
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();

        dialog.show();

    }

    private void showRenameDialog(final VoiceFavoFolder folder) {
        inputDialog.setListener(new CreateFolderDialog.Callback() {
            @Override
            public void onConfirm(String folderName) {
                if (TextUtils.isEmpty(folderName)) {
                    Toast.makeText(getContext(), "名字不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                boolean isNameTaken = isFolderNameTaken(folderName);

                if (isNameTaken) {
                    Toast.makeText(getContext(), "跟已有名字重复，请输入一个新名字", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The name is set on the entity held in folders before update writes it, and
                // refreshFolders then reloads it from the store.
                folder.setName(folderName);
                folderStore.update(folder);
                refreshFolders();
                inputDialog.dismiss();
                AnalyticsManager.trackEvent("7007");
            }

            @Override
            public void onCancel() {
                inputDialog.dismiss();
            }
        });
        inputDialog.show();
    }

    /**
     * Both start methods need onCreateView to have run, since voicePackLoader is created there;
     * progress returns through the two callbacks below.
     */
    public void startBackup() {
        voicePackLoader.startBackup();
    }

    public void startRestore() {
        voicePackLoader.startRestore();
    }

    /**
     * Every handler here and in syncCallback reaches the loading dialog through postToUi, so
     * results delivered from another thread run on the UI thread.
     */
    private SyncCallback backupCallback = new SyncCallback() {
        @Override
        public void onStart() {
            Logger.debug(TAG, "onStart");
            postToUi(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.showLoadingMessage("正在备份收藏夹数据，请稍后...");
                }
            });
        }

        @Override
        public void onSuccess() {
            Logger.debug(TAG, "onSuccess");
            postToUi(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.hideLoading();
                    Toast.makeText(activity, "收藏夹数据已备份", Toast.LENGTH_LONG).show();
                }
            });
        }

        @Override
        public void onFailure(final String error) {
            Logger.debug(TAG, "onFail");
            postToUi(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.hideLoading();
                    Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
                }
            });
        }
    };


    private DownloadCallback syncCallback = new DownloadCallback() {
        @Override
        public void onStart() {
            Logger.debug(TAG, "onStart");
            postToUi(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.showLoadingMessage("正在同步收藏夹数据，请稍后...");
                }
            });
        }

        @Override
        public void onResult(final boolean success) {
            Logger.debug(TAG, "onSuccess");
            postToUi(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.hideLoading();
                    if (success) {
                        Toast.makeText(activity, "同步收藏夹数据成功", Toast.LENGTH_LONG).show();
                        refreshFolders();
                    } else {
                        Toast.makeText(activity, "您还没有同步过收藏夹数据", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }

        @Override
        public void onError(final String error) {
            Logger.debug(TAG, "onFail");
            postToUi(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.hideLoading();
                    Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
                }
            });
        }
    };
    /**
     * Written only by refreshFolders: whether any folder holds a favourite and how many folders
     * loaded, both used to choose the top icons.
     */
    private boolean hasFavoVoices;
    private int folderCount;
    /**
     * Latest result of folderStore.loadAll, copied into folders by refreshFolders.
     */
    private List<VoiceFavoFolder> loadedFolders = new ArrayList<>();
    /**
     * Holds the favourites of the folder being processed in the refresh loop; only its size is
     * used.
     */
    private List<VoiceFavo> folderVoices = new ArrayList<>();
    private List<VoiceFavo> favoVoices = new ArrayList<>();

    /**
     * Queues the runnable on recyclerView, which must already exist, so this requires onCreateView
     * to have run. Nothing is queued while activity.isPageGone() returns true.
     */
    private void postToUi(final Runnable runnable) {
        if (activity.isPageGone()) {
            return;
        }
        // View.post adds the work to the UI thread's message queue, so it runs later even when
        // postToUi is called from the UI thread.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                runnable.run();
            }
        });
    }
}

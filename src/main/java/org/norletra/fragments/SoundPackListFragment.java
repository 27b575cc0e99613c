/*
 * Shows the user's sound-pack folders with audio-file counts and supports creating, opening,
 * renaming and deleting them. reloadFolders loads the folder list and scans each folder on the
 * shared executor, then swaps the results into the adapter's list on the UI thread; it runs on
 * resume and after every change. Create and rename share one CreateFolderDialog whose callback is
 * replaced before each show, and both reject empty names or names already in the list. Folders
 * whose priority is a key of systemFolderNames cannot be renamed or deleted.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.wannengbxq.qwer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.norletra.adapter.SoundPackAdapter;
import org.norletra.bean.JobConfig;
import org.norletra.bean.MediaItem;
import org.norletra.manager.FolderListLoader;
import org.norletra.newactivities.MyVoiceActivity;
import org.norletra.newactivities.SoundPackDetailActivity;
import org.norletra.util.ExecutorManager;
import org.norletra.util.VoicePackFiles;
import org.norletra.view.LoadingDialog;
import org.norletra.view.dialog.CreateFolderDialog;

public class SoundPackListFragment extends Fragment {
    private MyVoiceActivity activity;
    /**
     * Backing list handed to SoundPackAdapter; it is only cleared and refilled, never replaced, so
     * the adapter keeps seeing it.
     */
    private List<JobConfig> folders = new ArrayList<>();
    private RecyclerView recyclerView;
    private SoundPackAdapter folderAdapter;
    /**
     * Only the keys are read: a folder whose priority is -1 or -2 counts as a system folder.
     */
    private static HashMap<Integer, String> systemFolderNames = new HashMap<>();
    private final String TAG = VoicePackListFragment.class.getSimpleName();
    private LoadingDialog folderMonitor;
    private CreateFolderDialog createFolderDialog;
    private FolderListLoader folderLoader;

    static {
        systemFolderNames.put(-1, "default");
        systemFolderNames.put(-2, "audio_default");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MyVoiceActivity) context;
        folderMonitor = new LoadingDialog(activity);
        createFolderDialog = new CreateFolderDialog(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        folderLoader = new FolderListLoader(activity);
        View view = View.inflate(getContext(), R.layout.fragment_voice_pack_list, null);
        bindNewFolderButton(view);
        initRecycler(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadFolders();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        folderMonitor.hideLoading();
        createFolderDialog.dismiss();
    }

    private void reloadFolders() {
        ExecutorManager.getCommonExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // A copy, so the worker can update entries without touching the list the adapter
                // is showing.
                final List<JobConfig> configs = new ArrayList<>(folderLoader.loadFolders());
                List<MediaItem> items;
                JobConfig config;
                for (int i = 0, len = configs.size(); i < len; i++) {
                    config = configs.get(i);
                    items = new ArrayList<>();
                    // Each folder's path is read from getComment, and the number of audio files
                    // found there is stored through setRetries for the adapter to show.
                    VoicePackFiles.scanAudioFiles(items, new File(config.getComment()));
                    config.setRetries(items.size());
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The worker may finish after the activity is gone, so the swap is skipped
                        // then.
                        if (activity.isActivityDestroyed())
                            return;
                        folders.clear();
                        folders.addAll(configs);
                        folderAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    private void bindNewFolderButton(View target) {
        target.findViewById(R.id.new_folder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCreateFolderDialog();
            }
        });
    }

    private void initRecycler(View target) {
        recyclerView = target.findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        folderAdapter = new SoundPackAdapter(activity, folders);
        folderAdapter.setListener(new SoundPackAdapter.OnSoundPackListener() {
            @Override
            public boolean onItemClick(SoundPackAdapter.SoundPackViewHolder holder, int position) {
                final JobConfig folder = folders.get(position);
                // Opens the detail screen with the folder's name (getOwner) and path (getComment).
                SoundPackDetailActivity.start(activity, folder.getOwner(), folder.getComment());
                return false;
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                JobConfig folder = folders.get(position);
                // Returning true consumes the long click, so system folders show only the toast
                // and no menu.
                if (folder == null || systemFolderNames.containsKey(folder.getPriority())) {
                    activity.showToast("系统文件夹不能删除和重命名");
                    return true;
                }
                showFolderMenu(view, folder);
                return false;
            }
        });
        recyclerView.setAdapter(folderAdapter);
    }

    public void showCreateFolderDialog() {
        // The shared dialog's callback is replaced here, so the dialog acts as a create dialog
        // until showRenameDialog sets its own.
        createFolderDialog.setListener(new CreateFolderDialog.Callback() {
            @Override
            public void onConfirm(String content) {
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(getContext(), "名字不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Duplicate checks use the in-memory list, which reflects the last finished
                // reload.
                if (hasFolderNamed(content)) {
                    Toast.makeText(getContext(), "跟已有名字重复，请输入一个新名字", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog is closed only on success; invalid input leaves it open so the user
                // can edit the name.
                VoicePackFiles.ensureSubDir(activity, content);
                reloadFolders();
                createFolderDialog.dismiss();
            }

            @Override
            public void onCancel() {
                createFolderDialog.dismiss();
            }
        });
        String title = getString(R.string.create_new_folder);
        String content = getString(R.string.input_new_folder_name);
        String hint = getString(R.string.folder_name_can_not_empty_tips);
        createFolderDialog.setTexts(title, content, hint);
        createFolderDialog.show();
    }

    /**
     * Exact, case-sensitive match against each folder's display name.
     */
    private boolean hasFolderNamed(String name) {
        for (int i = 0, len = folders.size(); i < len; i++) {
            if (name.equals(folders.get(i).getOwner()))
                return true;
        }
        return false;
    }

    private void showFolderMenu(View view, final JobConfig folder) {
        PopupMenu popupMenu = new PopupMenu(getContext(), view);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_delete:
                        confirmDelete(folder);
                        break;
                    case R.id.menu_rename:
                        renameFolder(folder);
                        break;
                }
                // Returning false leaves any other menu handling to the framework; both actions
                // open their own dialogs.
                return false;
            }
        });
        popupMenu.inflate(R.menu.popup_my_collection_folder);
        popupMenu.show();
    }

    private void deleteFolder(JobConfig folder) {
        // Removes the folder's directory and everything inside it, then rescans so the list drops
        // it.
        VoicePackFiles.deleteRecursively(new File(folder.getComment()));
        reloadFolders();
    }

    private void renameFolder(JobConfig folder) {
        showRenameDialog(folder);
    }

    private android.support.v7.app.AlertDialog.Builder deleteDialogBuilder;
    private android.support.v7.app.AlertDialog deleteDialog;

    private void confirmDelete(final JobConfig folder) {
        // A new builder and dialog are made for each confirmation; the button handlers close the
        // dialog kept in the field.
        deleteDialogBuilder = new android.support.v7.app.AlertDialog.Builder(activity);
        deleteDialogBuilder.setTitle("删除收藏夹");
        deleteDialogBuilder.setMessage("删除此收藏夹，将会删除这个收藏夹里面的全部内容，确定要删除这个收藏夹吗");
        deleteDialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteDialog.dismiss();
                deleteFolder(folder);
                Toast.makeText(activity.getApplicationContext(), "删除收藏夹成功", Toast.LENGTH_SHORT).show();
            }
        });
        deleteDialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteDialog.dismiss();
            }
        });
        deleteDialogBuilder.setCancelable(true);
        deleteDialog = deleteDialogBuilder.create();
        deleteDialog.show();
    }

    private void showRenameDialog(final JobConfig folder) {
        createFolderDialog.setListener(new CreateFolderDialog.Callback() {
            @Override
            public void onConfirm(String newName) {
                if (TextUtils.isEmpty(newName)) {
                    Toast.makeText(getContext(), "名字不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (hasFolderNamed(newName)) {
                    Toast.makeText(getContext(), "跟已有名字重复，请输入一个新名字", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Renames using the new name and the folder's current name. The list is reloaded
                // whether or not it succeeded, so it always matches the disk afterwards.
                boolean done = VoicePackFiles.renameSubDir(activity, newName, folder.getOwner());
                if (done) {
                    Toast.makeText(getContext(), "重命名成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), "重命名失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
                reloadFolders();
                createFolderDialog.dismiss();
            }

            @Override
            public void onCancel() {
                createFolderDialog.dismiss();
            }
        });
        String hint = getString(R.string.folder_name_can_not_empty_tips);
        createFolderDialog.setTexts("重命名收藏夹", "请输入新的名字", hint);
        createFolderDialog.show();
    }
}

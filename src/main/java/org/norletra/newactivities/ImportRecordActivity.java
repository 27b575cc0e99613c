/*
 * Lets the user pick audio files either from an automatically gathered list (importListView) or by
 * browsing folders under external storage (fileListView). On confirm, it either copies each picked
 * file into the import directory on a background executor or, when opened with EXTRA_FROM_OPTIMIZE
 * set, passes the pick to the optimize dialog. Both lists share one selection state:
 * selectedPositions, selectedItems, lastPosition and each item's locked flag, which marks it as
 * chosen. clearSelection resets that state whenever the visible list or folder changes. Two
 * startup threads fill recordList and fileList and post the results to the UI thread, and
 * onBackPressed walks up folders before closing.
 */
package org.norletra.newactivities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.san.fushion.util.IoUtil;
import com.android.san.fushion.util.RxBus;
import com.wannengbxq.qwer.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.norletra.activitis.BaseActivity;
import org.norletra.adapter.FileListAdapter;
import org.norletra.adapter.RecordListAdapter2;
import org.norletra.bean.SettingsItem;
import org.norletra.stub.RecordOptimizeAddedEvent;
import org.norletra.util.SoundOptimizeDialog;
import org.norletra.util.ExecutorManager;
import org.norletra.util.MediaFileUtils;

/**
 * 语音导入
 */

public class ImportRecordActivity extends BaseActivity {
    /**
     * Intent boolean key read by readIntentExtras; true switches both lists to replace-on-click
     * selection and routes confirm to the optimize dialog instead of copying.
     */
    public static final String EXTRA_FROM_OPTIMIZE = "extra_from_optimize";
    private boolean fromOptimize;
    private ListView importListView;
    private ListView fileListView;
    private RecordListAdapter2 recordAdapter;
    private FileListAdapter fileAdapter;
    private List<SettingsItem> recordList;
    private List<SettingsItem> fileList;
    /**
     * Positions in whichever list is visible, kept in step with selectedItems; positions from one
     * list mean nothing in the other, so switching lists clears both.
     */
    private List<Integer> selectedPositions;
    private List<SettingsItem> selectedItems;
    private TextView noFileTips;
    /**
     * Folder shown by fileListView; starts at the external storage root, is replaced by a folder
     * item's note on click and is cut back one segment by onBackPressed.
     */
    private String currentPath;
    /**
     * Row clicked last in the visible list, or -1 for none; optimize mode uses it to unlock the
     * previous pick before locking a new one.
     */
    private int lastPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_record);
        initTitleBar("语音导入");
        readIntentExtras();
        selectedPositions = new ArrayList<>();
        selectedItems = new ArrayList<>();
        noFileTips = findViewById(R.id.no_file_tips);
        importListView = findViewById(R.id.import_list);
        fileListView = findViewById(R.id.file_list);
        recordAdapter = new RecordListAdapter2(this);
        fileAdapter = new FileListAdapter(this);
        importListView.setAdapter(recordAdapter);
        fileListView.setAdapter(fileAdapter);
        // Auto-gathered list: rows are toggled through the locked flag, and the adapter is
        // refreshed after each click so the chosen state is redrawn.
        importListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Optimize mode replaces the choice: after clicking row 2 then row 5, row 2 is
                // unlocked and removed and row 5 becomes the only pick.
                if (fromOptimize) {
                    // Clicking the same locked row again only deselects it.
                    if (position == lastPosition && recordList.get(position).locked) {
                        recordList.get(position).locked = false;
                        // The Integer cast makes List.remove(Object) remove the value rather than
                        // the element at that index.
                        selectedPositions.remove((Integer) position);
                        selectedItems.remove(recordList.get(position));
                    } else {
                        if (lastPosition > -1) {
                            recordList.get(lastPosition).locked = false;
                            selectedPositions.remove((Integer) lastPosition);
                            selectedItems.remove(recordList.get(lastPosition));
                        }
                        recordList.get(position).locked = true;
                        selectedPositions.add(position);
                        selectedItems.add(recordList.get(position));
                    }
                    // No count is shown here because this branch leaves at most the one clicked
                    // row selected.
                    titleBar.getRightTextView().setText("确定");
                    recordAdapter.setItems(recordList);
                    recordAdapter.notifyDataSetChanged();
                } else {
                    if (recordList.get(position).locked) {
                        recordList.get(position).locked = false;
                        selectedPositions.remove((Integer) position);
                        selectedItems.remove(recordList.get(position));
                    } else {
                        recordList.get(position).locked = true;
                        selectedPositions.add(position);
                        selectedItems.add(recordList.get(position));
                    }
                    // Normal mode toggles freely and the confirm label carries the number of
                    // picked rows, e.g. two locked rows give a count of 2.
                    titleBar.getRightTextView().setText("确定(" + selectedPositions.size() + ")");
                    recordAdapter.setItems(recordList);
                    recordAdapter.notifyDataSetChanged();
                }
                // Stored after every click, deselects included, so optimize mode knows which row
                // to unlock next time.
                lastPosition = position;
            }
        });
        fileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (fromOptimize) {
                    // visible marks folder entries, whose note holds the folder path; entering a
                    // folder replaces the list instead of selecting.
                    if (fileList.get(position).visible) {
                        currentPath = fileList.get(position).note;
                        // Cleared before listing the new folder so no stored position points into
                        // the new list.
                        clearSelection();
                        // Makes the final assignment store -1, meaning nothing is picked in the
                        // new folder.
                        position = -1;
                        fileList = MediaFileUtils.listFolderContents(ImportRecordActivity.this, currentPath);
                        if (fileList.size() < 1) {
                            noFileTips.setVisibility(View.VISIBLE);
                        } else {
                            noFileTips.setVisibility(View.GONE);
                        }
                    } else {
                        // Same replace-on-click rule as the auto-gathered list, applied to file
                        // rows.
                        if (lastPosition == position && fileList.get(position).locked) {
                            fileList.get(position).locked = false;
                            selectedPositions.remove((Integer) position);
                            selectedItems.remove(fileList.get(position));
                        } else {
                            if (lastPosition > -1) {
                                fileList.get(lastPosition).locked = false;
                                selectedPositions.remove((Integer) lastPosition);
                                selectedItems.remove(fileList.get(lastPosition));
                            }
                            fileList.get(position).locked = true;
                            selectedPositions.add(position);
                            selectedItems.add(fileList.get(position));
                        }
                        titleBar.getRightTextView().setText("确定");
                    }
                    fileAdapter.setItems(fileList);
                    fileAdapter.notifyDataSetChanged();
                } else {
                    // Normal mode does not clear the selection when entering a folder, so items
                    // picked in other folders stay in selectedItems and are still imported on
                    // confirm.
                    if (fileList.get(position).visible) {
                        currentPath = fileList.get(position).note;
                        fileList = MediaFileUtils.listFolderContents(ImportRecordActivity.this, currentPath);
                        if (fileList.size() < 1) {
                            noFileTips.setVisibility(View.VISIBLE);
                        } else {
                            noFileTips.setVisibility(View.GONE);
                        }
                    } else {
                        if (fileList.get(position).locked) {
                            fileList.get(position).locked = false;
                            selectedPositions.remove((Integer) position);
                            selectedItems.remove(fileList.get(position));
                        } else {
                            fileList.get(position).locked = true;
                            selectedPositions.add(position);
                            selectedItems.add(fileList.get(position));
                        }
                        titleBar.getRightTextView().setText("确定(" + selectedPositions.size() + ")");
                    }
                    fileAdapter.setItems(fileList);
                    fileAdapter.notifyDataSetChanged();
                }
                lastPosition = position;
            }
        });
        // Toggles between the auto-gathered list and the folder browser and swaps the link text.
        TextView userFindView = (TextView) findViewById(R.id.user_find);
        userFindView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (importListView.getVisibility() == View.VISIBLE) {
                    // Selection is cleared on every switch because positions index only the list
                    // that was visible.
                    clearSelection();
                    userFindView.setText("返回自动获取>");
                    importListView.setVisibility(View.GONE);
                    fileListView.setVisibility(View.VISIBLE);
                    // fileList is null until its loading thread finishes; in that case the empty
                    // tip stays hidden.
                    if (fileList != null && fileList.size() < 1) {
                        noFileTips.setVisibility(View.VISIBLE);
                    } else {
                        noFileTips.setVisibility(View.GONE);
                    }
                } else {
                    clearSelection();
                    userFindView.setText("点击进入手机文件存储列表手动选择文件>");
                    importListView.setVisibility(View.VISIBLE);
                    fileListView.setVisibility(View.GONE);
                    if (recordList != null && recordList.size() < 1) {
                        noFileTips.setVisibility(View.VISIBLE);
                    } else {
                        noFileTips.setVisibility(View.GONE);
                    }
                }
            }
        });
        // The scan runs off the UI thread, and views are only touched inside runOnUiThread;
        // recordList is null until the scan finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                recordList = MediaFileUtils.loadMusicFiles(ImportRecordActivity.this, recordAdapter);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (recordList.size() < 1) {
                            noFileTips.setVisibility(View.VISIBLE);
                        } else {
                            noFileTips.setVisibility(View.GONE);
                        }
                        recordAdapter.setItems(recordList);
                        recordAdapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
        // The folder browser starts at the external storage root.
        new Thread(new Runnable() {
            @Override
            public void run() {
                currentPath = MediaFileUtils.getExternalStoragePath();
                fileList = MediaFileUtils.listFolderContents(ImportRecordActivity.this, currentPath);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (fileList.size() < 1) {
                            noFileTips.setVisibility(View.VISIBLE);
                        } else {
                            noFileTips.setVisibility(View.GONE);
                        }
                        fileAdapter.setItems(fileList);
                        fileAdapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    /**
     * Unlocks every picked item in place, empties both selection lists, resets lastPosition and
     * restores the confirm label: plain in optimize mode, with a zero count otherwise.
     */
    private void clearSelection() {
        for (SettingsItem item : selectedItems) {
            item.locked = false;
        }
        selectedPositions.clear();
        selectedItems.clear();
        lastPosition = -1;
        titleBar.getRightTextView().setText(fromOptimize ? "确定" : "确定(0)");
        recordAdapter.notifyDataSetChanged();
        fileAdapter.notifyDataSetChanged();
    }

    /**
     * Without an intent or extras, fromOptimize stays false and the screen uses multi-select
     * import.
     */
    private void readIntentExtras() {
        if (getIntent() == null) {
            return;
        }

        if (getIntent().getExtras() != null) {
            fromOptimize = getIntent().getExtras().getBoolean(EXTRA_FROM_OPTIMIZE, false);
        }
    }

    /**
     * Copies item.note (the source path) into the import directory under item.name. If a file with
     * that name already exists, the copy is skipped, so a duplicate name keeps the older file. An
     * IOException deletes the partial file and a toast reports the failure.
     */
    public void importFile(SettingsItem item) {
        String dirPath = MediaFileUtils.getRecordImportDir(this);
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Plain string concatenation: the file lands inside the directory only if dirPath ends
        // with a separator.
        String importPath = dirPath + item.name;
        Log.i("importPath", "importPath = " + importPath);
        File importFile = new File(importPath);
        if (!importFile.exists()) {
            InputStream fis = null;
            FileOutputStream fos = null;
            try {
                fis = new FileInputStream(item.note);
                Log.i("fromPath", item.note);
                fos = new FileOutputStream(importPath);
                // Copies in 1 KB chunks and writes only the bytes read, so the last partial chunk
                // is not padded; read returns -1 at end of file.
                byte[] buffer = new byte[1024];
                int read = -1;
                while ((read = fis.read(buffer)) != -1) {
                    fos.write(buffer, 0, read);
                }
                // Closing here flushes the copy on success; the finally block's closeQuietly calls
                // then act on already-closed streams.
                fos.close();
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
                IoUtil.closeQuietly(fos);
                importFile.delete();
                // importFile runs on an executor thread, so the toast is posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "导入失败：" + item.name, Toast.LENGTH_SHORT).show();
                    }
                });
            } finally {
                IoUtil.closeQuietly(fis);
                IoUtil.closeQuietly(fos);
            }
        }
    }

    /**
     * Left button goes through onBackPressed (folder up or close); right text confirms the current
     * selection.
     */
    @Override
    protected void initTitleBar(String titleStr) {
        titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
        titleBar.getCenterTextView().setText(titleStr);
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // 2: left button, 3: right text
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    onBackPressed();
                }
                if (action == CommonTitleBar.ACTION_RIGHT_TEXT) {
                    // With nothing picked, confirm just closes the screen.
                    if (selectedItems.size() > 0) {
                        if (fromOptimize) {
                            // Each pick opens the optimize dialog with output going to dd.wav in
                            // the optimize directory; when it finishes, RecordOptimizeAddedEvent
                            // is posted and the screen closes.
                            for (SettingsItem item : selectedItems) {
                                SoundOptimizeDialog.showOptimizeDialog(ImportRecordActivity.this, item, SoundOptimizeDialog.getOptimizeDir(ImportRecordActivity.this) + "/dd.wav", new SoundOptimizeDialog.OptimizeCallback() {
                                    @Override
                                    public void onFinished(String savePath) {
                                        RxBus.getInstance().post(new RecordOptimizeAddedEvent());
                                        finish();
                                    }
                                });
                            }
                        } else {
                            // Each copy is queued on the common executor and finish() follows
                            // immediately, so copying carries on after the screen closes and
                            // failures surface only as toasts.
                            for (SettingsItem item : selectedItems) {
                                ExecutorManager.getCommonExecutor().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        importFile(item);
                                    }
                                });
                            }
                            finish();
                        }
                    } else {
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Goes up one folder while inside external storage, otherwise closes the screen.
     */
    @Override
    public void onBackPressed() {
        // True only when currentPath is strictly below the storage root; e.g. root R and path
        // R/Music/a go up to R/Music, while at R itself the screen closes.
        if (currentPath != null && currentPath.startsWith(MediaFileUtils.getExternalStoragePath()) && !currentPath.equals(MediaFileUtils.getExternalStoragePath())) {
            // This also runs while the auto-gathered list is visible, so back first walks the
            // hidden folder list up to the root; only the folder view in optimize mode drops its
            // pick.
            if (fromOptimize && fileListView.getVisibility() == View.VISIBLE) {
                clearSelection();
            }
            // Drops the last path segment by cutting at the final slash.
            int index = currentPath.lastIndexOf("/");
            currentPath = currentPath.substring(0, index);
            fileList = MediaFileUtils.listFolderContents(ImportRecordActivity.this, currentPath);
            if (fileList.size() < 1) {
                noFileTips.setVisibility(View.VISIBLE);
            } else {
                noFileTips.setVisibility(View.GONE);
            }
            fileAdapter.setItems(fileList);
            fileAdapter.notifyDataSetChanged();
        } else {
            finish();
        }
    }
}

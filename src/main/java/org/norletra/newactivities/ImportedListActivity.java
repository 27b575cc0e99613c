/*
 * Lists the recordings returned by MediaFileUtils.listRecordings and supports playback, search by
 * name, a share popup and a hand-off to ConvertVoiceActivity2. loadFiles runs on the common
 * executor, stores the result in loadedFiles and messages loadHandler. The handler refills
 * allFiles on the main thread, reapplies the current search text and sets shownFiles. The loading
 * flag keeps onResume from starting a second load while one is pending. Row callbacks index
 * shownFiles, so every place that changes the adapter's items also sets shownFiles. The title
 * bar's right action stops playback and opens ImportRecordActivity.
 */
package org.norletra.newactivities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.wannengbxq.qwer.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.norletra.activitis.BaseActivity;
import org.norletra.adapter.VoiceListAdapter2;
import org.norletra.bean.MediaItem;
import org.norletra.analytics.AnalyticsManager;
import org.norletra.util.ExecutorManager;
import org.norletra.util.VoiceUtils;
import org.norletra.util.MediaFileUtils;
import org.norletra.view.NewVoiceFavoLayout;
import org.norletra.view.share.VoiceShareMenu;
import org.norletra.view.ShareDialog;

public class ImportedListActivity extends BaseActivity {
    private EditText searchEdit;
    private ImageView clearButton;
    private TextView searchButton;
    /**
     * Most recent share popup; onDestroy dismisses it.
     */
    VoiceShareMenu favoritePopup;
    private ListView listView;
    private VoiceListAdapter2 adapter;
    /**
     * Written by the loader thread and read by loadHandler; the reference is replaced on each load
     * rather than filled in place.
     */
    private List<MediaItem> loadedFiles;
    /**
     * The adapter is built with this list, and loadHandler refills the same object in place so the
     * list the adapter was given stays current.
     */
    private List<MediaItem> allFiles;
    /**
     * The list the adapter shows: allFiles, or the matches of the last search. Row positions index
     * this list.
     */
    private List<MediaItem> shownFiles;
    /**
     * Set by loadFiles and cleared by loadHandler after the result is applied; reloadIfIdle skips
     * loading while it is true.
     */
    private boolean loading = false;
    private boolean popupShowing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imported_list);
        initTitleBar("本地导入");
        listView = (ListView) findViewById(R.id.imported_list);
        searchEdit = findViewById(R.id.et_search);
        clearButton = findViewById(R.id.iv_clear_edittext);
        searchButton = findViewById(R.id.tv_search);
        loadedFiles = new CopyOnWriteArrayList<>();
        allFiles = new ArrayList<>();
        // Starts unfiltered, so positions index allFiles until a search narrows it.
        shownFiles = allFiles;
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles the keyboard's search action and the unspecified action that an Enter
                // key can send.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    String key = searchEdit.getText().toString();
                    if (!TextUtils.isEmpty(key)) {
                        clearButton.setVisibility(View.VISIBLE);
                        List<MediaItem> subItems = new ArrayList<>();
                        // Case-sensitive substring match on getAuthor, the value passed on as the
                        // file name when converting.
                        for (MediaItem item : allFiles) {
                            if (item.getAuthor().contains(key)) {
                                subItems.add(item);
                            }
                        }
                        // Adapter items and shownFiles are set together so row positions keep
                        // matching.
                        adapter.setItems(subItems);
                        shownFiles = subItems;
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty key reloads from storage, and loadHandler then shows the full
                        // list.
                        loadFiles();
                    }
                    // Hides the keyboard and drops focus once a search is submitted.
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    searchEdit.clearFocus();
                    return true;
                }

                return false;
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setText("");
                searchEdit.clearFocus();
                loadFiles();
                clearButton.setVisibility(View.GONE);
            }
        });

        initSearchButton();
        // Callbacks receive row positions; share and convert read items from shownFiles by that
        // position.
        adapter = new VoiceListAdapter2(this, allFiles, new VoiceListAdapter2.OnVoiceItemListener() {
            @Override
            public void onItemClick(int position) {
                // While VoiceUtils is looping, taps only show a toast and playback is untouched.
                if (VoiceUtils.getInstance(ImportedListActivity.this).isLooping()) {
                    showCountingDownToast();
                } else {
                    // Clicking the playing row stops it, and any other row stops playback and
                    // plays the new row; e.g. playing 3, tapping 3 stops, tapping 5 stops 3 and
                    // plays 5.
                    int playingPosition = -1;
                    if (adapter.isPlaying()) {
                        playingPosition = adapter.getPlayingPosition();
                        adapter.stopPlaying();
                    }
                    if (playingPosition != position) {
                        adapter.playAt(position);
                    }
                }
            }

            @Override
            public void onShare(View view, int position) {
                // getTitle holds the file path and getAuthor the name, as the popup takes path
                // then name.
                showPopup(view, shownFiles.get(position).getTitle(), shownFiles.get(position).getAuthor());
            }

            @Override
            public void onConvert(View view, int position) {
                if (adapter.isPlaying()) {
                    adapter.stopPlaying();
                }
                MediaItem item = shownFiles.get(position);
                // 1048576 bytes is 1 MB; larger m4a files get a dialog and never reach the
                // converter.
                if (item.getSize() > 1048576L && item.getTitle().endsWith(".m4a")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ImportedListActivity.this);
                    builder.setMessage("十分抱歉，目前暂不支持变声大于1MB的m4a格式音频！");
                    builder.setPositiveButton("好的", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                    return;
                }

                // Passes the path as source_file_path, the name as source_file_name and from_where
                // 6.
                Intent intent = new Intent(ImportedListActivity.this, ConvertVoiceActivity2.class);
                intent.putExtra("from_where", 6);
                intent.putExtra("source_file_path", item.getTitle());
                intent.putExtra("source_file_name", item.getAuthor());
                // mp3 files over 512000 bytes (500 × 1024) are additionally flagged with
                // source_file_too_long.
                if (item.getSize() > 512000L && item.getTitle().endsWith(".mp3")) {
                    intent.putExtra("source_file_too_long", true);
                }
                startActivity(intent);
            }

            @Override
            public void onMoveToFolder(int position) {

            }

            @Override
            public void onListEmpty() {
                // Disables search only when the full list is empty and no search text is entered,
                // so an empty filtered result keeps search usable.
                if (allFiles.size() <= 0 && TextUtils.isEmpty(getSearchText())) {
                    setSearchEnabled(false);
                }
            }

        });
        listView.setAdapter(adapter);
        // Row taps follow the same play/stop rule as the adapter's onItemClick callback.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (VoiceUtils.getInstance(ImportedListActivity.this).isLooping()) {
                    showCountingDownToast();
                } else {
                    int playingPosition = -1;
                    if (adapter.isPlaying()) {
                        playingPosition = adapter.getPlayingPosition();
                        adapter.stopPlaying();
                    }
                    if (playingPosition != position) {
                        adapter.playAt(position);
                    }
                }
            }
        });
    }

    /**
     * Returns null when the field has no Editable; callers test the result with TextUtils.isEmpty.
     */
    private String getSearchText() {
        Editable editable = searchEdit.getText();
        if (editable != null) {
            return editable.toString();
        }
        return null;
    }

    /**
     * Disabling removes the search button's click listener, so enabling has to reattach it through
     * initSearchButton.
     */
    private void setSearchEnabled(boolean enable) {
        Resources res = getResources();
        if (enable) {
            searchEdit.setHint(res.getString(R.string.tips_please_type_key_world_to_search));
            searchEdit.setEnabled(true);
            searchButton.setTextColor(res.getColor(R.color.black));
            initSearchButton();
        } else {
            searchEdit.setHint("");
            searchEdit.setEnabled(false);
            searchButton.setTextColor(res.getColor(R.color.gray5));
            searchButton.setOnClickListener(null);
        }
    }

    /**
     * Same filter as the keyboard search action, without hiding the keyboard.
     */
    private void initSearchButton() {
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String key = searchEdit.getText().toString();
                if (!TextUtils.isEmpty(key)) {
                    clearButton.setVisibility(View.VISIBLE);
                    List<MediaItem> subItems = new ArrayList<>();
                    for (MediaItem item : allFiles) {
                        if (item.getAuthor().contains(key)) {
                            subItems.add(item);
                        }
                    }
                    adapter.setItems(subItems);
                    shownFiles = subItems;
                    adapter.notifyDataSetChanged();
                } else {
                    loadFiles();
                }
                searchEdit.clearFocus();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, e.g. on returning from ImportRecordActivity, unless a load is
        // still pending.
        reloadIfIdle();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback stops whenever the screen leaves the foreground, as well as on back and finish.
        stopPlaying();
    }

    @Override
    public void onBackPressed() {
        stopPlaying();
        super.onBackPressed();
    }

    @Override
    public void finish() {
        stopPlaying();
        super.finish();
    }

    public void reloadIfIdle() {
        if (!loading) {
            loadFiles();
        }
    }

    public void stopPlaying() {
        if (adapter.isPlaying()) {
            adapter.stopPlaying();
        }
    }

    /**
     * Created as a field during construction on the main thread, so messages are handled there and
     * views can be updated.
     */
    Handler loadHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (loadedFiles.size() >= 0) {
                // Refills in place, keeping the list object the adapter was built with.
                allFiles.clear();
                allFiles.addAll(loadedFiles);
                // Reapplies the current search so a reload does not drop the filter.
                String key = getSearchText();
                if (!TextUtils.isEmpty(key)) {
                    List<MediaItem> subItems = new ArrayList<>();
                    for (MediaItem item : allFiles) {
                        if (item.getAuthor().contains(key)) {
                            subItems.add(item);
                        }
                    }
                    adapter.setItems(subItems);
                    shownFiles = subItems;
                } else {
                    adapter.setItems(allFiles);
                    shownFiles = allFiles;
                }
                adapter.notifyDataSetChanged();
                // Turns search off when storage holds no recordings and no text is entered, and
                // turns it back on once files appear.
                if (allFiles.size() <= 0 && TextUtils.isEmpty(getSearchText())) {
                    setSearchEnabled(false);
                } else if (!searchEdit.isEnabled()) {
                    setSearchEnabled(true);
                }
            }
            // Cleared only after the new data is applied, so onResume cannot start an overlapping
            // load.
            loading = false;
        }
    };
    /**
     * Marks loading, then scans storage on the common executor and hands the result to
     * loadHandler.
     */
    private void loadFiles(){
        loading = true;
        ExecutorManager.getCommonExecutor().execute(new Runnable() {
            @Override
            public void run() {
                List<MediaItem> files = MediaFileUtils.listRecordings(ImportedListActivity.this);
                // A null result is replaced by an empty list so loadHandler can treat it like any
                // other.
                if (files == null) {
                    files = new CopyOnWriteArrayList<>();
                }
                loadedFiles = files;
                loadHandler.sendEmptyMessage(0);
            }
        });
    }

    private void showCountingDownToast() {
        Toast.makeText(getApplicationContext(), "正在倒数中...", Toast.LENGTH_SHORT).show();
    }

    /**
     * Left button finishes the screen, which also stops playback; right text stops playback, opens
     * ImportRecordActivity and records an analytics event.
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
                    finish();
                }
                if (action == CommonTitleBar.ACTION_RIGHT_TEXT) {
                    if (adapter.isPlaying()) {
                        adapter.stopPlaying();
                    }
                    launchActivity(ImportRecordActivity.class);
                    AnalyticsManager.trackEvent("7800");
                }
            }
        });
    }

    /**
     * Builds a fresh VoiceShareMenu for the given path and name each time, with voice-pack and
     * share entries turned off, and shows it anchored to the tapped view.
     */
    private void showPopup(final View v, String realPath, String fileName) {
        popupShowing = true;
        ShareDialog.ShareListener listener = new ShareDialog.ShareListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                popupShowing = false;
            }
        };
        favoritePopup = new VoiceShareMenu(3, this, 0, NewVoiceFavoLayout.TYPE_DEFAULT, realPath, fileName, listener);
        favoritePopup.setVoicePackEnabled(false);
        favoritePopup.setShareEnabled(false);
        favoritePopup.show(v);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the popup does not outlive the activity's window.
        if (favoritePopup != null) {
            favoritePopup.dismiss();
        }
        super.onDestroy();
    }


}

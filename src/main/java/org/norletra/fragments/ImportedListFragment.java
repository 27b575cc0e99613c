/*
 * Lists imported recordings and lets the user filter them by a text search. loadItems reads the
 * list on a background executor and posts it to a handler, which refills displayedItems and
 * reapplies any search text still in the box. shownItems always points to the list the adapter was
 * last given, because the row callbacks look items up by position in it. Search runs from the
 * keyboard action, the search button and the clear button. The loading flag stops onResume from
 * starting a second load while one is running. Search is disabled while the full list is empty and
 * the box holds no text.
 */
package org.norletra.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.wannengbxq.qwer.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.norletra.activitis.BaseActivity;
import org.norletra.adapter.VoiceListAdapter2;
import org.norletra.analytics.AnalyticsManager;
import org.norletra.bean.MediaItem;
import org.norletra.newactivities.ConvertVoiceActivity2;
import org.norletra.newactivities.ImportRecordActivity;
import org.norletra.util.ExecutorManager;
import org.norletra.util.MediaFileUtils;
import org.norletra.util.VoiceUtils;
import org.norletra.view.NewVoiceFavoLayout;
import org.norletra.view.ShareDialog;
import org.norletra.view.share.VoiceShareMenu;

/**
 * 文件描述：最近导入的fragment
 *
 */
public class ImportedListFragment extends Fragment {
    private TextView searchButton;
    private EditText searchEdit;
    private ImageView clearButton;
    private BaseActivity activity;
    private ListView listView;
    private VoiceListAdapter2 adapter;
    /**
     * The last list delivered by the loader; the handler replaces it each time.
     */
    private List<MediaItem> loadedItems;
    /**
     * The unfiltered list. The adapter receives this object at construction, and it is only
     * cleared and refilled, never reassigned.
     */
    private List<MediaItem> displayedItems;
    /**
     * The list the adapter shows: displayedItems, or the matches of the last search. Row positions
     * index this list.
     */
    private List<MediaItem> shownItems;
    /**
     * Set in loadItems and cleared at the end of handleMessage; refreshList skips loading while it
     * is true.
     */
    private boolean loading = false;
    VoiceShareMenu dialog;
    private boolean dialogShowing;
    private LinearLayout importButton;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must be a BaseActivity, or this cast throws ClassCastException.
        activity = (BaseActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_imported_list, null);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        listView = view.findViewById(R.id.imported_list);
        searchEdit = view.findViewById(R.id.et_search);
        clearButton = view.findViewById(R.id.iv_clear_edittext);
        searchButton = view.findViewById(R.id.tv_search);
        importButton = view.findViewById(R.id.ll_go_import);
        importButton.setOnClickListener(importClickListener);
        // shownItems starts as the unfiltered list, so positions are valid before any search runs.
        loadedItems = new CopyOnWriteArrayList<>();
        displayedItems = new ArrayList<>();
        shownItems = displayedItems;
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Handles the keyboard's search action and IME_NULL, which the Enter key on a
                // hardware keyboard sends.
                if (i == EditorInfo.IME_ACTION_SEARCH || i == EditorInfo.IME_NULL) {
                    String searchText = searchEdit.getText().toString();
                    if (!TextUtils.isEmpty(searchText)) {
                        clearButton.setVisibility(View.VISIBLE);
                        //search it
                        List<MediaItem> temp = new ArrayList<>();
                        // The match is a case-sensitive substring test on getAuthor, the value
                        // later passed on as the file name. For example, "ab" matches "cabin" but
                        // not "AB".
                        for (MediaItem p : displayedItems) {
                            if (p.getAuthor().contains(searchText))
                                temp.add(p);
                        }
                        // The adapter and shownItems get the same filtered list, so a row position
                        // picks the item the user sees.
                        adapter.setItems(temp);
                        shownItems = temp;
                        adapter.notifyDataSetChanged();
                    } else {
                        //list all
                        loadItems();
                    }
                    // Hides the soft keyboard after a search.
                    InputMethodManager imm = (InputMethodManager) textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null)
                        imm.hideSoftInputFromWindow(textView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    searchEdit.clearFocus();
                    return true;
                }
                return false;
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchEdit.setText("");
                searchEdit.clearFocus();
                // With the box now empty, the handler shows the full reloaded list instead of a
                // filtered one.
                loadItems();
                clearButton.setVisibility(View.GONE);
            }
        });

        // The search button listener is set here, removed when search is disabled and set again
        // when it is enabled.
        bindSearchButton();

        adapter = new VoiceListAdapter2(activity, displayedItems, new VoiceListAdapter2.OnVoiceItemListener() {
            @Override
            public void onShare(View anchor, int position) {
                // getTitle is passed as the file path and getAuthor as the file name.
                showConvertDialog(anchor, shownItems.get(position).getTitle(), shownItems.get(position).getAuthor());
            }

            @Override
            public void onConvert(View container, int position) {
                // Playback stops before the size check, so a blocked conversion also stops the
                // current audio.
                if (adapter.isPlaying())
                    adapter.stopPlaying();
                // An m4a file over 1,048,576 bytes only shows an alert. For example, a
                // 2,000,000-byte .m4a is blocked, while a .mp3 of the same size goes on.
                if (shownItems.get(position).getSize() > 1024 * 1024 && shownItems.get(position).getTitle().endsWith(".m4a")) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                    alertDialog.setMessage("十分抱歉，目前暂不支持变声大于1MB的m4a格式音频！");
                    alertDialog.setPositiveButton("好的", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                    return;
                }

                Intent intent = new Intent(activity, ConvertVoiceActivity2.class);
                intent.putExtra("from_where", 6);
                intent.putExtra("source_file_path", shownItems.get(position).getTitle());
                intent.putExtra("source_file_name", shownItems.get(position).getAuthor());
                // An mp3 over 512,000 bytes is flagged as too long. For example, a 600,000-byte
                // .mp3 gets the flag, and an m4a of that size gets none.
                if (shownItems.get(position).getSize() > 500 * 1024 && shownItems.get(position).getTitle().endsWith(".mp3"))
                    intent.putExtra("source_file_too_long", true);
                startActivity(intent);
            }

            @Override
            public void onListEmpty() {
                // Search is disabled only when the full list is empty and no search text is in the
                // box.
                if (displayedItems.size() <= 0 && TextUtils.isEmpty(getSearchText()))
                    setSearchEnabled(false);
            }

            @Override
            public void onMoveToFolder(int position) {
            }

            @Override
            public void onItemClick(int position) {
                // While looping is active, a tap only shows a toast.
                if (VoiceUtils.getInstance(activity).isLooping()) {
                    showCountingToast();
                } else {
                    // lastPos stays -1 when nothing is playing, so the tapped row starts playing.
                    // Tapping the row that is playing only stops it, and tapping another row stops
                    // the current one and plays the new one.
                    int lastPos = -1;
                    if (adapter.isPlaying()) {//if it's playing, stop it
                        lastPos = adapter.getPlayingPosition();
                        adapter.stopPlaying();
                    }
                    if (lastPos != position) {
                        adapter.playAt(position);
                    }
                }
            }
        });

        listView.setAdapter(adapter);
    }

    private View.OnClickListener importClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ll_go_import) {
                if (adapter.isPlaying()) {
                    adapter.stopPlaying();
                }
                activity.launchActivity(ImportRecordActivity.class);
                AnalyticsManager.trackEvent("7800");
            }
        }
    };

    private String getSearchText() {
        Editable editable = searchEdit.getText();
        if (editable != null)
            return editable.toString();
        else return null;
    }

    private void setSearchEnabled(boolean enabled) {
        // A fragment that is not added has no resources, and getResources would throw.
        if (!isAdded()) {
            return;
        }

        Resources resources = getResources();
        if (enabled) {
            searchEdit.setHint(resources.getString(R.string.tips_please_type_key_world_to_search));
            searchEdit.setEnabled(true);
            searchButton.setTextColor(resources.getColor(R.color.black));
            bindSearchButton();
        } else {
            searchEdit.setHint("");
            searchEdit.setEnabled(false);
            searchButton.setTextColor(resources.getColor(R.color.gray5));
            // Clearing the listener makes the grey search button do nothing until search is
            // enabled again.
            searchButton.setOnClickListener(null);
        }
    }

    private void bindSearchButton() {
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Filters the same way as the keyboard action but does not hide the keyboard.
                String searchText = searchEdit.getText().toString();
                if (!TextUtils.isEmpty(searchText)) {
                    clearButton.setVisibility(View.VISIBLE);
                    //search it
                    List<MediaItem> temp = new ArrayList<>();
                    for (MediaItem p : displayedItems) {
                        if (p.getAuthor().contains(searchText))
                            temp.add(p);
                    }
                    adapter.setItems(temp);
                    shownItems = temp;
                    adapter.notifyDataSetChanged();
                } else {
                    //list all
                    loadItems();
                }
                searchEdit.clearFocus();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded on every resume unless a load is already running.
        refreshList();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Playback is stopped whenever the fragment is no longer visible.
        releaseAdapterSelection();
    }

    public void refreshList() {
        if (!loading)
            loadItems();
    }

    public void releaseAdapterSelection() {
        if (adapter.isPlaying())
            adapter.stopPlaying();
    }

    /**
     * load the imported voices in background, then refresh the list through the handler
     */
    private void loadItems() {
        // The flag is set before the task is submitted, so a refreshList call in between does not
        // start a second load.
        loading = true;
        ExecutorManager.getCommonExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The result goes to the handler in the message, and a null result becomes an
                // empty list so the handler can always read it.
                List<MediaItem> items = MediaFileUtils.listRecordings(activity);
                if (items == null)
                    items = new CopyOnWriteArrayList<>();
                // The list travels in msg.obj with what = 0, and the handler reads it on the
                // thread that created the fragment.
                handler.obtainMessage(0, items).sendToTarget();
            }
        });
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The result can arrive after the fragment has been detached; in that case the views
            // and resources are not touched.
            if (!isAdded()) {
                return;
            }

            loadedItems = (List<MediaItem>) msg.obj;
            if (loadedItems.size() >= 0) {
                // Clearing and refilling keeps the same list object the adapter was given at
                // construction.
                displayedItems.clear();
                displayedItems.addAll(loadedItems);

                // A search text still in the box keeps filtering the reloaded list.
                String searchText = getSearchText();
                if (!TextUtils.isEmpty(searchText)) {
                    List<MediaItem> temp = new ArrayList<>();
                    for (MediaItem p : displayedItems) {
                        if (p.getAuthor().contains(searchText))
                            temp.add(p);
                    }
                    adapter.setItems(temp);
                    shownItems = temp;
                } else {
                    // Without search text, the adapter goes back to the full list and positions
                    // index it again.
                    adapter.setItems(displayedItems);
                    shownItems = displayedItems;
                }
                adapter.notifyDataSetChanged();
                // Search turns off when nothing is loaded and the box is empty, and turns back on
                // as soon as either condition changes.
                if (displayedItems.size() <= 0 && TextUtils.isEmpty(getSearchText()))
                    setSearchEnabled(false);
                else if (!searchEdit.isEnabled()) {
                    setSearchEnabled(true);
                }
            }

            loading = false;
        }
    };

    private void showCountingToast() {
        // The application context keeps the toast independent of the activity's window.
        Toast.makeText(activity.getApplicationContext(), "正在倒数中...", Toast.LENGTH_SHORT).show();
    }

    private void showConvertDialog(View anchor, String filePath, String fileName) {
        dialogShowing = true;
        ShareDialog.ShareListener shareListener = new ShareDialog.ShareListener() {

            @Override
            public void onConfirm() {
                dialogShowing = false;
            }

            @Override
            public void onCancel() {
            }
        };

        // Each call builds a new menu and replaces the field, so onDestroy only dismisses the last
        // one.
        dialog = new VoiceShareMenu(3, activity,
                0, NewVoiceFavoLayout.SHARE_CONFIG, filePath, fileName, shareListener);
        // Voice pack and share are disabled in this menu for imported files.
        dialog.setVoicePackEnabled(false);
        dialog.setShareEnabled(false);
        dialog.show(anchor);
    }

    @Override
    public void onDestroy() {
        if (dialog != null)
            dialog.dismiss();
        super.onDestroy();
    }
}

/*
 * Lists the audio files found under a folder path set by the host and lets the user search, play,
 * convert, favourite or move them. onResume calls refreshList, which scans the folder on a shared
 * executor into searchResults while a progress dialog shows, and the handler copies the results
 * into allVoices on the UI side. allVoices is the one list the adapter shows, so search, the item
 * callbacks and removeVoiceAt all index into it. A successful move through MoveFileHelper reloads
 * from disk, and the favourite popup can lead, on the next resume, to a VIP check and then the
 * floating window service.
 */
package org.norletra.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.wannengbxq.qwer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.norletra.activitis.BaseActivity;
import org.norletra.adapter.VoiceListAdapter2;
import org.norletra.bean.MediaItem;
import org.norletra.floatwindow.FloatMonkManager;
import org.norletra.floatwindow.permission.FloatPermissionManager;
import org.norletra.login.VipManager;
import org.norletra.manager.MoveFileHelper;
import org.norletra.newactivities.ConvertVoiceActivity2;
import org.norletra.newactivities.MyVoiceActivity;
import org.norletra.util.ExecutorManager;
import org.norletra.util.VipStatusChecker;
import org.norletra.util.VoicePackFiles;
import org.norletra.util.VoiceUtils;
import org.norletra.view.NewVoiceFavoLayout;
import org.norletra.view.ShareDialog;
import org.norletra.view.share.VoiceShareMenu;

public class MyVoiceFragment extends Fragment {
    private static final String TAG = MyVoiceActivity.class.getSimpleName();
    private BaseActivity activity;
    private VoiceListAdapter2 voiceAdapter;
    private ListView voiceListView;
    private View emptyView;
    private EditText searchInput;
    private ImageView clearButton;
    private ImageView searchIcon;
    private TextView searchButton;
    /**
     * Backing list of the adapter; it is passed to VoiceListAdapter2 by reference, so it is
     * mutated in place and never reassigned.
     */
    private List<MediaItem> allVoices;
    /**
     * Filled by the executor thread and read by the handler, hence a CopyOnWriteArrayList.
     */
    private List<MediaItem> searchResults;
    /**
     * Scratch list for performSearch; it is cleared and refilled on each search.
     */
    private List<MediaItem> filteredVoices;
    private String sourcePath;
    private String ownerName;
    /**
     * Set by loadVoices and cleared by the handler once results arrive; refreshList skips while it
     * is true, so scans never overlap.
     */
    private boolean loading = false;
    private ProgressDialog progressDialog;
    /**
     * Receives the two messages loadVoices posts from the worker: 1 before the scan, then 0 when
     * it finishes.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what == 1 only clears the shown list; the scan is still running.
            if (msg.what == 1) {
                allVoices.clear();
                voiceAdapter.notifyDataSetChanged();
                return;
            }
            // Any message other than 1 means the scan is done, so the dialog created in loadVoices
            // is closed here.
            progressDialog.dismiss();
            if (!isAdded())
                return;
            if (searchResults.size() > 0) {
                int len = searchResults.size();
                for (int i = 0; i < len; i++) {
                    MediaItem item = searchResults.get(i);
                    // Every scanned item is stamped with the owner name and source path set by the
                    // host before it reaches the adapter.
                    item.setMimeType(ownerName);
                    item.setThumbnail(sourcePath);
                }
            }
            // With results the search box is enabled; with none the list's empty view is attached
            // and the search box is disabled.
            if (searchResults.size() > 0) {
                allVoices.clear();
                allVoices.addAll(searchResults);
                voiceAdapter.setItems(allVoices);
                voiceAdapter.notifyDataSetChanged();
                updateSearchState(true);
            } else {
                allVoices.clear();
                voiceAdapter.setItems(allVoices);
                voiceAdapter.notifyDataSetChanged();
                showEmptyState();
            }
            loading = false;
        }
    };
    VoiceShareMenu tipPopup;
    /**
     * Only a successful move reloads from disk, through refreshList, so not while a load is
     * running. A failed move leaves the list unchanged.
     */
    private MoveFileHelper.MoveListener helperListener = new MoveFileHelper.MoveListener() {
        @Override
        public void onMoveFinished(boolean result) {
            if (result) {
                refreshList();
            }
        }
    };
    private MoveFileHelper voiceHelper;
    private boolean pendingFavoritePopup;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (BaseActivity) context;
        voiceHelper = new MoveFileHelper(activity, helperListener);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = View.inflate(getContext(), R.layout.fragment_my_voice, null);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the fragment rescans the folder, so files added or removed elsewhere show
        // up.
        refreshList();
        // Set when the favourite popup opens and cleared if it is cancelled, so it is still true
        // only when the user left the screen from that popup. Example: open the popup, leave, come
        // back; the flag is reset at once so the VIP check runs once.
        if (pendingFavoritePopup) {
            pendingFavoritePopup = false;
            VipStatusChecker.check(activity, new VipManager.VipCallbackAdapter() {
                @Override
                public void onResult(boolean isVip) {
                    if (isVip) {
                        MyVoiceFragment.this.showFloatWindowIfNeeded();
                    }
                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Playback is tied to visibility: stopping the fragment stops the current voice.
        stopPlayback();
    }

    @Override
    public void onDestroy() {
        if (tipPopup != null) {
            tipPopup.dismiss();
        }
        // The permission manager is a shared instance, so the listener is removed here to stop it
        // holding this fragment after destruction.
        if (floatWindowListener != null) {
            FloatPermissionManager.getInstance().removeCallback(floatWindowListener);
        }
        if (tipPopup != null) {
            tipPopup.release();
        }
        if (voiceAdapter != null) {
            voiceAdapter.stopPlaying();
        }
        super.onDestroy();
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    private void showEmptyState() {
        voiceListView.setEmptyView(emptyView);
        updateSearchState(false);
    }

    private void bindViews(View target) {
        clearButton = target.findViewById(R.id.iv_clear_edittext);
        searchIcon = target.findViewById(R.id.iv_search);
        searchInput = target.findViewById(R.id.et_search);
        searchButton = target.findViewById(R.id.tv_search);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box reloads the full list from disk, which undoes the narrowing
                // done by performSearch.
                if (s.toString().length() <= 0) {
                    clearButton.setVisibility(View.GONE);
                    refreshList();
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
                // The toast fires on every edit once the text is 12 characters or longer; this
                // code does not cap the length itself.
                if (s.length() >= 12) {
                    Toast.makeText(getContext(), "最多只能输入12个字符哟...", Toast.LENGTH_SHORT).show();
                }
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL also covers the hardware Enter key, so both paths run the search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchInput.setText("");
                clearButton.setVisibility(View.GONE);
                refreshList();
            }
        });
        bindSearchClick();
    }


    private void bindSearchClick() {
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                performSearch();
            }
        });
    }

    /**
     * Keeps only items whose author contains the keyword, case-sensitive, then writes them back
     * into allVoices. Because allVoices itself is narrowed, a second search filters the previous
     * result: searching "a" then "ab" returns the items whose author contains "ab" among those
     * that contained "a". An empty keyword does nothing.
     */
    private void performSearch() {
        String keyword = getSearchText();
        if (TextUtils.isEmpty(keyword))
            return;
        clearButton.setVisibility(View.VISIBLE);
        filteredVoices.clear();
        for (MediaItem item : allVoices) {
            if (item.getAuthor().contains(keyword)) {
                filteredVoices.add(item);
            }
        }
        allVoices.clear();
        allVoices.addAll(filteredVoices);
        voiceAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing before a source path is set, or while a scan is running.
     */
    public void refreshList() {
        if (loading || TextUtils.isEmpty(sourcePath))
            return;
        loadVoices();
    }

    private void loadVoices() {
        loading = true;
        // Must run on the UI thread because it shows a dialog; the handler dismisses it.
        progressDialog = ProgressDialog.show(activity, "提示", "搜索声音文件中...");
        ExecutorManager.getCommonExecutor().execute(new Runnable() {
            @Override
            public void run() {
                searchResults.clear();
                // The clear is posted rather than done here because allVoices is an ArrayList
                // owned by the UI side.
                handler.sendEmptyMessage(1); //just clear the last result
                VoicePackFiles.scanAudioFiles(searchResults, new File(sourcePath));
                handler.sendEmptyMessage(0);
            }
        });
    }

    private String getSearchText() {
        Editable editable = searchInput.getText();
        return (editable != null) ? editable.toString() : "";
    }

    private void initViews(View target) {
        bindViews(target);
        emptyView = target.findViewById(R.id.empty);
        voiceListView = target.findViewById(R.id.id_listview);
        // The adapter must get allVoices before any load, since setItems and notifyDataSetChanged
        // in the handler rely on the same instance.
        searchResults = new CopyOnWriteArrayList<>();
        allVoices = new ArrayList<>();
        filteredVoices = new ArrayList<>();
        voiceAdapter = new VoiceListAdapter2(activity, allVoices, new VoiceListAdapter2.OnVoiceItemListener() {
            @Override
            public void onShare(View anchor, int alpha) {
                // The item's title is passed as the voice path and its author as the display name,
                // the same mapping onConvert uses for its extras.
                showFavoritePopup(anchor, allVoices.get(alpha).getTitle(), allVoices.get(alpha).getAuthor());
            }

            @Override
            public void onConvert(View photo, int name) {
                if (voiceAdapter.isPlaying()) {
                    voiceAdapter.stopPlaying();
                }
                Intent intent = new Intent(activity, ConvertVoiceActivity2.class);
                intent.putExtra("from_where", 7);
                intent.putExtra("source_file_path", allVoices.get(name).getTitle());
                intent.putExtra("source_file_name", allVoices.get(name).getAuthor());
                startActivity(intent);
            }

            @Override
            public void onListEmpty() {
                showEmptyState();
            }

            @Override
            public void onItemClick(int name) {
                // While VoiceUtils is looping, taps only show the countdown toast.
                if (VoiceUtils.getInstance(activity).isLooping()) {
                    showCountdownToast();
                    return;
                }
                // Toggle logic: pos stays -1 when nothing plays, so any tap plays. Example: item 3
                // playing, tap 3 gives pos 3, playback stops and nothing new starts; tap 5 stops 3
                // then plays 5.
                int pos = -1;
                if (voiceAdapter.isPlaying()) { //is in playing voice now
                    pos = voiceAdapter.getPlayingPosition();
                    voiceAdapter.stopPlaying(); //stop playing voice
                }
                if (pos != name) { //if is the same one, voice has stopped in stopPlaying() method
                    voiceAdapter.playAt(name);
                }
            }

            @Override
            public void onMoveToFolder(int position) {
                removeVoiceAt(position);
            }
        });
        // Enables the move action whose callback reaches removeVoiceAt.
        voiceAdapter.setMoveOptionEnabled(true);
        voiceListView.setAdapter(voiceAdapter);
    }


    private void showCountdownToast() {
        Toast.makeText(activity.getApplicationContext(), "正在倒数中...", Toast.LENGTH_SHORT).show();
    }

    public void stopPlayback() {
        if (voiceAdapter.isPlaying()) {
            voiceAdapter.stopPlaying();
        }
    }

    /**
     * Switches the search box and button together; true re-attaches the click handler that false
     * removed.
     */
    private void updateSearchState(boolean valid) {
        if (!isAdded())
            return;
        Resources resources = getResources();
        if (valid) {
            searchInput.setHint(resources.getString(R.string.tips_please_type_key_world_to_search));
            searchInput.setEnabled(true);
            searchButton.setTextColor(resources.getColor(R.color.black));
            bindSearchClick();
        } else {
            searchInput.setHint("");
            searchInput.setEnabled(false);
            searchButton.setTextColor(resources.getColor(R.color.gray5));
            searchButton.setOnClickListener(null);
        }
    }

    private void showFavoritePopup(View anchor, final String voicePath, String voiceName) {
        pendingFavoritePopup = true;
        ShareDialog.ShareListener listener = new ShareDialog.ShareListener() {
            @Override
            public void onCancel() {
                pendingFavoritePopup = false;
            }

            @Override
            public void onConfirm() {

            }
        };
        // The listener only clears pendingFavoritePopup on cancel; confirm leaves it set so
        // onResume can act on it.
        tipPopup = new VoiceShareMenu(4, activity, 0, NewVoiceFavoLayout.TYPE_DEFAULT, voicePath, voiceName, listener);
        tipPopup.setVoicePackEnabled(false);
        tipPopup.setShareEnabled(false);
        tipPopup.show(anchor);
    }

    /**
     * Kept so showFloatWindow and onDestroy can unregister the previous listener; at most one is
     * registered at a time.
     */
    FloatPermissionManager.PermissionListener floatWindowListener;

    private void showFloatWindowIfNeeded() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        // The floating window is started only when this preference is true; it defaults to false.
        if (sp.getBoolean("key_is_last_visit", false)) {
            showFloatWindow();
        }
    }

    private void showFloatWindow() {
        // A running float service is left alone and no new permission listener is added.
        if (FloatMonkManager.getInstance().isRunning())
            return;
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
        // checkOrRequest may trigger a permission request; only a true result starts the service
        // here.
        boolean hasPermission = FloatPermissionManager.getInstance().checkOrRequest(activity);
        if (!hasPermission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Toast.makeText(activity, "没有悬浮窗权限", Toast.LENGTH_SHORT).show();
        } else if (!hasPermission) {
            Toast.makeText(activity, "没有悬浮窗权限", Toast.LENGTH_SHORT).show();
        } else {
            FloatMonkManager.getInstance().startMonkService(getContext());
        }
    }

    /**
     * Only opens the move flow; the item stays in allVoices until a successful move triggers
     * refreshList through helperListener.
     */
    private void removeVoiceAt(int position) {
        // positions come from the adapter, which shows allVoices
        MediaItem item = allVoices.get(position);
        voiceHelper.show(item);
    }
}

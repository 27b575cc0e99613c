/*
 * Builds a floating panel, shown in a window through WindowManager, that switches between three
 * lists: favorite folders, the favorites in one folder, and .wav recordings found under a
 * directory on external storage. The constructor inflates the layout, wires views and adapters,
 * sets up data sources and a single-thread executor, starts a background scan for recordings, and
 * reopens a folder whose id is read back at startup. Folder and favorite lists load on the calling
 * thread from VoicePackManager and FavoDao. Recordings are collected on the executor and handed to
 * the UI thread by posting to the list. Favorites and recordings share one MediaPlayer and the
 * playingSource field, so tapping the item already playing stops it. Uncached favorites are
 * downloaded first and played from the download listener's c(task) override, and a touch listener
 * on the title views drags the window through windowParams and turns short touches into tab
 * clicks.
 */
package org.norletra.view;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.a.a.b.f;
import com.android.a.a.b.l;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.m;
import com.wannengbxq.qwer.R;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.norletra.adapter.FavoAdapter;
import org.norletra.adapter.FolderAdapter;
import org.norletra.adapter.RecordAdapter;
import org.norletra.bean.RecordFile;
import org.norletra.db.entity.VoiceFavo;
import org.norletra.db.entity.VoiceFavoFolder;
import org.norletra.stats.EventLogger;
import org.norletra.util.FileCacheChecker;
import org.norletra.util.UrlFileName;
import org.norletra.voicepack.FavoDao;
import org.norletra.voicepack.VoicePackManager;

public class VoiceFavoLayout extends FrameLayout {
    private static final String TAG = VoiceFavoLayout.class
            .getSimpleName();
    private Context context;
    private WindowManager windowManager;
    /**
     * Position and size of the floating window, supplied by setParams; handleTouch writes x and y
     * into it while dragging, so it must be set before the first drag.
     */
    private WindowManager.LayoutParams windowParams;
    private LinearLayout titleLayout;

    private TextView defaultTitle;
    private TextView myRecordTitle;
    private LinearLayout favoTitleLayout;
    private TextView favoFolderTitle;
    private TextView collapseSwitch;

    private RecyclerView favoFolderList;

    /**
     * Backing lists for the three adapters; they are cleared and refilled in place and never
     * reassigned, and the click listeners index into them by adapter position.
     */
    private List<VoiceFavo> favos = new ArrayList<>();
    private List<VoiceFavoFolder> folders = new ArrayList<>();
    private List<RecordFile> records = new ArrayList<>();
    /**
     * Scan results; this list is written on the executor thread and read on the UI thread when
     * copied into records, and a CopyOnWriteArrayList tolerates that concurrent access.
     */
    private List<RecordFile> recordFiles = new CopyOnWriteArrayList<>();
    private boolean scanning = false;

    private RecyclerView favoList;
    private RecyclerView myRecordList;

    private FavoAdapter favoAdapter;
    private FolderAdapter folderAdapter;
    private RecordAdapter recordAdapter;

    /**
     * Press position relative to the touched view, used as the drag offset; downRawX and downRawY
     * hold the same press in screen coordinates for the click test.
     */
    private float downX;
    private float downY;
    private int downRawX;
    private int downRawY;

    private VoicePackManager voicePackManager;
    private FavoDao favoRepository;
    private MediaPlayer mediaPlayer;
    /**
     * Folder opened in the favorites view, or null while the folder list is shown; collapseSwitch
     * passes its id on when closing.
     */
    private VoiceFavoFolder currentFolder;
    private String recordDir;
    /**
     * Source last handed to the player: a Uri string from playUri, a file path from playFavo, or
     * task.h() from the download listener; a tap whose source matches while playing stops playback
     * instead of restarting it.
     */
    private String playingSource;

    /**
     * Single-thread executor, so record scans run one after another off the UI thread.
     */
    private ExecutorService executor;
    public VoiceFavoLayout(@NonNull Context context) {
        this(context, null);
    }

    public VoiceFavoLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.dialog_collection,this);
        // initViews must run first because restoreFolder and the scan use its views; initData must
        // come before scanRecordFiles and restoreFolder, which need recordDir and
        // voicePackManager.
        initViews();
        initData();
        scanRecordFiles();
        restoreFolder();
    }

    /**
     * Builds, without starting, a download of the favo's URL to UrlFileName.getLocalPath(url), the
     * same path playFavo falls back to; most overrides only log, the one taking a Throwable shows
     * a retry toast, and c(task) plays the result.
     */
    private BaseDownloadTask buildDownloadTask(VoiceFavo favo) {
        final String url = favo.getUrl();
        String localPath = UrlFileName.getLocalPath(url);
        return FileDownloader.a().a(url)
                .a(localPath, false)
                .b(300)
                .a(400)
                .a((Object) url)
                .a(new m() {
                    @Override
                    protected void a(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.a(task, soFarBytes, totalBytes);
                        f.b(TAG, "get2 pending");
                    }

                    @Override
                    protected void a(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                        super.a(task, etag, isContinue, soFarBytes, totalBytes);
                        f.b(TAG, "get2 connected");
                    }

                    @Override
                    protected void a(BaseDownloadTask task, Throwable e) {
                        super.a(task, e);
                        f.b(TAG, "get2 error");
                        Toast.makeText(getContext(), "播放出错了,请稍后重试", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    protected void b(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.b(task, soFarBytes, totalBytes);
                        f.b(TAG, "get2 progress");
                    }

                    @Override
                    protected void c(BaseDownloadTask task) {
                        super.c(task);
                        f.b(TAG, "get2 completed");
                        // Playback happens only while mediaPlayer exists; after
                        // onDetachedFromWindow nulls it, a task reaching this override plays
                        // nothing.
                        if (mediaPlayer != null) {
                            // Storing the source before playing lets later taps compare against
                            // it.
                            playingSource = task.h();
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.stop();
                            }
                            mediaPlayer.reset();
                            try {
                                f.b(TAG, "get2 completed" + task.h());
                                mediaPlayer.setDataSource(task.h());
                                mediaPlayer.prepare();
                                mediaPlayer.start();
                            } catch (IOException e) {
                                e.printStackTrace();
                                Toast.makeText(getContext(), "播放出错了,请稍后重试", Toast.LENGTH_LONG).show();
                            }
                            // The play event is logged even when setDataSource or prepare threw.
                            EventLogger.logPlay("", favo.getPackId(), favo.getCellId(), "");
                        }
                    }

                    @Override
                    protected void c(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.c(task, soFarBytes, totalBytes);
                        f.b(TAG, "get2 paused");
                    }

                    @Override
                    protected void d(BaseDownloadTask task) {
                        super.d(task);
                        f.b(TAG, "get2 warn");
                    }
                });
    }

    /**
     * Plays a recording Uri. If the player is busy with the same Uri, stopping it is the whole
     * action, so a second tap acts as stop; a different Uri is stopped, then reset and started in
     * its place.
     */
    private void playUri(Uri fileUri) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            if (!TextUtils.isEmpty(playingSource) && playingSource.equals(fileUri.toString())) {
                return;
            }
        }
        playingSource = fileUri.toString();
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        // reset is needed before setDataSource because a player that has played or been stopped
        // cannot accept a new source directly.
        mediaPlayer.reset();
        try {
            f.b(TAG, "play " + fileUri.toString());
            mediaPlayer.setDataSource(getContext(), fileUri);
            // An IOException from these calls is only printed, leaving nothing playing.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects .wav recordings under parent into records, recursing into subdirectories, then
     * sorts the list newest first.
     */
    private void loadRecords(final List<RecordFile> records, File parent) {
        Log.e("filename", parent.getName());
        // listFiles is called only for the filter's side effects: accept adds each match to
        // records, and the returned array is ignored.
        parent.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                String name = pathname.getName();
                // Files named input.wav or output.wav, in any letter case, are excluded.
                if (name.equalsIgnoreCase("input.wav") || name.equalsIgnoreCase("output.wav")) {
                    return false;
                }
                // The suffix starts at the first dot, so "take.wav" passes while "take.01.wav"
                // yields ".01.wav" and is rejected.
                int idx = name.indexOf('.');
                if (idx != -1) {
                    String suffix = name.substring(idx);
                    if (!suffix.equalsIgnoreCase(".wav") && !suffix.equalsIgnoreCase("")) {
                        return false;
                    }
                } else {
                    // Names without a dot are never recorded: such directories are scanned
                    // recursively into the same list and such plain files are dropped; a directory
                    // whose name has a dot is tested like a file.
                    if (pathname.isDirectory()) {
                        loadRecords(records, pathname);
                    }
                    return false;
                }
                RecordFile recordFile = new RecordFile();
                recordFile.setPath(pathname.getAbsolutePath());
                recordFile.setName(pathname.getName());
                recordFile.setLastModified(pathname.lastModified());
                recordFile.setLength(pathname.length());
                records.add(recordFile);
                return true;
            }
        });
        // Sorting works on a copy taken with toArray; nested calls have already sorted and
        // refilled records, and this outer sort reorders everything gathered so far, so the final
        // list is newest first across all levels.
        List rs = Arrays.asList(records.toArray());
        Collections.sort(rs, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareByTime((RecordFile) lhs, (RecordFile) rhs);
            }

            // Orders by lastModified descending, e.g. a file stamped 2000 comes before one stamped
            // 1000; null entries go to the end.
            private int compareByTime(RecordFile r1, RecordFile r2) {
                if (r1 == null) return 1;
                if (r2 == null) return -1;
                if (r1.getLastModified() > r2.getLastModified()) {
                    return -1;
                } else if (r1.getLastModified() < r2.getLastModified()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        // records is refilled in place so the caller's list, recordFiles in scanRecordFiles, keeps
        // its identity.
        records.clear();
        records.addAll(rs);
    }

    /**
     * Switches between one folder's contents and the folder list. The first branch runs only for a
     * non-null folder while the folder title bar is hidden; a non-null folder when the bar is
     * already visible takes the second branch, which shows and reloads the folder list while
     * currentFolder still holds that folder.
     */
    private void showFolder(VoiceFavoFolder folder) {
        this.currentFolder = folder;
        if (folder != null && favoTitleLayout.getVisibility() != VISIBLE) {
            favoTitleLayout.setVisibility(VISIBLE);
            favoList.setVisibility(VISIBLE);
            favoFolderTitle.setText(currentFolder.getName());
            defaultTitle.setVisibility(GONE);
            favoFolderList.setVisibility(GONE);
            myRecordTitle.setVisibility(GONE);
            // loadFavosInFolder reads currentFolder, assigned at the top and non-null in this
            // branch.
            loadFavosInFolder();
        } else {
            favoTitleLayout.setVisibility(GONE);
            favoList.setVisibility(GONE);
            defaultTitle.setVisibility(VISIBLE);
            favoFolderList.setVisibility(VISIBLE);
            // Color lookups are wrapped so a missing resource only prints a trace and leaves the
            // previous colors.
            try {
                defaultTitle.setTextColor(getResources().getColor(R.color.white));
                myRecordTitle.setTextColor(getResources().getColor(R.color.float_gray_text));
            } catch (Exception e) {
                e.printStackTrace();
            }
            myRecordTitle.setVisibility(VISIBLE);
            loadFolders();
        }
    }

    private void initData() {
        executor = Executors.newSingleThreadExecutor();
        // The record directory is the external storage root plus the package name, e.g. root
        // /sdcard and package a.b give /sdcard/a.b/.
        String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        recordDir = sdPath + getContext().getPackageName() + "/";
        voicePackManager = VoicePackManager.getInstance(context);
        favoRepository = new FavoDao(context);
        // The player is created here and again on demand elsewhere, since onDetachedFromWindow
        // releases and nulls it.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
    }

    /**
     * Plays a favo from local storage when FileCacheChecker reports it cached for its URL and MD5,
     * otherwise downloads it first; the path is the favo's own path or, when that is empty, the
     * local path derived from its URL.
     */
    private void playFavo(VoiceFavo favo) {
        String filename = favo.getPath();
        if (TextUtils.isEmpty(filename)) {
            filename = UrlFileName.getLocalPath(favo.getUrl());
        }
        if (FileCacheChecker.isCached(favo.getUrl(), favo.getFileMd5())) {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            // Same toggle as playUri: stopping a playing favo whose path equals playingSource ends
            // the call.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                if (!TextUtils.isEmpty(playingSource) && playingSource.equals(filename)) {
                    return;
                }
            }
            playingSource = filename;
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            try {
                f.b(TAG, "play " + filename);
                mediaPlayer.setDataSource(filename);
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
            EventLogger.logPlay("", favo.getPackId(), favo.getCellId(), "");
        } else {
            // Uncached favos go through buildDownloadTask and c() is invoked on the returned task;
            // playback then depends on the listener's c(task) override.
            buildDownloadTask(favo).c();
        }
    }

    /**
     * Picks what is shown after construction: if the record list is visible only the tab colors
     * are set, otherwise a stored folder id decides between one folder and the folder list.
     */
    private void restoreFolder() {
        if (myRecordList.getVisibility() == VISIBLE) {
            try {
                defaultTitle.setTextColor(getResources().getColor(R.color.float_gray_text));
                myRecordTitle.setTextColor(getResources().getColor(R.color.white));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The result of l.b is cast to Long; an id of 0 or below shows the folder list.
            long folderId = (Long) l.b(context, "", "", 0l);
            if (folderId > 0) {
                VoiceFavoFolder lastFolder = null;
                // A failed lookup is swallowed and leaves lastFolder null, which showFolder treats
                // as a request for the folder list.
                try {
                    lastFolder = voicePackManager.getFolder(folderId);
                } catch (Exception e) {
                    //ignore
                }
                showFolder(lastFolder);
            } else {
                showFolder(null);
            }
        }
    }

    private void initViews() {
        titleLayout = (LinearLayout)findViewById(R.id.ll_title);
        defaultTitle = (TextView)findViewById(R.id.defaultTitle);
        myRecordTitle = (TextView)findViewById(R.id.myRecordTitle);
        favoTitleLayout = (LinearLayout)findViewById(R.id.favoTitleLayout);
        favoFolderTitle = (TextView)findViewById(R.id.favoFolderTitle);
        collapseSwitch = (TextView)findViewById(R.id.collapseSwitch);

        favoFolderList = (RecyclerView)findViewById(R.id.favoFolderList);
        favoList = (RecyclerView)findViewById(R.id.favoList);
        myRecordList = (RecyclerView)findViewById(R.id.myRecordList);

        // collapseSwitch hands the open folder's id, if any, to l.a, then sends the close action
        // through LocalBroadcastManager, so only receivers registered in this process get it.
        collapseSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentFolder != null) {
                    l.a(context, "", "", currentFolder.getId());
                } else {
                    l.a(context, "", "");
                }
                //通知关闭当前悬浮窗
                Intent intent = new Intent("com.ACTION_REMOVE_FAVO_FLOAT");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        });
        // One touch listener serves every title view, so any of them can drag the window, and
        // handleTouch turns short touches on them into clicks.
        OnTouchListener windowMoveListener = new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return handleTouch(v,event);
            }
        };
        titleLayout.setOnTouchListener(windowMoveListener);
        defaultTitle.setOnTouchListener(windowMoveListener);
        myRecordTitle.setOnTouchListener(windowMoveListener);
        favoTitleLayout.setOnTouchListener(windowMoveListener);

        // Each RecyclerView needs its own LayoutManager, since one manager cannot be attached to
        // two lists; hence three new instances.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        favoFolderList.setLayoutManager(manager);

        manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        favoList.setLayoutManager(manager);

        manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        myRecordList.setLayoutManager(manager);

        favoAdapter = new FavoAdapter(context, this.favos);
        // Row taps and play-button taps on a favo both call playFavo; long clicks return false and
        // the more button does nothing.
        favoAdapter.setOnItemClickListener(new FavoAdapter.OnFavoClickListener() {
            @Override
            public void onItemClick(FavoAdapter.FavoViewHolder holder, int position) {
                playFavo(favos.get(position));
            }

            @Override
            public boolean onItemLongClick(View v, int position) {
                return false;
            }

            @Override
            public void onPlayClick(FavoAdapter.FavoViewHolder holder, int position) {
                playFavo(favos.get(position));
            }

            @Override
            public void onMoreClick(FavoAdapter.FavoViewHolder holder, int position) {

            }
        });
        folderAdapter = new FolderAdapter(context, this.folders);
        // Both folder callbacks open the tapped folder through showFolder.
        folderAdapter.setOnItemClickListener(new FolderAdapter.OnFolderClickListener() {
            @Override
            public void onItemClick(FolderAdapter.FolderViewHolder holder, int position) {
                showFolder(folders.get(position));
            }

            @Override
            public boolean onItemLongClick(View v, int position) {
                return false;
            }

            @Override
            public void onOpenClick(FolderAdapter.FolderViewHolder holder, int position) {
                showFolder(folders.get(position));
            }
        });
        recordAdapter = new RecordAdapter(context, records);
        // Recordings play through a file Uri built from the stored absolute path.
        recordAdapter.setOnItemClickListener(new RecordAdapter.OnRecordClickListener() {
            @Override
            public void onItemClick(RecordAdapter.RecordViewHolder holder, int position) {
                playUri(Uri.fromFile(new File(records.get(position).getPath())));
            }

            @Override
            public boolean onItemLongClick(View v, int position) {
                return false;
            }

            @Override
            public void onPlayClick(RecordAdapter.RecordViewHolder holder, int position) {
                playUri(Uri.fromFile(new File(records.get(position).getPath())));
            }

            @Override
            public void onMoreClick(RecordAdapter.RecordViewHolder holder, int position) {

            }
        });

        favoFolderList.setAdapter(folderAdapter);
        favoList.setAdapter(favoAdapter);
        myRecordList.setAdapter(recordAdapter);
        // Initial tab colors: the favorites title white, the recordings title gray.
        try {
            defaultTitle.setTextColor(getResources().getColor(R.color.white));
            myRecordTitle.setTextColor(getResources().getColor(R.color.float_gray_text));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires currentFolder to be non-null; replaces favos with that folder's favorites from
     * FavoDao and refreshes the adapter on the calling thread.
     */
    private void loadFavosInFolder() {
        List<VoiceFavo> list = favoRepository.getFavosByFolder(currentFolder.getId());
        f.b(TAG, "load2 " + list.size());
        favos.clear();
        favos.addAll(list);
        favoAdapter.notifyDataSetChanged();
    }

    /**
     * Reloads all folders from VoicePackManager into folders and refreshes the adapter.
     */
    private void loadFolders() {
        List<VoiceFavoFolder> list = voicePackManager.getFolders();
        f.b(TAG, "load1 " + list.size());
        folders.clear();
        folders.addAll(list);
        folderAdapter.notifyDataSetChanged();
    }

    /**
     * Rescans recordDir on the executor; if the record list is visible when the scan ends, the
     * results are copied into records on the UI thread by posting to the list.
     */
    private void scanRecordFiles() {
        scanning = true;
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Clearing first keeps repeated scans from piling up duplicates.
                recordFiles.clear();
                loadRecords(recordFiles, new File(recordDir));
                scanning = false;
                // Visibility is checked on the executor thread at the end of the scan; if the list
                // is hidden then, records stays as it was until a later scan.
                if (myRecordList.getVisibility() == VISIBLE) {
                    myRecordList.post(new Runnable() {
                        @Override
                        public void run() {
                            // An empty scan leaves the previous records in place rather than
                            // emptying the list.
                            if (recordFiles.size() > 0) {
                                records.clear();
                                records.addAll(recordFiles);
                                recordAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        });
    }

    // Drags the floating window; a touch that barely moves counts as a click
    public boolean handleTouch(View v, MotionEvent event) {
        f.a(TAG,"== onTouchEvent ==");
        // Raw coordinates are screen positions, while getX and getY are relative to the touched
        // view.
        int rawX = (int)event.getRawX();
        int rawY = (int)event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                f.a(TAG,"== ACTION_DOWN == " + event.getX() + ", " + event.getY());
                downX = event.getX();
                downY = event.getY();
                downRawX = rawX;
                downRawY = rawY;
                break;
            case MotionEvent.ACTION_MOVE:
                f.a(TAG,"== ACTION_MOVE == " + event.getX() + ", " + event.getY());
                float curX = event.getX();
                float curY = event.getY();
                // A move counts as a drag once it is more than 3 pixels from the press on either
                // axis in view coordinates; the window origin becomes the screen position minus
                // the press offset, e.g. raw (500, 300) with press at (40, 10) gives x = 460, y =
                // 290.
                if (Math.abs(downX - curX) > 3 || Math.abs(downY - curY) > 3) {
                    windowParams.x = (int)(rawX - downX);
                    windowParams.y = (int)(rawY - downY);
                    windowManager.updateViewLayout(this, windowParams);
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                f.a(TAG,"== ACTION_UP == " + event.getX() + ", " + event.getY());
                float endX = event.getX();
                float endY = event.getY();
                // A release less than 20 pixels from the press on both screen axes counts as a
                // click and goes to clickListener with the touched view, e.g. press (100, 100) and
                // release (115, 90) clicks, release (120, 100) does not.
                if (Math.abs(rawX - downRawX) < 20 && Math.abs(rawY - downRawY) < 20) {
                    clickListener.onClick(v);
                }
            default:
                break;
        }
        return true;
    }

    /**
     * Dispatches by view id: the favorites title shows the folder list, the recordings title shows
     * and rescans recordings, and the folder title bar returns to the folder list; other ids, such
     * as titleLayout's, do nothing.
     */
    private View.OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.defaultTitle:
                    // Hiding myRecordList matters because onAttachedToWindow and restoreFolder
                    // choose what to load from its visibility.
                    myRecordList.setVisibility(GONE);
                    try {
                        defaultTitle.setTextColor(getResources().getColor(R.color.white));
                        myRecordTitle.setTextColor(getResources().getColor(R.color.float_gray_text));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    favoFolderList.setVisibility(VISIBLE);
                    favoList.setVisibility(GONE);
                    loadFolders();
                    break;
                case R.id.myRecordTitle:
                    myRecordList.setVisibility(VISIBLE);
                    try {
                        defaultTitle.setTextColor(getResources().getColor(R.color.float_gray_text));
                        myRecordTitle.setTextColor(getResources().getColor(R.color.white));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    favoFolderList.setVisibility(GONE);
                    favoList.setVisibility(GONE);
                    // Every switch to the recordings tab starts a fresh scan.
                    scanRecordFiles();
                    break;
                case R.id.favoTitleLayout:
                    // currentFolder becomes null, so closing the window afterwards passes no
                    // folder id.
                    showFolder(null);
                    break;
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A reattached view needs a new player because detaching released and nulled the old one.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        // The visible list decides what is refreshed; the checks run in this order, so the record
        // list wins if more than one is visible.
        if (myRecordList.getVisibility() == VISIBLE) {
            scanRecordFiles();
        } else if (favoFolderList.getVisibility() == VISIBLE) {
            loadFolders();
        } else if (favoList.getVisibility() == VISIBLE) {
            loadFavosInFolder();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Nulling the field after release makes later plays create a new player and a download's
        // c(task) override skip playback; any exception here, such as from stop in an invalid
        // state, is ignored.
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * Must be called with the window's layout params before the user drags, since handleTouch
     * writes into them.
     */
    public void setParams(WindowManager.LayoutParams params){
        this.windowParams = params;
    }
}

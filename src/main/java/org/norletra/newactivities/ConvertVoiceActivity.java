/*
 * Screen where the user picks a voice-conversion preset from a horizontal list, plays their
 * recording converted with its tempo, pitch and rate, and then saves, shares or stores custom
 * presets. The list `voiceKinds` holds the stored kinds in the order `VoiceKindManager` returns
 * them, followed by one unsaved custom entry appended on every load, so the last index is the
 * custom slot and any lower index also indexes `userKinds`. The current parameters live in the
 * static `tempo`, `pitch` and `rare` fields; the seek bars, list taps, menus and dialogs all write
 * them, and `togglePlay` hands them to `PlaybackManager`. The activity registers as a
 * `PlaybackManager` listener in `onCreate` and unregisters in `onDestroy`; the playback callbacks
 * only switch the play icon.
 */
package org.norletra.newActivities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.a.a.b.f;
import com.android.a.a.b.l;
import com.wannengbxq.qwer.R;

import java.util.ArrayList;
import java.util.List;

import org.norletra.AppApplication;
import org.norletra.activitis.BaseActivity;
import org.norletra.analytics.EventLogger;
import org.norletra.util.PlaybackManager;
import org.norletra.util.WeChatShare;
import org.norletra.st.adapter.VoiceKindAdapter;
import org.norletra.st.manager.VoiceKindManager;
import org.norletra.st.db.entity.VoiceKind;
import org.norletra.view.InputDialog;
import org.norletra.view.NameInputDialog;

public class ConvertVoiceActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        PlaybackManager.PlaybackListener, VoiceKindAdapter.OnItemClickListener {

    private static final String TAG = ConvertVoiceActivity.class.getSimpleName();

    private RecyclerView recyclerView;
    private VoiceKindAdapter adapter;
    /**
     * The same list instance is handed to the adapter in `initKindList`, so it is refilled in
     * place rather than reassigned, or the adapter would keep showing stale entries.
     */
    private List<VoiceKind> voiceKinds = new ArrayList<>();
    /**
     * Stored kinds only, without the custom slot; `onItemSelected` and `getCurrentKindName` index
     * it with list positions, which line up because the stored kinds come first in `voiceKinds`.
     */
    private List<VoiceKind> userKinds = new ArrayList<>();

    /**
     * `selectedIndex` is the entry the chooser currently treats as chosen; `savedIndex` is the
     * selection remembered when the chooser opens, which cancelling restores.
     */
    private int selectedIndex;
    private int savedIndex;

    /**
     * Values given to the custom slot; the OK button compares the live values against them to
     * decide whether the user changed anything worth saving.
     */
    private float defaultTempo = 50;
    private float defaultPitch = 11;
    private float defaultRare = 50;

    private InputDialog inputDialog;

    /**
     * `playingPosition` copies `currentPosition` only when a play call succeeds, so the name used
     * on save belongs to the kind actually heard.
     */
    private int currentPosition = 0; // 当前选中的 position
    private int playingPosition = 0; // 当前正在播放 position

    private ImageView playButton;
    private ImageView picLeft;
    private TextView voiceKindText;
    private LinearLayout btnsBackSaveShare; // 保存分享
    private LinearLayout voiceKindChooser; // 选择变声类型的布局
    private TextView timeText;

    private LinearLayout backLayout;
    private LinearLayout saveLayout;
    private LinearLayout shareLayout;

    private ImageView pickCancel;
    private ImageView pickOk;

    private LinearLayout barLayout;

    private SeekBar tempoBar;
    private SeekBar pitchBar;
    private SeekBar rateBar;

    private TextView tempoLabel;
    private TextView pitchLabel;
    private TextView rateLabel;

    /**
     * Shared working values read by playback, labels and save; the initial values are replaced by
     * the first kind in `loadKindsAtStart`.
     */
    public static float tempo = 50;
    public static float pitch = 4;
    public static float rare = 50;

    /**
     * Ranges are seek-bar positions: tempo and rate 0..150 starting at 50, pitch 0..20 starting at
     * 10. Progress is set before the listener is attached, so this setup does not fire
     * `onProgressChanged`; an unknown id gets no range but is still wired.
     */
    private SeekBar bindSeekBar(int id) {
        SeekBar seekBar = (SeekBar) findViewById(id);
        switch (id) {
            case R.id.tempoBar:
                seekBar.setMax(150);
                seekBar.setProgress(50);
                break;
            case R.id.pitchBar:
                seekBar.setMax(20);
                seekBar.setProgress(10);
                break;
            case R.id.rateBar:
                seekBar.setMax(150);
                seekBar.setProgress(50);
                break;
        }
        seekBar.setOnSeekBarChangeListener(this);
        return seekBar;
    }

    /**
     * 返回音频时长（毫秒）
     */
    public static int getAudioDurationSeconds(String absolutePath) {
        // Returns milliseconds despite the name; callers divide by 1000. A missing duration makes
        // `parseInt` throw, which `updateDurationLabel` catches.
        Uri uri = Uri.parse(absolutePath);
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(AppApplication.getAppContext(), uri);
        return Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
    }

    /**
     * Simulates a tap so the `iv_pic_left` branch of `onClick` opens the chooser at startup.
     */
    private void triggerPicLeftClick() {
        picLeft.performClick();
    }

    private void bindViews() {
        playButton = (ImageView) findViewById(R.id.iv_play);
        playButton.setOnClickListener(this);

        picLeft = (ImageView) findViewById(R.id.iv_pic_left);
        picLeft.setOnClickListener(this);

        voiceKindText = (TextView) findViewById(R.id.tv_voice_kind);
        btnsBackSaveShare = (LinearLayout) findViewById(R.id.ll_btns_back_save_share);
        voiceKindChooser = (LinearLayout) findViewById(R.id.ll_choose_voicekind);
        timeText = (TextView) findViewById(R.id.tv_time);

        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        backLayout.setOnClickListener(this);
        saveLayout = (LinearLayout) findViewById(R.id.ll_save);
        saveLayout.setOnClickListener(this);
        shareLayout = (LinearLayout) findViewById(R.id.ll_share);
        shareLayout.setOnClickListener(this);

        pickCancel = (ImageView) findViewById(R.id.iv_pick_voice_cancel);
        pickCancel.setOnClickListener(this);

        pickOk = (ImageView) findViewById(R.id.iv_pick_voice_ok);
        pickOk.setOnClickListener(this);

        // Bars and the list are bound last; the adapter must exist before `loadKindsAtStart` calls
        // `setSelectedPosition` on it.
        bindBarViews();
        initKindList();
    }

    private void bindBarViews() {
        barLayout = (LinearLayout) findViewById(R.id.ll_bar_layout);

        tempoBar = bindSeekBar(R.id.tempoBar);
        pitchBar = bindSeekBar(R.id.pitchBar);
        rateBar = bindSeekBar(R.id.rateBar);

        tempoLabel = (TextView) findViewById(R.id.id_tempotv);
        pitchLabel = (TextView) findViewById(R.id.id_pitchtv);
        rateLabel = (TextView) findViewById(R.id.id_ratetv);
    }

    private void initKindList() {
        // A horizontal `LinearLayoutManager` lays the kinds out in one scrollable row.
        recyclerView = (RecyclerView) findViewById(R.id.id_recyclerview_horizontal);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(llm);
        adapter = new VoiceKindAdapter(this, voiceKinds);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Rebuilds the list after a delete, rename or insert and appends a fresh custom entry; callers
     * then re-apply the selection themselves, since this only refreshes the adapter data.
     */
    private void reloadKinds() {
        userKinds = VoiceKindManager.getInstance(this).getAll();
        voiceKinds.clear();
        voiceKinds.addAll(userKinds);
        addDefaultKind();
        adapter.notifyDataSetChanged();
    }

    /**
     * No clear is needed here because the list starts empty. Index 0 is chosen; with no stored
     * kinds that is the custom slot, and a size of 1 then opens the chooser with sliders directly.
     */
    private void loadKindsAtStart() {
        userKinds = VoiceKindManager.getInstance(this).getAll();
        voiceKinds.addAll(userKinds);
        addDefaultKind();

        selectedIndex = 0;
        adapter.setSelectedPosition(selectedIndex);

        VoiceKind kind = voiceKinds.get(selectedIndex);
        tempo = kind.getTempo();
        pitch = kind.getPitch();
        rare = kind.getRare();
        voiceKindText.setText(kind.getName());

        if (voiceKinds.size() == 1) {
            btnsBackSaveShare.setVisibility(View.GONE);
            voiceKindChooser.setVisibility(View.VISIBLE);
            barLayout.setVisibility(View.VISIBLE);
        }
    }

    private void registerPlayerListener() {
        PlaybackManager.getInstance(this).addListener(this);
    }

    /**
     * Builds a new unsaved entity each call; it is written to storage only if `showSaveKindDialog`
     * inserts it.
     */
    private void addDefaultKind() {
        VoiceKind entity = new VoiceKind();
        entity.setTempo(defaultTempo);
        entity.setPitch(defaultPitch);
        entity.setRare(defaultRare);
        entity.setName("");
        entity.setLike(false);
        entity.setIcon("");
        entity.setCustom(true);
        entity.setFree(true);
        long nowTime = System.currentTimeMillis();
        entity.setCreateTime(nowTime);
        entity.setModifyTime(nowTime);
        voiceKinds.add(entity);
    }

    private void scrollToCustomKind() {
        // Called when the user drags a slider: the highlight jumps to the custom slot at the end,
        // but `selectedIndex` is left unchanged. Skipped when the custom slot is the only entry.
        if (voiceKinds.size() != 1) {
            f.a(TAG, "== switchCustomVoicePage_setCurrentItem");
            recyclerView.smoothScrollToPosition(voiceKinds.size() - 1);
            adapter.setSelectedPosition(voiceKinds.size() - 1);
        }
    }

    /**
     * Because `selectKind` sets `savedIndex` to 0, a second reset without reopening the chooser
     * falls back to index 0.
     */
    private void resetToSavedKind() {
        selectedIndex = savedIndex;
        selectKind(savedIndex);
        showNormalControls();
    }

    /**
     * Leaves `barLayout` as it is; callers that need the sliders hidden or shown set them
     * separately.
     */
    private void showNormalControls() {
        btnsBackSaveShare.setVisibility(View.VISIBLE);
        voiceKindChooser.setVisibility(View.GONE);
        voiceKindText.setVisibility(View.VISIBLE);
    }

    /**
     * Order matters: views are bound before kinds load, the listener is registered before `init`,
     * the duration label reads the manager's output path after `init`, and the simulated tap runs
     * last because it depends on the loaded list and visibilities.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_convert_voice);
        initTitleBar("");
        bindViews();
        loadKindsAtStart();
        registerPlayerListener();
        PlaybackManager.getInstance(this).init();
        updateDurationLabel();
        triggerPicLeftClick();
    }


    @Override
    protected void onDestroy() {
        // Playback is stopped before the listener is removed, so its stop callback can still reach
        // this activity.
        stopPlayback();
        PlaybackManager.getInstance(this).removeListener(this);
        super.onDestroy();
    }

    /**
     * Stores the bar position into the matching static field. Only user drags move the highlight
     * to the custom slot; `refreshParamLabels` writes all three values back into the bars, so a
     * programmatic change re-enters here with `fromUser` false and skips the scroll.
     */
    @Override
    public void onProgressChanged(SeekBar s, int progress, boolean fromUser) {
        if (s.equals(rateBar)) {
            rare = progress;
        } else if (s.equals(tempoBar)) {
            tempo = progress;
        } else if (s.equals(pitchBar)) {
            pitch = progress;
        }
        if (fromUser) {
            scrollToCustomKind();
        }
        refreshParamLabels();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * 获取生成的音频文件的时长，再转换成00:xx形式
     */
    public void updateDurationLabel() {
        // 如果已经生成了音频文件
        if (!TextUtils.isEmpty(PlaybackManager.getInstance(this).getOutputPath())) {
            f.a(TAG, "" + PlaybackManager.getInstance(this).getOutputPath());
            // Milliseconds are cut to whole seconds and zero-padded below 10: 7,400 ms gives 7 and
            // "00:07", while 23,000 ms gives "00:23". Any exception, such as a missing file or
            // missing duration, shows "00:00", as does an empty output path.
            try {
                int trackDur = getAudioDurationSeconds(PlaybackManager.getInstance(this).getOutputPath()) / 1000;
                if (trackDur >= 10) {
                    timeText.setText("00:" + trackDur);
                } else {
                    timeText.setText("00:0" + trackDur);
                }
                f.a(TAG, "" + trackDur + "");
            } catch (Exception e) {
                f.a(TAG, "获取时长出现异常了");
                e.printStackTrace();
                timeText.setText("00:00");
            }
        } else {
            f.a(TAG, "录音文件为空");
            timeText.setText("00:00");
        }
    }

    /**
     * 更新参数控件的值到控件中.
     */
    public void refreshParamLabels() {
        // Labels show the float values, so 50 appears as "(50.0)"; the bars receive the truncated
        // int, and a pitch of 4.7 puts the bar at 4.
        tempoLabel.setText(this.getString(R.string.tempo) + " (" + tempo + ")");
        pitchLabel.setText(this.getString(R.string.pitch) + " (" + pitch + ")");
        rateLabel.setText(this.getString(R.string.rate) + " (" + rare + ")");

        tempoBar.setProgress((int) (tempo));
        pitchBar.setProgress((int) (pitch));
        rateBar.setProgress((int) (rare));
    }

    private void saveCurrentKind() {
        // Saving is refused while the manager reports busy or processing. Otherwise the file is
        // saved under the name of the kind that was last played successfully.
        if (PlaybackManager.getInstance(getActivityContext()).isBusy()) {
            showBusyToast();
        } else if (PlaybackManager.getInstance(getActivityContext()).isProcessing()) {
            showToast("");
        } else {
            EventLogger.onEvent("", String.valueOf(currentPosition));
            PlaybackManager.getInstance(getCurrentActivity()).save(getCurrentKindName());
        }

    }

    private String getCurrentKindName() {
        // The custom slot has no stored name, so it yields the empty string; other positions are
        // read from `userKinds`.
        return playingPosition == voiceKinds.size() - 1 ? "" : userKinds.get(playingPosition).getName();
    }

    private void showBusyToast() {
        Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
    }

    private void stopPlayback() {
        PlaybackManager.getInstance(this).stop();
    }

    private void deleteKind(int index) {
        // Neither the custom slot nor a list holding only it can be deleted. A selection at or
        // after the removed index moves down one, floored at 0: with three stored kinds, deleting
        // index 1 while 2 is selected gives 1, the same kind.
        if (voiceKinds.size() != 1 && index != voiceKinds.size() - 1) {
            if (selectedIndex >= index) {
                selectedIndex = Math.max(selectedIndex - 1, 0);
            }
            VoiceKindManager.getInstance(this).delete(voiceKinds.get(index));
            reloadKinds();
            recyclerView.smoothScrollToPosition(selectedIndex);
            adapter.setSelectedPosition(selectedIndex);
            VoiceKind voiceKind = voiceKinds.get(selectedIndex);
            String name = voiceKind.getName();
            voiceKindText.setText(name);
            tempo = voiceKind.getTempo();
            pitch = voiceKind.getPitch();
            rare = voiceKind.getRare();
        } else {
            Toast.makeText(this, "无法执行该操作", Toast.LENGTH_SHORT).show();
        }
    }

    private void renameKind(final int index) {
        // Uses the same guard as delete. An empty name is rejected with a toast. The index stays
        // valid after `reloadKinds` because renaming does not change the count, so the renamed
        // entry is re-selected and its values applied.
        if (voiceKinds.size() != 1 && index != voiceKinds.size() - 1) {
            final EditText et = new EditText(this);
            new AlertDialog.Builder(this).setTitle("").setView(et)
                    .setPositiveButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (et.getText().toString().equals("")) {
                                Toast.makeText(ConvertVoiceActivity.this, "文件名不能为空", Toast.LENGTH_SHORT).show();
                            } else {
                                selectedIndex = index;
                                VoiceKind voiceKind = voiceKinds.get(index);
                                voiceKind.setName(et.getText().toString());
                                VoiceKindManager.getInstance(ConvertVoiceActivity.this).update(voiceKind);
                                reloadKinds();
                                recyclerView.smoothScrollToPosition(index);
                                adapter.setSelectedPosition(index);
                                VoiceKind voiceKind1 = voiceKinds.get(index);
                                String name = voiceKind1.getName();
                                voiceKindText.setText(name);
                                tempo = voiceKind1.getTempo();
                                pitch = voiceKind1.getPitch();
                                rare = voiceKind1.getRare();
                            }
                        }
                    })
                    .setNegativeButton("", null)
                    .show();
        } else {
            Toast.makeText(this, "无法执行该操作", Toast.LENGTH_SHORT).show();
        }
    }

    private void showKindMenu(View view, final int position) {
        // A long press on the custom slot shows no menu; the delete and rename actions also check
        // this themselves.
        if (voiceKinds.size() - 1 != position) {
            PopupMenu popupMenu = new PopupMenu(this, view);
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    switch (menuItem.getItemId()) {
                        case R.id.menu_delete:
                            deleteKind(position);
                            break;
                        case R.id.menu_rename:
                            renameKind(position);
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });
            popupMenu.inflate(R.menu.popup_convert_voice);
            popupMenu.show();
        }
    }

    private void selectKind(int index) {
        // Applies a kind's name and parameters but does not move `selectedIndex` or the adapter
        // highlight; it also zeroes `savedIndex`.
        VoiceKind voiceKind = voiceKinds.get(index);
        String name = voiceKind.getName();
        voiceKindText.setText(name);
        tempo = voiceKind.getTempo();
        pitch = voiceKind.getPitch();
        rare = voiceKind.getRare();
        savedIndex = 0;
    }

    private void showSaveKindDialog(final VoiceKind entity) {
        // `entity` is the custom slot's object, which receives the current parameters and is
        // inserted. After the reload a new custom slot is appended, and the entry just before it
        // is selected.
        inputDialog = new NameInputDialog(this) {

            @Override
            protected void onCancelClicked() {
                EventLogger.onEvent("");
                // Cancelling dismisses the dialog and discards the slider changes by restoring the
                // kind chosen before the chooser opened.
                inputDialog.dismiss();
                resetToSavedKind();
            }

            @Override
            protected void onConfirmClicked(String name) {
                // The dialog is dismissed here only for a non-empty name.
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(getContext(), "名字不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    EventLogger.onEvent("");
                    entity.setName(name);
                    entity.setTempo(tempo);
                    entity.setPitch(pitch);
                    entity.setRare(rare);
                    entity.setLike(false);
                    entity.setIcon("");
                    entity.setCustom(true);
                    entity.setFree(true);
                    long nowTime = System.currentTimeMillis();
                    entity.setCreateTime(nowTime);
                    entity.setModifyTime(nowTime);
                    VoiceKindManager.getInstance(getContext()).insert(entity);
                    showNormalControls();
                    reloadKinds();
                    if (voiceKinds.size() >= 2) {
                        selectKind(voiceKinds.size() - 1 - 1);
                    } else {
                        selectKind(voiceKinds.size() - 1);
                    }
                    inputDialog.dismiss();
                }
            }
        };
        inputDialog.setTitle("如果需要保存本次变声的自定义参数，请输入名字");
        inputDialog.setContent("", "");
        inputDialog.show();
    }

    /**
     * Wires the title bar's `switchConv` view to `onClick`, which handles the mode switch.
     */
    @Override
    protected void initTitleBar(String centerTitle) {
        super.initTitleBar(centerTitle);
        TextView tv = (TextView) titleBar.findViewById(R.id.switchConv);
        tv.setText("");
        tv.setOnClickListener(this);
    }

    /**
     * 变声
     */
    private void togglePlay(boolean playNewTrack){
        // Busy and processing states block playback. While playing, a button tap (`playNewTrack`
        // false) just stops; a list selection stops and then restarts with the new parameters. The
        // stop icon marks the idle state and the pause icon marks playing.
        if (PlaybackManager.getInstance(this).isBusy()) {
            showBusyToast();
        } else if (PlaybackManager.getInstance(this).isProcessing()) {
            Toast.makeText(ConvertVoiceActivity.this, "", Toast.LENGTH_SHORT).show();
        } else {
            if (PlaybackManager.getInstance(this).isPlaying()) {
                playButton.setImageResource(R.drawable.ic_stop);
                stopPlayback();
                if (!playNewTrack) {
                    return;
                }
            }
            EventLogger.onEvent("", String.valueOf(currentPosition));
            boolean b = PlaybackManager.getInstance(this).play(tempo, pitch, rare);
            if (b) {
                playingPosition = currentPosition;
                playButton.setImageResource(R.drawable.iv_pause);
            } else {
                Toast.makeText(this, "播放出错了，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onSeek() {

    }

    @Override
    public void onPlayStarted() {
        // Views are touched only on the UI thread, so the icon change is posted there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                playButton.setImageResource(R.drawable.iv_pause);
            }
        });
    }

    @Override
    public void onPlayStopped() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                playButton.setImageResource(R.drawable.ic_stop);
            }
        });
    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void onPlayError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Errors reset the icon to idle as well as showing a toast.
                playButton.setImageResource(R.drawable.ic_stop);
                Toast.makeText(getCurrentActivity(), "", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The change check runs before `selectedIndex` is overwritten. The custom slot shows the
     * sliders and resets them to the defaults; other entries hide them (INVISIBLE keeps their
     * space) and take values from `userKinds`. Playback restarts only when the tapped entry
     * differs, so tapping the same entry twice does not replay.
     */
    @Override
    public void onItemSelected(View view, int position) {
        boolean different = selectedIndex != position;
        selectedIndex = position;
        if (position == voiceKinds.size() - 1) {
            f.a(TAG, " voiceKindxx position == mViews.size() - 1 ");
            barLayout.setVisibility(View.VISIBLE);
            tempo = defaultTempo;
            pitch = defaultPitch;
            rare = defaultRare;
        } else {
            barLayout.setVisibility(View.INVISIBLE);
            VoiceKind recordBean = userKinds.get(position);
            Log.i(TAG, " voiceKindxx ; " + recordBean.toString());
            tempo = recordBean.getTempo();
            pitch = recordBean.getPitch();
            rare = recordBean.getRare();
        }
        currentPosition = position;
        refreshParamLabels();
        //如果两次选择的不同，就变声吧
        if (different) {
            togglePlay(true);
        }
    }

    /**
     * A long press opens the delete and rename menu for stored kinds.
     */
    @Override
    public void onItemLongClick(View view, int position) {
        showKindMenu(view, position);
    }

    /**
     * Handles every clickable view and the title bar's mode switch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pic_left: {
                // With only the custom slot there is nothing to toggle, so the chooser and sliders
                // are simply shown.
                if (voiceKinds.size() == 1) {
                    voiceKindText.setVisibility(View.VISIBLE);
                    voiceKindChooser.setVisibility(View.VISIBLE);
                    btnsBackSaveShare.setVisibility(View.GONE);
                    barLayout.setVisibility(View.VISIBLE);
                } else {
                    // A visible kind name means the chooser is closed, so it opens and remembers
                    // the selection; otherwise the tap closes it by restoring that remembered
                    // selection.
                    if (voiceKindText.getVisibility() == View.VISIBLE) {
                        voiceKindText.setVisibility(View.GONE);
                        voiceKindChooser.setVisibility(View.VISIBLE);
                        btnsBackSaveShare.setVisibility(View.GONE);
                        if (selectedIndex != voiceKinds.size() - 1) {
                            barLayout.setVisibility(View.INVISIBLE);
                        } else {
                            barLayout.setVisibility(View.VISIBLE);
                        }
                        savedIndex = selectedIndex;
                        adapter.setSelectedPosition(selectedIndex);
                        recyclerView.smoothScrollToPosition(selectedIndex);
                    } else {
                        resetToSavedKind();
                    }
                }
                break;
            }
            case R.id.iv_play: {
                togglePlay(false);
                break;
            }
            case R.id.ll_back: {
                finish();
                break;
            }
            case R.id.ll_save: {
                saveCurrentKind();
                break;
            }
            case R.id.ll_share: {
                popupWindowDialog(shareLayout);
                break;
            }
            case R.id.iv_pick_voice_cancel: {
                resetToSavedKind();
                break;
            }
            case R.id.iv_pick_voice_ok: {
                // Example: the default pitch is 11; dragging pitch to 14 on the custom slot makes
                // `pitch != defaultPitch`, so the save dialog opens. An unchanged custom slot, or
                // any stored kind, is just applied.
                if (selectedIndex == voiceKinds.size() - 1
                        && (tempo != defaultTempo || pitch != defaultPitch || rare != defaultRare)) {
                    showSaveKindDialog(voiceKinds.get(selectedIndex));
                } else {
                    selectKind(selectedIndex);
                    showNormalControls();
                }
                break;
            }
            case R.id.switchConv:
                l.a(getApplicationContext(), "", "useoldmode", false);
                // A local broadcast announces the mode switch before the other conversion screen
                // opens and this one finishes.
                Intent intentSwitchVoiceIntentFilter = new Intent("ACTION_SWITCH_CONV_MODE");
                LocalBroadcastManager.getInstance(getCurrentActivity()).sendBroadcast(intentSwitchVoiceIntentFilter);
                openActivity(ConvertVoiceActivity2.class);
                finish();
                break;
        }
    }

    /**
     * Builds a bottom sheet from `dialog_layout` as a focusable, full-width `PopupWindow`.
     */
    public void popupWindowDialog(View view) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_layout, null);
        final PopupWindow popupWindow = new PopupWindow(inflate, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAnimationStyle(R.style.myAnimationstyle);
        // 根据xml文件，初始化窗口的组件
        inflate.findViewById(R.id.view_dissmiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        final LinearLayout layout = (LinearLayout) inflate.findViewById(R.id.dialog_text_tips);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                openActivity(HotChatActivity.class);
            }
        });
        ((ImageView) inflate.findViewById(R.id.share_yuyin)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The voice-share icon only toggles the tip row; tapping that row opens
                // `HotChatActivity`.
                if (layout.getVisibility() == View.VISIBLE) {
                    layout.setVisibility(View.GONE);
                } else {
                    layout.setVisibility(View.VISIBLE);
                }
            }
        });
        ((ImageView) inflate.findViewById(R.id.share_link)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs an idle manager and an existing converted file, and WeChat must be
                // installed; each failing check shows its own toast.
                if (PlaybackManager.getInstance(getActivityContext()).isBusy()) {
                    showBusyToast();
                } else if (PlaybackManager.getInstance(getActivityContext()).isProcessing()) {
                    showToast("");
                } else {
                    popupWindow.dismiss();
                    if (PlaybackManager.getConvertedFile() != null) {
                        if(WeChatShare.getInstance(getCurrentActivity()).isWeChatInstalled()){
                            WeChatShare.getInstance(getCurrentActivity()).share(1,PlaybackManager.getConvertedFile());
                        }else {
                            Toast.makeText(getActivityContext(), "您还未安装微信客户端，无法进行分享", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(ConvertVoiceActivity.this, "还没有转换过声音，无法进行分享", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        ((TextView) inflate.findViewById(R.id.dialog_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // 在底部显示
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }
}

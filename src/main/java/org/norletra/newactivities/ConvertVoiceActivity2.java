/*
 * Lets the user pick a custom voice and an optional built-in effect, tune pitch, rate and tempo
 * with three seek bars, play the result over the source audio, save a converted file and share it.
 * onCreate reads the source from the intent, builds the views, registers a player listener and a
 * data-change listener, then asks voiceTypes for the voice lists; when they arrive, initSelection
 * clones the first custom voice into currentVoice and pushes its values into the bars.
 * currentVoice, selectedVoice, audioParams and currentEqualizer are static fields that
 * buildAudioJob bundles into an AudioJob for every playback. Each database change reloads both
 * lists, and the afterDelete/afterRename flags pick how the selection is restored. On first run a
 * guide chain highlights the list, the tuning area, speed, smoothness, save and share, and the
 * share step can restart the chain.
 */
package org.norletra.newactivities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.san.fushion.util.Logger;
import com.blog.www.guideview.Guide;
import com.blog.www.guideview.GuideBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.cartoon.animation.DensityUtil;
import com.wannengbxq.qwer.R;

import java.util.ArrayList;
import java.util.List;

import org.norletra.AppApplication;
import org.norletra.activitis.BaseActivity;
import org.norletra.adapter.EffectAdapter;
import org.norletra.adapter.GalleryAdapter;
import org.norletra.adapter.RoundedCornersTransformation;
import org.norletra.analytics.AnalyticsManager;
import org.norletra.bean.AudioJob;
import org.norletra.bean.BaseUiItem;
import org.norletra.bean.MusicFile;
import org.norletra.bean.VoiceType2;
import org.norletra.bean.VoiceTypeInfo;
import org.norletra.db.entity.NewVoiceType;
import org.norletra.db.entity.VoiceEqualizer;
import org.norletra.guide.FourStep;
import org.norletra.guide.GuideStepListener;
import org.norletra.guide.OneStep;
import org.norletra.guide.ThreeSaveStep;
import org.norletra.guide.TwoPitchStep;
import org.norletra.guide.TwoSmoothStep;
import org.norletra.guide.TwoSpeedStep;
import org.norletra.manager.NewVoiceTypeManager;
import org.norletra.util.SharedPrefs;
import org.norletra.util.TimeFormatter;
import org.norletra.util.VoiceUtils;
import org.norletra.view.ConvertSettings;
import org.norletra.view.InputDialog;
import org.norletra.voice.VoiceTypeManager;

/**
 * 音播放的 Activity
 */
public class ConvertVoiceActivity2 extends BaseActivity {

    private static final String TAG = ConvertVoiceActivity2.class.getSimpleName();
    //当前播放的声音
    public static VoiceType2 currentVoice = null;
    /**
     * Built-in effect layered on top of currentVoice, or null when no effect is checked; set by
     * the effect list and cleared by initSelection.
     */
    public static VoiceType2 selectedVoice = null;
    //人声和背景音的音量, 均衡器（null 为不调）
    public static BaseUiItem audioParams = new BaseUiItem();
    /**
     * Passed unchanged into every AudioJob; this class never assigns it, so it keeps whatever
     * value was last set on the static field.
     */
    public static VoiceEqualizer currentEqualizer = null;
    //页面是否在前台
    public static boolean isInForeground;
    /**
     * Length of the source audio in whole seconds, filled by updateDuration and forwarded to the
     * converting screen; stays 0 if the duration could not be read on the first try.
     */
    private int durationSeconds;

    //来源：其他页面传入的文件（为空时用当前录音）
    private String sourceFilePath = "";
    private String sourceFileName = "";
    /**
     * Defaults to 0 when the intent lacks the extra; used only on the source-file branch of
     * buildAudioJob and forwarded to the converting screen.
     */
    private int sourceDecryptLevel = 0;
    /**
     * Read only by readSource, to decide whether to warn with a long toast.
     */
    private boolean sourceTooLong;
    /**
     * Created in onCreate before any other method runs; supplies both voice lists and receives
     * every save, update and delete, each of which ends in reloadVoices through dataListener.
     */
    private VoiceTypeManager voiceTypes;

    private ImageView avatarImage;
    private TextView nameText;

    /**
     * Icon is switched between ic_stop and iv_pause both by togglePlayback and by player callbacks
     * posted onto this view.
     */
    private ImageView playButton;
    private TextView saveCustomButton;

    /** 自带效果*/
    private RecyclerView effectRecycler;
    private EffectAdapter effectAdapter;
    /**
     * List object owned by effectAdapter; reloadVoices refills it in place so the adapter keeps
     * the same reference.
     */
    private List<VoiceType2> effectDisplayList = new ArrayList<>();
    /**
     * Replaced by a fresh list on every reload; the effect adapter's positions are looked up here,
     * which matches effectDisplayList because both get the same contents in one pass.
     */
    private List<VoiceType2> effectVoices = new ArrayList<>();
    /** 自定义变声*/
    private RecyclerView customRecycler;
    private GalleryAdapter customAdapter;
    /**
     * Same in-place pattern as effectDisplayList, for customAdapter; deleteVoice, renameVoice,
     * isNameTaken and the reselect methods index this list.
     */
    private List<VoiceType2> customDisplayList = new ArrayList<>();
    /**
     * onItemClick indexes this list rather than customDisplayList; after each reload the two hold
     * the same elements in the same order.
     */
    private List<VoiceType2> customVoices = new ArrayList<>();
    private ScrollView scrollView;//滚动控件

    /**
     * The pitch label and bar; the pitch bar is the view with id tempoBar, and the shared listener
     * dispatches pitch on that id.
     */
    private TextView pitchText;//音调
    private android.widget.SeekBar pitchBar;

    private TextView rateText;//语速
    private android.widget.SeekBar rateBar;

    private TextView tempoText;//节奏
    private android.widget.SeekBar tempoBar;

    //音录文件时长
    private TextView durationText;
    //音调，语速和节奏的默认数值
    private float pitch = 4;
    private float rate = 4;
    /**
     * Tempo is kept 1-based while tempoBar progress is 0-based, so tempo 3 appears as progress 2;
     * the bar's max of 4 gives tempo 1 to 5.
     */
    private float tempo = 4;

    /**
     * -1 means no effect is checked; written together with selectedVoice.
     */
    private int selectedEffectIndex;//合成的自带效果,default none selected
    /**
     * Index into the custom lists; starts at 0, is shifted by deleteVoice, set by renameVoice and
     * item clicks, and clamped by selectLastCustom.
     */
    private int selectedCustomIndex;//选择自定义变声,默认选择的就是第一个

    //是否已经显示过引导
    private boolean showGuide;
    //引导界面绑定的布局
    private Guide guideView;
    /**
     * Kept so that the share step's retry can rerun showGuideView on the same view.
     */
    private View guideTarget;//当前显示引导界面的控件
    /**
     * Set by the share step's onRetry and consumed in that guide's onDismiss, which restarts the
     * chain from the top.
     */
    private boolean scrollGuidePending;

    /**
     * Column count for both grids.
     */
    private final int spanCount = 4;


    /**
     * One listener shared by all three bars; it switches on the bar's view id.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener;

    /**
     * Registered in initPlayer and removed in onDestroy; its callbacks post icon changes through
     * playButton so they run on the UI thread whatever thread invokes them.
     */
    private VoiceUtils.VoiceListener playerListener;
    private InputDialog nameDialog;

    private boolean afterDelete;
    private boolean afterRename;

    NewVoiceTypeManager.ChangeListener dataListener;
    AlertDialog.Builder saveDialogBuilder;


    /**
     * Creator 1 marks a built-in voice, which cannot be deleted; any other creator value is
     * deletable.
     */
    private void deleteVoice(final int pos) {
        if (1 == customDisplayList.get(pos).getCreator()) {
            Toast.makeText(this, "系统自带的不能删除哦", Toast.LENGTH_LONG).show();
        } else {


            // Keeps the selection on the same voice when an earlier item is removed: selected 3,
            // delete 1 gives 2. Deleting the selected item itself moves to the one before it
            // (selected 3, delete 3 gives 2), and index 0 stays 0. Deleting a later item leaves
            // the index unchanged.
            if (selectedCustomIndex >= pos && selectedCustomIndex != 0) {//user deleted the selected one or one before it
                selectedCustomIndex--;
            }

            // Set before the delete so the reload triggered by the data change runs
            // selectLastCustom instead of leaving the old selection.
            afterDelete = true;
            VoiceType2 customVoice = customDisplayList.get(pos);
            voiceTypes.deleteVoiceType(customVoice);
            AnalyticsManager.trackEvent("", String.valueOf(customVoice.getUid()));

        }
    }

    //保存自定义设置：更新已有配置或另存为新的类型
    private void showSaveDialog(View view) {
        // A new builder is made on each call. The positive button forks the current settings into
        // a new custom voice; the negative one overwrites the stored row of the current voice.
        saveDialogBuilder = new AlertDialog.Builder(this);
        saveDialogBuilder.setTitle("保存自定义设置");
        saveDialogBuilder.setMessage("您是想更新已有配置，还是保存成一个新的声音类型？");
        saveDialogBuilder.setPositiveButton("保存成一个新的类型", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reads the static currentVoice at click time, not when the dialog was built.
                saveAsNewVoice(currentVoice);
                dialog.dismiss();
            }
        });

        saveDialogBuilder.setNegativeButton("更新已有配置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Writes the slider fields into currentVoice and persists it; no reselect flag is
                // set, so the reload that follows only refreshes the lists and keeps the edited
                // clone as currentVoice.
                saveVoiceParams(currentVoice);
                dialog.dismiss();
                Toast.makeText(getContext(), "更新设置成功",Toast.LENGTH_LONG).show();
            }
        });
        saveDialogBuilder.setCancelable(true);
        saveDialogBuilder.create().show();

    }

    /**
     * Long-press menu for a custom voice; pos is captured when the menu opens, and both actions
     * index customDisplayList with it.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void showItemMenu(View v, final int pos) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_rename:
                        renameVoice(pos);
                        break;
                    case R.id.menu_delete:
                        deleteVoice(pos);
                        break;
                }
                return false;
            }
        });
        popup.inflate(R.menu.popup_convert_voice);
        popup.show();
    }

    /**
     * The voice passed in is normally the clone held in currentVoice; updateVoiceType persists it,
     * which fires dataListener and reloads both lists.
     */
    private void saveVoiceParams(VoiceType2 voice) {
        voice.setPitch(pitch);
        voice.setRate(rate);
        voice.setTempo(tempo);
        voiceTypes.updateVoiceType(voice);
    }

    //切换播放状态，forcePlay 为 true 时停止后重新播放
    private void togglePlayback(boolean forcePlay) {
        if (VoiceUtils.getInstance(this).isRecording()) {
            showBusyToast();
            return;
        }else if (VoiceUtils.getInstance(this).isLooping()) {
            Toast.makeText(this,"",Toast.LENGTH_SHORT).show();
            return;
        }

        // With forcePlay false this makes the play button a toggle; with forcePlay true it is a
        // restart that picks up the current slider and effect values.
        if (VoiceUtils.getInstance(this).isPlaying()) {
            playButton.setImageResource(R.drawable.ic_stop);
            stopPlayback();
            if (!forcePlay) return;
        }

        // Checked after the stop, so a forced restart while a file is being saved ends stopped,
        // with this toast.
        if (VoiceUtils.getInstance(this).isProcessing()) {
            showToast("正在保存文件中，请稍后重试...");
            return;
        }

        AnalyticsManager.trackEvent(
                "",
                currentVoice == null ? "" : String.valueOf(currentVoice.getUid()),
                selectedVoice == null ? "" : String.valueOf(selectedVoice.getUid()));

        // startPlayback reports whether playback began; only on success does the icon switch to
        // iv_pause.
        if (VoiceUtils.getInstance(this).startPlayback(buildAudioJob(), true)) {
            playButton.setImageResource(R.drawable.iv_pause);
        } else {
            Toast.makeText(this, "播放出错了，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    //当前的变声、效果、背景音、音量和均衡器，作用在来源文件或当前录音上
    private AudioJob buildAudioJob() {
        // With no source file the job works on the current recording; otherwise the path and
        // decrypt level are added. The background sound name comes from ConvertSettings.current,
        // which onCreate creates if missing.
        if (TextUtils.isEmpty(sourceFilePath)) {
            return new AudioJob(currentVoice, selectedVoice, ConvertSettings.current.getSoundBg(), audioParams, currentEqualizer);
        }
        return new AudioJob(currentVoice, selectedVoice, ConvertSettings.current.getSoundBg(), audioParams, sourceFilePath, sourceDecryptLevel, currentEqualizer);
    }

    /**
     * An empty name only shows a toast and leaves the dialog result unused; unlike saveAsNewVoice,
     * no duplicate-name check runs here.
     */
    private void renameVoice(final int pos) {
        final EditText et = new EditText(this);
        new AlertDialog.Builder(this).setTitle("").setView(et).setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if ("".equals(et.getText().toString())) {
                    Toast.makeText(ConvertVoiceActivity2.this, "文件名不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // Pointing the selection at the renamed item makes the following reload call
                    // reselectCustom, which clones the stored voice and resets the sliders to its
                    // saved values.
                    selectedCustomIndex = pos;

                    VoiceType2 CustomVoiceType = customDisplayList.get(pos);

                    // The list element is renamed in place before being persisted; the reload then
                    // replaces it with a fresh object from getLocalVoices.
                    CustomVoiceType.setName(et.getText().toString());

                    afterRename = true;

                    voiceTypes.updateVoiceType(CustomVoiceType);

                    AnalyticsManager.trackEvent("", String.valueOf(CustomVoiceType.getUid()));
                }
            }
        }).setNegativeButton("", null).show();
    }

    //另存为
    private void saveAsNewVoice(final VoiceType2 currentVoice) {
        // The parameter shadows the static currentVoice, so the dialog keeps the voice that was
        // current when it opened.
        nameDialog = new InputDialog(this) {
            @Override
            protected void onNegative() {
                //点击取消按钮
                AnalyticsManager.trackEvent("");

                nameDialog.dismiss();
            }

            @Override
            protected void onConfirm(String inputName) {
                // Order of checks: empty name, then an exact, case-sensitive match against the
                // names in customDisplayList.
                if (TextUtils.isEmpty(inputName)) {
                    Toast.makeText(getContext(), "名字不能为空", Toast.LENGTH_SHORT).show();
                } else if (isNameTaken(inputName)) {
                    Toast.makeText(getContext(), "跟已有名字重复，请输入一个新名字", Toast.LENGTH_SHORT).show();
                } else {
                    AnalyticsManager.trackEvent(
                            "",
                            String.valueOf(currentVoice.getUid()),
                            String.valueOf(pitch),
                            String.valueOf(rate));

                    // Identity fields come from currentVoice, while pitch, rate and tempo come
                    // from this activity's fields, which the bars keep in step with the sliders.
                    NewVoiceType voiceType = new NewVoiceType();

                    voiceType.setName(inputName);
                    voiceType.setIcon(currentVoice.getIcon());
                    voiceType.setType(currentVoice.getType());

                    voiceType.setLike(0);
                    // Creator 2 is not 1, so deleteVoice and the save button treat the new row as
                    // a user voice that can be deleted and updated.
                    voiceType.setCreator(2);

                    // 效果本身（mm 和参数类型）沿用当前的声音
                    voiceType.setUId(currentVoice.getUid());
                    voiceType.setMm(currentVoice.getMm());
                    voiceType.setValueType(currentVoice.getValueType());
                    voiceType.setMaleType(currentVoice.getMaleType());
                    voiceType.setParamType(currentVoice.getParamType());
                    voiceType.setPitch(pitch);
                    voiceType.setRate(rate);
                    voiceType.setTempo(tempo);
                    // Saving fires dataListener and reloads both lists; with no reselect flag set,
                    // selectedCustomIndex and currentVoice stay as they were.
                    voiceTypes.saveVoiceType(voiceType);
                    nameDialog.dismiss();
                }

            }
        };

        nameDialog.setTitle("如果需要保存本次变声的自定义参数，请输入名字");
        // Prefills the current name with "0" appended, for example a voice named A gives A0; if A0
        // already exists, the duplicate check rejects it.
        nameDialog.setText(currentVoice.getName() + "0");
        nameDialog.setButtons("", "");

        nameDialog.show();
    }

    /**
     * Request code 1 is handled in onActivityResult; the raw source extras are passed through, so
     * the converting screen gets the same path, name and level this screen received.
     */
    private void openConvertingActivity(boolean isForShare) {
        Intent intent = new Intent(ConvertVoiceActivity2.this, VoiceConvertingActivity.class);
        intent.putExtra("from_where", 2);
        intent.putExtra("duration", durationSeconds);
        intent.putExtra("needShare",isForShare);
        intent.putExtra("source_file_path", sourceFilePath);
        intent.putExtra("source_file_name", sourceFileName);
        intent.putExtra("source_file_decrypt_level", sourceDecryptLevel);
        startActivityForResult(intent, 1);
    }

    /**
     * Linear scan over the displayed custom names; equals is called on the input, so a null name
     * in the list never matches.
     */
    private boolean isNameTaken(String name) {
        final int size = customDisplayList.size();
        for (int i = 0; i < size; i++) {
            if (name.equals(customDisplayList.get(i).getName()))
                return true;
        }
        return false;
    }

    private void initPlayer() {
        // onPrepared, onStopped and onFinished leave the UI untouched; only started, progress and
        // release change the play icon.
        playerListener = new VoiceUtils.VoiceListener() {
            @Override
            public void onPrepared() {

            }

            @Override
            public void onStopped() {

            }

            @Override
            public void onProgressUpdated() {
                // Runs on every progress tick and keeps re-setting the iv_pause icon.
                playButton.post(new Runnable() {
                    @Override
                    public void run() {
                        playButton.setImageResource(R.drawable.iv_pause);
                    }
                });
            }

            @Override
            public void onStarted() {
                // Sets ic_stop when the player reports a start.
                playButton.post(new Runnable() {
                    @Override
                    public void run() {
                        playButton.setImageResource(R.drawable.ic_stop);
                    }
                });
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onReleased() {
                // On release the icon returns to ic_stop and a toast is shown on the UI thread.
                playButton.post(new Runnable() {
                    @Override
                    public void run() {
                        playButton.setImageResource(R.drawable.ic_stop);
                        Toast.makeText(ConvertVoiceActivity2.this, "", Toast.LENGTH_LONG).show();
                    }
                });
            }
        };
        // getInstance is called for the singleton before the static addListener; its return value
        // is not kept.
        VoiceUtils.getInstance(this);
        VoiceUtils.addListener(playerListener);

        // Every change in the voice database reloads both lists.
        dataListener = new NewVoiceTypeManager.ChangeListener() {
            @Override
            public void onChanged() {
                reloadVoices();
            }
        };

        NewVoiceTypeManager.getInstance(this).addListener(dataListener);
    }

    /**
     * runOnUiThread runs the block at once when already on the UI thread, so initSelection sees
     * the new lists immediately after this call; from another thread it is queued instead.
     */
    private void reloadVoices() {
        //初始化或数据库变化时调用，在主线程刷新列表
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // effectVoices gets a new list while effectDisplayList is cleared and refilled in
                // place, so the adapter keeps its reference and notifyDataSetChanged redraws it.
                effectVoices = voiceTypes.getRemoteVoices();//自带效果
                effectDisplayList.clear();
                effectDisplayList.addAll(effectVoices);
                effectAdapter.notifyDataSetChanged();


                // Same pattern for the custom voices, which must be loaded before initSelection
                // checks their count.
                customVoices = voiceTypes.getLocalVoices();//自定义变声
                customDisplayList.clear();
                customDisplayList.addAll(customVoices);
                customAdapter.notifyDataSetChanged();

                // Each flag is cleared before it is acted on, so it fires for one reload only.
                if (afterDelete) {
                    afterDelete = false;
                    selectLastCustom();
                }
                if (afterRename) {
                    afterRename = false;
                    reselectCustom();
                }
            }
        });
    }
    //取得声音列表（本地有效时用本地的，否则从服务端拉取）后初始化选择
    private void loadVoices() {
        // The lists handed to onLoaded are not used; initSelection reads them again through
        // voiceTypes.
        voiceTypes.downloadEffects(new VoiceTypeManager.VoiceListCallback() {
            @Override
            public void onLoaded(List<VoiceType2> netCache, List<VoiceType2> userCache) {
                // Callback results are moved to the UI thread before the adapters are touched.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initSelection();
                    }
                });
            }

            @Override
            public void onError(final String msg, Throwable err) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ConvertVoiceActivity2.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    //初始化所有的选择列表
    private void initSelection() {
        // Reloads first, synchronously on the UI thread; an empty custom list returns early and
        // leaves currentVoice null, which the null guards on the bars and the save button depend
        // on.
        reloadVoices();
        if (customVoices.size() <= 0) {
            return;
        }

        //默认选中第一个
        selectedCustomIndex = 0;
        VoiceType2 type = customVoices.get(selectedCustomIndex);
        try {
            // The clone lets slider edits change only currentVoice, not the list element; if
            // cloning fails, the list element itself is shared.
            currentVoice = (VoiceType2) type.clone();//防止修改原来的参数
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            currentVoice = type;
        }

        // A fresh selection starts with no built-in effect.
        selectedEffectIndex = -1; //未选中任何效果
        selectedVoice = null;

        customAdapter.setSelectedPosition(selectedCustomIndex);
        effectAdapter.setSelectedPosition(-1);

        applyCurrentParams();

        // Autoplay is skipped on first run, when the guide is about to be shown.
        if (showGuide) togglePlayback(true); // 引导已显示过才自动播放
    }
        //初始化各个控件的数值
    private void applyCurrentParams() {
        // Setting a bar fires its listener with fromUser false only when the progress value
        // actually changes; the pitch and rate branches then rewrite the field, currentVoice and
        // the label with the integer progress, so a stored 4.7 can become 4.
        pitch = currentVoice.getPitch();
        pitchText.setText(String.valueOf(pitch));
        // The cast truncates, so a pitch of 4.7 puts the bar at 4.
        pitchBar.setProgress((int) pitch);


        rate = currentVoice.getRate();
        rateText.setText(String.valueOf(rate));
        rateBar.setProgress((int) rate);


        tempo = currentVoice.getTempo();
        tempoText.setText(String.valueOf(tempo));
        // The cast binds before the subtraction: a tempo of 3.0 gives progress 2. The tempo branch
        // of the listener leaves tempo untouched for non-user changes, so the fractional value
        // survives.
        tempoBar.setProgress((int)tempo-1);
        //重新加载音色
        loadAvatar();
    }

    /**
     * A numeric icon value selects a built-in drawable through ICON_RES_BY_ID; any exception in
     * that lookup falls back to loading the icon value directly with Glide. Both paths round the
     * corners and then set the name label.
     */
    private void loadAvatar() {
        try {
            int index = Integer.parseInt(String.valueOf(currentVoice.getIcon()));//内置图标的序号
            int resId = VoiceTypeInfo.ICON_RES_BY_ID.get(index);//对应的资源ID
            Glide.with(this)
                    .load(resId)
                    .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(this, 50)))
                    .into(avatarImage);
        } catch (Exception ignore) {
            Glide.with(this)
                .load(currentVoice.getIcon())
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(this, 50)))
                .into(avatarImage);
        }
        nameText.setText(currentVoice.getName());
    }


    /**
     * readSource must already have run, because updateDuration reads the source path.
     */
    private void initViews() {
        //滚动控件
        scrollView = (ScrollView) findViewById(R.id.scrollview_voice_convert);
        durationText = (TextView) findViewById(R.id.tv_time);
        // Runs right after durationText is found, so the label is set before any voice has loaded.
        updateDuration();

        avatarImage = (ImageView) findViewById(R.id.iv_small_avatar);
        nameText = (TextView) findViewById(R.id.tv_curvoice_name);

        playButton = (ImageView) findViewById(R.id.iv_play);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayback(false);
            }
        });

        saveCustomButton = (TextView) findViewById(R.id.tv_save_custom);
        saveCustomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                AnalyticsManager.trackEvent("");
                // Voices may still be loading, and both save paths need a voice.
                if (currentVoice == null) {//声音列表还没有加载
                    return;
                }
                // Built-in voices (creator 1) can only be forked; for user voices the dialog
                // offers update or fork.
                if(1 == currentVoice.getCreator()){//选择的是系统自带的，保存后另存为新的自定义
                    saveAsNewVoice(currentVoice);
                }else{  //进来后选择的就是自定义的，弹出框选择保存到当前音，还是另存为
                    showSaveDialog(view);
                }

            }
        });

        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //点击保存当前的变声效果
        findViewById(R.id.ll_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveVoiceFile();
            }
        });

        //点击分享
        findViewById(R.id.ll_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindowDialog(view);

                AnalyticsManager.trackEvent(
                        "",
                        currentVoice == null ? "" : String.valueOf(currentVoice.getUid()),
                        selectedVoice == null ? "" : String.valueOf(selectedVoice.getUid()));
            }
        });

        // Bars are set up before the lists, so applyCurrentParams can later use them.
        initPitchTempoBars();

        //初始化自带效果合成的recycleview
        initEffectList();

        //自定义列表项
        initCustomList();
    }

    private void initPitchTempoBars() {
        //seekbar的监听事件
        seekBarListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Ignores changes until a voice has loaded, including programmatic ones.
                if (currentVoice == null) {//声音列表还没有加载
                    return;
                }
                switch (seekBar.getId()) {
                    // The view with id tempoBar is the pitch bar; its progress is stored as pitch
                    // directly.
                    case R.id.tempoBar://音调
                        pitch = progress;
                        currentVoice.setPitch(progress);
                        pitchText.setText(String.valueOf(progress));
                        // Setting a bar to the progress it already has does not fire the listener
                        // again, so this does not loop.
                        pitchBar.setProgress(progress);
                        break;
                    case R.id.seekbar_rate://语速
                        rate = progress;
                        currentVoice.setRate(progress);
                        rateText.setText(String.valueOf(progress));
                        rateBar.setProgress(progress);
                        break;
                    case R.id.seekbar_tempo:
                        // User moves are shifted to 1-based tempo, for example progress 0 gives
                        // tempo 1; programmatic moves only re-apply the progress.
                        if(fromUser){
                            tempo = progress + 1;
                            currentVoice.setTempo(progress + 1);
                            tempoText.setText(String.valueOf(progress + 1));
                            tempoBar.setProgress(progress);
                        }else{
                            tempoBar.setProgress(progress);
                        }
                        break;
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 改变过音调之后再播放
                togglePlayback(true);
                // Replay has already been asked for before this guard, even if no voice has loaded
                // yet.
                if (currentVoice == null) {//声音列表还没有加载
                    return;
                }

                // After the user releases a bar, the new value is broadcast locally together with
                // the voice's database id.
                switch (seekBar.getId()) {
                    case R.id.tempoBar:
                        // Action string and extra keys must match whatever receiver is registered
                        // for them.
                        Intent intent = new Intent("com.demo.action.PITCH_CHANGE");
                        intent.putExtra("pitchChange", seekBar.getProgress());
                        intent.putExtra("voiceTypeId", currentVoice.getDbId());
                        LocalBroadcastManager.getInstance(ConvertVoiceActivity2.this).sendBroadcast(intent);
                        break;

                    case R.id.seekbar_rate:
                        Intent intent2 = new Intent("com.demo.action.RATE_CHANGE");
                        intent2.putExtra("rateChange", seekBar.getProgress());
                        intent2.putExtra("voiceTypeId", currentVoice.getDbId());
                        LocalBroadcastManager.getInstance(ConvertVoiceActivity2.this).sendBroadcast(intent2);
                        break;
                    case R.id.seekbar_tempo:
                        Intent intent3 = new Intent("com.demo.action.TEMPO_CHANGE");
                        // Tempo is broadcast 1-based, the same as the stored value.
                        intent3.putExtra("tempoChange", seekBar.getProgress() + 1);
                        intent3.putExtra("voiceTypeId", currentVoice.getDbId());
                        LocalBroadcastManager.getInstance(ConvertVoiceActivity2.this).sendBroadcast(intent3);
                        break;
                }
            }
        };

        pitchText = (TextView) findViewById(R.id.id_tempotv);
        pitchBar = (SeekBar) findViewById(R.id.tempoBar);
        pitchBar.setOnSeekBarChangeListener(seekBarListener);

        rateText = (TextView) findViewById(R.id.tv_rate);
        rateBar = (SeekBar) findViewById(R.id.seekbar_rate);
        rateBar.setOnSeekBarChangeListener(seekBarListener);

        tempoText = (TextView) findViewById(R.id.tv_tempo);
        tempoBar = (SeekBar) findViewById(R.id.seekbar_tempo);
        // Fixes the tempo range at progress 0 to 4, meaning tempo 1 to 5.
        tempoBar.setMax(4);
        tempoBar.setOnSeekBarChangeListener(seekBarListener);


    }

    private void initEffectList() {
        effectRecycler = (RecyclerView) findViewById(R.id.id_recyclerview_horizontal_hunxiang);

        // The same column count is used for both grids.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(ConvertVoiceActivity2.this,spanCount, GridLayoutManager.VERTICAL,false);
        effectRecycler.setLayoutManager(linearLayoutManager);

        effectAdapter = new EffectAdapter(ConvertVoiceActivity2.this, effectDisplayList);
        effectAdapter.setOnItemListener(new EffectAdapter.OnEffectItemListener() {
            @Override
            public void onItemClick(View v, int pos) {
            }

            @Override
            public void onItemSelected(View v, int pos, boolean isChecked) {
                /**
                 * 选择效果：记录选择的位置和效果，然后重新播放
                 * 取消效果：清除选择的效果，然后重新播放
                 */
                if(isChecked){
                    // Positions index effectVoices, which matches the list shown by the adapter.
                    selectedEffectIndex = pos;
                    selectedVoice = effectVoices.get(pos);
                    stopPlayback();
                    togglePlayback(true);
                }else {
                    // Unchecking clears the effect, so the next AudioJob carries a null effect.
                    selectedEffectIndex = -1;
                    selectedVoice = null;
                    stopPlayback();
                    togglePlayback(true);
                }
            }
        });
        effectRecycler.setAdapter(effectAdapter);
    }

    private void initCustomList() {
        customRecycler = (RecyclerView) findViewById(R.id.id_recyclerview_horizontal_bianying);
        GridLayoutManager linearLayoutManager = new GridLayoutManager(ConvertVoiceActivity2.this,spanCount, GridLayoutManager.VERTICAL,false);
        customRecycler.setLayoutManager(linearLayoutManager);


        customAdapter = new GalleryAdapter(ConvertVoiceActivity2.this, customDisplayList);
        customAdapter.setListener(new GalleryAdapter.GalleryListener() {
            @Override
            public void onHintShown(final View view) {
                // 显示引导
                if (!showGuide) {
                    // Only on first run; posted so the pending layout finishes before
                    // showGuideView reads the target's height.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            showGuideView(view);
                        }
                    });
                }
            }

            @Override
            public void onItemClick(final View view, int pos) {

                /**
                 * 1、根据位置找到对应的VoiceType对象
                 * 2、将这个VoiceType对象的所有属性标注为当前的currentVoice
                 * 3、重新播放
                 */
                VoiceType2 selectVoice =  customVoices.get(pos);
                // A different item is cloned and its values pushed into the bars before replaying;
                // tapping the selected item again only restarts, so unsaved slider edits are kept.
                if(selectedCustomIndex != pos){
                    selectedCustomIndex = pos;
                    try {
                        currentVoice = (VoiceType2) selectVoice.clone();
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                        currentVoice = selectVoice;
                    }
                    applyCurrentParams();//点击重新恢复参数
                    togglePlayback(true);//选择后重新播放

                }else{//点击当前选择则停止后重新播放
                    // Stops first so togglePlayback(true) starts fresh rather than toggling.
                    stopPlayback();
                    togglePlayback(true);//选择后重新播放

                }



            }

            @Override
            public void onItemLongClick(View view, int pos) {
                showItemMenu(view, pos);
            }
        });
        customRecycler.setAdapter(customAdapter);
    }

    private void stopPlayback() {
        VoiceUtils.getInstance(this);
        // Uses the static stopPlayback after getInstance, the same pattern as in initPlayer.
        VoiceUtils.stopPlayback();
    }

    //保存声音文件
    private void saveVoiceFile() {
        // The same three busy checks as the share-link button, then the converting screen opens
        // without sharing.
        if(VoiceUtils.getInstance(getContext()).isRecording()) {
            showBusyToast();
        } else if (VoiceUtils.getInstance(getContext()).isLooping()) {
            showToast("");
        } else if (VoiceUtils.getInstance(getContext()).isProcessing()) {
            showToast("正在保存文件中，请稍后重试...");
        } else {
            AnalyticsManager.trackEvent(
                    "",
                    currentVoice == null ? "" : String.valueOf(currentVoice.getUid()),
                    selectedVoice == null ? "" : String.valueOf(selectedVoice.getUid()));

            openConvertingActivity(false);
        }
    }

    //重新选择没有改变位置的当前选择录音文件
    private void reselectCustom() {
        // Rename keeps the item count, so the index set by renameVoice still points at the renamed
        // voice.
        customAdapter.setSelectedPosition(selectedCustomIndex);

        // Cloned from the freshly loaded list, so currentVoice carries the new name and the stored
        // values.
        VoiceType2 selectVoice =  customDisplayList.get(selectedCustomIndex);
        try {
            currentVoice = (VoiceType2) selectVoice.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            currentVoice = selectVoice;
        }
        applyCurrentParams();
    }
    //删除后重新选择，位置越界时选中列表中最后一个音色
    private void selectLastCustom() {
        // An empty list after a delete leaves currentVoice as the clone of the removed voice.
        if (customDisplayList.size() > 0) {
            // Clamps to the last item, for example index 3 with 2 items left becomes 1.
            if (selectedCustomIndex > customDisplayList.size() - 1) {
                selectedCustomIndex = customDisplayList.size() - 1;
            }

            customAdapter.setSelectedPosition(selectedCustomIndex);

            VoiceType2 selectVoice =  customDisplayList.get(selectedCustomIndex);

            try {
                currentVoice = (VoiceType2) selectVoice.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                currentVoice = selectVoice;
            }
            applyCurrentParams();
        }
    }


    private void showBusyToast() {
        Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
    }

    // 标题栏；切换到旧版变声页的按钮不显示（旧版页面不在构建中）
    protected void setupSwitchButton(String message) {
        // initTitleBar from the base class sets up titleBar, which must exist before switchConv is
        // looked up.
        initTitleBar(message);
        TextView switchConv = (TextView) titleBar.findViewById(R.id.switchConv);
        switchConv.setVisibility(View.GONE);
        switchConv.setText("");
    }

    //要变声的文件：传入的文件，或者当前的录音
    private String getSourcePath() {
        // A null or empty sourceFilePath falls back to the recorder's current path.
        if (!TextUtils.isEmpty(sourceFilePath)) {
            return sourceFilePath;
        }
        return VoiceUtils.getInstance(this).getRecordPath();
    }

    //设置当前录音文件的时长
    public void updateDuration() {
        // getSourcePath is evaluated again on each use; it returns the same value unless the
        // recorder's path changes.
        if (!TextUtils.isEmpty(getSourcePath())) {
            Logger.log(TAG,""+ getSourcePath());
            try {
                // Milliseconds are cut to whole seconds, for example 65,432 ms gives 65.
                durationSeconds = getAudioDuration(getSourcePath()) / 1000;
                durationText.setText(TimeFormatter.formatSeconds(durationSeconds));
                Logger.log(TAG,""+ durationSeconds+"");
            }catch (Exception e){
                // On failure the label reads 00:00, but durationSeconds keeps its earlier value, 0
                // on the first call.
                Logger.log(TAG,"获取时长出现异常了");
                e.printStackTrace();
                durationText.setText("00:00");
            }
        } else {
            Logger.log(TAG,"录音文件为空");
            durationText.setText("00:00");
        }
    }

    /**
     * 返回音频时长（毫秒）
     */
    public static int getAudioDuration(String absolutePath) {
        // The path is wrapped as a Uri with no scheme.
        Uri uri = Uri.parse(absolutePath);
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        // Throws when the source cannot be opened; updateDuration catches it.
        mmr.setDataSource(AppApplication.getAppContext(), uri);
        // parseInt throws when the duration metadata is missing, which also lands in
        // updateDuration's catch.
        return Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
    }


    //变音微调的引导
    public void showVoiceTuneGuide() {
        // Second guide step; when dismissed it leads to showSpeedGuide. Each step stores its guide
        // in guideView, so a step's onNext dismisses the guide currently shown.
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(findViewById(R.id.ll_bian_yin_wei_tiao))
                .setAlpha(150)
                .setHighTargetGraphStyle(0)
                .setHighTargetPadding(6)
                .setOverlayTarget(false)
                .setOutsideTouchable(false);
        // The chain runs through onDismiss, so any way of dismissing this guide moves on to the
        // next step.
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                //接着显示语速的引导
                showSpeedGuide();
            }
        });
        // Tapping the step or its next action both dismiss the guide, which then triggers
        // onDismiss.
        builder.addComponent(new TwoPitchStep(new GuideStepListener() {
            @Override
            public void onNext() {
                guideView.dismiss();

            }

            @Override
            public void onStepClick(View view) {
                onNext();
            }

            @Override
            public void onRetry() {

            }
        }));
        guideView = builder.createGuide();
        // Turns off the location-in-window check for the target view.
        guideView.setShouldCheckLocInWindow(false);
        guideView.show(this);

    }

    /**
     * Third guide step, highlighting the speed area; when dismissed it leads to showSmoothGuide.
     */
    public void showSpeedGuide() {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(findViewById(R.id.ll_speed))
                .setAlpha(150)
                .setHighTargetGraphStyle(0)
                .setOverlayTarget(false)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                //接着显示平滑度的引导
                showSmoothGuide();
            }
        });
        builder.addComponent(new TwoSpeedStep(new GuideStepListener() {
            @Override
            public void onNext() {
                guideView.dismiss();

            }

            @Override
            public void onStepClick(View view) {
                onNext();

            }

            @Override
            public void onRetry() {

            }
        }));
        guideView = builder.createGuide();
        guideView.setShouldCheckLocInWindow(false);
        guideView.show(this);
    }

    /**
     * Fourth guide step, highlighting the smoothness area; when dismissed it leads to
     * showSaveGuide.
     */
    public void showSmoothGuide() {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(findViewById(R.id.ll_smooth))
                .setAlpha(150)
                .setHighTargetGraphStyle(0)
                .setOverlayTarget(false)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                //接着显示保存的引导
                showSaveGuide();
            }
        });
        builder.addComponent(new TwoSmoothStep(new GuideStepListener() {
            @Override
            public void onNext() {
                guideView.dismiss();

            }

            @Override
            public void onStepClick(View view) {
                onNext();

            }

            @Override
            public void onRetry() {

            }
        }));
        guideView = builder.createGuide();
        guideView.setShouldCheckLocInWindow(false);
        guideView.show(this);

    }

    /**
     * Fifth guide step, highlighting the save-custom button; when dismissed it leads to
     * showShareGuide, the last step.
     */
    public void showSaveGuide() {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(findViewById(R.id.tv_save_custom))
                .setAlpha(150)
                .setHighTargetGraphStyle(0)
                .setOverlayTarget(false)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                //接着显示分享的引导
                showShareGuide();
            }
        });
        builder.addComponent(new ThreeSaveStep(new GuideStepListener() {
            @Override
            public void onNext() {
                guideView.dismiss();

            }

            @Override
            public void onStepClick(View view) {
                onNext();

            }

            @Override
            public void onRetry() {

            }
        }));
        guideView = builder.createGuide();
        guideView.setShouldCheckLocInWindow(false);
        guideView.show(this);

    }

    public void showShareGuide() {
        GuideBuilder builder = new GuideBuilder();
        // Unlike the earlier steps, auto-dismiss is off and the target is overlaid, so only the
        // step's own next or retry actions close it.
        builder.setTargetView(findViewById(R.id.ll_share))
                .setAlpha(150)
                .setAutoDismiss(false)
                .setHighTargetGraphStyle(0)
                .setOverlayTarget(true)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                //需要重看时，滚回顶部从第一个引导重新开始
                if (scrollGuidePending) {
                    // The flag is cleared first, so the restarted chain does not loop unless retry
                    // is pressed again.
                    scrollGuidePending = false;
                    if (guideTarget != null) {
                        scrollView.fullScroll(ScrollView.FOCUS_UP);
                        // Jumps to the top, then waits 500 ms before rerunning the first step on
                        // the saved target.
                        scrollView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showGuideView(guideTarget);
                            }
                        }, 500);
                    }
                }
            }
        });
        // Tapping the step does nothing; only next or retry close this guide.
        builder.addComponent(new FourStep(new GuideStepListener() {
            @Override
            public void onNext() {
                if(guideView != null)
                    guideView.dismiss();
            }

            @Override
            public void onStepClick(View view) {

            }

            @Override
            public void onRetry() {
                // The flag must be set before dismiss, because onDismiss reads it.
                scrollGuidePending = true;
                if(guideView != null)
                    guideView.dismiss();
            }

        }));
        guideView = builder.createGuide();
        guideView.setShouldCheckLocInWindow(false);
        guideView.show(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Any result other than OK from the converting screen, including backing out,
                // shows the note that conversion continues in the background.
                if (Activity.RESULT_OK != resultCode) {
                    Toast.makeText(this, "后台转换中，稍候可在录音库中查看文件并分享", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convert_voice_new_2);
        // Created before readSource and the views, so buildAudioJob and the static
        // background-sound helpers find a settings object.
        if (ConvertSettings.current == null) {
            ConvertSettings.current = new ConvertSettings();
        }
        voiceTypes = new VoiceTypeManager(this);
        // Must run before initViews, which reads the source path for the duration.
        readSource(getIntent());
        setupSwitchButton("");
        //sp里面保存的是否已经显示过引导的标记
        showGuide = (Boolean) SharedPrefs.getValue(this, SharedPrefs.KEY_SHOW_GUIDE, false);
        // The flag was read before it is written, so showGuide still reflects earlier runs, and
        // the guide appears only on the first one.
        if (!showGuide) SharedPrefs.putValue(this, SharedPrefs.KEY_SHOW_GUIDE, true);
        // Views come before initPlayer, whose callbacks post to playButton, and before loadVoices,
        // whose reload needs both adapters.
        initViews();
        initPlayer();
        loadVoices();
    }

    /**
     * 其他页面（收藏、导入、我的声音、声音包、搜索）传入要变声的文件；没有传入时用当前的录音。
     * 加密级别 1 的文件播放和保存前先解密；过长的 mp3 给出提示。
     */
    private void readSource(Intent intent) {
        // A null intent leaves the source fields at their empty defaults.
        if (intent == null) {
            return;
        }
        // getStringExtra gives null when the extra is absent; buildAudioJob and getSourcePath
        // treat null and empty the same way.
        sourceFilePath = intent.getStringExtra("source_file_path");
        sourceFileName = intent.getStringExtra("source_file_name");
        // Missing extras default to level 0 and to not too long.
        sourceDecryptLevel = intent.getIntExtra("source_file_decrypt_level", 0);
        sourceTooLong = intent.getBooleanExtra("source_file_too_long", false);
        if (sourceTooLong) {
            Toast.makeText(this, "文件较大，变声处理需要较长时间", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes both listeners registered in initPlayer.
        NewVoiceTypeManager.getInstance(this).removeListener(dataListener);

        VoiceUtils.getInstance(this);
        VoiceUtils.removeListener(playerListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on resume and cleared on pause, so it is true only while this screen is in front.
        isInForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isInForeground = false;
        // Playback stops whenever the screen leaves the foreground; the play icon is updated only
        // if the player calls back.
        VoiceUtils.stopPlayback();
    }

    /**
     * 背景音被选中：作为本次变声的背景音（EntrancePager 选择背景音时调用）
     */
    public static void markRecordUnlocked(MusicFile sound) {
        // Does nothing for a null sound or while ConvertSettings.current is null; otherwise the
        // display name becomes the background sound for the next AudioJob.
        if (sound != null && ConvertSettings.current != null) {
            ConvertSettings.current.setSoundBg(sound.getDisplayName());
        }
    }

    /**
     * 背景音被取消或换掉：它不再是本次变声的背景音
     */
    public static void removeFromAdHistory(MusicFile sound) {
        // Clears only when this sound is the current background; TextUtils.equals also handles
        // null names.
        if (sound != null && ConvertSettings.current != null
                && TextUtils.equals(sound.getDisplayName(), ConvertSettings.current.getSoundBg())) {
            // An empty name is stored rather than null.
            ConvertSettings.current.setSoundBg("");
        }
    }


    //分享弹窗
    public void popupWindowDialog(View v) {
        // Builds a new full-width share popup each call, focusable, anchored to the bottom of the
        // window.
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View dialog_view = layoutInflater.inflate(R.layout.dialog_layout, null);
        TextView text_tips = (TextView) dialog_view.findViewById(R.id.tv_text_label);
        text_tips.setText("需在悬浮窗下录音后再分享，点击进入");
        // The last argument makes the popup focusable.
        final PopupWindow popupWindow = new PopupWindow(dialog_view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set on the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAnimationStyle(R.style.myAnimationstyle);

        //点击屏幕外面使得PopupWindow消失
        dialog_view.findViewById(R.id.view_dissmiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        final LinearLayout dialog_textView = (LinearLayout) dialog_view.findViewById(R.id.dialog_text_tips);
        // Opens the floating-window screen with a flag marking this screen as the caller.
        dialog_textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入悬浮窗
                popupWindow.dismiss();
                Intent intent = new Intent(ConvertVoiceActivity2.this, HotChatActivity.class);
                intent.putExtra("is_from_convertactivity2", true);
                startActivity(intent);
                AnalyticsManager.trackEvent(
                        "",
                        currentVoice == null ? "" : String.valueOf(currentVoice.getUid()),
                        selectedVoice == null ? "" : String.valueOf(selectedVoice.getUid()));
            }
        });

        //切换悬浮窗提示的显示
        final ImageView share_yuyin = (ImageView) dialog_view.findViewById(R.id.share_yuyin);
        share_yuyin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share-by-voice icon only shows or hides the floating-window hint.
                if (dialog_textView.getVisibility() == View.VISIBLE) {
                    dialog_textView.setVisibility(View.GONE);
                } else {
                    dialog_textView.setVisibility(View.VISIBLE);
                }

                AnalyticsManager.trackEvent(
                        "",
                        currentVoice == null ? "" : String.valueOf(currentVoice.getUid()),
                        selectedVoice == null ? "" : String.valueOf(selectedVoice.getUid()));

            }
        });

        final ImageView share_link = (ImageView) dialog_view.findViewById(R.id.share_link);
        share_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The same busy checks as saveVoiceFile; only when all pass does the popup close
                // and the converting screen open with sharing on.
                if(VoiceUtils.getInstance(getContext()).isRecording()) {
                    showBusyToast();
                } else if (VoiceUtils.getInstance(getContext()).isLooping()) {
                    showToast("");
                } else if (VoiceUtils.getInstance(getContext()).isProcessing()) {
                    showToast("正在保存文件中，请稍后重试...");
                } else {
                    popupWindow.dismiss();
                    openConvertingActivity(true);
                    AnalyticsManager.trackEvent(
                            "",
                            currentVoice == null ? "" : String.valueOf(currentVoice.getUid()),
                            selectedVoice == null ? "" : String.valueOf(selectedVoice.getUid()));
                }

            }
        });

        //取消
        TextView cancel = (TextView) dialog_view.findViewById(R.id.dialog_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        //显示在屏幕底部
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);

    }

    //显示引导
    public void showGuideView(View target) {
        // 记录引导目标，以便分享引导后重新显示
        guideTarget = target;

        // Corner radius is half the target height plus one, for example an 80-pixel target gives
        // 41, so the highlight is rounded at the ends.
        int radius = target.getHeight() / 2 + 1;
        // A 10 dp padding converted to pixels for the device density.
        int padding = DensityUtil.dpToPx(this, 10.0F);
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(target)
                .setAlpha(150)
                .setHighTargetGraphStyle(1)
                .setHighTargetCorner(radius)
                .setHighTargetPadding(padding)
                .setOverlayTarget(false)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                //滚到底部后显示变音微调的引导
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                // After asking to scroll to the bottom, waits 500 ms before showing the tuning
                // guide.
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showVoiceTuneGuide();
                    }
                }, 500);

            }
        });
        // First step of the chain; its next action and a tap on it both dismiss, which leads to
        // onDismiss.
        builder.addComponent(new OneStep(new GuideStepListener() {
            @Override
            public void onNext() {
                guideView.dismiss();
            }

            @Override
            public void onStepClick(View view) {
                onNext();
            }

            @Override
            public void onRetry() {

            }

        }));
        // Overwrites guideView, so earlier steps' listeners now refer to this guide.
        guideView = builder.createGuide();
        guideView.setShouldCheckLocInWindow(false);
        guideView.show(this);
    }


    //包装对话框点击监听，窗口分离后释放被包装的监听
    public static final class DetachSafeClickListener implements DialogInterface.OnClickListener {

        /**
         * Wraps a dialog click listener; once the dialog's window detaches, the wrapped listener
         * is dropped and later clicks do nothing.
         */
        private DialogInterface.OnClickListener delegate;

        /**
         * Private, so instances come only from wrap.
         */
        private DetachSafeClickListener(DialogInterface.OnClickListener onClickListener) {
            delegate = onClickListener;
        }

        /**
         * Wrapping alone does not watch the dialog; attachDetachListener must also be called.
         */
        public static DetachSafeClickListener wrap(DialogInterface.OnClickListener onClickListener) {
            return new DetachSafeClickListener(onClickListener);
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
        public void attachDetachListener(final Dialog dialog) {
            // Requires the dialog to already have a window, since getWindow is dereferenced
            // directly; the window attach listener needs API 18.
            dialog.getWindow().getDecorView().getViewTreeObserver().addOnWindowAttachListener(
                    new ViewTreeObserver.OnWindowAttachListener() {
                        @Override
                        public void onWindowAttached() {

                        }

                        @Override
                        public void onWindowDetached() {
                            // Drops the reference to the wrapped listener when the window
                            // detaches.
                            delegate = null;
                        }
                    });
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            // After detachment the wrapped listener is null and the click is ignored.
            if (delegate != null) {
                delegate.onClick(dialogInterface, i);
            }
        }
    }

}

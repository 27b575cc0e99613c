package org.norletra.newActivities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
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

import com.android.base.common.util.LogUtil;
import com.android.base.common.util.SharedPrefUtil;
import com.blog.www.guideview.d_2;
import com.blog.www.guideview.e;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.wannengbxq.qwer.R;

import java.util.ArrayList;
import java.util.List;

import org.norletra.activitis.BaseActivity;
import org.norletra.adapter.EffectCardAdapter;
import org.norletra.adapter.RoundedCornerTransform;
import org.norletra.adapter.VoiceCardAdapter;
import org.norletra.bean.VoiceIconTable;
import org.norletra.data.VoiceDataManager;
import org.norletra.db.entity.VoiceType;
import org.norletra.floatwindow.util.DensityUtil;
import org.norletra.guide.GuideTipCallback;
import org.norletra.guide.GuideViewTip;
import org.norletra.guide.SaveGuideTip;
import org.norletra.guide.ShareGuideTip;
import org.norletra.guide.SmoothGuideTip;
import org.norletra.guide.SpeedGuideTip;
import org.norletra.guide.TuneGuideTip;
import org.norletra.stats.EventLogger;
import org.norletra.util.AudioUtils;
import org.norletra.util.PlaybackManager;
import org.norletra.util.PreferenceUtil;
import org.norletra.view.InputDialog;
import org.norletra.view.NameInputDialog;

/**
 * 音播放的 Activity
 */
public class ConvertVoiceActivity2 extends BaseActivity {

    private static final String TAG = ConvertVoiceActivity2.class.getSimpleName();
    //当前播放的声音
    public static VoiceType currentVoice = null;
    public static VoiceType selectedEffect = null;
    private int durationSeconds;

    private ImageView avatarImage;
    private TextView nameText;

    private ImageView playButton;
    private TextView saveCustomButton;

    /** 自带效果*/
    private RecyclerView effectRecycler;
    private EffectCardAdapter effectAdapter;
    private List<VoiceType> effectDisplayList = new ArrayList<>();
    private List<VoiceType> effectVoices = new ArrayList<>();
    /** 自定义变声*/
    private RecyclerView customRecycler;
    private VoiceCardAdapter customAdapter;
    private List<VoiceType> customDisplayList = new ArrayList<>();
    private List<VoiceType> customVoices = new ArrayList<>();
    private ScrollView scrollView;//滚动控件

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
    private float tempo = 4;

    private int selectedEffectIndex;//合成的自带效果,default none selected
    private int selectedCustomIndex;//选择自定义变声,默认选择的就是第一个

    //是否已经显示过引导
    private boolean showGuide;
    //引导界面绑定的布局
    private d_2 guideView;
    private View guideTarget;//当前显示引导界面的控件
    private boolean scrollGuidePending;

    private final int spanCount = 4;


    private SeekBar.OnSeekBarChangeListener seekBarListener;

    private PlaybackManager.PlaybackListener playerListener;
    private InputDialog nameDialog;

    private boolean afterDelete;
    private boolean afterRename;

    VoiceDataManager.VoiceChangeListener dataListener;
    AlertDialog.Builder saveDialogBuilder;


    private void deleteVoice(final int pos) {
        if (1 == customDisplayList.get(pos).getCreator()) {
            Toast.makeText(this, "系统自带的不能删除哦", Toast.LENGTH_LONG).show();
        } else {


            if (selectedCustomIndex == pos && selectedCustomIndex != 0) {//user deleted the currently selected one
                selectedCustomIndex = pos - 1;
            }

            afterDelete = true;
            VoiceType customVoice = customDisplayList.get(pos);
            VoiceDataManager.getInstance(this).delete(customVoice);
            EventLogger.onEvent("", String.valueOf(customVoice.getMode()));

        }
    }

    //保存自定义设置：更新已有配置或另存为新的类型
    private void showSaveDialog(View view) {
        saveDialogBuilder = new AlertDialog.Builder(this);
        saveDialogBuilder.setTitle("保存自定义设置");
        saveDialogBuilder.setMessage("您是想更新已有配置，还是保存成一个新的声音类型？");
        saveDialogBuilder.setPositiveButton("保存成一个新的类型", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveAsNewVoice(currentVoice);
                dialog.dismiss();
            }
        });

        saveDialogBuilder.setNegativeButton("更新已有配置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveVoiceParams(currentVoice);
                dialog.dismiss();
                Toast.makeText(getContext(), "更新设置成功",Toast.LENGTH_LONG).show();
            }
        });
        saveDialogBuilder.setCancelable(true);
        saveDialogBuilder.create().show();

    }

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

    private void saveVoiceParams(VoiceType voice) {
        voice.setModifyTime(System.currentTimeMillis());
        voice.setPitch(pitch);
        voice.setRate(rate);
        voice.setTempo(tempo);
        VoiceDataManager.getInstance(this).update(voice);
    }

    //切换播放状态，forcePlay 为 true 时停止后重新播放
    private void togglePlayback(boolean forcePlay) {
        if (PlaybackManager.getInstance(this).isRecording()) {
            showBusyToast();
            return;
        }else if (PlaybackManager.getInstance(this).isBusy()) {
            Toast.makeText(this,"",Toast.LENGTH_SHORT).show();
            return;
        }

        if (PlaybackManager.getInstance(this).isPlaying()) {
            playButton.setImageResource(R.drawable.ic_stop);
            stopPlayback();
            if (!forcePlay) return;
        }

        if (PlaybackManager.getInstance(this).isSaving()) {
            showToast("正在保存文件中，请稍后重试...");
            return;
        }

        EventLogger.onEvent(
                "",
                currentVoice == null ? "" : String.valueOf(currentVoice.getMode()),
                selectedEffect == null ? "" : String.valueOf(selectedEffect.getMode()));

        if (PlaybackManager.getInstance(this).play(currentVoice, selectedEffect)) {
            playButton.setImageResource(R.drawable.iv_pause);
        } else {
            Toast.makeText(this, "播放出错了，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    private void renameVoice(final int pos) {
        final EditText et = new EditText(this);
        new AlertDialog.Builder(this).setTitle("").setView(et).setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if ("".equals(et.getText().toString())) {
                    Toast.makeText(ConvertVoiceActivity2.this, "文件名不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    selectedCustomIndex = pos;

                    VoiceType CustomVoiceType = customDisplayList.get(pos);

                    CustomVoiceType.setName(et.getText().toString());

                    afterRename = true;

                    VoiceDataManager.getInstance(ConvertVoiceActivity2.this).update(CustomVoiceType);

                    EventLogger.onEvent("", String.valueOf(CustomVoiceType.getMode()));
                }
            }
        }).setNegativeButton("", null).show();
    }

    //另存为
    private void saveAsNewVoice(final VoiceType currentVoice) {
        nameDialog = new NameInputDialog(this) {
            @Override
            protected void onNegativeClick() {
                //点击取消按钮
                EventLogger.onEvent("");

                nameDialog.dismiss();
            }

            @Override
            protected void onPositiveClick(String inputName) {
                if (TextUtils.isEmpty(inputName)) {
                    Toast.makeText(getContext(), "名字不能为空", Toast.LENGTH_SHORT).show();
                } else if (isNameTaken(inputName)) {
                    Toast.makeText(getContext(), "跟已有名字重复，请输入一个新名字", Toast.LENGTH_SHORT).show();
                } else {
                    EventLogger.onEvent(
                            "",
                            String.valueOf(currentVoice.getMode()),
                            String.valueOf(pitch),
                            String.valueOf(rate));

                    VoiceType voiceType = new VoiceType();

                    voiceType.setName(inputName);
                    voiceType.setIcon(currentVoice.getIcon());
                    voiceType.setType(currentVoice.getType());

                    long now = System.currentTimeMillis();

                    voiceType.setCreateTime(now);
                    voiceType.setModifyTime(now);
                    voiceType.setLike(0);
                    voiceType.setType(currentVoice.getType());
                    voiceType.setCreator(2);

                    voiceType.setMode(currentVoice.getMode());
                    voiceType.setPitch(pitch);
                    voiceType.setRate(rate);
                    voiceType.setTempo(tempo);
                    
                    voiceType.setP1(currentVoice.getP1());
                    voiceType.setP2(currentVoice.getP2());
                    voiceType.setP3(currentVoice.getP3());
                    voiceType.setP4(currentVoice.getP4());
                    voiceType.setP5(currentVoice.getP5());
                    voiceType.setP6(currentVoice.getP6());
                    voiceType.setP7(currentVoice.getP7());
                    voiceType.setP8(currentVoice.getP8());
                    voiceType.setP9(currentVoice.getP9());
                    VoiceDataManager.getInstance(ConvertVoiceActivity2.this).insert(voiceType);
                    nameDialog.dismiss();
                }

            }
        };

        nameDialog.setTitle("如果需要保存本次变声的自定义参数，请输入名字");
        nameDialog.setInputText(currentVoice.getName() + "0");
        nameDialog.setButtonTexts("", "");

        nameDialog.show();
    }

    private void openConvertingActivity(boolean isForShare) {
        Intent intent = new Intent(ConvertVoiceActivity2.this, VoiceConvertingActivity.class);
        intent.putExtra("from_where", 2);
        intent.putExtra("duration", durationSeconds);
        intent.putExtra("needShare",isForShare);
        startActivityForResult(intent, 1);
    }

    private boolean isNameTaken(String name) {
        final int size = customDisplayList.size();
        for (int i = 0; i < size; i++) {
            if (name.equals(customDisplayList.get(i).getName()))
                return true;
        }
        return false;
    }

    private void initPlayer() {
        playerListener = new PlaybackManager.PlaybackListener() {
            @Override
            public void onPrepared() {

            }

            @Override
            public void onSeek() {

            }

            @Override
            public void onPlayStarted() {
                playButton.post(new Runnable() {
                    @Override
                    public void run() {
                        playButton.setImageResource(R.drawable.iv_pause);
                    }
                });
            }

            @Override
            public void onPlayStopped() {
                playButton.post(new Runnable() {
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
                playButton.post(new Runnable() {
                    @Override
                    public void run() {
                        playButton.setImageResource(R.drawable.ic_stop);
                        Toast.makeText(ConvertVoiceActivity2.this, "", Toast.LENGTH_LONG).show();
                    }
                });
            }
        };
        PlaybackManager.getInstance(this);
        PlaybackManager.addListener(playerListener);

        dataListener = new VoiceDataManager.VoiceChangeListener() {
            @Override
            public void onDataChanged() {
                reloadVoices();
            }
        };

        VoiceDataManager.getInstance(this).addListener(dataListener);
    }

    private void reloadVoices() {
        //初始化或数据库变化时调用，在主线程刷新列表
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                effectVoices = VoiceDataManager.getInstance(ConvertVoiceActivity2.this).getVoices(2);//自带效果
                effectDisplayList.clear();
                effectDisplayList.addAll(effectVoices);
                effectAdapter.notifyDataSetChanged();


                customVoices = VoiceDataManager.getInstance(ConvertVoiceActivity2.this).getVoices(1);//自定义变声
                customDisplayList.clear();
                customDisplayList.addAll(customVoices);
                customAdapter.notifyDataSetChanged();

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
    //初始化所有的选择列表
    private void initSelection() {
        reloadVoices();

        //默认选中第一个
        selectedCustomIndex = 0;
        VoiceType type = customVoices.get(selectedCustomIndex);
        try {
            currentVoice = (VoiceType) type.clone();//防止修改原来的参数
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            currentVoice = type;
        }

        selectedEffectIndex = -1; //未选中任何效果
        selectedEffect = null;

        customAdapter.setSelectedPosition(selectedCustomIndex);
        effectAdapter.setSelectedPosition(-1);

        applyCurrentParams();

        if (showGuide) togglePlayback(true); // 引导已显示过才自动播放
    }
        //初始化各个控件的数值
    private void applyCurrentParams() {
        pitch = currentVoice.getPitch();
        pitchText.setText(String.valueOf(pitch));
        pitchBar.setProgress((int) pitch);


        rate = currentVoice.getRate();
        rateText.setText(String.valueOf(rate));
        rateBar.setProgress((int) rate);


        tempo = currentVoice.getTempo();
        tempoText.setText(String.valueOf(tempo));
        tempoBar.setProgress((int)tempo-1);
        //重新加载音色
        loadAvatar();
    }

    private void loadAvatar() {
        try {
            int index = Integer.parseInt(String.valueOf(currentVoice.getIcon()));//内置图标的序号
            int resId = VoiceIconTable.ICON_RES_IDS.get(index);//对应的资源ID
            Glide.with(this)
                    .load(resId)
                    .transform(new BitmapTransformation[]{new RoundedCornerTransform(this, 50)})
                    .into(avatarImage);
        } catch (Exception ignore) {
            Glide.with(this)
                .load(currentVoice.getIcon())
                .transform(new BitmapTransformation[]{new RoundedCornerTransform(this, 50)})
                .into(avatarImage);
        }
        nameText.setText(currentVoice.getName());
    }


    private void initViews() {
        //滚动控件
        scrollView = (ScrollView) findViewById(R.id.scrollview_voice_convert);
        durationText = (TextView) findViewById(R.id.tv_time);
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
                EventLogger.onEvent("");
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

                EventLogger.onEvent(
                        "",
                        currentVoice == null ? "" : String.valueOf(currentVoice.getMode()),
                        selectedEffect == null ? "" : String.valueOf(selectedEffect.getMode()));
            }
        });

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
                switch (seekBar.getId()) {
                    case R.id.tempoBar://音调
                        pitch = progress;
                        currentVoice.setPitch(progress);
                        pitchText.setText(String.valueOf(progress));
                        pitchBar.setProgress((int) progress);
                        break;
                    case R.id.seekbar_rate://语速
                        rate = progress;
                        currentVoice.setRate(progress);
                        rateText.setText(String.valueOf(progress));
                        rateBar.setProgress((int) progress);
                        break;
                    case R.id.seekbar_tempo:
                        if(fromUser){
                            tempo = progress + 1;
                            currentVoice.setTempo(progress + 1);
                            tempoText.setText(String.valueOf(progress + 1));
                            tempoBar.setProgress((int) progress);
                        }else{
                            tempoBar.setProgress((int)progress);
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

                switch (seekBar.getId()) {
                    case R.id.tempoBar:
                        Intent intent = new Intent("com.demo.action.PITCH_CHANGE");
                        intent.putExtra("pitchChange", seekBar.getProgress());
                        intent.putExtra("voiceTypeId", currentVoice.getId());
                        LocalBroadcastManager.getInstance(ConvertVoiceActivity2.this).sendBroadcast(intent);
                        break;

                    case R.id.seekbar_rate:
                        Intent intent2 = new Intent("com.demo.action.RATE_CHANGE");
                        intent2.putExtra("rateChange", seekBar.getProgress());
                        intent2.putExtra("voiceTypeId", currentVoice.getId());
                        LocalBroadcastManager.getInstance(ConvertVoiceActivity2.this).sendBroadcast(intent2);
                        break;
                    case R.id.seekbar_tempo:
                        Intent intent3 = new Intent("com.demo.action.TEMPO_CHANGE");
                        intent3.putExtra("tempoChange", seekBar.getProgress() + 1);
                        intent3.putExtra("voiceTypeId", currentVoice.getId());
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
        tempoBar.setMax(4);
        tempoBar.setOnSeekBarChangeListener(seekBarListener);


    }

    private void initEffectList() {
        effectRecycler = (RecyclerView) findViewById(R.id.id_recyclerview_horizontal_hunxiang);

        GridLayoutManager linearLayoutManager = new GridLayoutManager(ConvertVoiceActivity2.this,spanCount, GridLayoutManager.VERTICAL,false);
        effectRecycler.setLayoutManager(linearLayoutManager);

        effectAdapter = new EffectCardAdapter(ConvertVoiceActivity2.this, effectDisplayList);
        effectAdapter.setItemListener(new EffectCardAdapter.EffectItemListener() {
            @Override
            public void onItemSelected(View v, int pos) {
            }

            @Override
            public void onItemChecked(View v, int pos, boolean isChecked) {
                /**
                 * 选择效果：记录选择的位置和效果，然后重新播放
                 * 取消效果：清除选择的效果，然后重新播放
                 */
                if(isChecked){
                    selectedEffectIndex = pos;
                    selectedEffect = effectVoices.get(pos);
                    stopPlayback();
                    togglePlayback(true);
                }else {
                    selectedEffectIndex = -1;
                    selectedEffect = null;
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


        customAdapter = new VoiceCardAdapter(ConvertVoiceActivity2.this, customDisplayList);
        customAdapter.setItemListener(new VoiceCardAdapter.VoiceCardListener() {
            @Override
            public void onItemAttached(final View view) {
                // 显示引导
                if (!showGuide) {
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            showGuideView(view);
                        }
                    });
                }
            }

            @Override
            public void onItemSelected(final View view, int pos) {

                /**
                 * 1、根据位置找到对应的VoiceType对象
                 * 2、将这个VoiceType对象的所有属性标注为当前的currentVoice
                 * 3、重新播放
                 */
                VoiceType selectVoice =  customVoices.get(pos);
                if(selectedCustomIndex != pos){
                    selectedCustomIndex = pos;
                    try {
                        currentVoice = (VoiceType) selectVoice.clone();
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                        currentVoice = selectVoice;
                    }
                    applyCurrentParams();//点击重新恢复参数
                    togglePlayback(true);//选择后重新播放

                }else{//点击当前选择则停止后重新播放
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
        PlaybackManager.getInstance(this);
        PlaybackManager.stop();
    }

    //保存声音文件
    private void saveVoiceFile() {
        if(PlaybackManager.getInstance(getContext()).isRecording()) {
            showBusyToast();
        } else if (PlaybackManager.getInstance(getContext()).isBusy()) {
            showToast("");
        } else if (PlaybackManager.getInstance(getContext()).isSaving()) {
            showToast("正在保存文件中，请稍后重试...");
        } else {
            EventLogger.onEvent(
                    "",
                    currentVoice == null ? "" : String.valueOf(currentVoice.getMode()),
                    selectedEffect == null ? "" : String.valueOf(selectedEffect.getMode()));

            openConvertingActivity(false);
        }
    }

    //重新选择没有改变位置的当前选择录音文件
    private void reselectCustom() {
        customAdapter.setSelectedPosition(selectedCustomIndex);

        VoiceType selectVoice =  customDisplayList.get(selectedCustomIndex);
        try {
            currentVoice = (VoiceType) selectVoice.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            currentVoice = selectVoice;
        }
        applyCurrentParams();
    }
    //删除后重新选择，位置越界时选中列表中最后一个音色
    private void selectLastCustom() {
        if (customDisplayList.size() > 0) {
            if (selectedCustomIndex > customDisplayList.size() - 1) {
                selectedCustomIndex = customDisplayList.size() - 1;
            }

            customAdapter.setSelectedPosition(selectedCustomIndex);

            VoiceType selectVoice =  customDisplayList.get(selectedCustomIndex);

            try {
                currentVoice = (VoiceType) selectVoice.clone();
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

    @Override
    protected void setupSwitchButton(String message) {
        super.setupSwitchButton(message);
        TextView switchConv = (TextView) titleBar.findViewById(R.id.switchConv);
        switchConv.setVisibility(View.GONE);
        switchConv.setText("");
        switchConv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPrefUtil.put(getApplicationContext(), "", "useoldmode", true);
                Intent intent = new Intent("ACTION_SWITCH_CONV_MODE");
                LocalBroadcastManager.getInstance(ConvertVoiceActivity2.this).sendBroadcast(intent);

                openActivity(ConvertVoiceActivity.class);
                finish();
            }
        });
    }

    //设置当前录音文件的时长
    public void updateDuration() {
        if (!TextUtils.isEmpty(PlaybackManager.getInstance(this).getRecordFilePath())) {
            LogUtil.log(TAG,""+ PlaybackManager.getInstance(this).getRecordFilePath());
            try {
                durationSeconds = AudioUtils.getDuration(PlaybackManager.getInstance(this).getRecordFilePath()) / 1000;
                durationText.setText(AudioUtils.formatDuration(durationSeconds));
                LogUtil.log(TAG,""+ durationSeconds+"");
            }catch (Exception e){
                LogUtil.log(TAG,"获取时长出现异常了");
                e.printStackTrace();
                durationText.setText("00:00");
            }
        } else {
            LogUtil.log(TAG,"录音文件为空");
            durationText.setText("00:00");
        }
    }


    //变音微调的引导
    public void showVoiceTuneGuide() {
        e builder = new e();
        builder.a(findViewById(R.id.ll_bian_yin_wei_tiao))
                .a(150)
                .c(0)
                .d(6)
                .b(false)
                .c(false);
        builder.a(new e.a_2() {
            @Override
            public void a() {
            }

            @Override
            public void b() {
                //接着显示语速的引导
                showSpeedGuide();
            }
        });
        builder.a(new TuneGuideTip(new GuideTipCallback() {
            @Override
            public void onConfirm() {
                guideView.a();

            }

            @Override
            public void onViewClick(View view) {
                onConfirm();
            }

            @Override
            public void onReplay() {

            }
        }));
        guideView = builder.a();
        guideView.a(false);
        guideView.a(this);

    }

    public void showSpeedGuide() {
        e builder = new e();
        builder.a(findViewById(R.id.ll_speed))
                .a(150)
                .c(0)
                .b(false)
                .c(false);
        builder.a(new e.a_2() {
            @Override
            public void a() {
            }

            @Override
            public void b() {
                //接着显示平滑度的引导
                showSmoothGuide();
            }
        });
        builder.a(new SpeedGuideTip(new GuideTipCallback() {
            @Override
            public void onConfirm() {
                guideView.a();

            }

            @Override
            public void onViewClick(View view) {
                onConfirm();

            }

            @Override
            public void onReplay() {

            }
        }));
        guideView = builder.a();
        guideView.a(false);
        guideView.a(this);
    }

    public void showSmoothGuide() {
        e builder = new e();
        builder.a(findViewById(R.id.ll_smooth))
                .a(150)
                .c(0)
                .b(false)
                .c(false);
        builder.a(new e.a_2() {
            @Override
            public void a() {
            }

            @Override
            public void b() {
                //接着显示保存的引导
                showSaveGuide();
            }
        });
        builder.a(new SmoothGuideTip(new GuideTipCallback() {
            @Override
            public void onConfirm() {
                guideView.a();

            }

            @Override
            public void onViewClick(View view) {
                onConfirm();

            }

            @Override
            public void onReplay() {

            }
        }));
        guideView = builder.a();
        guideView.a(false);
        guideView.a(this);

    }

    public void showSaveGuide() {
        e builder = new e();
        builder.a(findViewById(R.id.tv_save_custom))
                .a(150)
                .c(0)
                .b(false)
                .c(false);
        builder.a(new e.a_2() {
            @Override
            public void a() {
            }

            @Override
            public void b() {
                //接着显示分享的引导
                showShareGuide();
            }
        });
        builder.a(new SaveGuideTip(new GuideTipCallback() {
            @Override
            public void onConfirm() {
                guideView.a();

            }

            @Override
            public void onViewClick(View view) {
                onConfirm();

            }

            @Override
            public void onReplay() {

            }
        }));
        guideView = builder.a();
        guideView.a(false);
        guideView.a(this);

    }

    public void showShareGuide() {
        e builder = new e();
        builder.a(findViewById(R.id.ll_share))
                .a(150)
                .a(false)
                .c(0)
                .b(true)
                .c(false);
        builder.a(new e.a_2() {
            @Override
            public void a() {
            }

            @Override
            public void b() {
                //需要重看时，滚回顶部从第一个引导重新开始
                if (scrollGuidePending) {
                    scrollGuidePending = false;
                    if (guideTarget != null) {
                        scrollView.fullScroll(ScrollView.FOCUS_UP);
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
        builder.a(new ShareGuideTip(new GuideTipCallback() {
            @Override
            public void onConfirm() {
                if(guideView != null)
                    guideView.a();
            }

            @Override
            public void onViewClick(View view) {

            }

            @Override
            public void onReplay() {
                scrollGuidePending = true;
                if(guideView != null)
                    guideView.a();
            }

        }));
        guideView = builder.a();
        guideView.a(false);
        guideView.a(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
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
        setupSwitchButton("");
        //sp里面保存的是否已经显示过引导的标记
        showGuide = (Boolean) PreferenceUtil.get(this, "sp_key_show_guide", false);
        if (!showGuide) PreferenceUtil.put(this, "sp_key_show_guide", true);
        initViews();
        initSelection();
        initPlayer();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        VoiceDataManager.getInstance(this).removeListener(dataListener);

        PlaybackManager.getInstance(this);
        PlaybackManager.removeListener(playerListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlaybackManager.stop();
    }


    //分享弹窗
    public void popupWindowDialog(View v) {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View dialog_view = layoutInflater.inflate(R.layout.dialog_layout, null);
        TextView text_tips = (TextView) dialog_view.findViewById(R.id.tv_text_label);
        text_tips.setText("需在悬浮窗下录音后再分享，点击进入");
        final PopupWindow popupWindow = new PopupWindow(dialog_view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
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
        dialog_textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入悬浮窗
                popupWindow.dismiss();
                Intent intent = new Intent(ConvertVoiceActivity2.this, HotChatActivity.class);
                intent.putExtra("is_from_convertactivity2", true);
                startActivity(intent);
                EventLogger.onEvent(
                        "",
                        currentVoice == null ? "" : String.valueOf(currentVoice.getMode()),
                        selectedEffect == null ? "" : String.valueOf(selectedEffect.getMode()));
            }
        });

        //切换悬浮窗提示的显示
        final ImageView share_yuyin = (ImageView) dialog_view.findViewById(R.id.share_yuyin);
        share_yuyin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog_textView.getVisibility() == View.VISIBLE) {
                    dialog_textView.setVisibility(View.GONE);
                } else {
                    dialog_textView.setVisibility(View.VISIBLE);
                }

                EventLogger.onEvent(
                        "",
                        currentVoice == null ? "" : String.valueOf(currentVoice.getMode()),
                        selectedEffect == null ? "" : String.valueOf(selectedEffect.getMode()));

            }
        });

        final ImageView share_link = (ImageView) dialog_view.findViewById(R.id.share_link);
        share_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(PlaybackManager.getInstance(getContext()).isRecording()) {
                    showBusyToast();
                } else if (PlaybackManager.getInstance(getContext()).isBusy()) {
                    showToast("");
                } else if (PlaybackManager.getInstance(getContext()).isSaving()) {
                    showToast("正在保存文件中，请稍后重试...");
                } else {
                    popupWindow.dismiss();
                    openConvertingActivity(true);
                    EventLogger.onEvent(
                            "",
                            currentVoice == null ? "" : String.valueOf(currentVoice.getMode()),
                            selectedEffect == null ? "" : String.valueOf(selectedEffect.getMode()));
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

        int radius = target.getHeight() / 2 + 1;
        int padding = DensityUtil.dp2px(this, 10.0F);
        e builder = new e();
        builder.a(target)
                .a(150)
                .c(1)
                .b(radius)
                .d(padding)
                .b(false)
                .c(false);
        builder.a(new e.a_2() {
            @Override
            public void a() {
            }

            @Override
            public void b() {
                //滚到底部后显示变音微调的引导
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showVoiceTuneGuide();
                    }
                }, 500);

            }
        });
        builder.a(new GuideViewTip(new GuideTipCallback() {
            @Override
            public void onConfirm() {
                guideView.a();
            }

            @Override
            public void onViewClick(View view) {
                onConfirm();
            }

            @Override
            public void onReplay() {

            }

        }));
        guideView = builder.a();
        guideView.a(false);
        guideView.a(this);
    }


    //包装对话框点击监听，窗口分离后释放被包装的监听
    public static final class DialogClickGuard implements DialogInterface.OnClickListener {

        private DialogInterface.OnClickListener delegate;

        private DialogClickGuard(DialogInterface.OnClickListener onClickListener) {
            delegate = onClickListener;
        }

        public static DialogClickGuard wrap(DialogInterface.OnClickListener onClickListener) {
            return new DialogClickGuard(onClickListener);
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
        public void attachTo(final Dialog dialog) {
            dialog.getWindow().getDecorView().getViewTreeObserver().addOnWindowAttachListener(
                    new ViewTreeObserver.OnWindowAttachListener() {
                        @Override
                        public void onWindowAttached() {

                        }

                        @Override
                        public void onWindowDetached() {
                            delegate = null;
                        }
                    });
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            if (delegate != null) {
                delegate.onClick(dialogInterface, i);
            }
        }
    }

}

/*
 * Shows the user's optimized recordings, plays one file at a time through a single MediaPlayer,
 * and offers an import button plus a per-item menu. Each load runs in a LoadRecordsTask whose
 * main-thread result either shows the empty view or goes to showRecords. showRecords builds the
 * adapter once and afterwards only swaps its data. The fields records, mediaPlayer and
 * playingIndex are shared by the adapter callbacks, playRecord and stopPlayback. onDestroy
 * releases the player, dismisses dialogs and disposes the RxBus subscription.
 */
package org.norletra.newactivities;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.android.san.fushion.util.Logger;
import com.android.san.fushion.util.RxBus;
import com.brivinex.dialog.dialog.DialogUIUtils;
import com.example.cartoon.animation.DensityUtil;
import com.wannengbxq.qwer.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

import org.norletra.activitis.BaseActivity;
import org.norletra.adapter.RecordListAdapter;
import org.norletra.bean.MediaItem;
import org.norletra.login.VipManager;
import org.norletra.stub.RecordOptimizeAddedEvent;
import org.norletra.util.SharedPrefs;
import org.norletra.util.SoundOptimizeDialog;
import org.norletra.view.NewVoiceFavoLayout;
import org.norletra.view.ShareDialog;
import org.norletra.view.share.VoiceShareMenu;

/**
 * Lists the optimized recordings and plays them one at a time. The list is reloaded on every
 * resume and whenever a RecordOptimizeAddedEvent arrives on RxBus.
 */
public class RecordOptimizeActivity extends BaseActivity {
    /**
     * Log tag used when the player cannot be created and when the RxBus stream reports an error.
     */
    private static final String TAG = "RecordOptimizeActivity";

    RecyclerView recyclerView;
    TextView importButton;
    TextView emptyView;

    /**
     * Created on the first non-empty load and null until then, which onDestroy checks before
     * dismissing adapter dialogs and stopping playback.
     */
    RecordListAdapter adapter;
    /**
     * Latest non-empty list; the adapter callbacks index into it by position, so it must stay in
     * step with the adapter's data.
     */
    List<MediaItem> records;
    /**
     * Built once by showTipsDialog and then reused.
     */
    Dialog tipsDialog;

    /**
     * Set true when the item menu opens and reset only by the menu's confirm callback.
     */
    private boolean popupShowing;
    /**
     * Subscription made in setupListeners; disposed in onDestroy so later events no longer start
     * reloads.
     */
    private Disposable subscription;
    /**
     * Position in records of the item whose playback was last started, or -1 after stopPlayback.
     */
    private int playingIndex = -1;

    VoiceShareMenu popup;
    /**
     * Null after a failed create or after stop and release; every use checks for null first.
     */
    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_optimize);
        initTitleBar("录音优化");
        // Placeholder player; playRecord releases it and creates a new one for each file.
        mediaPlayer = new MediaPlayer();

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        importButton = (TextView) findViewById(R.id.tvImport);
        emptyView = (TextView) findViewById(R.id.tvEmpty);

        // The views must be looked up first because setupListeners attaches the import click
        // handler to importButton.
        setupListeners();
        showTipsIfNeeded();
    }

    private void showTipsIfNeeded() {
        // VIP users (non-null info with isSelected) see the tips only once, tracked by a
        // preference that defaults to true; everyone else gets the dialog on every onCreate.
        if (VipManager.getVipInfo() != null && VipManager.getVipInfo().isSelected()) {
            boolean isFirstTime = (boolean) SharedPrefs
                    .getValue(currentActivity, "sp_key_had_show_record_opti_tips", true);
            if (isFirstTime) {
                showTipsDialog();
                SharedPrefs.putValue(currentActivity, "sp_key_had_show_record_opti_tips", false);
            }
        } else {
            showTipsDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadRecords();
    }

    private void loadRecords() {
        // AsyncTask must be executed from the main thread; both callers, onResume and the RxBus
        // consumer observed on the main thread, run there.
        new LoadRecordsTask().execute();
    }

    /**
     * Queries the files off the main thread and applies the result on it.
     */
    public class LoadRecordsTask extends AsyncTask<Void, Void, List<MediaItem>> {

        @Override
        protected List<MediaItem> doInBackground(Void... params) {
            // Runs on a worker thread, so the query must not touch views.
            return queryRecords(params);
        }

        @Override
        protected void onPostExecute(List<MediaItem> result) {
            // Runs on the main thread, which is why every view update lives in showResult.
            showResult(result);
        }

        protected List<MediaItem> queryRecords(Void... params) {
            return SoundOptimizeDialog.loadOptimizeFiles(RecordOptimizeActivity.this);
        }

        protected void showResult(List<MediaItem> result) {
            super.onPostExecute(result);
            // On a null or empty result only visibility changes; records and the adapter keep
            // their previous contents.
            if (result == null || result.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                // Stored before showRecords so the click callbacks index into the same list the
                // adapter shows.
                records = result;
                showRecords(records);
            }
        }
    }

    private void showRecords(final List<MediaItem> result) {
        // The first call creates the adapter and layout manager; later calls only hand the new
        // list to setRecords.
        if (adapter == null) {
            adapter = new RecordListAdapter(this, result,
                    new RecordListAdapter.OnRecordActionListener() {
                        @Override
                        public void onRecordClick(View view, int position) {
                            // The callbacks read the records field rather than the captured
                            // result, so after a reload they index the newest list; the title is
                            // passed as the file path and the author as the display name.
                            showPopup(view, records.get(position).getTitle(), records.get(position).getAuthor());
                        }

                        @Override
                        public void onRecordItemClick(View view, int position) {
                            playRecord(position);
                        }
                    });

            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setRecords(result);
        }
    }

    private void setupListeners() {
        // Opens ImportRecordActivity with extra_from_optimize set to true.
        importButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("extra_from_optimize", true);
                openActivityWithExtras(ImportRecordActivity.class, bundle);
            }
        });
        //监听事件 收到即刷新数据
        subscription = RxBus
                .getInstance()
                .observe(RecordOptimizeAddedEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<RecordOptimizeAddedEvent>() {
                    @Override
                    public void accept(RecordOptimizeAddedEvent event) throws Exception {
                        // Delivered on the main thread, so starting the AsyncTask here is allowed.
                        loadRecords();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only logged; in RxJava an error ends the stream, so no later
                        // events would reload the list.
                        Logger.error(TAG, Log.getStackTraceString(throwable));
                    }
                });
    }

    public void playRecord(int position) {
        // Tapping the item that is already playing leaves it alone; any other playing item is
        // stopped first.
        if (isPlaying()) {
            if (getPlayingIndex() == position)
                return;
            stopPlayback();
        }
        // Releases a player that is paused, finished or never started, which stopPlayback skips
        // because it acts only while playing.
        if (null != mediaPlayer) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // The item's title is used as the file path; MediaPlayer.create prepares synchronously and
        // returns null if the file cannot be opened.
        mediaPlayer = MediaPlayer.create(RecordOptimizeActivity.this, Uri.fromFile(new File(records.get(position).getTitle())));
        // On failure the user sees a toast and mediaPlayer stays null, so isPlaying reports false.
        if (null == mediaPlayer) {
            Toast.makeText(RecordOptimizeActivity.this, "哎呀～播放出错了呢，请稍后再试...", Toast.LENGTH_SHORT).show();
            Log.e(TAG, " PLAYER IS NULL");
            return;
        }
        mediaPlayer.start();
        // Set only after start succeeds, so getPlayingIndex names the item now sounding.
        playingIndex = position;
    }

    public int getPlayingIndex() {
        return playingIndex;
    }

    public boolean isPlaying() {
        // Also false once a file finishes on its own, since MediaPlayer.isPlaying turns false at
        // completion.
        return null != mediaPlayer && mediaPlayer.isPlaying();
    }

    private void showPopup(View v, final String filePath, String voiceName) {
        popupShowing = true;
        ShareDialog.ShareListener shareListener = new ShareDialog.ShareListener() {
            @Override
            public void onConfirm() {
                popupShowing = false;
            }

            @Override
            public void onCancel() {
            }
        };
        // The menu receives the file path and name; its voice-pack and share entries are turned
        // off before it is shown anchored to the tapped view.
        popup = new VoiceShareMenu(6,
                this, 0, NewVoiceFavoLayout.SOURCE_EXTRA, filePath,
                voiceName, shareListener);
        popup.setVoicePackEnabled(false);
        popup.setShareEnabled(false);
        popup.show(v);
    }

    public void stopPlayback() {
        // Does nothing unless something is playing; a paused or completed player is left for
        // playRecord or onDestroy to release.
        if (null != mediaPlayer && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            // Resetting the index keeps a later tap on the same position from being ignored.
            playingIndex = -1;
        }
    }

    @Override
    protected void initTitleBar(String currentFunction) {
        super.initTitleBar(currentFunction);
        // The title bar is looked up here, so initTitleBar must run after setContentView, as
        // onCreate does.
        titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
        titleBar.getCenterTextView().setText(currentFunction);
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // The left button closes the screen and the right button opens FeedbackActivity.
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    finish();
                }
                if (action == CommonTitleBar.ACTION_RIGHT_BUTTON) {
                    openActivity(FeedbackActivity.class);
                }
            }
        });
    }


    private void showTipsDialog() {
        DialogUIUtils.setContext(this);
        // Built on the first call and cached; later calls just show it again, so the button label
        // reflects the VIP state when it was built.
        if (null == tipsDialog) {
            View dialogView = LayoutInflater.from(currentActivity).inflate(R.layout.dialog_record_opti_tips, null);
            final TextView actionButton = dialogView.findViewById(R.id.tvAction);
            TextView contentView = dialogView.findViewById(R.id.tvTips);
            String content = getResources().getString(R.string.tips_record_opti);
            contentView.setTextColor(getResources().getColor(R.color.text_item_33));
            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.blue));
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append(content);
            // Colors two fixed character ranges of the tips text blue; the string resource must be
            // at least 35 characters long or setSpan throws IndexOutOfBoundsException.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), 23, 28, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(span, 30, 35, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            contentView.setText(spannableStringBuilder);

            boolean isVip = VipManager.getVipInfo() != null && VipManager.getVipInfo().isSelected();
            if (isVip) {
                actionButton.setText("我知道了");
            } else {
                actionButton.setText("立即开通VIP");
            }
            // The window gets full width and a height of 200 dp, converted to pixels.
            tipsDialog = DialogUIUtils.showViewDialog(currentActivity, dialogView).show();
            WindowManager.LayoutParams windowParams = tipsDialog.getWindow()
                    .getAttributes();
            windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            windowParams.height = DensityUtil.dpToPx(currentActivity, 200);
            tipsDialog.getWindow().setAttributes(windowParams);

            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // VIP state is checked again on each click, so a user who becomes VIP after
                    // the dialog was built can close it.
                    if (VipManager.getVipInfo() != null && VipManager.getVipInfo().isSelected()) {
                        dismissTipsDialog();
                    } else {
                        // Non-VIP users are sent through showMessage and the dialog stays open.
                        showMessage("6000");
                    }
                }
            });
        } else {
            tipsDialog.show();
        }
    }

    private void dismissTipsDialog() {
        // Null until showTipsDialog has built the dialog once.
        if (tipsDialog != null) {
            tipsDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        dismissTipsDialog();
        if (null != adapter) {
            adapter.dismissDialog();
            // Stopping sits inside the adapter check; the release below still covers a player
            // started or left over when no list was shown.
            stopPlayback();
        }
        if (null != mediaPlayer) {
            // Releases any remaining player, including a paused or finished one that stopPlayback
            // skipped.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Disposing stops RxBus from calling loadRecords on a destroyed screen.
        if (null != subscription && !subscription.isDisposed()) {
            subscription.dispose();
        }
        super.onDestroy();
    }
}

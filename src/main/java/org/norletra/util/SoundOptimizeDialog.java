/*
 * Lists the files in an app folder on external storage and shows a modal progress dialog. Its
 * percentage is driven by a java.util.Timer, not by real work. The dialog state lives in static
 * fields (owner activity, dialog, background flag), so only one run is tracked at a time and each
 * showOptimizeDialog call overwrites it. When the count passes 100, the timer stops and the result
 * goes either to the callback or, if the user chose background handling, to an RxBus event.
 */
package org.norletra.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brivinex.dialog.dialog.DialogUIUtils;
import com.brivinex.dialog.dialog.listener.ConfirmListener;
import com.android.san.fushion.util.RxBus;
import com.wannengbxq.qwer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.norletra.bean.MediaItem;
import org.norletra.bean.SettingsItem;
import org.norletra.event.RecordOptimizeDoneEvent;
import org.norletra.view.CircleBarView;

public class SoundOptimizeDialog {

    private static Activity ownerActivity;
    /**
     * Builds <external root>/<package name>/SoundOptimize/ with a trailing slash, and gives an
     * empty string for a null context.
     */
    public static String getOptimizeDir(Context context) {
        if (context == null) {
            return "";
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getPackageName() + "/SoundOptimize/";
    }

    /**
     * Returns null, not an empty list, when the folder was missing and had to be created.
     * Otherwise it returns one MediaItem per directory entry, subfolders included. Each item has
     * the name as author, the full path as title and the length as size, in listFiles order.
     */
    public static List<MediaItem> loadOptimizeFiles(Context context) {
        File optimizeDir = new File(getOptimizeDir(context));
        if (!optimizeDir.exists()) {
            optimizeDir.mkdirs();
            return null;
        }


        List<File> files = new ArrayList<>();
        List<MediaItem> mediaItems = new ArrayList<>();
        File[] listed = optimizeDir.listFiles();
        if (listed != null) {
            Collections.addAll(files, listed);
        }

        for (File file : files) {
            MediaItem item = new MediaItem();
            item.setAuthor(file.getName());
            item.setTitle(file.getAbsolutePath());
            item.setSize(file.length());
            mediaItems.add(item);
        }

        return mediaItems;
    }

    private static Dialog optimizeDialog;
    public static void dismissDialog(){
        if (optimizeDialog != null) {
            optimizeDialog.dismiss();
        }
    }

    private static boolean runInBackground;
    /**
     * outputFile is only passed through unchanged to onFinished, and no file is written in this
     * method.
     */
    public static void showOptimizeDialog(Activity context, SettingsItem item, String outputFile,  SoundOptimizeDialog.OptimizeCallback callback) {
        // Reset on every show because the flag is static and would otherwise carry over from an
        // earlier run that went to the background.
        runInBackground = false;
        ownerActivity = context;
        DialogUIUtils.setContext(ownerActivity);
        LayoutInflater inflate = LayoutInflater.from(context);

        View dialogView = inflate.inflate(R.layout.dialog_record_optimizing, null);
        Timer timer = new Timer();
        final CircleBarView circleBar = (CircleBarView) dialogView.findViewById(R.id.circleBarView);
        final TextView progressText = (TextView) dialogView.findViewById(R.id.tvProgress);
        final TextView cancelTv = (TextView) dialogView.findViewById(R.id.tvCancel);
        TextView backTv = (TextView) dialogView.findViewById(R.id.tvBackHandle);

        TimerTask timerTask = new TimerTask() {
            private int process = 0;
            @Override
            public void run() {
                // Ticks every 100 ms. Ticks 1 to 100 show 1% to 100%, and tick 101, about 10 s in,
                // ends the run. UI changes are posted to circleBar because this code runs on the
                // Timer's own thread.
                process = process + 1;
                final int shown = Math.min(process, 100);
                circleBar.post(new Runnable() {
                    @Override
                    public void run() {
                        circleBar.animateTo(shown, 0);
                        progressText.setText(shown + "%");

                    }
                });

                // Completion runs on the Timer thread, so onFinished is called off the UI thread.
                // The progress dialog is not dismissed here; dismissDialog closes it.
                if (process >  100) {
                    timer.cancel();
                    if (runInBackground) {
                        RxBus.getInstance().post(new RecordOptimizeDoneEvent());
                    } else {
                        if (callback != null) {
                            callback.onFinished(outputFile);
                        }
                    }
                }
            }
        };
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DialogUIUtils.showCustomAlertDialog(ownerActivity, null, "取消后当前进度无法保留，您确定要取消当前操作吗?", null, null, "取消", "继续优化", true, true, true, new ConfirmListener() {
                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void onCancel() {
                        // onCancel stops the timer and closes the progress dialog; onConfirm leaves it open.
                        timer.cancel();
                        optimizeDialog.dismiss();
                    }
                }).show();
            }
        });

        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUIUtils.showCustomAlertDialog(ownerActivity, null, "后台处理时会有意外中断的风险，您确定要后台处理吗？", null, null, "取消", "后台处理", true, true, true, new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The timer keeps running after the dialog closes. Setting the flag before
                        // dismissing routes the finish to RecordOptimizeDoneEvent instead of the
                        // callback.
                        runInBackground = true;
                        optimizeDialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                    }
                }).show();
            }
        });

        // 设置进度条最大值
        circleBar.setMaxNum(100);
        progressText.setText("0%");
        // 进度条指示的百分比
        circleBar.animateTo(0, 0);

        // Starts at once with a 100 ms period, before the dialog is shown and stored in
        // optimizeDialog.
        timer.schedule(timerTask, 0, 100);
        optimizeDialog = DialogUIUtils.showViewDialog(context, dialogView, Gravity.CENTER, false, false).show();
        // ColorDrawable(0) is fully transparent, so only the inflated layout is visible.
        optimizeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }


    // 定义回调接口
    public interface  OptimizeCallback {
        void onFinished(String outputFile);
    }


}

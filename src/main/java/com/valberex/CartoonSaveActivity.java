/*
 * Renders a cartoon on a SaveSurfaceView, exports it as a video and then places a copy in the
 * camera directory. onCreate runs initViews before initData, because initData hands surfaceView to
 * VideoExporter.prepare and the export callbacks drive progressView. Export starts only when the
 * prepared animation ends. Its callbacks finish the activity with RESULT_SAVED, RESULT_CANCELLED
 * or RESULT_FAILED, and saveState records which outcome happened. The back key or a tap on the
 * progress ring opens a confirm dialog that can cancel the export. onPause cancels the export and
 * shows a toast chosen from saveState.
 */
package com.valberex;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.san.fushion.util.Logger;
import com.example.config.CartoonConfig;
import com.example.cartoon.animation.AnimationListener;
import com.example.cartoon.animation.ExportCallback;
import com.example.cartoon.animation.SaveSurfaceView;
import com.example.cartoon.animation.VideoExporter;
import com.example.cj.videoeditor.widget.CircularProgressView;
import com.wannengbxq.qwer.R;

import java.io.File;

import org.norletra.AppApplication;
import org.norletra.analytics.AnalyticsManager;
import org.norletra.bean.TrackDetails;
import org.norletra.newactivities.KickOutFinishActivity;
import org.norletra.util.CartoonConverter;
import org.norletra.util.FileUtils;
import org.norletra.util.ScreenUtils;
import org.norletra.media.capture.MediaFiles;

public class CartoonSaveActivity extends KickOutFinishActivity implements View.OnClickListener {

    private static final String TAG4 = CartoonSaveActivity.class.getSimpleName();

    /**
     * Intent extra keys; callers put them in the args bundle passed to start.
     */
    public static final String requestCodeKey = "requestCode";
    public static final String cartoonIdKey = "KEY_CARTOON_ID";
    public static final String cartoonKey = "KEY_CARTOON";
    public static final String videoTypeKey = "KEY_VIDEO_TYPE";
    public static final String savePathKey = "KEY_SAVE_PATH";
    public static final String shareTypeKey = "KEY_SHARE_TYPE";

    public static final int RESULT_SAVED = 1;
    public static final int RESULT_CANCELLED = 2;
    public static final int RESULT_FAILED = 3;

    public static final int REQUEST_SAVE = 1;
    public static final int REQUEST_SHARE = 2;

    /**
     * Values for saveState; its initial 0 means no outcome yet, and onPause treats that the same
     * as a cancellation.
     */
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_CANCELLED = 2;
    public static final int STATE_FAILED = 3;

    private CircularProgressView progressView;
    private SaveSurfaceView surfaceView;
    private VideoExporter videoSaver;
    private TrackDetails cartoon;
    private int cartoonId;
    private int videoType;
    private String savePath;
    private int requestCode;
    private int shareType;
    private AlertDialog cancelDialog;
    private int saveState;

    /**
     * The requestCode argument is used only for startActivityForResult; initData reads its own
     * copy from requestCodeKey in args, which decides whether finishSaved adds shareType.
     */
    public static void start(Activity context, int requestCode, Bundle args) {
        Intent intent = new Intent(context, CartoonSaveActivity.class);
        intent.putExtras(args);
        context.startActivityForResult(intent, requestCode);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyWindowFlags();

        setContentView(R.layout.activity_cartoon_save);

        initViews();
        initData();
        // Sets the ring to 50 before any export progress arrives; the videoType argument plays no
        // part.
        showInitialProgress(videoType);

    }

    @TargetApi(19)
    private void applyWindowFlags() {
        // Translucent status bar from API 19 on; the navigation bar is made translucent only when
        // ScreenUtils does not report a long screen.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (!ScreenUtils.isLongScreen(this)) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        }
    }

    private void initData() {
        requestCode = getIntent().getIntExtra(requestCodeKey, 0);
        videoType = getIntent().getIntExtra(videoTypeKey, 0);

        cartoon = (TrackDetails) getIntent().getSerializableExtra(cartoonKey);
        // Finishing without setResult leaves the caller with the platform default result,
        // RESULT_CANCELED.
        if (cartoon == null) {
            finish();
            return;
        }
        cartoonId = cartoon.getDuration();
        Logger.debug(TAG4, "save cartoonId = " + cartoonId);
        // A missing or non-positive video type or id ends the activity with RESULT_FAILED before
        // any export is set up.
        if (videoType <= 0 || cartoonId <= 0) {
            Logger.debug(TAG4, "finish when no type");
            finishWithError();
            return;
        }
        shareType = getIntent().getIntExtra(shareTypeKey, 0);
        // A fixed name, so each export overwrites the same file; finishSaved copies it out under a
        // unique name.
        savePath = MediaFiles.getCartoonVideoDirectory() + File.separator + "Cartoon.mp4";
        videoSaver = VideoExporter.getInstance(getActivity());
        CartoonConfig config = CartoonConverter.toConfig(cartoon);
        // Export is deferred until the animation prepared on the surface finishes.
        videoSaver.prepare(surfaceView, config, new AnimationListener() {
            @Override
            public void onAnimationEnd() {
                videoSaver.startExport(videoType, savePath, new ExportCallback() {
                    @Override
                    public void onProgress(int i) {
                        Logger.info(TAG4, "process stat = " + i);
                        progressView.setProcess(i);
                    }

                    @Override
                    public void onSuccess() {
                        saveState = STATE_SUCCESS;
                        // While the cancel dialog is open, finishing is held back; the dialog's
                        // cancel button checks saveState and finishes as saved then.
                        if (cancelDialog == null || !cancelDialog.isShowing()) {
                            finishSaved();
                        }
                        Logger.info(TAG4, "video save success");
                    }

                    @Override
                    public void onError(int error, String message) {
                        // Error code 0 counts as a user cancellation; any other code is reported
                        // as a failure.
                        if (error == 0) {
                            finishCancelled();
                        } else {
                            finishWithError();
                        }
                        Logger.info(TAG4, "save video error = " + message);
                    }

                    @Override
                    public void onCancel() {
                        if (!isActivityDestroyed()) {
                            finishCancelled();
                        }
                    }
                });
            }
        });
        AnalyticsManager.trackEvent("9003", String.valueOf(cartoonId), String.valueOf(videoType));
    }


    private void initViews() {
        progressView = (CircularProgressView) findViewById(R.id.processing_view);
        progressView.setSecondColor(getResources().getColor(R.color.cartoon_process));
        progressView.setOnClickListener(this);

        surfaceView = (SaveSurfaceView) findViewById(R.id.cartoon_surface);
        surfaceView.setZOrderOnTop(true);
        surfaceView.setZOrderMediaOverlay(true);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.processing_view:
                showCancelDialog();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the foreground always stops the export, so a save cannot go on in the
        // background. If no outcome was recorded yet, the cancellation toast is shown.
        videoSaver.cancel();
        switch (saveState) {
            case STATE_SUCCESS:
                break;
            case STATE_FAILED:
                showToast("非常抱歉，保存失败了");
                break;
            default:
                showToast("保存已取消，请重新保存");
                break;

        }

    }

    @Override
    public void onBackPressed() {
        showCancelDialog();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key here shows the dialog and keeps the default back handling from
        // finishing the activity.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            showCancelDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showCancelDialog() {
        // A new dialog is built on each call and replaces the field, so onSuccess checks only the
        // latest one.
        cancelDialog = new AlertDialog.Builder(this, R.style.NoBackGroundDialog).create();
        View dialogView = View.inflate(this, R.layout.dialog_save_cancel, null);

        cancelDialog.setView(dialogView);
        cancelDialog.setCanceledOnTouchOutside(false);
        final View okView = dialogView.findViewById(R.id.oktv);
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming stops the export and returns RESULT_CANCELLED.
                cancelDialog.dismiss();
                cancelSave();
                finishCancelled();
            }
        });

        View cancelView = dialogView.findViewById(R.id.cancel_tv);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelDialog.dismiss();
                // If the export completed while the dialog was open, closing the dialog finishes
                // as saved.
                if (saveState == STATE_SUCCESS) {
                    finishSaved();
                }
            }
        });

        cancelDialog.show();
    }


    private void showInitialProgress(int videoType) {
        progressView.setProcess(50);
    }

    private void cancelSave() {
        videoSaver.cancel();
    }


    public void finishCancelled() {
        saveState = STATE_CANCELLED;
        setResult(RESULT_CANCELLED);
        finish();
    }

    /**
     * The toast is posted with the application context so it can still appear after this activity
     * has finished.
     */
    public void finishWithError() {
        saveState = STATE_FAILED;
        setResult(RESULT_FAILED);
        finish();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppApplication.getAppContext(), "发生错误了，请稍后重试...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void finishSaved() {
        Intent resultData = new Intent();
        resultData.putExtra(savePathKey, savePath);
        // shareType is returned only when the request was REQUEST_SHARE; every request gets
        // savePath.
        switch (requestCode) {
            case REQUEST_SAVE:
                break;
            case REQUEST_SHARE:
                resultData.putExtra(shareTypeKey, shareType);
                break;
            default:
                break;

        }
        String src = savePath;
        String dir = MediaFiles.getCameraDirectory();
        dir += File.separator + buildFileName();
        Logger.info(TAG4,"保存文件的路径============="+dir);
        // The copy is scanned so it shows up in the gallery; if the copy fails, the activity ends
        // with RESULT_FAILED and ShareActivity is not opened.
        if (FileUtils.copyFile(src, dir)) {
            MediaFiles.scanMediaPath(getApplicationContext(), dir);

        } else {
            finishWithError();
            return;
        }
        showToast("视频已保存到相册");
        // The share screen gets the copied file's path, not savePath.
        ShareActivity.start(this, dir, cartoonId);
        setResult(RESULT_SAVED, resultData);
        finish();
    }

    /**
     * 生成文件名
     *
     * @return 返回文件名（只是文件名,带时间戳）
     */
    private String buildFileName() {
        // The currentTimeMillis suffix keeps the names of successive saves from colliding.
        return "耳鼠变声器video" + System.currentTimeMillis() + ".mp4";
    }
}

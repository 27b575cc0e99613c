/*
 * Runs the share flow for one audio file. It first refuses to start while recording, counting down
 * or saving is in progress, then checks VIP status. Depending on kind, mode and scene, it either
 * shares the file at once through a chooser popup, offers a reward or pay-for-share step first, or
 * hands the file to a floating-window service by broadcast. The mode set in showWithMode is read
 * later from asynchronous callbacks, and anchorView must be set before any popup is anchored to
 * it. A permission listener is registered with a singleton and must be removed with
 * releaseFloatListener.
 */
package org.norletra.manager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.PreferenceManager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.android.san.fushion.util.Logger;
import com.torletor.share.popup.SimpleSharePopup;
import com.umeng.socialize.utils.ContextUtil;

import java.io.IOException;

import org.norletra.AppApplication;
import org.norletra.activitis.BaseActivity;
import org.norletra.analytics.AnalyticsManager;
import org.norletra.crypto.EncryptedAudioCache;
import org.norletra.floatwindow.FloatMonkManager;
import org.norletra.floatwindow.permission.FloatPermissionManager;
import org.norletra.login.VipManager;
import org.norletra.newactivities.NoFloatWindowActivity;
import org.norletra.util.FileUtils;
import org.norletra.util.LoginLauncher;
import org.norletra.util.ShareUtils;
import org.norletra.util.VipDialog;
import org.norletra.util.VipStatusChecker;
import org.norletra.util.VoiceShareHelper;
import org.norletra.util.VoiceUtils;
import org.norletra.util.WxShareHelper;
import org.norletra.view.ShareDialog;
import org.norletra.view.ShareLimitPopup;
import org.norletra.voicepack.VoicePackApi;
import org.norletra.voicepack.callback.ActionCallback;

public class ShareController {

    private Activity activity;
    private int scene;
    private int kind;
    private int decryptLevel;
    private int source;
    private String filePath;
    private String fileName;
    private View anchorView;
    private AlertDialog dialog;
    private ShareDialog.ShareListener callback;
    /**
     * Passed only to ShareUtils.exportAndShareFile in the helper share path.
     */
    private boolean enabled = true;

    private VoicePackApi voicePackManager;
    private static final int DEFAULT_MODE = 0;
    /**
     * Set by showWithMode before the asynchronous VIP check, and read by shareByMode when a
     * callback fires: 0 shows a chooser, 1 shares directly, and 2 uses the helper.
     */
    private int mode = DEFAULT_MODE;

    public static final int SHARE_SCENE_VIEW_TYPE_A = 1;//场景 A（type =1）
    public static final int SHARE_SCENE_VIEW_TYPE_B = 2;//场景 B（type =2）

    /**
     * The activity must be a BaseActivity, because the callbacks cast it. kind 1 selects the
     * reward path. decryptLevel 1 makes the file be decrypted before sharing. source, filePath and
     * fileName are forwarded in the floating-window broadcast.
     */
    public ShareController(int scene, Activity activity, int kind, int decryptLevel, int source, String filePath, String fileName, ShareDialog.ShareListener callback) {
        this.scene = scene;
        this.activity = activity;
        this.kind = kind;
        this.decryptLevel = decryptLevel;
        this.source = source;
        this.filePath = filePath;
        this.fileName = fileName;
        this.callback = callback;
        voicePackManager = new VoicePackApi(activity);
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    /**
     * Users with the default-preferences flag "key_old_user_is_last_visit" skip the VIP check and
     * go straight to the floating-window flow. Everyone else is checked first.
     */
    public void showShareDialog(final PopupWindow popupWindow) {

        if (!PreferenceManager.getDefaultSharedPreferences(ContextUtil.getContext()).getBoolean("key_old_user_is_last_visit", false)) {
            VipManager.VipCallbackAdapter vipCallback = new VipManager.VipCallbackAdapter() {
                @Override
                public void onResult(boolean isVip) {
                    // The VIP answer can arrive after the page has closed, so the flow stops
                    // rather than show dialogs on a finished activity.
                    if (activity == null || ((BaseActivity) activity).isPageGone()) {
                        return;
                    }
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ContextUtil.getContext());
                    // A VIP, or a non-VIP in a large-float scene whose FloatMonkManager allows it,
                    // sets "key_is_last_visit" and starts the flow. Every other case shows the
                    // upgrade dialog, clears that flag, and logs a failed share.
                    if (isVip) {
                        sp.edit().putBoolean("key_is_last_visit", true).apply();
                        startShareFlow(activity);
                    } else {
                        if (isBigFloatScene()) {
                            if (FloatMonkManager.getInstance().shouldShowTranslate(activity)) {
                                sp.edit().putBoolean("key_is_last_visit", true).apply();
                                startShareFlow(activity);
                            } else {
                                showConfirmDialog();
                                sp.edit().remove("key_is_last_visit").apply();
                                logShareResult(false);
                            }
                        } else {
                            showConfirmDialog();
                            sp.edit().remove("key_is_last_visit").apply();
                            logShareResult(false);
                        }
                    }
                }
            };
            if (isBigFloatScene()) {
                VipStatusChecker.checkVipForFloat(activity, vipCallback);
            } else {
                VipStatusChecker.checkVip(activity, vipCallback);
            }

        } else {
            startShareFlow(activity);
        }
    }

    /**
     * Scenes 1, 2 and 5 use the float-specific VIP check. Scene 4, for example, uses the plain
     * one.
     */
    private boolean isBigFloatScene() {
        return SHARE_SCENE_VIEW_TYPE_A == scene || SHARE_SCENE_VIEW_TYPE_B == scene
                || 5 == scene;
    }

    public void showDefault(final PopupWindow popupWindow) {
        showWithMode(popupWindow, DEFAULT_MODE);
    }

    /**
     * Each busy guard shows a toast and returns before mode is stored, so no show event is
     * reported for a refused attempt.
     */
    public void showWithMode(final PopupWindow popupWindow, int mode) {
        if (VoiceUtils.getInstance(ContextUtil.getContext()).isLooping()) {
            Toast.makeText(activity, "正在倒数中...", Toast.LENGTH_SHORT).show();
            return;
        }
        if (VoiceUtils.getInstance(ContextUtil.getContext()).isRecording()) {
            Toast.makeText(activity, "正在录音中", Toast.LENGTH_SHORT).show();
            return;
        }
        if (VoiceUtils.getInstance(ContextUtil.getContext()).isProcessing()) {
            Toast.makeText(activity, "正在保存文件中，请稍后重试...", Toast.LENGTH_SHORT).show();
            return;
        }

        this.mode = mode;

        // For kind 1, the popup stays open until the VIP answer arrives. Every other kind closes
        // it before checking.
        if (kind == 1) {
            showWithCheck(popupWindow);
        } else {
            showWithCallback(popupWindow);
        }
        // Runs its own VIP check, only to send analytics event "7201", separately from the share
        // decision.
        reportShowEvent();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void logShareResult(boolean success) {
        AnalyticsManager.trackEvent("7200", String.valueOf(success));
    }

    private void reportShowEvent() {
        VipManager.VipCallbackAdapter vipCallback = new VipManager.VipCallbackAdapter() {
            @Override
            public void onResult(boolean isVip) {
                AnalyticsManager.trackEvent("7201", String.valueOf(isVip));
            }
        };
        if (isBigFloatScene()) {
            VipStatusChecker.checkVipForFloat(activity, vipCallback);
        } else {
            VipStatusChecker.checkVip(activity, vipCallback);
        }
    }

    /**
     * A VIP goes to the reward flow. A non-VIP gets the popup dismissed and is sent to login with
     * a non-forced event id.
     */
    private void showWithCheck(final PopupWindow popupWindow) {

        VipStatusChecker.checkVipForFloat(activity, new VipManager.VipCallbackAdapter() {
            @Override
            public void onResult(boolean isVip) {
                if (activity == null || ((BaseActivity) activity).isPageGone()) {
                    return;
                }
                if (isVip) {
                    showRatingDialog(popupWindow);
                } else {
                    popupWindow.dismiss();
                    logShareEvent(false);
                }
            }
        });
    }

    /**
     * A VIP shares with report set to false, so this path never raises the share count.
     */
    private void showWithCallback(final PopupWindow popupWindow) {
        popupWindow.dismiss();
        VipStatusChecker.checkVipForFloat(activity, new VipManager.VipCallbackAdapter() {
            @Override
            public void onResult(boolean isVip) {
                if (activity == null || ((BaseActivity) activity).isPageGone()) {
                    return;
                }
                if (isVip) {
                    shareByMode(false);
                } else {
                    logShareEvent(false);
                }
            }
        });
    }

    /**
     * Maps the scene to an event id and passes it to login. force is true only from the upgrade
     * dialog's confirm. For example, scene 4 gives "1077" when forced and "1078" otherwise, and
     * unlisted scenes give "1060" either way.
     */
    private void logShareEvent(boolean force) {
        if (force) {
            switch (scene) {
                case SHARE_SCENE_VIEW_TYPE_A:
                    logEvent("1056", activity);
                    break;

                case SHARE_SCENE_VIEW_TYPE_B:
                    logEvent("1058", activity);
                    break;

                case 4:
                    logEvent("1077", activity);
                    break;

                case 5:
                    logEvent("1066", activity);
                    break;

                default:
                    logEvent("1060", activity);
                    break;
            }
        } else {
            switch (scene) {
                case SHARE_SCENE_VIEW_TYPE_A:
                    logEvent("1057", activity);
                    break;

                case SHARE_SCENE_VIEW_TYPE_B:
                    logEvent("1059", activity);
                    break;

                case 4:
                    logEvent("1078", activity);
                    break;

                case 5:
                    logEvent("1067", activity);
                    break;

                default:
                    logEvent("1060", activity);
                    break;
            }
        }
    }

    /**
     * Besides recording the id, this launches the login flow through LoginLauncher with that id.
     */
    private void logEvent(String eventId, Context context) {

        LoginLauncher.launchLogin(eventId, context);
    }

    /**
     * Stored in dialog so dismissDialog can close it. Confirming starts login with the forced
     * event id.
     */
    public void showConfirmDialog() {
        dialog = new VipDialog().show(activity, 2, new VipDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                logShareEvent(true);
            }
        });
    }

    /**
     * Copies the resolved file to WxShareHelper's recording path and shares that copy with type 1.
     * An IOException from decrypting or copying shows a toast and returns false.
     */
    private boolean shareFileDirect() {

        try {
            String finalFilePath = resolveFilePath(filePath);
            Logger.log("share", "=========finalFilePath===" + finalFilePath);
            String path = WxShareHelper.getInstance(AppApplication.getAppContext()).getRecordingPath();
            FileUtils.copyFile(finalFilePath, path);
            return WxShareHelper.getInstance(AppApplication.getAppContext()).shareFile(1, path);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(ContextUtil.getContext(), "分享失败，请稍后重试", Toast.LENGTH_LONG).show();
            return false;
        }

    }

    private boolean shareFileLegacy() {
        try {
            String finalFilePath = resolveFilePath(filePath);
            Logger.log("share", "=========finalFilePath===" + finalFilePath);
            return ShareUtils.exportAndShareFile(activity, finalFilePath, fileName, enabled);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(ContextUtil.getContext(), "分享失败，请稍后重试", Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Only decryptLevel 1 swaps in a decrypted copy. 0 and any other value keep the original path.
     */
    private String resolveFilePath(String originalFilePath) throws IOException {
        String finalFilePath = originalFilePath;
        if (0 != decryptLevel && 1 == decryptLevel) {
            finalFilePath = new EncryptedAudioCache().getDecryptedFilePath(filePath);
        }
        return finalFilePath;
    }

    /**
     * A reward leads to the pay-for-share popup. No reward only sends onCancel to the listener. An
     * error does nothing here.
     */
    private void showRatingDialog(final PopupWindow popupWindow) {
        VoiceShareHelper.shareVoice(activity, new VoiceShareHelper.VoiceShareCallback() {
            @Override
            public void onRewarded(int reward) {
                showResultDialog(reward);
            }

            @Override
            public void hideLoading() {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }

            @Override
            public void onNoReward() {

                notifyCallbackDone();
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Anchored at anchorView, so setAnchorView must have been called. Choosing to pay shares with
     * report set to true, which raises the count after a successful share.
     */
    private void showResultDialog(int share) {
        new ShareLimitPopup(activity, 1, share, new ShareLimitPopup.ShareActionListener() {
            @Override
            public void onPayForShare() {
                shareByMode(true);
            }

            @Override
            public void onLater() {

            }
        }).onShareClick(anchorView);
    }

    private void notifyCallbackDone() {
        if (callback != null) {
            callback.onCancel();
        }
    }

    /**
     * In mode 0, the chooser maps flag 1 to the helper share and flag 3 to the direct share, and
     * ignores other flags. Modes other than 0, 1 and 2 do nothing.
     */
    private void shareByMode(final boolean report) {
        if (mode == DEFAULT_MODE) {
            new SimpleSharePopup(activity, new SimpleSharePopup.OnShareItemListener() {
                @Override
                public void onShareSelected(int clickFlag) {
                    if (1 == clickFlag) {
                        shareViaHelper(report);
                    } else if (3 == clickFlag) {
                        shareAndReport(report);
                    }
                }
            }).show(anchorView);
        } else if (mode == 2) {
            shareViaHelper(report);
        } else if (mode == 1) {
            shareAndReport(report);
        }
    }

    /**
     * The count goes up only when the share succeeded and reporting was asked for. Event "7601"
     * with channel "2" is logged either way.
     */
    private boolean shareAndReport(boolean isReportValue) {
        boolean result = shareFileDirect();
        if (result && isReportValue) {
            increaseShareCount();
        }
        AnalyticsManager.trackEvent("7601", "2", String.valueOf(result));
        return result;
    }

    /**
     * Same as shareAndReport, but through the helper path, logged with channel "0".
     */
    private boolean shareViaHelper(boolean isReportValue) {
        boolean result = shareFileLegacy();
        if (result && isReportValue) {
            increaseShareCount();
        }
        AnalyticsManager.trackEvent("7601", "0", String.valueOf(result));
        return result;
    }

    /**
     * The outcome of the account action is only logged and does not affect the share result.
     */
    private void increaseShareCount() {
        voicePackManager.requestAccountAction(new ActionCallback() {

            @Override
            public void onDone() {
                Logger.log("share", "====onIncreaseShare=====success========");
            }

            @Override
            public void onMessage(String message) {
                Logger.log("share", "====onIncreaseShare=====fail==" + message);
            }
        });
    }

    /**
     * If the floating service already runs, the file details are broadcast for it to open its
     * large view. Otherwise it is started after a permission check. A successful share is logged
     * in both branches.
     */
    private void startShareFlow(Activity activity) {
        if (FloatMonkManager.getInstance().isRunning()) {
            Intent intent = new Intent("com.ACTION_DIALOG_OPEN_BIG_FLOAT");
            intent.putExtra("intent_key_mWhereTheSource", source);
            intent.putExtra("source_file_decrypt_level", decryptLevel);
            intent.putExtra("intent_key_file_path", filePath);
            intent.putExtra("intent_key_file_name", fileName);
            LocalBroadcastManager.getInstance(this.activity)
                    .sendBroadcast(intent);
        } else {
            ensureFloatWindow();

            // The hint is shown only on one device brand, matched without regard to case, and uses
            // the activity passed in.
            if ("vivo".equalsIgnoreCase(Build.BRAND)) {
                showFloatPermissionHint(activity);
            }
        }
        logShareResult(true);

    }


    /**
     * Needs an Activity, since it shows a dialog and starts the help screen from this context.
     */
    private void showFloatPermissionHint(final Context context) {
        if (context == null || !(context instanceof Activity)) {
            return;
        }
        new android.app.AlertDialog.Builder(context)
                .setTitle("温馨提醒")
                .setMessage("如悬浮窗未成功开启, 请前往手机管家或安全中心中打开悬浮窗权限")
                .setPositiveButton("查看帮助", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(context,
                                NoFloatWindowActivity.class);
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    private void ensureFloatWindow() {
        if (FloatMonkManager.getInstance().isRunning()) {
            return;
        }

        // Removes the listener from any earlier call first, so at most one listener from this
        // controller stays registered with the singleton.
        if (floatListener != null) {
            FloatPermissionManager.getInstance().removeCallback(floatListener);
        }
        floatListener = new FloatPermissionManager.PermissionListener() {

            @Override
            public void onGranted() {

                // A later grant only calls onConfirm on the listener. This callback does not start
                // the service.
                if (callback != null) {
                    callback.onConfirm();
                }
            }

            @Override
            public void onDenied() {

            }
        };
        FloatPermissionManager.getInstance().addCallback(floatListener);
        boolean isFloatWindowOpAllowed = FloatPermissionManager.getInstance().checkOrRequest(activity);
        // Both denied branches show the same toast whatever the SDK level. Only an allowed check
        // starts the service here.
        if (!isFloatWindowOpAllowed && Build.VERSION.SDK_INT >= 24) {
            Toast.makeText(activity, "没有悬浮窗权限", Toast.LENGTH_SHORT).show();
        } else if (isFloatWindowOpAllowed) {
            FloatMonkManager.getInstance().startMonkService(activity);
        } else {
            Toast.makeText(activity, "没有悬浮窗权限", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The listener this controller last registered. Call releaseFloatListener when done, because
     * the singleton otherwise keeps it.
     */
    private FloatPermissionManager.PermissionListener floatListener;

    public void releaseFloatListener() {
        if (floatListener != null) {
            FloatPermissionManager.getInstance().removeCallback(floatListener);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}

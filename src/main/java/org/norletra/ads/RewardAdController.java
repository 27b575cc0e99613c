package org.norletra.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ad.AdNative;
import com.ad.AdRequest;
import com.ad.DownloadListener;
import com.ad.RewardVideoAd;
import com.ad.loader.AdLoader;
import com.android.san.fushion.util.Logger;

import org.norletra.activitis.BaseActivity;
import org.norletra.ads.callback.RewardAdListener;
import org.norletra.analytics.AnalyticsManager;
import org.norletra.util.DialogHelper;
import org.norletra.util.EnabledState;
import org.norletra.util.ToastHelper;

public class RewardAdController {
    /**
     * Log tag passed to every Logger call in this class.
     */
    private static final String logTag = "b";

    private AdLoader adManager;
    private BaseActivity activity;
    private RewardAdListener listener;

    private static final int MSG_TIMEOUT = 1001;
    /**
     * 8000 ms. Once a retry has shown the loading dialog, load results that arrive later than this
     * are dropped.
     */
    public static final long REQUEST_TIMEOUT_MS = 8 * 1000L;
    /**
     * Messages posted with MSG_TIMEOUT are cancelled by both load callbacks through
     * removeMessages.
     */
    private Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };
    private boolean downloadHintShown = false;

    private RewardVideoAd rewardVideoAd;
    private long requestStartTime;
    private Dialog loadingDialog;
    private boolean networkAvailable;

    /**
     * The ad loader is set up right away, so the EnabledState check happens once per controller.
     */
    public RewardAdController(BaseActivity activity, RewardAdListener listener) {
        this.activity = activity;
        this.listener = listener;
        initAdManager(activity);
    }

    // 允许在使用过程中更新监听器（当宿主页面重建后）
    public void setListener(RewardAdListener listener) {
        this.listener = listener;
    }

    /**
     * When EnabledState is off, adManager stays null and networkAvailable stays false. Every load
     * path checks the flag before using adManager.
     */
    private void initAdManager(Context context) {
        EnabledState enabledState = new EnabledState(context);

        if (!enabledState.getEnabled()) {
            networkAvailable = false;
            return;
        }
        networkAvailable = true;
        adManager = new AdLoader();
        adManager.attach(activity);
    }

    public void requestRewardAd(String slotId) {
        // Passes 2 as the ad type for both the request and the loader.
        loadRewardAd(slotId, 2);
    }

    public void requestRewardAdOnce(String slotId) {
        // Same as requestRewardAd but passes 1 as the ad type.
        loadRewardAd(slotId, 1);
    }

    /**
     * Reward name, amount 3 and the 1080x1920 image size are the same for every slot. Only the
     * slot and the ad type vary.
     */
    private AdRequest buildAdRequest(String adSlot, int expressAdType) {
        return new AdRequest.Builder()
                .setSlotId(adSlot)
                .setSupportDeepLink(true)
                .setImageSize(1080, 1920)
                .setRewardName("金币")
                .setRewardAmount(3)
                .setUserId("user123")
                .setMediaExtra("media_extra")
                .setAdType(expressAdType).build();
    }

    public void loadRewardVideo(AdRequest adRequest, AdNative.AdLoadListener callback, int expressAdType) {
        if (!networkAvailable) return;
        adManager.loadAd(adRequest, callback, expressAdType);
    }

    /**
     * requestStartTime is overwritten on each call, so elapsed times always measure from the
     * latest request.
     */
    private void loadRewardAd(String adSlot, int expressAdType) {
        if (!networkAvailable) {
            return;
        }
        AdRequest adRequest = buildAdRequest(adSlot, expressAdType);
        requestStartTime = System.currentTimeMillis();
        adManager.loadRewardVideoAd(adRequest, new AdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // The failure is logged and reported before the late-result check, so late errors
                // are still counted.
                Logger.error(logTag, "code:" + code + ";message:" + message);
                ToastHelper.showToast(activity, message);
                long time = System.currentTimeMillis() - requestStartTime;
                AnalyticsManager.trackEvent("30001", "1", adSlot, String.valueOf(code), String.valueOf(time));
                // A non-null loadingDialog means this load came from the retry button. If the
                // error arrives after more than 8000 ms (say 9000), it is dropped without a retry
                // dialog or a listener call.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                    if (time > REQUEST_TIMEOUT_MS) {
                        return;
                    }
                }
                timeoutHandler.removeMessages(MSG_TIMEOUT);
                if (activity == null || activity.isPageDestroyed()) return;
                // Codes below 40002 or from 50000 up get a retry dialog, for example 40001 or
                // 50000 but not 45000. The listener is told in every case.
                if (shouldRetry(code)) {
                    showRetryDialog(adSlot, expressAdType);
                }
                if (listener != null) {
                    listener.onAdError(code, message);
                }
            }

            @Override
            public void onRewardVideoCached() {
                ToastHelper.showToast(activity, "rewardVideoAd video cached");
            }

            @Override
            public void onRewardVideoAdLoad(RewardVideoAd ad) {
                ToastHelper.showToast(activity, "rewardVideoAd loaded");
                long time = System.currentTimeMillis() - requestStartTime;
                AnalyticsManager.trackEvent("30001", "0", adSlot, "0", String.valueOf(time));
                // Same late-result rule as onError. A loaded ad that arrives after the timeout on
                // the retry path is never shown.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                    if (time > REQUEST_TIMEOUT_MS) {
                        return;
                    }
                }
                timeoutHandler.removeMessages(MSG_TIMEOUT);
                if (activity == null || activity.isPageDestroyed()) return;
                // Must be stored before showRewardVideo, which reads this field.
                rewardVideoAd = ad;
                if (listener != null) {
                    listener.onAdLoaded();
                }
                showRewardVideo(adSlot, expressAdType);
            }
        });
    }

    /**
     * "开通VIP" opens message 5001. Retrying shows a loading dialog, posts the timeout and reloads
     * with the same slot and type.
     */
    private void showRetryDialog(String adSlot, int expressAdType) {
        DialogHelper.showConfirmDialogWithButtons(activity, "当前视频广告无法获取，您可以重新再试或开通VIP畅享更多功能。", "开通VIP", "重新再试", new DialogHelper.ConfirmCallback() {
            @Override
            public void onConfirm() {
                activity.showMessage("5001");
            }

            @Override
            public void onCancel() {
                loadingDialog = DialogHelper.showProgressDialog(activity, "视频广告获取中，请稍候...");
                timeoutHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, REQUEST_TIMEOUT_MS);
                loadRewardAd(adSlot, expressAdType);
            }
        });
    }

    private void showRewardVideo(String adSlot, int expressAdType) {
        // Both listeners are attached before show so no early playback or download event is
        // missed.
        registerRewardVideoListener(adSlot, expressAdType);
        registerDownloadListener();

        rewardVideoAd.show(activity);
    }

    private void registerRewardVideoListener(final String adSlot, final int expressAdType) {
        rewardVideoAd.setInteractionListener(new RewardVideoAd.InteractionListener() {

            // Set when the listener is created. onAdShow reports time since then and resets it, so
            // later events measure from the moment the ad showed.
            private long startTime = System.currentTimeMillis();

            @Override
            public void onAdShow() {
                // Clears a loading dialog left over from the retry path once playback actually
                // starts.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                ToastHelper.showToast(activity, "rewardVideoAd show");
                AnalyticsManager.trackEvent("30002", adSlot, String.valueOf(System.currentTimeMillis() - startTime));
                startTime = System.currentTimeMillis();
            }

            @Override
            public void onAdBarClick() {
                ToastHelper.showToast(activity, "rewardVideoAd bar click");
                AnalyticsManager.trackEvent("30005", adSlot, String.valueOf(System.currentTimeMillis() - startTime));
            }

            @Override
            public void onAdClose() {
                ToastHelper.showToast(activity, "rewardVideoAd close");
                AnalyticsManager.trackEvent("30006", adSlot, String.valueOf(System.currentTimeMillis() - startTime));
            }

            @Override
            public void onVideoComplete() {
                ToastHelper.showToast(activity, "rewardVideoAd complete");
                AnalyticsManager.trackEvent("30003", adSlot, String.valueOf(System.currentTimeMillis() - startTime));
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                if (listener != null) {
                    listener.onVideoComplete();
                }
            }

            @Override
            public void onVideoError() {
                ToastHelper.showToast(activity, "rewardVideoAd error");
                AnalyticsManager.trackEvent("30004", adSlot, String.valueOf(System.currentTimeMillis() - startTime));
                // The retry dialog and the listener call are skipped once the page is destroyed.
                if (activity != null && !activity.isPageDestroyed()) {
                    showRetryDialog(adSlot, expressAdType);
                    if (listener != null) {
                        listener.onVideoError();
                    }
                }
            }

            @Override
            public void onRewardVerify(boolean verify, int amount, String name) {
                ToastHelper.showToast(activity, "verify:" + verify + " amount:" + amount + " name:" + name);
                AnalyticsManager.trackEvent("30007", adSlot, String.valueOf(System.currentTimeMillis() - startTime));
                if (listener != null) {
                    listener.onRewardVerify(verify, amount, name);
                }
            }

            @Override
            public void onSkippedVideo() {
                if (listener != null) {
                    listener.onVideoSkipped();
                }
            }
        });
    }

    private void registerDownloadListener() {
        rewardVideoAd.setDownloadListener(new DownloadListener() {
            @Override
            public void onIdle() {
                // Resetting on idle lets the next download show the hint once more.
                downloadHintShown = false;
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // The first active callback shows the user hint. Later ones show a different
                // toast. The flag belongs to the controller, so it is shared across ads.
                if (!downloadHintShown) {
                    downloadHintShown = true;
                    ToastHelper.showToastWithDuration(activity, "下载中，点击下载区域暂停", Toast.LENGTH_LONG);
                } else {
                    ToastHelper.showToastWithDuration(activity, "mHasShowDownloadActive true", Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                ToastHelper.showToastWithDuration(activity, "下载暂停，点击下载区域重新下载" + currBytes + "/" + totalBytes + "," + fileName + "," + appName, Toast.LENGTH_LONG);
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                ToastHelper.showToastWithDuration(activity, "下载失败，点击下载区域重新下载" + currBytes + "/" + totalBytes + "," + fileName + "," + appName, Toast.LENGTH_LONG);
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                ToastHelper.showToastWithDuration(activity, "下载完成," + fileName + "," + appName, Toast.LENGTH_LONG);
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                ToastHelper.showToastWithDuration(activity, "安装完成，点击下载区域打开" + fileName + ", " + appName, Toast.LENGTH_LONG);
            }
        });
    }

    private boolean shouldRetry(int errorCode) {
        return errorCode < 40002 || errorCode >= 50000;
    }

}

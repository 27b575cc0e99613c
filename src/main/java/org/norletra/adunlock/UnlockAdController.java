/*
 * Looks up how many rewarded ads remain before a pack unlocks, asks the user to confirm, and on
 * confirmation requests a reward ad. When that ad's video completes, it reports the entry and key
 * it was prepared with. prepareUnlock has to run before the video completes, because
 * onVideoComplete reads the watchEntity and watchKey fields that it sets. A second prepareUnlock
 * before completion overwrites them. Of the ad listener's events, only onVideoComplete does
 * anything.
 */
package org.norletra.adunlock;

import com.android.san.fushion.util.Logger;

import java.util.List;

import org.norletra.activitis.BaseActivity;
import org.norletra.ads.RewardAdController;
import org.norletra.ads.callback.RewardAdListener;
import org.norletra.bean.RgbColor;
import org.norletra.db.entity.PackWatchAdEntity;
import org.norletra.util.DialogHelper;

public class UnlockAdController {
    private static final String TAG = "a";

    /**
     * Number of watched ads a pack needs; WatchAdUtils.hasWatched compares against it.
     */
    public static final int MIN_WATCH_COUNT = 1;

    private BaseActivity activity;
    private RewardAdController adLoader;
    private WatchAdCallback callback;
    private PackWatchAdEntity watchEntity;
    private RgbColor watchKey;

    public UnlockAdController(BaseActivity activity, WatchAdCallback callback) {
        this.activity = activity;
        this.callback = callback;
        adLoader = new RewardAdController(activity, adListener);
    }

    public void prepareUnlock(RgbColor watchKey, List<PackWatchAdEntity> packWatchAds) {
        this.watchKey = watchKey;

        // The pack id travels in the key's red component, as WatchAdManager builds it.
        int packId = watchKey.getRed();
        watchEntity = null;
        // Stays 1, with watchEntity null, when no entry matches the pack; for an entry whose count
        // is 0 it becomes 1 - 0 = 1.
        int watchCount = 1;
        for (PackWatchAdEntity ad : packWatchAds) {
            if (packId == ad.getPackId()) {
                watchCount = MIN_WATCH_COUNT - ad.getWatchCount();
                watchEntity = ad;
                break;
            }
        }
        showUnlockDialog(watchCount);
    }

    private RewardAdListener adListener = new RewardAdListener() {
        @Override
        public void onAdLoaded() {
        }

        @Override
        public void onVideoError() {
        }

        @Override
        public void onAdError(int code, String reason) {
        }

        @Override
        public void onRewardVerify(boolean rewardVerified, int rewardAmount, String rewardName) {
        }

        @Override
        public void onVideoComplete() {
            Logger.log(TAG, "onVideoComplete");
            if (callback != null) {
                callback.onWatchAdFinished(watchEntity, watchKey);
            }
        }

        @Override
        public void onVideoSkipped() {
        }
    };

    private void showUnlockDialog(final int watchCount) {
        // The message says one ad unlocks the voice pack and that watchCount more are needed.
        String msg = "看" + 1 + "条广告解锁语音包，还需要看" + watchCount + "条广告";
        DialogHelper.showConfirmDialog(activity, msg, new DialogHelper.ConfirmCallback() {
            @Override
            public void onConfirm() {
                // Requests one reward ad; its outcome arrives through adListener, not here.
                adLoader.requestRewardAdOnce("YOUR_AD_CODE_ID");
            }

            @Override
            public void onCancel() {
            }
        });
    }

    public interface WatchAdCallback {
        void onWatchAdFinished(PackWatchAdEntity watchEntity, RgbColor watchKey);
    }
}

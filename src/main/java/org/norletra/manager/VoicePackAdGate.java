/*
 * Decides whether a voice pack or one of its cells must be unlocked by watching a rewarded video,
 * then records each completed watch. Locking applies only to packs of type 2, and only when
 * EnabledState reported enabled when the gate was built. A pack counts as unlocked once its
 * PackWatchAdEntity reaches a watch count of at least 1. The request methods encode the target in
 * an RgbColor (red: pack id or cell type id, green: cell id or -1 for a whole pack, blue: type),
 * store it in pendingWatch, and show a dialog or request the ad. onVideoComplete reads
 * pendingWatch back, saves the watch records and reloads state for WatchAdsListener.
 */
package org.norletra.manager;

import com.android.san.fushion.util.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.norletra.activitis.BaseActivity;
import org.norletra.ads.RewardAdController;
import org.norletra.ads.callback.RewardAdListener;
import org.norletra.bean.RgbColor;
import org.norletra.db.entity.PackWatchAdEntity;
import org.norletra.db.entity.VoiceWatchAdEntity;
import org.norletra.util.DialogHelper;
import org.norletra.util.EnabledState;
import org.norletra.util.ExecutorManager;
import org.norletra.voicepack.VoiceKeys;
import org.norletra.voicepack.model.VoiceCell;
import org.norletra.voicepack.model.VoicePack;

/**
 * 广告解锁语音包
 */
public class VoicePackAdGate {
    private static final String tag = "x";

    public static final int VIDEO_AD_TYPE = 1;

    public interface WatchAdsListener {
        void onWatchAdsLoaded(List<VoiceWatchAdEntity> watchAdEntities);
    }

    private BaseActivity activity;
    private WatchAdsListener listener; //视频广告观看数据的变动监听
    /**
     * packWatchAdStore holds the per-pack watch counts, and voiceWatchAdStore holds the per-cell
     * watch records.
     */
    private PackWatchAdManager packWatchAdStore;
    private VoiceWatchAdManager voiceWatchAdStore;

    private List<VoiceWatchAdEntity> watchAdEntities = new ArrayList<>();
    private RgbColor pendingWatch;
    private RewardAdController rewardAdLoader;
    /**
     * Only onVideoComplete acts. It depends on showAdDialog having set pendingWatch before the ad
     * was requested.
     */
    private RewardAdListener videoAdListener = new RewardAdListener() {
        @Override
        public void onAdLoaded() {

        }

        @Override
        public void onVideoComplete() {
            Logger.log(tag, "onVideoComplete");
            int packId = pendingWatch.getRed();
            int packType = pendingWatch.getBlue();
            onVideoWatched(packId, packType);
        }

        @Override
        public void onAdError(int errcode, String errmsg) {

        }

        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {

        }

        @Override
        public void onVideoError() {

        }

        @Override
        public void onVideoSkipped() {

        }
    };

    /**
     * This cached record is shared state. isUnlocked, refreshAdState and onAdStateLoaded overwrite
     * it, while showAdDialog and onVideoWatched read it; the latter uses it to choose between
     * insert and update.
     */
    private PackWatchAdEntity packWatchAd; //该语音包的视频广告观看记录
    /**
     * Holds the VoiceKeys keys of the cells that have a watch record, rebuilt from scratch on each
     * load.
     */
    private Set<String> unlockedCells = new HashSet<>();
    private Set<String> unlockedPacks = new HashSet<>();
    private EnabledState adSwitch;
    private boolean enabled;

    public VoicePackAdGate(BaseActivity activity, WatchAdsListener listener) {
        this.activity = activity;
        this.listener = listener;
        packWatchAdStore = PackWatchAdManager.getInstance(activity);
        voiceWatchAdStore = VoiceWatchAdManager.getInstance(activity);
        rewardAdLoader = new RewardAdController(activity, videoAdListener);
        adSwitch = new EnabledState(activity);

        // The switch is read only once, so a later change takes effect only for a newly built
        // gate.
        enabled = adSwitch.getEnabled();
    }

    /**
     * Trace: when disabled, the result is true; a type other than 2 gives true; a pack with no
     * record gives false; a record with count 0 gives false, and count 1 or more gives true. As a
     * side effect, the record is cached in packWatchAd.
     */
    public boolean isUnlocked(VoicePack pack) {
        if (!enabled) {
            return true;
        }
        if (pack.getType() != 2) {
            return true;
        }
        packWatchAd = packWatchAdStore.getByPackId(pack.getId());
        if (packWatchAd == null) {
            return false;
        }
        return packWatchAd.getWatchCount() >= 1;
    }

    /**
     * Returns true only when an ad flow was started. Cells at positions 0 to 2 never need an ad.
     */
    public boolean requestCellUnlock(VoicePack pack, int position, List<VoiceCell> cells) {
        if (!enabled) {
            return false;
        }
        if (needsAdForCell(pack, position, cells)) {
            startCellAd(cells.get(position));
            return true;
        }
        return false;
    }

    /**
     * Returns true only when an ad flow was started for the whole pack.
     */
    public boolean requestPackUnlock(VoicePack pack) {
        if (!enabled) {
            return false;
        }
        if (needsAdForPack(pack)) {
            startPackAd(pack.getId(), pack.getType());
            return true;
        }
        return false;
    }

    private boolean needsAdForCell(VoicePack pack, int position, List<VoiceCell> cells) {
        if (position < 3) { //前三个不需要看广告
            return false;
        }
        return !isUnlocked(pack); //是否已经解锁此语音包
    }

    private boolean needsAdForPack(VoicePack pack) {
        if (isUnlocked(pack)) { //是否已经解锁此语音包
            return false;
        }
        if (isExempt(pack)) {
            return false;
        }
        return true;
    }

    /**
     * This always returns false, so needsAdForPack reduces to the inverse of isUnlocked.
     */
    private boolean isExempt(VoicePack pack) {
        return false;
    }
    private RgbColor buildWatchTarget(VoiceCell cell) {
        return new RgbColor(cell.getTypeId(), cell.getId(), cell.getType());
    }

    /**
     * A green value of -1 marks the target as the whole pack rather than a single cell.
     */
    public void startPackAd(int packId, int type) {
        RgbColor color = new RgbColor(packId, -1, type);
        showAdDialog(color);
    }

    private void startCellAd(VoiceCell cell) {
        RgbColor color = buildWatchTarget(cell);
        showAdDialog(color);
    }

    /**
     * pendingWatch is assigned first, because the ad's completion callback later reads the target
     * from it.
     */
    private void showAdDialog(RgbColor target) {
        pendingWatch = target;
        if (target.getGreen() == -1) {
            showPackAdDialog();
        } else {
            int watchCount = 0;
            if (packWatchAd != null) {
                watchCount = packWatchAd.getWatchCount();
            }
            // For a cell target, the ad is requested only after the user confirms, and cancelling
            // leaves no record.
            DialogHelper.showConfirmDialog(activity, "观看30秒视频广告，即可解锁此语音包!", new DialogHelper.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    rewardAdLoader.requestRewardAdOnce("YOUR_REWARD_AD_CODE_ID");
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    /**
     * With no watch record yet, the ad is requested directly without a dialog. Otherwise the
     * message shows 1 minus the watch count; for example, a count of 0 shows 1.
     */
    private void showPackAdDialog() {
        String msg = "";
        if (packWatchAd == null) {
            rewardAdLoader.requestRewardAdOnce("YOUR_REWARD_AD_CODE_ID");
            return;
        } else {
            int reambWatch = packWatchAd != null ? 1 - packWatchAd.getWatchCount() : 1;
            msg = "再看" + reambWatch + "条视频广告即可解锁完整语音包！";

            DialogHelper.showConfirmDialog(activity, msg, new DialogHelper.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    rewardAdLoader.requestRewardAdOnce("YOUR_REWARD_AD_CODE_ID");
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    /**
     * Checks the key set rebuilt by cacheUnlockedCells from the last load.
     */
    private boolean isCellUnlocked(VoiceCell cell) {
        return unlockedCells.contains(VoiceKeys.keyOfCell(cell));
    }

    /**
     * 刷新广告解锁状态
     */
    public void refreshAdState(final int packId, final int packType) {
        // The reload runs on the common executor, so the listener is called on that thread.
        // onAdStateLoaded below does the same work synchronously on the caller's thread.
        ExecutorManager.getCommonExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (2 == packType) {
                    packWatchAd = packWatchAdStore.getByPackId(packId);
                    loadWatchAdData(packId);
                }
                if (listener != null) {
                    // The listener receives the live watchAdEntities list, not a snapshot, and the
                    // next load clears and refills it.
                    listener.onWatchAdsLoaded(watchAdEntities);
                }
            }
        });
    }

    public void onAdStateLoaded(int packId, int packType) {
        if (2 == packType) {
            packWatchAd = packWatchAdStore.getByPackId(packId);
            loadWatchAdData(packId);
        }
        if (listener != null) {
            listener.onWatchAdsLoaded(watchAdEntities);
        }
    }

    /**
     * The shared list is refilled in place, so a reference handed out earlier reflects the new
     * contents.
     */
    private void loadWatchAdData(int packId) {
        List<VoiceWatchAdEntity> list = voiceWatchAdStore.queryByPackId(packId);

        watchAdEntities.clear();
        watchAdEntities.addAll(list);
        cacheUnlockedCells(list);
    }

    private void cacheUnlockedCells(List<VoiceWatchAdEntity> list) {
        unlockedCells.clear();
        for (VoiceWatchAdEntity entity : list) {
            unlockedCells.add(VoiceKeys.keyOfWatchAd(entity));
        }
    }

    /**
     * 广告视频观看完成时需要完成的记录
     *
     * @param packId 语音包
     * @param packType 语音包类型
     */
    private void onVideoWatched(int packId, int packType) {
        // For a cell target, a per-cell record is saved with the cell id and pack id. The pack
        // count is then either inserted as 1 or incremented on the cached record; for example, a
        // count of 0 becomes 1, which makes isUnlocked return true. The state is then reloaded for
        // the listener.
        VoiceWatchAdEntity voiceEntity;
        PackWatchAdEntity packEntity;

        if (-1 != pendingWatch.getGreen()) {
            voiceEntity = new VoiceWatchAdEntity();
            voiceEntity.setCellId(pendingWatch.getGreen());
            voiceEntity.setPackId(pendingWatch.getRed());
            voiceWatchAdStore.save(voiceEntity);
        }

        // This relies on packWatchAd having been loaded for this same pack by isUnlocked or a
        // refresh. A null value makes a new record.
        if (packWatchAd == null) {
            packEntity = new PackWatchAdEntity();
            packEntity.setPackId(packId);
            packEntity.setWatchCount(1);
            packWatchAdStore.insert(packEntity);
        } else {
            int num = packWatchAd.getWatchCount() + 1;
            packWatchAd.setWatchCount(num);
            packWatchAdStore.update(packWatchAd);
        }
        refreshAdState(packId, packType);
    }

}

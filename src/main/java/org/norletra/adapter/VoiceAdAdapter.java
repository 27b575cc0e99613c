/*
 * Extends FunnyVoiceAdapter with an unlocked flag for each voice cell, computed on a shared
 * background executor. Once the pass finishes, the results are applied on the thread that owns
 * refreshHandler. isLocked is overridden to read only that flag, so lock state shows up in the
 * list only after a pass has run. Each refresh, including those triggered by loadWatchAdIds and
 * updateAds, notifies once at once with the current flags and again when the background pass posts
 * MSG_REFRESH.
 */
package org.norletra.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.norletra.db.entity.PackWatchAdEntity;
import org.norletra.db.entity.VoiceWatchAdEntity;
import org.norletra.util.ExecutorManager;
import org.norletra.voicepack.model.VoiceCell;
import org.norletra.adunlock.WatchAdUtils;

public class VoiceAdAdapter extends FunnyVoiceAdapter {

    private static final int MSG_REFRESH = 100;

    /**
     * Marked volatile because the background pass reads it through isTypeUnlocked while updateAds
     * may swap in a new copy on another thread.
     */
    private volatile List<PackWatchAdEntity> packAds = new ArrayList<>();
    private List<VoiceCell> pendingCells;
    /**
     * A Handler built with the no-argument constructor is bound to the Looper of the thread that
     * creates the adapter, so the adapter must be created on a thread that has a Looper.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_REFRESH) {
                // pendingCells is a shallow copy holding the same cell objects the pass has just
                // flagged, so copying it back into cells restores the snapshot order with the
                // updated flags.
                if (pendingCells != null) {
                    cells.clear();
                    cells.addAll(pendingCells);
                }
                notifyDataSetChanged();
            }
        }
    };

    public VoiceAdAdapter(Context context, List<VoiceCell> cells, FunnyVoiceAdapter.FunnyClickListener listener) {
        super(context, cells, listener);
    }

    public void refresh() {
        buildUnlockStates();
        notifyDataSetChanged();
    }

    @Override
    public void loadWatchAdIds(List<VoiceWatchAdEntity> watchAds) {
        super.loadWatchAdIds(watchAds);
        refresh();
    }

    /**
     * A null packAds keeps the previous pack list; a non-null one is copied so that later changes
     * by the caller do not reach the background pass.
     */
    public void updateAds(List<PackWatchAdEntity> packAds, List<VoiceWatchAdEntity> watchAds) {
        if (packAds != null) {
            this.packAds = new ArrayList<>(packAds);
        }
        super.loadWatchAdIds(watchAds);
        refresh();
    }

    // 在后台线程计算每个条目的解锁状态,完成后通知刷新
    private void buildUnlockStates() {
        // With no cells, no pass runs and no MSG_REFRESH is posted, so only the immediate notify
        // in refresh happens.
        if (cells == null || cells.isEmpty()) {
            return;
        }
        // Every call replaces pendingCells, so the handler copies back whichever snapshot is
        // current when it runs.
        pendingCells = new ArrayList<VoiceCell>(cells);
        ExecutorManager.getCommonExecutor().execute(new Runnable() {
            @Override
            public void run() {
                for (VoiceCell cell : pendingCells) {
                    boolean unlocked;
                    // Type 1 is unlocked if playable or if isSelectable holds. Type 2 also counts
                    // as unlocked when its pack's ad was watched or the cell is a watch-ad cell.
                    // Every other type is always unlocked.
                    if (cell.getType() == 1) {
                        unlocked = cell.isCanPlay() || isSelectable();
                    } else if (cell.getType() == 2) {
                        unlocked = isSelectable() || isTypeUnlocked(cell.getTypeId())
                                || cell.isCanPlay() || isWatchAdCell(cell);
                    } else {
                        unlocked = true;
                    }
                    cell.setHadUnlock(unlocked);
                }
                refreshHandler.sendEmptyMessage(MSG_REFRESH);
            }
        });
    }

    /**
     * Looks up the pack ad whose pack id equals the cell's type id in the current packAds list and
     * reports whether WatchAdUtils considers it watched.
     */
    private boolean isTypeUnlocked(int typeId) {
        PackWatchAdEntity packAd = WatchAdUtils.findByPackId(typeId, packAds);
        return WatchAdUtils.hasWatched(packAd);
    }

    @Override
    public boolean isLocked(int position, VoiceCell bean) {
        return !bean.isHadUnlock();
    }
}

/*
 * Ties the loader, the unlock controller and the two managers into one cycle. refresh loads the
 * pack and voice watch-ad lists. unlockForFavo or unlockForCell builds a key and prompts for an
 * ad. A completed ad is then recorded and followed by another refresh. The key is an RgbColor
 * whose red, green and blue hold the pack id, cell id and cell type. The pack list passed to the
 * controller is whatever the last load delivered, so an unlock before the first load finishes
 * searches an empty list and treats the pack as unwatched.
 */
package org.norletra.adunlock;

import java.util.ArrayList;
import java.util.List;

import org.norletra.activitis.BaseActivity;
import org.norletra.bean.RgbColor;
import org.norletra.db.entity.PackWatchAdEntity;
import org.norletra.db.entity.VoiceFavo;
import org.norletra.db.entity.VoiceWatchAdEntity;
import org.norletra.manager.PackWatchAdManager;
import org.norletra.manager.VoiceWatchAdManager;
import org.norletra.voicepack.model.VoiceCell;

public class WatchAdManager {

    private UnlockAdController unlockController;
    private PackWatchAdLoader adLoader;

    private List<PackWatchAdEntity> packWatchAds = new ArrayList<>();

    private PackWatchAdLoader.PackLoadCallback callback;
    private PackWatchAdManager packDao;
    private VoiceWatchAdManager voiceDao;

    public WatchAdManager(BaseActivity activity, PackWatchAdLoader.PackLoadCallback callback) {
        // unlockCallback and packLoadCallback are field initializers, so they are already set when
        // these two objects are constructed here.
        unlockController = new UnlockAdController(activity, unlockCallback);
        adLoader = new PackWatchAdLoader(activity, packLoadCallback);

        packDao = PackWatchAdManager.getInstance(activity);
        voiceDao = VoiceWatchAdManager.getInstance(activity);

        this.callback = callback;
    }

    public void refresh() {
        adLoader.load();
    }

    public void unlockForFavo(VoiceFavo favo) {
        RgbColor key = toWatchKey(favo);
        unlockController.prepareUnlock(key, packWatchAds);
    }

    public void unlockForCell(VoiceCell cell) {
        RgbColor key = toWatchKey(cell);
        unlockController.prepareUnlock(key, packWatchAds);
    }

    private RgbColor toWatchKey(VoiceFavo favo) {
        // Favourites hold ids as strings; a non-numeric value makes Integer.parseInt throw
        // NumberFormatException.
        int packId = Integer.parseInt(favo.getPackId());
        int cellId = Integer.parseInt(favo.getCellId());
        int cellType = Integer.parseInt(favo.getType());

        RgbColor key = new RgbColor(packId, cellId, cellType);
        return key;
    }

    private RgbColor toWatchKey(VoiceCell cell) {
        // For a cell, its type id serves as the pack id.
        int packId = cell.getTypeId();
        int cellId = cell.getId();
        int cellType = cell.getType();

        RgbColor key = new RgbColor(packId, cellId, cellType);
        return key;
    }

    /**
     * Records one watched ad: a voice row for the cell, then either a new pack entry starting at
     * count 1 or the existing entry's count plus one, e.g. 0 becomes 1.
     */
    private void onWatchAdFinished(PackWatchAdEntity watchAd, RgbColor watchKey) {
        int packId = watchKey.getRed();
        int cellId = watchKey.getGreen();
        VoiceWatchAdEntity cellAd = new VoiceWatchAdEntity();
        cellAd.setCellId(cellId);
        cellAd.setPackId(packId);

        voiceDao.save(cellAd);

        if (watchAd == null) {
            watchAd = new PackWatchAdEntity();
            watchAd.setPackId(packId);
            watchAd.setWatchCount(1);
            packDao.insert(watchAd);
        } else {
            watchAd.setWatchCount(watchAd.getWatchCount() + 1);
            packDao.update(watchAd);
        }

        // Reloads so packWatchAds reflects the new count for the next prompt; the reload is
        // asynchronous, so the update lands later.
        refresh();
    }

    private UnlockAdController.WatchAdCallback unlockCallback = new UnlockAdController.WatchAdCallback() {
        @Override
        public void onWatchAdFinished(PackWatchAdEntity watchEntity, RgbColor watchKey) {
            WatchAdManager.this.onWatchAdFinished(watchEntity, watchKey);
        }
    };

    private PackWatchAdLoader.PackLoadCallback packLoadCallback = new PackWatchAdLoader.PackLoadCallback() {
        @Override
        public void onPacksLoaded(List<PackWatchAdEntity> watchAds, List<VoiceWatchAdEntity> favoAds) {
            // Replaces the cached reference with the loader's list, which the loader keeps
            // refilling in place.
            packWatchAds = watchAds;

            if (WatchAdManager.this.callback != null) {
                WatchAdManager.this.callback.onPacksLoaded(watchAds, favoAds);
            }
        }
    };

}

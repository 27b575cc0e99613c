/*
 * Reads every pack-level and voice-level watch-ad record from the two managers on the common
 * executor and hands both lists to one callback. load() runs loadPackAds and then loadVoiceAds in
 * sequence on that executor. Each of them clears and refills its own field list. Only after both
 * finish does onPacksLoaded fire, so the callback runs on the executor thread, not on the
 * caller's. The same two list objects are reused across loads, so a receiver that keeps them sees
 * them change on the next load.
 */
package org.norletra.adunlock;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.norletra.db.entity.PackWatchAdEntity;
import org.norletra.db.entity.VoiceWatchAdEntity;
import org.norletra.manager.PackWatchAdManager;
import org.norletra.manager.VoiceWatchAdManager;
import org.norletra.util.ExecutorManager;

public class PackWatchAdLoader {

    /**
     * Refilled in place by each load rather than replaced; the callback receives these same
     * instances.
     */
    private List<PackWatchAdEntity> packWatchAds = new ArrayList<>();
    private List<VoiceWatchAdEntity> voiceWatchAds = new ArrayList<>();

    private PackLoadCallback callback;
    private PackWatchAdManager packDao;
    private VoiceWatchAdManager voiceDao;

    public PackWatchAdLoader(Context context, PackLoadCallback callback) {
        packDao = PackWatchAdManager.getInstance(context);
        voiceDao = VoiceWatchAdManager.getInstance(context);
        this.callback = callback;
    }

    public void load() {
        ExecutorManager.getCommonExecutor().execute(new Runnable() {
            @Override
            public void run() {
                loadPackAds();
                loadVoiceAds();

                // The callback may be null; the load still runs, and its results then stay only in
                // the fields.
                if (callback != null) {
                    callback.onPacksLoaded(packWatchAds, voiceWatchAds);
                }
            }
        });
    }

    private void loadPackAds() {
        List<PackWatchAdEntity> ads = packDao.getAll();
        packWatchAds.clear();
        packWatchAds.addAll(ads);
    }

    private void loadVoiceAds() {
        List<VoiceWatchAdEntity> ads = voiceDao.queryAll();
        voiceWatchAds.clear();
        voiceWatchAds.addAll(ads);
    }

    public interface PackLoadCallback {
        void onPacksLoaded(List<PackWatchAdEntity> watchAds, List<VoiceWatchAdEntity> cellAds);
    }
}

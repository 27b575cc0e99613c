/*
 * Loads the watch-ad record for one pack and all voice watch-ad rows of that pack on the common
 * executor, then reports both to an optional callback. load(packId) first fetches the pack entry,
 * then refills the voice list, and only then calls onVoiceAdsLoaded on the executor thread. The
 * callback is set separately through setCallback. If it is not in place when the background task
 * reaches the notify step, the result is dropped.
 */
package org.norletra.adunlock;

import android.content.Context;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.norletra.db.entity.PackWatchAdEntity;
import org.norletra.db.entity.VoiceWatchAdEntity;
import org.norletra.manager.PackWatchAdManager;
import org.norletra.manager.VoiceWatchAdManager;
import org.norletra.util.ExecutorManager;

public class VoiceWatchAdLoader {

    private PackWatchAdEntity packWatchAd;
    private List<VoiceWatchAdEntity> voiceWatchAds = new ArrayList<>();

    private VoiceLoadCallback callback;
    private PackWatchAdManager packDao;
    private VoiceWatchAdManager voiceDao;

    public VoiceWatchAdLoader(Context context) {
        packDao = PackWatchAdManager.getInstance(context);
        voiceDao = VoiceWatchAdManager.getInstance(context);
    }

    public void setCallback(VoiceLoadCallback callback) {
        this.callback = callback;
    }

    public void load(final int packId) {
        ExecutorManager.getCommonExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The callback declares this argument nullable, so a pack without a record may
                // arrive as null.
                packWatchAd = packDao.getByPackId(packId);
                loadVoiceAds(packId);

                if (callback != null) {
                    callback.onVoiceAdsLoaded(packWatchAd, voiceWatchAds);
                }
            }
        });
    }

    private void loadVoiceAds(int packId) {
        List<VoiceWatchAdEntity> ads = voiceDao.queryByPackId(packId);
        // The field list is cleared and refilled, so every callback receives the same list object.
        voiceWatchAds.clear();
        voiceWatchAds.addAll(ads);
    }

    public interface VoiceLoadCallback {
        void onVoiceAdsLoaded(@Nullable PackWatchAdEntity packAd, List<VoiceWatchAdEntity> voiceAds);
    }
}

/*
 * Static helpers that tell whether a pack entry has reached the required watch count and find a
 * pack entry by id in a list.
 */
package org.norletra.adunlock;

import java.util.List;

import org.norletra.db.entity.PackWatchAdEntity;

public class WatchAdUtils {

    public static boolean hasWatched(PackWatchAdEntity watchEntity) {
        if (watchEntity == null) {
            return false;
        }

        // With MIN_WATCH_COUNT at 1, a count of 1 or more counts as watched; a null entry never
        // does.
        return watchEntity.getWatchCount() >= UnlockAdController.MIN_WATCH_COUNT;
    }

    public static PackWatchAdEntity findByPackId(int packId, List<PackWatchAdEntity> packWatchAds) {
        if (packWatchAds == null) {
            return null;
        }

        // Returns the first match; null for a null list or when nothing matches.
        for (PackWatchAdEntity ad : packWatchAds) {
            if (ad.getPackId() == packId) {
                return ad;
            }
        }

        return null;
    }
}

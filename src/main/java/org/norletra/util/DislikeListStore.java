/*
 * Keeps a list of disliked file paths in shared preferences as one '#'-joined string under a
 * single key, and applies that list to MusicFile lists. loadDislikes and saveDislikes read and
 * write the same key in matching formats. clearDislikedFlags matches each item's file path against
 * the loaded entries.
 */
package org.norletra.util;

import java.util.List;

import org.norletra.AppApplication;
import org.norletra.bean.MusicFile;

public class DislikeListStore {
    private static final String SEPARATOR = "#";

    /**
     * Sets hidden to false on each item whose path equals some entry in dislikes and leaves the
     * other items unchanged. Null or empty inputs return at once. The cost is items × dislikes
     * string comparisons.
     */
    public static void clearDislikedFlags(List<MusicFile> items, BoundedList<String> dislikes) {
        if (items == null || items.size() <= 0 || dislikes == null || dislikes.size() <= 0) {
            return;
        }

        int itemCount = items.size();
        int dislikeCount = dislikes.size();

        for (int i = 0; i < itemCount; i++) {
            String path = items.get(i).getFilePath();

            for (int j = 0; j < dislikeCount; j++) {
                if (path.equals(dislikes.get(j))) {
                    items.get(i).setHidden(false);
                    break;
                }
            }
        }
    }

    public static void loadDislikes(BoundedList<String> dislikes) {
        // The list is cleared first so it holds only what is stored, and a null or empty stored
        // value leaves it empty.
        dislikes.clear();

        String storedValue = (String) SharedPrefs.getValue(
                AppApplication.getAppContext(),
                "sp_key_sound_bg_not_like",
                ""
        );

        if (storedValue == null) {
            return;
        }

        if ("".equals(storedValue)) {
            return;
        }

        // String.split drops trailing empty pieces, so both "a#b" and "a#b#" give two entries.
        if (storedValue.contains(SEPARATOR)) {
            String[] pathArray = storedValue.split(SEPARATOR);

            for (String path : pathArray) {
                dislikes.add(path);
            }
        } else {
            dislikes.add(storedValue);
        }
    }

    public static void saveDislikes(BoundedList<String> dislikes) {
        if (dislikes == null || dislikes.size() < 0) {
            return;
        }

        int size = dislikes.size();
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < size; i++) {
            builder.append(dislikes.get(i));
            builder.append(SEPARATOR);
        }

        // Each entry is followed by '#', so the last separator is cut off. For example, ["a","b"]
        // builds "a#b#" and saves "a#b", and an empty list saves "".
        String result = builder.toString();
        if (result.length() >= 1) {
            result = result.substring(0, result.length() - 1);
        }

        SharedPrefs.putValue(
                AppApplication.getAppContext(),
                "sp_key_sound_bg_not_like",
                result
        );
    }
}

/*
 * Checks the background-sound files listed by org.norletra.soundbg.SoundBgManager against their
 * expected MD5 hashes, recopying missing or mismatched ones from the app assets. It also builds
 * the list of sounds whose files are present and intact. Each MusicFile entry carries the file
 * path in displayName and the expected hash in folder. loadIcon draws a sound's icon through
 * Glide.
 */
package org.norletra.manager;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.norletra.AppApplication;
import org.norletra.bean.MusicFile;
import org.norletra.soundbg.SoundBgResIds;
import org.norletra.util.FileUtils;
import com.android.san.fushion.util.HashUtils;
import com.android.san.fushion.util.Logger;

/**
 * Static helpers that keep the bundled background sounds on disk in line with the list from
 * org.norletra.soundbg.SoundBgManager.
 */
public class SoundFileUtils {
    /**
     * A file with the wrong hash is deleted first, so the existence check below treats it as
     * missing and recopies it. The asset name is the last path segment: a path ending in /rain.mp3
     * copies the asset rain.mp3 into getSoundBgDir().
     */
    public static void syncAssetFiles() {
        ArrayList<MusicFile> sounds = (ArrayList<MusicFile>) org.norletra.soundbg.SoundBgManager.loadSoundBgList();
        int libSize = sounds.size();
        for (int i = 0; i < libSize; i++) {
            MusicFile entry = sounds.get(i);
            String filePath = entry.getDisplayName();
            File file = new File(filePath);
            if (file.exists() && !HashUtils.md5(file).equals(entry.getFolder())) {
                file.delete();
            }
            if (!file.exists()) {
                String assetFileName = filePath.substring(filePath.lastIndexOf("/") + 1);
                Logger.log("Sound", "========assetFileName==========" + assetFileName);
                FileUtils.copyAssetFile(AppApplication.getAppContext(), assetFileName, org.norletra.soundbg.SoundBgManager.getSoundBgDir());
            }
        }
    }

    /**
     * Clears soundList first, then adds only entries whose file exists, matches its expected MD5
     * and isVisible; the caller's list is filled in place.
     */
    public static void loadExistingSounds(List<MusicFile> soundList) {
        soundList.clear();
        ArrayList<MusicFile> sounds = (ArrayList<MusicFile>) org.norletra.soundbg.SoundBgManager.loadSoundBgList();
        int count = sounds.size();

        for (int i = 0; i < count; i++) {
            MusicFile entry = sounds.get(i);
            File file = new File(entry.getDisplayName());

            if (file.exists() && HashUtils.md5(file).equals(entry.getFolder())) {
                if (entry.isVisible()) {
                    soundList.add(entry);
                }
            }
        }
    }

    /**
     * Uses the rate field as the key into soundIconResIds and loads the image with 8 dp rounded
     * corners. Any exception is caught and printed, leaving the view as it was.
     */
    public static void loadIcon(Context context, ImageView ivIcon, MusicFile item) {
        try {
            int resId = item.getRate();
            int imageId = SoundBgResIds.soundIconResIds.get(resId);
            Glide.with(context).load(imageId).apply(RequestOptions.bitmapTransform(new RoundedCorners((int) com.wuhenzhizao.titlebar.utils.ScreenUtils.dp2Px(context, 8.0F)))).into(ivIcon);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private List<MusicFile> getAllSounds() {
        return null;
    }
}

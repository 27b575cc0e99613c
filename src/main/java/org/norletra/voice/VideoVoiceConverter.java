/*
 * Builds VideoVoiceType2 display items from two kinds of stored voice: V2 video voices, tagged
 * type 2, and legacy VideoVoiceType records, tagged type 1. Both conversions clear the caller's
 * item list and refill it, but leave it untouched when the source is null or empty. For V2 voices
 * a background sound path is built from SoundBgManager's directory plus the stored file name, and
 * items whose file is absent on disk are dropped after the list is built.
 */
package org.norletra.voice;

import android.text.TextUtils;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.norletra.bean.VideoVoiceType2;
import org.norletra.db.entity.VideoVoiceType;
import org.norletra.db.entity.VideoVoiceTypeV2;
import org.norletra.soundbg.SoundBgManager;

public class VideoVoiceConverter {

    public static void toVoiceItems(List<VideoVoiceTypeV2> dbDatas, List<VideoVoiceType2> items) {
        if (dbDatas == null || dbDatas.size() <= 0) {
            return;
        }
        // The directory is read once and passed to every fillVoiceItem call instead of being
        // fetched per item.
        String bgSoundDir = SoundBgManager.getSoundBgDir();
        items.clear();
        int dataSize = dbDatas.size();
        for (int i = 0; i < dataSize; i++) {
            VideoVoiceType2 voiceSource = new VideoVoiceType2();
            fillVoiceItem(dbDatas.get(i), voiceSource, bgSoundDir);
            items.add(voiceSource);
        }
        // Filtering runs after the list is filled, so the output can end up empty even though the
        // input was not.
        removeMissingFiles(items);
    }

    public static void fillVoiceItem(VideoVoiceTypeV2 srcVoice, VideoVoiceType2 shadowVoice,
                              String bgSoundDir) {
        // The source's database id is stored in the update-time field, and the uid comes from the
        // separate UId value.
        shadowVoice.setUpdateTime(srcVoice.getId());
        shadowVoice.setType(2);
        shadowVoice.setName(srcVoice.getName());
        shadowVoice.setValueType(srcVoice.getValueType());
        shadowVoice.setMm(srcVoice.getMm());
        shadowVoice.setUid(srcVoice.getUId());
        shadowVoice.setIconUrl(srcVoice.getIcon_url());
        String bgName = srcVoice.getBgName();
        if (!TextUtils.isEmpty(bgName)) {
            // The path is joined by plain concatenation with no separator added, e.g. "/a/bg/" and
            // "x.mp3" give "/a/bg/x.mp3".
            String bgSoundPath = bgSoundDir + bgName;
            shadowVoice.setBgPath(bgSoundPath);
        } else {
            // An empty path marks an item with no background sound; removeMissingFiles skips such
            // items, so they are never removed by it.
            shadowVoice.setBgPath("");
        }
        shadowVoice.setSortOrder(srcVoice.getAd());
        shadowVoice.setFavorite(srcVoice.getHadWatchAd());
    }

    /**
     * 移除背景音文件不存在的数据
     */
    public static void removeMissingFiles(List<VideoVoiceType2> items) {
        if (items == null || items.size() <= 0) {
            return;
        }
        // Removal goes through the Iterator so entries can be dropped during traversal without a
        // ConcurrentModificationException.
        Iterator<VideoVoiceType2> iterator = items.iterator();
        while (iterator.hasNext()) {
            VideoVoiceType2 type2 = iterator.next();
            String bgSoundPath = type2.getBgPath();
            if (!TextUtils.isEmpty(bgSoundPath)) {
                if (!new File(bgSoundPath).exists()) {
                    iterator.remove();
                }
            }
        }
    }

    public static void legacyToVoiceItems(List<VideoVoiceType> videoVoices,
                                          List<VideoVoiceType2> items) {
        if (videoVoices == null || videoVoices.size() <= 0) {
            return;
        }
        items.clear();
        int dataSize = videoVoices.size();
        for (int i = 0; i < dataSize; i++) {
            VideoVoiceType2 voiceSource = new VideoVoiceType2();
            fillLegacyVoiceItem(videoVoices.get(i), voiceSource);
            items.add(voiceSource);
        }
    }

    /**
     * Legacy items carry tempo, pitch, rate and a local icon directly, with no mm, uid or
     * background path, and legacyToVoiceItems does not filter them by file.
     */
    public static void fillLegacyVoiceItem(VideoVoiceType srcVoiceType, VideoVoiceType2 shadowVoice) {
        shadowVoice.setType(1);
        shadowVoice.setName(srcVoiceType.getName());
        shadowVoice.setValueType(srcVoiceType.getValueType());
        shadowVoice.setTempo(srcVoiceType.getTempo());
        shadowVoice.setPitch(srcVoiceType.getPitch());
        shadowVoice.setRate(srcVoiceType.getRate());
        shadowVoice.setIconLocal(srcVoiceType.getIcon());
    }

}

/*
 * Turns bean fields into the integer badge codes that BadgeBinder switches on, and reads the
 * per-item flag that hides an ad badge. Each getBadgeType tests VIP first, then ad, and falls back
 * to TYPE_NONE, so TYPE_UNKNOWN is never returned by them.
 */
package org.norletra.badge;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.norletra.bean.TrackDetails;
import org.norletra.bean.VideoVoiceType2;
import org.norletra.bean.VoiceType2;

public class BadgeType {
    public final static int TYPE_UNKNOWN = 0;
    public final static int TYPE_NONE = 1;
    /**
     * Has the same value as TYPE_NONE, so a comparison against either one matches the same items.
     */
    public final static int TYPE_HIDDEN = 1;
    public final static int TYPE_AD = 2;
    public final static int TYPE_VIP = 3;
    /**
     * Flags count only when they equal this string exactly, so "true", " 1" or null all read as
     * false.
     */
    public final static String TRUE_VALUE = "1";

    @Retention(RetentionPolicy.SOURCE)
    public @interface BadgeTag {
    }

    public static int getBadgeType(VoiceType2 voiceType2) {
        if (1 == voiceType2.getValueType()) {
            return TYPE_VIP;
        }
        if (1 == voiceType2.getAd()) {
            return TYPE_AD;
        }
        return TYPE_NONE;
    }

    public static int getBadgeType(VideoVoiceType2 videoVoiceType2) {
        if (1 == videoVoiceType2.getValueType()) {
            return TYPE_VIP;
        }
        // For video entries, the ad marker is a sort order of 1.
        if (1 == videoVoiceType2.getSortOrder()) {
            return TYPE_AD;
        }
        return TYPE_NONE;
    }

    public static int getBadgeType(TrackDetails track) {
        // Any positive volume, such as 5, counts as VIP before the cover path is looked at.
        if (track.getVolume() > 0) {
            return TYPE_VIP;
        }
        // The cover path must parse as an integer: "1" gives TYPE_AD, "7" gives TYPE_NONE, and
        // null or non-numeric text throws NumberFormatException.
        if (1 == Integer.parseInt(track.getCoverPath())) {
            return TYPE_AD;
        }
        return TYPE_NONE;

    }

    public static boolean isAdHidden(VoiceType2 voiceType2) {
        return TRUE_VALUE.equals(voiceType2.getDescription());
    }


    public static boolean isAdHidden(TrackDetails track) {
        return TRUE_VALUE.equals(track.getLyrics());
    }

}

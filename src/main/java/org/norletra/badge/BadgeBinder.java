/*
 * Shows or hides a small badge ImageView for three kinds of item: voice entries, video voice
 * entries and music files. The first two overloads classify the item through BadgeType, while the
 * music-file overload compares the file's size value with MusicFile's kind constants. A shared
 * static EnabledState decides how an ad-tagged item is drawn. When it is enabled, a per-item flag
 * can hide the badge; otherwise the first ad drawable shows. When it is disabled, the second ad
 * drawable shows whatever that flag says.
 */
package org.norletra.badge;

import android.view.View;
import android.widget.ImageView;

import com.wannengbxq.qwer.R;

import org.norletra.AppApplication;
import org.norletra.bean.MusicFile;
import org.norletra.bean.VideoVoiceType2;
import org.norletra.bean.VoiceType2;
import org.norletra.util.EnabledState;

public class BadgeBinder {

    /**
     * BadgeType checks VIP before ad, so an entry whose value type and ad field are both 1 gets
     * the VIP sign.
     */
    public static void applyBadge(VoiceType2 vo, ImageView imageView) {
        // Rebuilds the shared settings only if the field is null, since it is normally set when
        // the class is loaded.
        if (BadgeBinder.settings == null) settings = new EnabledState(AppApplication.getAppContext());
        int adTag = BadgeType.getBadgeType(vo);
        if (BadgeType.TYPE_NONE == adTag) {
            imageView.setVisibility(View.GONE);
        } else if (BadgeType.TYPE_AD == adTag) {
            if (settings.getEnabled()) {
                // The hide flag is true only when the entry's description is exactly "1".
                if (BadgeType.isAdHidden(vo)) {
                    imageView.setVisibility(View.GONE);
                } else {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.drawable.ic_voice_ad_sign);
                }
            } else {
                // Ad display is disabled here, so the alternate ad sign shows and the hide flag is
                // not consulted.
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.ic_voice_ad_sign_2);
            }
        } else if (BadgeType.TYPE_VIP == adTag) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.ic_voice_vip_sign);
        }
    }

    public static void applyBadge(ImageView imageView, VideoVoiceType2 videoVoiceType2) {
        if (BadgeBinder.settings == null) settings = new EnabledState(AppApplication.getAppContext());
        int adTag = BadgeType.getBadgeType(videoVoiceType2);
        if (BadgeType.TYPE_NONE == adTag) {
            imageView.setVisibility(View.GONE);
        } else if (BadgeType.TYPE_AD == adTag) {
            if (settings.getEnabled()) {
                // For video entries, being a favorite is what hides the ad badge, not the
                // description flag.
                if (videoVoiceType2.isFavorite()) {
                    imageView.setVisibility(View.GONE);
                } else {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.drawable.ic_voice_ad_sign);
                }
            } else {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.ic_voice_ad_sign_2);
            }
        } else if (BadgeType.TYPE_VIP == adTag) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.ic_voice_vip_sign);
        }
    }


    /**
     * Initialised at class load from the application context and only read by the methods above,
     * apart from their null-guard rebuild.
     */
    private static EnabledState settings = new EnabledState(AppApplication.getAppContext());

    /**
     * Local files get the VIP sign, while remote files go through the ad rules, with starring as
     * the hide flag. A size matching none of the three constants leaves the view's visibility and
     * image unchanged.
     */
    public static void applyBadge(ImageView imageView, MusicFile musicFile) {
        if (settings == null) settings = new EnabledState(AppApplication.getAppContext());
        if (musicFile.getSize() == MusicFile.KIND_NONE) {
            imageView.setVisibility(View.GONE);
        } else if (musicFile.getSize() == MusicFile.KIND_LOCAL) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.ic_voice_vip_sign);
        } else if (musicFile.getSize() == MusicFile.KIND_REMOTE) {
            if (settings.getEnabled()) {
                if (musicFile.isStarred()) {
                    imageView.setVisibility(View.GONE);
                } else {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.drawable.ic_voice_ad_sign);
                }
            } else {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.ic_voice_ad_sign_2);
            }
        }
    }

}

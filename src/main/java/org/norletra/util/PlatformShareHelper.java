package org.norletra.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Shares text through the system's share sheet, on its own (no share SDK, no install check, no
 * stats).
 */
public class PlatformShareHelper {
    public static final int MODE_DEFAULT = PlaybackConstants.MODE_DEFAULT;

    private final Activity activity;

    public PlatformShareHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shares text with the given subject; an image, when given, goes with it.
     */
    public void shareToPlatform(String subject, String text, int mode, Uri image) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(image == null ? "text/plain" : "image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (image != null) {
            intent.putExtra(Intent.EXTRA_STREAM, image);
        }
        activity.startActivity(Intent.createChooser(intent, subject));
    }

    public void shareToPlatformAlt(String subject, String text, int mode, Uri image) {
        shareToPlatform(subject, text, mode, image);
    }

    public void shareWithTitle(Activity context, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, title));
    }
}

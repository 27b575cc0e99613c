/*
 * Reads and writes plain text on the system clipboard, returning null or false instead of throwing
 * when the service or clip is unavailable.
 */
package com.android.san.fushion.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtil {

    /**
     * 获取粘贴板的文本
     *
     */
    public static String getClipboardText(Context context) {
        ClipboardManager clip = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns null, not "", when there is no clipboard service or no primary clip.
        if (clip == null) {
            return null;
        } else if (!clip.hasPrimaryClip()) {
            return null;
        }

        // Gets the ClipData from the Clipboard
        // Gets the first item in the list
        ClipData clipData = clip.getPrimaryClip();
        String result = "";
        try {
            // Only the first item is read; if its text is null, toString throws a
            // NullPointerException, which is caught below so the method returns null.
            result = clipData.getItemAt(0).getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * 放置到粘贴板
     */
    public static boolean setClipboardText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return false;
        }
        try {
            // Any exception while building or setting the clip is swallowed and reported as false.
            ClipData clipData = ClipData.newPlainText("label", text);
            clipboard.setPrimaryClip(clipData);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}

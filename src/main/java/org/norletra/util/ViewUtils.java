package org.norletra.util;

import android.view.View;

/**
 * View helpers.
 */
public class ViewUtils {

    /**
     * Whether the screen point (raw x, y of a touch) lies on the view as it is shown.
     */
    public static boolean isPointInView(View view, int x, int y) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return x >= location[0] && x < location[0] + view.getWidth()
                && y >= location[1] && y < location[1] + view.getHeight();
    }
}

package org.norletra.util;

import android.content.Context;
import android.graphics.Color;

import java.util.Random;

/**
 * A colour of the rainbow, picked at random, for entries that bring no colour of their own.
 */
public class RainbowColorPicker {

    private static final int[] COLORS = {
            Color.parseColor("#F44336"), Color.parseColor("#FF9800"), Color.parseColor("#FFC107"),
            Color.parseColor("#4CAF50"), Color.parseColor("#00BCD4"), Color.parseColor("#2196F3"),
            Color.parseColor("#9C27B0")
    };
    private static final Random RANDOM = new Random();

    public static int pickRandomColor(Context context) {
        return COLORS[RANDOM.nextInt(COLORS.length)];
    }
}

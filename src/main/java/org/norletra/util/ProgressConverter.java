/*
 * Converts between SeekBar step counts and percent labels for a fine mode of 7 steps and a coarse
 * mode of 8. Each step percent is about 100 divided by its step count, so the seek position
 * (percent times steps) is about progress times 100 in either mode.
 */
package org.norletra.util;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * <pre>
 *   @description: SeekBar进度与百分比转换工具类
 * </pre>
 */

public class ProgressConverter {
    //精细模式的步长
    private static final float FINE_STEP_PERCENT = 14.285714F;
    // 粗略模式下的步长
    private static final float COARSE_STEP_PERCENT = 12.5F;

    private static final int FINE_STEPS = 7;//精细步长
    private static final int COARSE_STEPS = 8;//粗略步长

    // 整数除法，结果取整后再转为 float
    public static float fineStepFromIndex(int indx) {
        return indx / FINE_STEPS;
    }

    // 整数除法，结果取整后再转为 float
    public static float coarseStepFromIndex(int index) {
        return index / COARSE_STEPS;
    }

    /**
     * 设置精细模式进度
     */
    public static void setFineProgress(float progress, TextView progressPercent, SeekBar seekBar) {
        float percent = progress * FINE_STEP_PERCENT;//得到百分比
        progressPercent.setText((int) percent + "%");//百分比
        seekBar.setProgress((int) (percent * FINE_STEPS));//进度
    }

    /**
     * 粗略模式进度
     */
    public static void setCoarseProgress(float progress, TextView progressPercent, SeekBar seekBar) {
        // Example: progress 2 gives 25.0, the label "25%" and seek position 200; the (int) casts
        // truncate.
        float percent = progress * COARSE_STEP_PERCENT;//得到百分比
        progressPercent.setText((int) percent + "%");//百分比
        seekBar.setProgress((int) (percent * COARSE_STEPS));//进度
    }

    /**
     * 百分比转换为精细进度
     */
    public static float percentToFineProgress(float percent) {
        // Inverse of the percent step, unrounded: 50% gives about 3.5 here and 4.0 in coarse mode.
        return percent / FINE_STEP_PERCENT;
    }

    /**
     * 百分比转换为粗略进度
     */
    public static float percentToCoarseProgress(float percent) {
        return percent / COARSE_STEP_PERCENT;
    }
}

/*
 * Mutable holder for the two line-spacing values, an additive amount and a multiplier, with
 * getters and setters and constants for default values.
 */
package com.zalvotor.spacing;

/**
 * 字体间距的属性
 */
public class TextSpacing {

    public static final float DEFAULT_SEVEN = 7.0F;
    public static final float DEFAULT_EIGHT = 8.0F;
    /**
     * 默认的行与行距离系数
     */
    public static final float DEFAULT_LINE_ADD = 1.4F;
    /**
     * 默认的行与行间距系数
     */
    public static final float DEFAULT_LINE_MULTIPLIER = 1.2F;
    /**
     * 行与行之间的间距系数
     */
    protected float spacingAdd = 0;
    /**
     * 行与行之间的距离系数
     */
    protected float spacingMultiplier = 0;

    public TextSpacing() {
        // Without arguments the values become 1.4 and 1.2; the other constructor stores any two
        // floats, including zero or negative, without checks.
        spacingAdd = DEFAULT_LINE_ADD;
        spacingMultiplier = DEFAULT_LINE_MULTIPLIER;
    }

    public TextSpacing(float spacingAdd, float spacingMultiplier) {
        this.spacingAdd = spacingAdd;
        this.spacingMultiplier = spacingMultiplier;
    }

    public float getSpacingAdd() {
        return spacingAdd;
    }

    public void setSpacingAdd(float spacingAdd) {
        this.spacingAdd = spacingAdd;
    }

    public float getSpacingMultiplier() {
        return spacingMultiplier;
    }

    public void setSpacingMultiplier(float spacingMultiplier) {
        this.spacingMultiplier = spacingMultiplier;
    }
}

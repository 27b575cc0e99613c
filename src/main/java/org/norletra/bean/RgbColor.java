/*
 * Holds three colour components that the constructor sets in red, green, blue order; no range is
 * checked, so any int is kept.
 */
package org.norletra.bean;

public class RgbColor {

    /**
     * A -1 marker; nothing in this class assigns it to a component.
     */
    public final static int UNSET = -1;

    private int red;
    private int green;
    private int blue;

    public RgbColor(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public int getRed() {
        return red;
    }

    public void setRed(int red) {
        this.red = red;
    }

    public int getGreen() {
        return green;
    }

    public void setGreen(int green) {
        this.green = green;
    }

    public int getBlue() {
        return blue;
    }

    public void setBlue(int blue) {
        this.blue = blue;
    }

}

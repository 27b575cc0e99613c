/*
 * Contract for a floating window view: reports attach and visibility state, accepts alpha, mode,
 * text and size, and defines four int constants, 1 to 4.
 */
package org.norletra.floatwindow;

public interface FloatWindowListener {

    int TYPE_ONE = 1;
    int TYPE_TWO = 2;
    int TYPE_THREE = 3;
    int TYPE_FOUR = 4;

    boolean isAttached();

    boolean isShown();

    void setAlpha(int alpha);

    void setMode(int mode);

    void setText(String text);

    void setSize(int selected);
}

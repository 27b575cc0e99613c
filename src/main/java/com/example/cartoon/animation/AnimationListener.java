/*
 * Single-method callback that VideoExporter passes to the surface view through setListener.
 */
package com.example.cartoon.animation;

public interface AnimationListener {
    void onAnimationEnd();
}

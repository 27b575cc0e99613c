/*
 * Integer codes that Easing.ease recognises to pick an overshoot factor.
 */
package com.example.cartoon.animation;

public class EaseType {

    public static final int EASE_SHALLOW = 9;

    public static final int EASE_DEEP = 15;

    public static final int EASE_MEDIUM = 18;

}

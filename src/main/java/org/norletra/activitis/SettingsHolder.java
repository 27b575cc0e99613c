/*
 * Holds one process-wide int mode behind a lazily created singleton, defaulting to
 * Mode.MODE_FIRST; setValue stores any int without checking it against the Mode constants.
 */
package org.norletra.activitis;

public class SettingsHolder {

    public static class Mode {
        public static final int MODE_FIRST = 0;
        public static final int MODE_SECOND = 1;
    }

    private static final String TAG = "a";
    private static SettingsHolder instance;

    private SettingsHolder() {
    }


    /**
     * Double-checked locking creates the instance on the first call and returns the same one
     * afterwards.
     */
    public static SettingsHolder getInstance() {
        if (instance == null) {
            synchronized (SettingsHolder.class) {
                if (instance == null) {
                    instance = new SettingsHolder();
                }
            }
        }
        return instance;
    }

    private int value = Mode.MODE_FIRST;


    public void setValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

/*
 * Stand-in for the native voice engine's player handle (plain engine): one process-wide handle,
 * always valid (greater than 0).
 */
package com.android.media.handler;

public class PtrManager {
    private static final PtrManager instance = new PtrManager();
    private static final long HANDLE = 1L;

    public static PtrManager getInstance() {
        return instance;
    }

    public long getPtr() {
        return HANDLE;
    }
}

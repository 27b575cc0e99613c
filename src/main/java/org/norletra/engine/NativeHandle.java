/*
 * Wraps a native pointer and an ownership flag: release frees owned pointers through
 * NativeBridge.destroyHandle and zeroes the pointer, finalize calls release, and applyFilter
 * passes the pointer and this object to NativeBridge.nativeApply.
 */
package org.norletra.engine;

public class NativeHandle {
    private long nativePtr;
    protected boolean owned;

    protected static long pointerOf(NativeHandle handle) {
        return handle == null ? 0 : handle.nativePtr;
    }

    protected NativeHandle(long nativePtr, boolean owned) {
        this.owned = owned;
        this.nativePtr = nativePtr;
    }

    public NativeHandle() {
        this(NativeBridge.createHandle(), true);
    }

    @Override
    protected void finalize() {
        release();
    }

    /**
     * Unowned pointers are only zeroed; clearing owned and the pointer makes a repeat call, as
     * from finalize after an explicit release, do nothing.
     */
    public synchronized void release() {
        if (nativePtr != 0L) {
            if (owned) {
                owned = false;
                NativeBridge.destroyHandle(nativePtr);
            }

            nativePtr = 0L;
        }
    }

    public void applyFilter(String type, String boost, float strength, float bias, float scale) {
        NativeBridge.nativeApply(nativePtr, this, type, boost, strength, bias, scale);
    }
}

package org.norletra.engine;

/**
 * Package-private, so only classes in org.norletra.engine can call it.
 */
class NativeBridge {

    public static long createHandle() {
        return 0L;
    }

    public static void destroyHandle(long nativePtr) {
    }

    public static void nativeApply(long nativePtr, NativeHandle handle, String type, String boost, float strength, float bias, float scale) {
    }
}

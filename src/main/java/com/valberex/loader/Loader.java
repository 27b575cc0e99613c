package com.valberex.loader;

import a.a.c.c_2;

import com.android.san.fushion.net.MessageCallback;

/**
 * Implementations start a load and report its outcome through the given callback.
 */
public interface Loader<T> {
    c_2 load(MessageCallback<T> callback);
}

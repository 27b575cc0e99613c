package com.android.san.fushion.util;

import android.content.Context;

/**
 * A token kept in the file named by its key, beside SerialFileStore's files (so its deleteFile
 * removes it).
 */
public class TokenStorage {

    public static boolean save(Context context, String key, String value) {
        return SerialFileStore.saveObject(context, value, key);
    }
}

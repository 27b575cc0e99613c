package com.android.san.fushion.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Objects serialized to a file of the app's files dir named by their key.
 */
public class SerialFileStore {

    public static boolean saveObject(Context context, Serializable object, String key) {
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), key)));
            out.writeObject(object);
            return true;
        } catch (Exception e) {
            Logger.error("SerialFileStore", "save " + key + ": " + e);
            return false;
        } finally {
            IoUtil.closeQuietly(out);
        }
    }

    public static Object loadObject(Context context, String key) {
        File file = new File(context.getFilesDir(), key);
        if (!file.exists()) return null;
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return in.readObject();
        } catch (Exception e) {
            return null;
        } finally {
            IoUtil.closeQuietly(in);
        }
    }

    public static void deleteFile(Context context, String key) {
        new File(context.getFilesDir(), key).delete();
    }
}

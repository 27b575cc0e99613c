package org.norletra.util;

import android.content.Context;

import com.android.san.fushion.util.HashUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers on paths. Failures give false (or nothing) rather than an exception, except
 * readBytes.
 */
public class FileUtils {

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Creates the directory and its parents when missing.
     */
    public static void ensureDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Deletes what the folder holds and keeps the folder: callers write into it again, as the
     * float window does into VoiceUtils' local folder right after deleteLocalFiles.
     */
    public static void deleteDirectory(String path) {
        File[] children = new File(path).listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
    }

    public static void deleteDir(String path) {
        deleteDirectory(path);
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /**
     * Copies src to dst, creating dst's folder; false when src is missing or the copy fails.
     */
    public static boolean copyFile(String src, String dst) {
        File in = new File(src);
        if (!in.isFile()) {
            return false;
        }
        File out = new File(dst);
        File parent = out.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream is = new FileInputStream(in); OutputStream os = new FileOutputStream(out)) {
            copy(is, os);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Whether the file downloaded from url (at its DownloadPathHelper path) is there whole: its
     * md5 is the one given (case aside).
     */
    public static boolean isDownloaded(String url, String md5) {
        if (url == null || md5 == null) {
            return false;
        }
        File file = new File(DownloadPathHelper.buildDownloadPath(url));
        return file.isFile() && HashUtils.md5(file).equalsIgnoreCase(md5);
    }

    /**
     * Copies the asset named assetName into the folder dir (a path ending in a separator);
     * false when the asset is missing or the copy fails.
     */
    public static boolean copyAssetFile(Context context, String assetName, String dir) {
        ensureDirectory(dir);
        try (InputStream is = context.getAssets().open(assetName);
             OutputStream os = new FileOutputStream(new File(dir, assetName))) {
            copy(is, os);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static byte[] readBytes(String path) throws IOException {
        File file = new File(path);
        byte[] data = new byte[(int) file.length()];
        try (InputStream is = new FileInputStream(file)) {
            int off = 0;
            while (off < data.length) {
                int n = is.read(data, off, data.length - off);
                if (n < 0) {
                    throw new IOException("unexpected end of " + path);
                }
                off += n;
            }
        }
        return data;
    }

    public static boolean writeBytes(String path, byte[] data) {
        if (data == null) {
            return false;
        }
        try (OutputStream os = new FileOutputStream(path)) {
            os.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void copy(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = is.read(buffer)) > 0) {
            os.write(buffer, 0, n);
        }
    }
}

/*
 * Stores and reads values in one private SharedPreferences file named share_data, choosing the
 * typed getter or setter from the runtime type of the value or default. Each write goes through
 * EditorCommitter, which uses Editor.apply found by reflection once and falls back to commit when
 * apply is missing or its call fails.
 */
package com.zalvotor.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * SharedPreferences简单封装,具体用法与SharedPreferences一样
 */

public class PreferenceUtils  {

    private static final String SHARE_FILE_NAME = "share_data";

    /**
     * 根据数值的类型，直接保存值
     */
    public static void putValue(Context context, String key, Object object) {
        // A new Editor is made on every call, so each put is written on its own.
        SharedPreferences sp = context.getSharedPreferences(SHARE_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type is stored as its toString() text, e.g. a Double 1.5 is saved as the
            // String "1.5" and must be read back with a String default; a null value reaches
            // toString and throws NullPointerException.
            editor.putString(key, object.toString());
        }
        EditorCommitter.applyOrCommit(editor);
    }

    public static Object getValue(Context context, String key, Object dfValue) {
        SharedPreferences sp = context.getSharedPreferences(SHARE_FILE_NAME, Context.MODE_PRIVATE);
        // The default's type picks the getter: getValue(ctx, "n", 0) returns an Integer, and if
        // "n" was stored as a String the SharedPreferences getter throws ClassCastException.
        if (dfValue instanceof String) {
            return sp.getString(key, (String) dfValue);
        } else if (dfValue instanceof Integer) {
            return sp.getInt(key, (Integer) dfValue);
        } else if (dfValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) dfValue);
        } else if (dfValue instanceof Float) {
            return sp.getFloat(key, (Float) dfValue);
        } else if (dfValue instanceof Long) {
            return sp.getLong(key, (Long) dfValue);
        }
        // A null default, or one of any other type, returns null without reading the file.
        return null;
    }

    public static void removeValue(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(SHARE_FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        EditorCommitter.applyOrCommit(editor);
    }

    /**
     * 清除所有的内容
     */
    public static void clearValues(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARE_FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Clears only the share_data file, not other preference files of the app.
        editor.clear();
        EditorCommitter.applyOrCommit(editor);
    }

    /**
     * 判断是否存在该键名
     */
    public static boolean containsValue(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(SHARE_FILE_NAME,
                Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    /**
     * 获取所有键值
     */
    public static Map<String, ?> getAllValues(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARE_FILE_NAME,
                Context.MODE_PRIVATE);
        // The map comes straight from SharedPreferences.getAll, and its values keep the types they
        // were stored with.
        return sp.getAll();
    }

    /**
     * 获取文件名
     */
    public static String getFileName() {
        return SHARE_FILE_NAME;
    }

    private static class EditorCommitter {
        /**
         * Looked up once when the nested class initializes; it stays null when Editor has no apply
         * method.
         */
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException unused) {
            }
            return null;
        }

        public static void applyOrCommit(SharedPreferences.Editor eds) {
            try {
                // apply writes to disk asynchronously and returns at once; the return keeps the
                // fallback commit from running as well.
                if (applyMethod != null) {
                    applyMethod.invoke(eds);
                    return;
                }
            } catch (IllegalArgumentException unused) {
            } catch (IllegalAccessException unused) {
            } catch (InvocationTargetException unused) {
            }
            // Reached when apply is missing or its reflective call throws one of the caught
            // exceptions; commit writes synchronously.
            eds.commit();
        }
    }
}

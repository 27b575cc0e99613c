package com.android.media.handler;

import java.security.MessageDigest;

/**
 * Stand-in for the app's native engine (libeffect): a plain Java class with the members the app
 * calls. It decodes nothing: SignArgs signs with a digest of its arguments.
 */
public class Effect {

    /**
     * Request signature: hex SHA-256 of the query or sorted form it is given.
     */
    public static String SignArgs(String args) {
        return digest(args == null ? "" : args);
    }

    /**
     * Engine id of this build.
     */
    public static String getid() {
        return "local";
    }

    public static String getid6() {
        return "local6";
    }

    private static String digest(String text) {
        try {
            byte[] raw = MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : raw) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

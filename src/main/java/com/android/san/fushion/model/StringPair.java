/*
 * Mutable holder that pairs a key string with a value string.
 */
package com.android.san.fushion.model;

public class StringPair {

    public String key;
    public String value;

    public StringPair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}

/*
 * Single-method callback that hands a text result back to its caller.
 */
package com.dornevex.x5web.utils;

public interface TextCallback {
    public void onResult(String text);
}

package com.brivinex.dialog.dialog.listener;

/**
 * Told when a progress dialog has run to its end and closed.
 */
public interface DialogCallback {
    void onComplete();
}

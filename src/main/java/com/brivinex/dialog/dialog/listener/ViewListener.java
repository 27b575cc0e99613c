package com.brivinex.dialog.dialog.listener;

import android.view.View;

/**
 * Gets the inflated view of a DialogWidget before it shows, to fill it in.
 */
public interface ViewListener {
    void onViewCreated(View view);
}

package com.brivinex.dialog.dialog.listener;

/**
 * The item picked in a choice or list dialog.
 */
public interface ChoiceListener {
    void onItemClick(CharSequence text, int position);
}

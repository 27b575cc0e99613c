package com.brivinex.dialog.dialog.bean;

/**
 * One row of a bottom list or menu dialog.
 */
public class DialogListItem {

    private CharSequence text;

    public DialogListItem(CharSequence text) {
        this.text = text;
    }

    public CharSequence getText() {
        return text;
    }
}

package com.brivinex.dialog;

import com.wannengbxq.qwer.R;

/**
 * The resources of the dialog package, kept in the app's resources.
 */
public final class DialogResources {

    public static final class layout {
        /**
         * The toast's view; it holds a TextView @android:id/message for Toast.setText.
         */
        public static final int dialogui_toast = R.layout.dialogui_toast;
    }

    public static final class dimen {
        public static final int dialogui_toast_margin = R.dimen.dialogui_toast_margin;
    }
}

/*
 * Concrete InputDialog whose confirm and negative handlers are both empty, so neither choice adds
 * behaviour of its own.
 */
package org.norletra.view;

import android.content.Context;

public class BaseLoadingPopupImpl extends InputDialog{
    public BaseLoadingPopupImpl(Context context) {
        super(context);
    }

    @Override
    protected void onNegative() {

    }

    @Override
    protected void onConfirm(String content) {

    }
}

/*
 * Base for a single-field text prompt built on AlertDialog. Callers set the hint, text, length
 * limit and buttons, then call show. Subclasses receive the outcome through onConfirm or
 * onNegative. The dialog acts as its own button and cancel listener, so both the negative button
 * and a cancel end in onNegative.
 */
package org.norletra.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;

public abstract class InputDialog extends AlertDialog implements
        DialogInterface, DialogInterface.OnCancelListener, DialogInterface.OnClickListener {

    private CharSequence hint, text;
    private boolean selectAll, singleLine;
    /**
     * padding is applied to all four sides of the input view, and a maxLength of 0 means no length
     * filter is added.
     */
    private int padding = 20, maxLength;
    private EditText input;
    private boolean hasPositiveButton;

    public InputDialog(Context context) {
        super(context);
    }

    public InputDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setHint(CharSequence hint) {
        this.hint = hint;
    }

    public void setHint(int resid) {
        hint = getContext().getString(resid);
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setSelectAll(boolean selectTheWholeText) {
        selectAll = selectTheWholeText;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setButtons(String positive, String negative) {
        if (!TextUtils.isEmpty(positive)) {
            setButton(BUTTON_POSITIVE, positive, this);
            hasPositiveButton = true;
        }

        if (!TextUtils.isEmpty(negative)) {
            setButton(BUTTON_NEGATIVE, negative, this);
        }
    }

    /**
     * A resource id of 0 leaves that button out; the String overload also skips empty text.
     */
    public void setButtons(int positive, int negative) {
        setButtons(positive == 0 ? null : getContext().getString(positive),
                negative == 0 ? null : getContext().getString(negative));
    }

    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public void show() {
        // A positive button is required; setting only a negative button still throws here.
        if (!hasPositiveButton) {
            throw new IllegalStateException("At least one button must be set!");
        }

        // The EditText is built only on the first show. Hint, text, single-line and length values
        // set after that are not applied on later shows, while selectAll is read on every show.
        if (input == null) {
            input = new EditText(getContext());
            setView(input, padding, padding, padding, padding);
            input.setSingleLine(singleLine);
            if (maxLength != 0) {
                input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            }

            if (!TextUtils.isEmpty(hint)) {
                input.setHint(hint);
            }

            if (!TextUtils.isEmpty(text)) {
                input.setText(text);
                // Puts the cursor at the end of the prefilled text.
                input.setSelection(input.getText().length());
            }
        }

        if (selectAll) {
            input.setSelection(0, input.getText().length());
        }

        setOnCancelListener(this);
        super.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any button other than the positive one, which here can only be the negative button, goes
        // to onNegative.
        if (BUTTON_POSITIVE == which) {
            onConfirm(input.getText().toString());
        } else {
            onNegative();
        }
    }

    protected abstract void onConfirm(String text);

    protected abstract void onNegative();

    @Override
    public void onCancel(DialogInterface dialog) {
        onNegative();
    }

}

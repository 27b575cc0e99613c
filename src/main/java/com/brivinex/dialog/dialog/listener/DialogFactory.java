package com.brivinex.dialog.dialog.listener;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivinex.dialog.dialog.bean.DialogBuilder;
import com.brivinex.dialog.dialog.bean.DialogListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the dialogs of DialogUIUtils. Each method returns a DialogBuilder; show() shows it.
 * Touch flags: isTapTouch lets the back key cancel, isOffsideTouchSpace a touch outside,
 * isAllTouchSpace both.
 */
public class DialogFactory {

    private static final DialogFactory INSTANCE = new DialogFactory();

    public static DialogFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Progress from initProgress to 100, growing by step every delay ms, with totalTime as its
     * label; at 100 it waits timeDelay ms, closes and tells the listener.
     */
    public DialogBuilder createProgressDialog(Context context, int initProgress, String totalTime, final long step,
                                              final int delay, final int timeDelay, final DialogCallback listener) {
        final ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(100);
        bar.setProgress(initProgress);
        final DialogBuilder builder = new DialogBuilder();
        builder.dialog = viewDialog(context, column(context, bar, totalTime, LinearLayout.VERTICAL), false, false);
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!builder.dialog.isShowing()) {
                    return;
                }
                bar.setProgress((int) Math.min(100, bar.getProgress() + step));
                if (bar.getProgress() < 100) {
                    handler.postDelayed(this, delay);
                    return;
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        builder.dialog.dismiss();
                        if (listener != null) {
                            listener.onComplete();
                        }
                    }
                }, timeDelay);
            }
        }, delay);
        return builder;
    }

    /**
     * A spinner above the message. Only with cancelStatus can it be cancelled, then by the back key
     * (backTouch), a touch outside (offsideTouch) or a tap on it (tapTouch).
     */
    public DialogBuilder createLoadingDialog(Context context, CharSequence message, boolean cancelStatus,
                                             boolean tapTouch, boolean offsideTouch, boolean backTouch) {
        return spinner(context, message, cancelStatus, tapTouch, offsideTouch, backTouch, LinearLayout.VERTICAL);
    }

    /**
     * Like the loading dialog, the spinner beside the message.
     */
    public DialogBuilder createWaitingDialog(Context context, CharSequence message, boolean cancelStatus,
                                             boolean tapTouch, boolean offsideTouch, boolean backTouch) {
        return spinner(context, message, cancelStatus, tapTouch, offsideTouch, backTouch, LinearLayout.HORIZONTAL);
    }

    public DialogBuilder showAlertDialog(Activity context, CharSequence title, CharSequence description,
                                         boolean isTapTouch, boolean isOffsideTouchSpace, ConfirmListener listener) {
        return showCustomAlertDialog(context, title, description, null, null,
                context.getString(android.R.string.ok), context.getString(android.R.string.cancel),
                isTapTouch, isOffsideTouchSpace, false, listener);
    }

    /**
     * checkeds follows the ticks as the user sets them; OK then confirms.
     */
    public DialogBuilder showMultiChoiceDialog(Activity context, CharSequence title, CharSequence[] content,
                                               final boolean[] checkeds, boolean isTapTouch, boolean isOffsideTouchSpace,
                                               ConfirmListener listener) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context).setTitle(title)
                .setMultiChoiceItems(content, checkeds, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        if (checkeds != null) {
                            checkeds[which] = isChecked;
                        }
                    }
                });
        return alert(alert, context.getString(android.R.string.ok), context.getString(android.R.string.cancel),
                isTapTouch, isOffsideTouchSpace, listener);
    }

    public DialogBuilder showSingleChoiceDialog(Activity context, CharSequence title, int position,
                                                final CharSequence[] content, boolean isTapTouch,
                                                boolean isOffsideTouchSpace, final ChoiceListener listener) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context).setTitle(title)
                .setSingleChoiceItems(content, position, choose(content, listener));
        return alert(alert, null, null, isTapTouch, isOffsideTouchSpace, null);
    }

    /**
     * The texts given among positive, negative and neutral become the buttons, in that order; the
     * first confirms, the next cancels. backgroundText, if given, follows the content.
     */
    public DialogBuilder showCustomAlertDialog(Activity activity, CharSequence title, CharSequence content,
                                               CharSequence backgroundText, CharSequence positive,
                                               CharSequence negative, CharSequence neutral, boolean isTapTouch,
                                               boolean isOffsideTouchSpace, boolean isAllTouchSpace,
                                               ConfirmListener listener) {
        CharSequence message = backgroundText == null ? content
                : content == null ? backgroundText : content + "\n" + backgroundText;
        AlertDialog.Builder alert = new AlertDialog.Builder(activity).setTitle(title).setMessage(message);
        List<CharSequence> buttons = new ArrayList<>();
        for (CharSequence text : new CharSequence[]{positive, negative, neutral}) {
            if (text != null) {
                buttons.add(text);
            }
        }
        return alert(alert, buttons.size() > 0 ? buttons.get(0) : null, buttons.size() > 1 ? buttons.get(1) : null,
                isTapTouch || isAllTouchSpace, isOffsideTouchSpace || isAllTouchSpace, listener);
    }

    public DialogBuilder showBottomListDialog(Context context, List<DialogListItem> lists, CharSequence title,
                                              int currentPostion, boolean isTapTouch, boolean isOffsideTouchSpace,
                                              ChoiceListener listener) {
        CharSequence[] texts = texts(lists);
        AlertDialog.Builder alert = new AlertDialog.Builder(context).setTitle(title)
                .setSingleChoiceItems(texts, currentPostion, choose(texts, listener));
        DialogBuilder builder = alert(alert, null, null, isTapTouch, isOffsideTouchSpace, null);
        builder.gravity = Gravity.BOTTOM;
        return builder;
    }

    /**
     * With isCancel the menu also has a cancel button.
     */
    public DialogBuilder showBottomMenuDialog(Context context, boolean isCancel, CharSequence title,
                                              List<DialogListItem> items, int currentPostion, boolean isTapTouch,
                                              boolean isOffsideTouchSpace, ChoiceListener listener) {
        CharSequence[] texts = texts(items);
        AlertDialog.Builder alert = new AlertDialog.Builder(context).setTitle(title)
                .setSingleChoiceItems(texts, currentPostion, choose(texts, listener));
        DialogBuilder builder = alert(alert, null, isCancel ? context.getString(android.R.string.cancel) : null,
                isTapTouch, isOffsideTouchSpace, null);
        builder.gravity = Gravity.BOTTOM;
        return builder;
    }

    public DialogBuilder showViewDialog(Context context, View layout, int gravity, boolean isTapTouch,
                                        boolean isOffsideTouchSpace) {
        DialogBuilder builder = new DialogBuilder();
        builder.dialog = viewDialog(context, layout, isTapTouch, isOffsideTouchSpace);
        builder.gravity = gravity;
        return builder;
    }

    public DialogBuilder showBottomViewDialog(Context context, View layout, boolean isTapTouch,
                                              boolean isOffsideTouchSpace) {
        return showViewDialog(context, layout, Gravity.BOTTOM, isTapTouch, isOffsideTouchSpace);
    }

    private static Dialog viewDialog(Context context, View content, boolean cancelable, boolean outside) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(outside);
        return dialog;
    }

    private static DialogBuilder spinner(Context context, CharSequence message, boolean cancelStatus,
                                         boolean tapTouch, boolean offsideTouch, boolean backTouch, int orientation) {
        final DialogBuilder builder = new DialogBuilder();
        View content = column(context, new ProgressBar(context), message, orientation);
        builder.dialog = viewDialog(context, content, cancelStatus && backTouch, cancelStatus && offsideTouch);
        if (cancelStatus && tapTouch) {
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.dialog.cancel();
                }
            });
        }
        return builder;
    }

    private static View column(Context context, View top, CharSequence text, int orientation) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(orientation);
        column.setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        column.setPadding(padding, padding, padding, padding);
        column.addView(top);
        if (text != null && text.length() > 0) {
            TextView label = new TextView(context);
            label.setText(text);
            label.setPadding(padding, 0, padding, 0);
            column.addView(label);
        }
        return column;
    }

    private static DialogBuilder alert(AlertDialog.Builder alert, CharSequence first, CharSequence second,
                                       boolean cancelable, boolean outside, final ConfirmListener listener) {
        if (first != null) {
            alert.setPositiveButton(first, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onConfirm();
                        listener.onPositive();
                    }
                }
            });
        }
        if (second != null) {
            alert.setNegativeButton(second, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
        }
        alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel();
                    listener.onNegative();
                }
            }
        });
        DialogBuilder builder = new DialogBuilder();
        builder.alertDialog = alert.create();
        builder.alertDialog.setCancelable(cancelable);
        builder.alertDialog.setCanceledOnTouchOutside(outside);
        return builder;
    }

    private static DialogInterface.OnClickListener choose(final CharSequence[] texts, final ChoiceListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onItemClick(texts[which], which);
                }
            }
        };
    }

    private static CharSequence[] texts(List<DialogListItem> items) {
        CharSequence[] texts = new CharSequence[items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = items.get(i).getText();
        }
        return texts;
    }
}

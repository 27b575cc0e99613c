/*
 * Static entry point for the app's dialogs and toasts. Each dialog method passes its arguments
 * unchanged to the DialogFactory singleton and returns the DialogBuilder it gets back, which the
 * caller keeps so it can later hand it to dismissDialog. Toasts all go through
 * showToastWithGravity, which needs the shared appContext, so setContext must run before the first
 * toast; it builds one Toast per screen position on first use and reuses it afterwards.
 * showLoading and dismissLoading share currentLoadingDialog, so a new loading dialog first
 * dismisses the one shown before it.
 */
package com.brivinex.dialog.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.brivinex.dialog.DialogResources;
import com.brivinex.dialog.dialog.bean.DialogBuilder;
import com.brivinex.dialog.dialog.bean.DialogListItem;
import com.brivinex.dialog.dialog.listener.ChoiceListener;
import com.brivinex.dialog.dialog.listener.ConfirmListener;
import com.brivinex.dialog.dialog.listener.DialogCallback;
import com.brivinex.dialog.dialog.listener.DialogFactory;
import com.brivinex.dialog.dialog.listener.ViewListener;
import com.brivinex.dialog.dialog.utils.StringResources;
import com.brivinex.dialog.dialog.widget.DialogWidget;

import java.util.List;

/**
 * 提供app开发时常用的弹窗和toast行为。
 */

public class DialogUIUtils {
    /**
     * Set only through setContext (or direct assignment) and read by every toast path and every
     * resource-id overload; while it is null, showToastWithGravity throws instead of showing
     * anything.
     */
    public static Context appContext;
    /**
     * topToast, centerToast and bottomToast are each created on the first toast for their position
     * and then reused, so later calls for that position only change the duration and text of the
     * same Toast object; currentToast points at whichever of the three was shown last.
     */
    private static Toast currentToast, topToast, centerToast, bottomToast;
    /**
     * Holds the builder from the latest showLoading call; dismissLoading dismisses it but never
     * clears it, and the next showLoading replaces it.
     */
    private static DialogBuilder currentLoadingDialog;

    /**
     * 显示toast前必须调用，保险起见可在Application中调用
     *
     * @param context
     */
    public static void setContext(Context context) {
        // A later call replaces the stored context, but toasts already cached in topToast,
        // centerToast or bottomToast keep the context and inflated view they were built with.
        appContext = context;
    }

    /**
     * 销毁多个dialog
     *
     * @param dialogs
     */
    public static void dismissDialogs(DialogInterface... dialogs) {
        // A null or empty argument does nothing; null elements fail both instanceof checks and are
        // skipped, and only dialogs that are currently showing are dismissed.
        if (dialogs != null && dialogs.length > 0) {
            for (DialogInterface d : dialogs) {
                if (d instanceof Dialog) {
                    Dialog dialog = (Dialog) d;
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } else if (d instanceof AppCompatDialog) {
                    AppCompatDialog dialog = (AppCompatDialog) d;
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        }
    }

    /**
     * 销毁DialogBuilder中正在显示的dialog
     *
     * @param dialogBuilder
     */
    public static void dismissDialog(DialogBuilder dialogBuilder) {
        // A null builder is a no-op, which lets dismissLoading run before any showLoading call.
        if (dialogBuilder != null) {
            // dialog and alertDialog are checked independently, so a builder holding both gets
            // both dismissed, and a field that is null or not showing is skipped.
            if (dialogBuilder.dialog != null && dialogBuilder.dialog.isShowing()) {
                dialogBuilder.dialog.dismiss();
            }
            if (dialogBuilder.alertDialog != null && dialogBuilder.alertDialog.isShowing()) {
                dialogBuilder.alertDialog.dismiss();
            }
        }
    }

    /**
     * 单个dialog的销毁
     *
     * @param dialog
     */
    public static void dismissDialog(Dialog dialog) {
        // Null-safe and skips dialogs that are not showing, so calling it twice on the same dialog
        // is harmless.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 简单类型的自定义进度dialog
     *
     * @param initProgress 初始进度
     * @param listener     回调监听
     * @return
     */
    public static DialogBuilder createProgressDialog(Context context, int initProgress, String totalTime, long step, int delay, int timeDelay, DialogCallback listener) {
        // No validation happens here; initProgress, step, delay and timeDelay reach the factory
        // exactly as given.
        return DialogFactory.getInstance().createProgressDialog(context, initProgress, totalTime, step, delay, timeDelay, listener);
    }

    /**
     * 创建loading创建对象
     *
     * @param context
     * @param message
     * @param cancelStatus
     * @param tapTouch
     * @param offsideTouch
     * @param backTouch
     * @return
     */
    public static DialogBuilder createLoadingDialog(Context context, CharSequence message, boolean
            cancelStatus, boolean tapTouch, boolean offsideTouch, boolean backTouch) {
        // Only builds the dialog and returns the builder; showLoading calls show() on the result,
        // so callers using this directly must do the same.
        return DialogFactory.getInstance().createLoadingDialog(context, message, cancelStatus, tapTouch, offsideTouch, backTouch);
    }

    /**
     * 创建waiting创建对象
     *
     * @param context
     * @param message
     * @param cancelStatus
     * @param tapTouch
     * @param offsideTouch
     * @param backTouch
     * @return
     */
    public static DialogBuilder createWaitingDialog(Context context, CharSequence message, boolean
            cancelStatus, boolean tapTouch, boolean offsideTouch, boolean backTouch) {
        return DialogFactory.getInstance().createWaitingDialog(context, message, cancelStatus, tapTouch, offsideTouch, backTouch);
    }

    /**
     * 类似系统的AlertDialog<br/>
     *
     * @param mContext
     * @param title        标题
     * @param description  描述
     * @param confirmition 确认回调事件
     * @return
     */
    public static DialogBuilder showAlertDialog(Activity mContext, CharSequence title, CharSequence
            description, ConfirmListener confirmition) {
        // Enables both isTapTouch and isOffsideTouchSpace; use the six-argument overload to turn
        // either off.
        return showAlertDialog(mContext, title, description, true, true, confirmition);
    }

    /**
     * 类似系统的AlertDialog<br/>
     *
     * @param mContext
     * @param title
     * @param description
     * @param isTapTouch
     * @param isOffsideTouchSpace
     * @param confirmition        确认点击事件监听
     * @return
     */
    public static DialogBuilder showAlertDialog(Activity mContext, CharSequence title, CharSequence
            description, boolean isTapTouch, boolean isOffsideTouchSpace, ConfirmListener confirmition) {
        // The title, description and listener are forwarded unchanged, so the factory receives
        // exactly what the caller passed, including null.
        return DialogFactory.getInstance().showAlertDialog(mContext, title, description, isTapTouch, isOffsideTouchSpace,
                confirmition);
    }

    /**
     * 多选dialog<br/>
     * 注：只能是activity
     *
     * @return
     */
    public static DialogBuilder showMultiChoiceDialog(Activity context, CharSequence title, CharSequence[]
            content, boolean[] checkeds, ConfirmListener listener) {
        // Same defaults as the short alert overload: both touch flags are true.
        return showMultiChoiceDialog(context, title, content, checkeds, true, true, listener);
    }

    /**
     * 多选dialog<br/>
     * 注：只能是activity
     *
     * @param context
     * @param title
     * @param content
     * @param checkeds
     * @param isTapTouch
     * @param isOffsideTouchSpace
     * @param listener
     * @return
     */
    public static DialogBuilder showMultiChoiceDialog(Activity context, CharSequence title, CharSequence[]
            content, boolean[] checkeds, boolean isTapTouch, boolean isOffsideTouchSpace, ConfirmListener listener) {
        // checkeds is passed through as is; any check that it lines up with content happens in the
        // factory, not here.
        return DialogFactory.getInstance().showMultiChoiceDialog(context, title, content, checkeds, isTapTouch, isOffsideTouchSpace, listener);
    }

    /**
     * 单选dialog<br/>
     * 注：context只能是activity
     *
     * @param context
     */
    public static DialogBuilder showSingleChoiceDialog(Activity context, CharSequence title, int
            position, CharSequence[] content, ChoiceListener listener) {
        // Both touch flags default to true; position is forwarded without a range check against
        // content.
        return showSingleChoiceDialog(context, title, position, content, true, true, listener);
    }

    /**
     * 单选dialog<br/>
     * 注：context只能是activity
     *
     * @param context
     * @param title
     * @param position
     * @param content
     * @param isTapTouch
     * @param isOffsideTouchSpace
     * @param listener
     * @return
     */
    public static DialogBuilder showSingleChoiceDialog(Activity context, CharSequence title, int
            position, CharSequence[] content, boolean isTapTouch, boolean isOffsideTouchSpace, ChoiceListener listener) {
        return DialogFactory.getInstance().showSingleChoiceDialog(context, title, position, content, isTapTouch, isOffsideTouchSpace, listener);
    }

    /**
     * 提供title，content，positive，negative，neutral文本内容的dialog<br/>
     *
     * @param activity
     * @param title
     * @param content
     * @param backgroundText
     * @param positive
     * @param negative
     * @param neutral
     * @param isTapTouch
     * @param isOffsideTouchSpace
     * @param isAllTouchSpace
     * @param listener
     * @return
     */
    public static DialogBuilder showCustomAlertDialog(Activity activity, CharSequence title,
         CharSequence content,
         CharSequence backgroundText,
         CharSequence positive, CharSequence negative, CharSequence neutral, boolean isTapTouch,
         boolean isOffsideTouchSpace,
         boolean isAllTouchSpace,
         ConfirmListener listener) {
        // All ten arguments are forwarded in declaration order; backgroundText sits between
        // content and positive, so positional callers must keep that order.
        return DialogFactory.getInstance().showCustomAlertDialog(activity, title, content,backgroundText,
                positive, negative, neutral, isTapTouch,
                isOffsideTouchSpace,
                isAllTouchSpace,
                listener);
    }

    /**
     * 底部显示列表
     *
     * @param context
     * @param lists
     * @param title
     * @param currentPostion      当前选中列表中的position
     * @param isTapTouch
     * @param isOffsideTouchSpace
     * @param listener
     * @return
     */
    public static DialogBuilder showBottomListDialog(Context context, List<DialogListItem>
            lists, CharSequence title, int currentPostion, boolean isTapTouch, boolean isOffsideTouchSpace, ChoiceListener listener) {
        // currentPostion is forwarded unchanged, with no check against the size of lists.
        return DialogFactory.getInstance().showBottomListDialog(context, lists, title, currentPostion, isTapTouch, isOffsideTouchSpace, listener);
    }

    /**
     * 底部菜单弹出框
     *
     * @param mContext
     * @param isCancel
     * @param title
     * @param items
     * @param currentPostion
     * @param listener
     * @return
     */
    public static DialogBuilder showBottomMenuDialog(Context mContext, boolean isCancel,
         CharSequence title,
         List<DialogListItem> items, int currentPostion,
         ChoiceListener listener) {
        // Keeps isCancel as given and sets both touch flags to true before delegating to the full
        // overload.
        return showBottomMenuDialog(mContext, isCancel, title, items, currentPostion, true, true, listener);
    }

    /**
     * 底部菜单弹出框
     *
     * @param mContext
     * @param isCancel
     * @param title
     * @param items
     * @param currentPostion
     * @param isTapTouch
     * @param isOffsideTouchSpace
     * @param listener
     * @return
     */
    public static DialogBuilder showBottomMenuDialog(Context mContext, boolean isCancel,
         CharSequence title,
         List<DialogListItem> items, int currentPostion, boolean isTapTouch, boolean isOffsideTouchSpace,
         ChoiceListener listener) {
        return DialogFactory.getInstance().showBottomMenuDialog(mContext, isCancel, title, items, currentPostion, isTapTouch, isOffsideTouchSpace, listener);
    }

    /**
     * 对自定义布局的简单封装,中心
     *
     * @param context
     * @param layout
     * @return
     */
    public static DialogBuilder showViewDialog(Context context, View layout) {
        // Uses Gravity.CENTER and enables both touch flags, e.g. showViewDialog(ctx, v) is the
        // same as showViewDialog(ctx, v, Gravity.CENTER, true, true).
        return showViewDialog(context, layout, Gravity.CENTER, true, true);
    }

    /**
     * 展示任意位置的view
     *
     * @param context
     * @param layout
     * @param gravity
     * @return
     */
    public static DialogBuilder showViewDialog(Context context, View layout, int gravity) {
        // Keeps the caller's gravity, such as Gravity.TOP, but still enables both touch flags.
        return showViewDialog(context, layout, gravity, true, true);
    }

    /**
     * 展示任意位置的view
     *
     * @param context
     * @param layout
     * @param gravity
     * @return
     */
    public static DialogBuilder showViewDialog(Context context, View layout, int gravity, boolean isTapTouch, boolean isOffsideTouchSpace) {
        // The gravity is an android.view.Gravity value and goes to the factory unchanged.
        return DialogFactory.getInstance().showViewDialog(context, layout, gravity, isTapTouch, isOffsideTouchSpace);
    }

    /**
     * 对自定义布局的简单封装,该方法即显示在最底部的自定义view
     *
     * @param context
     * @param layout
     * @return
     */
    public static DialogBuilder showBottomViewDialog(Context context, View layout) {
        // Enables both touch flags; use the four-argument overload to change them.
        return showBottomViewDialog(context, layout, true, true);
    }

    /**
     * 对自定义布局的简单封装,该方法即显示在最底部的自定义view
     *
     * @param context
     * @param layout
     * @param isTapTouch
     * @param isOffsideTouchSpace
     * @return
     */
    public static DialogBuilder showBottomViewDialog(Context context, View layout,boolean isTapTouch, boolean isOffsideTouchSpace) {
        return DialogFactory.getInstance().showBottomViewDialog(context, layout, isTapTouch, isOffsideTouchSpace);
    }


    /**
     * 在底部显示一个toast
     *
     * @param resString
     */
    public static void showBottomToast(int resString) {
        // The id is resolved against appContext before showToastWithGravity runs its
        // initialization check, so setContext must already have been called on this path as well.
        showBottomToast(StringResources.getString(appContext, resString));
    }

    /**
     * 在底部显示一个toast
     *
     * @param resString
     */
    public static void showBottomToast(String resString) {
        // Short duration at the bottom; the bottom toast is built on the first such call and
        // reused for later ones.
        showToastWithGravity(resString, Toast.LENGTH_SHORT, Gravity.BOTTOM);
    }

    /**
     * 在底部显示一个toast，停留时间较久
     *
     * @param resString
     */
    public static void showLongBottomToast(int resString) {
        showLongBottomToast(StringResources.getString(appContext, resString));
    }

    /**
     * 在底部显示一个toast，停留时间较久
     *
     * @param resString
     */
    public static void showLongBottomToast(String resString) {
        // Same cached bottom toast as the short variant; only its duration is switched to
        // LENGTH_LONG for this call.
        showToastWithGravity(resString, Toast.LENGTH_LONG, Gravity.BOTTOM);
    }

    /**
     * 在中间显示一个toast
     *
     * @param resString
     */
    public static void showCenterToast(int resString) {
        showCenterToast(StringResources.getString(appContext, resString));
    }

    /**
     * 在中间显示一个toast
     *
     * @param resString
     */
    public static void showCenterToast(String resString) {
        // Reuses the cached center toast, which has no vertical offset.
        showToastWithGravity(resString, Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    /**
     * 在中间显示一个toast，停留时间较久
     *
     * @param resString
     */
    public static void showLongCenterToast(int resString) {
        showLongCenterToast(StringResources.getString(appContext, resString));
    }

    /**
     * 在中间显示一个toast，停留时间较久
     *
     * @param resString
     */
    public static void showLongCenterToast(String resString) {
        // Shares the cached center toast with the short variant and sets LENGTH_LONG on it for
        // this call.
        showToastWithGravity(resString, Toast.LENGTH_LONG, Gravity.CENTER);
    }

    /**
     * 在顶部显示一个toast
     *
     * @param resString
     */
    public static void showTopToast(int resString) {
        showTopToast(StringResources.getString(appContext, resString));
    }

    /**
     * 在顶部显示一个toast
     *
     * @param resString
     */
    public static void showTopToast(String resString) {
        // Reuses the cached top toast, offset from the top edge by the dialogui_toast_margin
        // dimension.
        showToastWithGravity(resString, Toast.LENGTH_SHORT, Gravity.TOP);
    }

    /**
     * 在顶部显示一个toast，停留时间较久
     *
     * @param resString
     */
    public static void showLongTopToast(int resString) {
        showLongTopToast(StringResources.getString(appContext, resString));
    }

    /**
     * 在顶部显示一个toast，停留时间较久
     *
     * @param resString
     */
    public static void showLongTopToast(String resString) {
        // Shares the cached top toast with the short variant and sets LENGTH_LONG on it for this
        // call.
        showToastWithGravity(resString, Toast.LENGTH_LONG, Gravity.TOP);
    }

    /**
     * 显示位置可设置的toast
     *
     * @param resString
     * @param showTime
     * @param gravity
     */
    private static void showToastWithGravity(String resString, int showTime, int gravity) {
        // Checked before any Toast is made, so a call before setContext fails immediately and
        // shows nothing.
        if (appContext == null) {
            throw new RuntimeException("DialogUIUtils not initialized!");
        }
        // Only TOP, CENTER and BOTTOM have a branch; any other gravity shows nothing and does not
        // throw. Every public caller in this class passes one of the three.
        if (gravity == Gravity.TOP) {
            // Built only once: makeText creates the toast, its view is replaced with the inflated
            // dialogui_toast layout, and the gravity is fixed with a vertical offset of
            // dialogui_toast_margin pixels.
            if (topToast == null) {
                topToast = Toast.makeText(appContext, resString, showTime);
                LayoutInflater inflater = (LayoutInflater) appContext.getSystemService(Context
                        .LAYOUT_INFLATER_SERVICE);
                View toastView = inflater.inflate(DialogResources.layout.dialogui_toast, null);
                topToast.setView(toastView);
                topToast.setGravity(gravity, 0, appContext.getResources().getDimensionPixelSize
                        (DialogResources.dimen.dialogui_toast_margin));
            }
            // Duration and text are set again on every call because the cached toast still carries
            // the values from its previous use.
            currentToast = topToast;
            currentToast.setDuration(showTime);
            currentToast.setText(resString);
            currentToast.show();
        } else if (gravity == Gravity.CENTER) {
            if (centerToast == null) {
                centerToast = Toast.makeText(appContext, resString, showTime);
                LayoutInflater inflater = (LayoutInflater) appContext.getSystemService(Context
                        .LAYOUT_INFLATER_SERVICE);
                View toastView = inflater.inflate(DialogResources.layout.dialogui_toast, null);
                centerToast.setView(toastView);
                // Zero offsets keep the center toast exactly on the center line.
                centerToast.setGravity(gravity, 0, 0);
            }
            currentToast = centerToast;
            currentToast.setDuration(showTime);
            currentToast.setText(resString);
            currentToast.show();
        } else if (gravity == Gravity.BOTTOM) {
            if (bottomToast == null) {
                bottomToast = Toast.makeText(appContext, resString, showTime);
                LayoutInflater inflater = (LayoutInflater) appContext.getSystemService(Context
                        .LAYOUT_INFLATER_SERVICE);
                View toastView = inflater.inflate(DialogResources.layout.dialogui_toast, null);
                bottomToast.setView(toastView);
                // With Gravity.BOTTOM the same dialogui_toast_margin offset is measured up from
                // the bottom edge, mirroring the top toast.
                bottomToast.setGravity(gravity, 0, appContext.getResources().getDimensionPixelSize
                        (DialogResources.dimen.dialogui_toast_margin));
            }
            // After this, currentToast points at bottomToast until a toast at another position is
            // shown.
            currentToast = bottomToast;
            currentToast.setDuration(showTime);
            currentToast.setText(resString);
            currentToast.show();
        }
    }

    public static void showLoading(Context context) {
        // Uses an empty message, so only the loading indicator itself is passed to the factory.
        showLoading(context, "");
    }

    public static void showLoading(Context context, String message) {
        // Dismisses the previous loading dialog, so two showLoading calls in a row leave only the
        // newer one visible.
        if (currentLoadingDialog != null)
            dismissDialog(currentLoadingDialog);
        // The flags map in order to cancelStatus=false, tapTouch=true, offsideTouch=false,
        // backTouch=true.
        currentLoadingDialog = createLoadingDialog(context, message, false, true, false, true);
        currentLoadingDialog.show();
    }

    public static void dismissLoading() {
        // The field is not cleared, but dismissDialog skips builders whose dialogs are not
        // showing, so repeated calls, or a call before any showLoading, do nothing.
        dismissDialog(currentLoadingDialog);
    }

    public static void showCustomDialog(Context context, int layout, int gravity, View anchor, ViewListener viewListener) {
        // A new DialogWidget is made on every call and no reference to it is kept here, so nothing
        // in this class can dismiss it later; gravity and listener are set before show(anchor) is
        // called.
        DialogWidget dialog = new DialogWidget(context, layout);
        dialog.setGravity(gravity);
        dialog.setViewListener(viewListener);
        dialog.show(anchor);

    }
}

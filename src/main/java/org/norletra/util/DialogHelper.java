/*
 * Builds and shows the app's modal dialogs, one static method per dialog, each needing a live
 * Activity. Most methods follow the same steps. They inflate a layout into an AlertDialog with the
 * NoBackGroundDialog style and attach click listeners that dismiss the dialog and then report the
 * choice through one of the nested callback interfaces. They then call show() and return the
 * dialog, so the caller can close it later, for example with dismissIfShowing. The methods share
 * no state, and every callback-interface parameter is null-checked before use. showTwoButtonAlert
 * and showOkAlert instead use the platform AlertDialog look and pass clicks to a
 * DialogInterface.OnClickListener.
 */
package org.norletra.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.san.fushion.util.ClipboardUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.wannengbxq.qwer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.norletra.adapter.RingListAdapter;
import org.norletra.adapter.VideoProblemAdapter;
import org.norletra.bean.ChannelSlot;
import org.norletra.bean.VideoProblemItem;
import org.norletra.bean.VideoProblemSelection;
import org.norletra.bean.net.VideoSuggestionBean;
import org.norletra.floatwindow.utils.DensityUtils;

/**
 * <pre>
 *   @description: 弹框工具
 * </pre>
 */

public class DialogHelper {
    //我的音色模式
    public static final int MODE_VOICE = 1;
    //短视频模式
    public static final int MODE_SHORT_VIDEO = 2;
    //卡通视频
    public static final int MODE_CARTOON_VIDEO = 3;

    // 显示确认取消弹窗
    public static AlertDialog showConfirmDialog(Activity activity, String title, ConfirmCallback callback) {
        // Both button texts are passed as null, which the callee's TextUtils.isEmpty checks treat
        // as "keep the layout's own label".
        return showConfirmDialogWithButtons(activity, title, null, null, callback);
    }

    /**
     * Null or empty okText/cancelText keep the layout's own button text. Each exit reports once:
     * OK and the icon call onConfirm. The cancel button calls onCancel, and a back press or
     * outside tap reaches onCancel through the cancel listener.
     */
    public static AlertDialog showConfirmDialogWithButtons(Activity activity, String title, String okText, String cancelText, ConfirmCallback callback) {
        // create() builds the dialog without showing it, so the view and every listener are
        // attached before show() is called at the end.
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.NoBackGroundDialog).create();
        View contentView = View.inflate(activity, R.layout.dialog_confirm_watch_ad, null);
        dialog.setView(contentView);
        // 图标点击与确认按钮相同
        ImageView ivClose = contentView.findViewById(R.id.iv_dialog_icon);
        ivClose.setOnClickListener(v -> {
            dialog.dismiss();
            if (callback != null) {
                callback.onConfirm();
            }
        });
        // 标题
        TextView tvTitle = contentView.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        // 确认按钮文字
        if (!TextUtils.isEmpty(okText)) {
            ((TextView) contentView.findViewById(R.id.oktv)).setText(okText);
        }
        // 取消按钮文字
        if (!TextUtils.isEmpty(cancelText)) {
            ((TextView) contentView.findViewById(R.id.cancel_tv)).setText(cancelText);
        }
        dialog.setCanceledOnTouchOutside(true);
        // 确认按钮点击事件
        contentView.findViewById(R.id.oktv).setOnClickListener(v -> {
            dialog.dismiss();
            if (callback != null) {
                callback.onConfirm();
            }
        });
        // 取消按钮点击事件
        contentView.findViewById(R.id.cancel_tv).setOnClickListener(v -> {
            // dismiss() does not fire the OnCancelListener, so this call to onCancel does not
            // repeat the one made by the listener below.
            dialog.dismiss();
            if (callback != null) {
                callback.onCancel();
            }
        });
        dialog.setOnCancelListener(dialog1 -> {
            if (callback != null) {
                callback.onCancel();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Shows a bind prompt with the given name and an avatar that Glide loads from the given string
     * and crops to rounded corners. Unlike the confirm dialog, each button calls the callback
     * before dismissing. No cancel listener is set, so a back press or outside tap closes the
     * dialog without any callback.
     */
    public static AlertDialog showBindWeChatDialog(Activity activity, String avator, String name, ConfirmCallback callback) {
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.NoBackGroundDialog).create();
        View contentView = View.inflate(activity, R.layout.dialog_confirm_bind_wx, null);
        dialog.setView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        ImageView iv_avator = contentView.findViewById(R.id.iv_avator);
        TextView tv_name = contentView.findViewById(R.id.tv_name);
        // The 30 dp corner radius is converted to pixels for the current screen density; Glide
        // loads asynchronously, so the avatar may appear after the dialog is already shown.
        Glide.with(activity).load(avator).apply(RequestOptions.bitmapTransform(new RoundedCorners((int) com.wuhenzhizao.titlebar.utils.ScreenUtils.dp2Px
                (activity, 30)))).into(iv_avator);
        tv_name.setText(name);
        // 确认按钮点击事件
        contentView.findViewById(R.id.oktv).setOnClickListener(v -> {
            if (callback != null) {
                callback.onConfirm();
            }
            dialog.dismiss();
        });
        // 取消按钮点击事件
        contentView.findViewById(R.id.cancel_tv).setOnClickListener(v -> {
            if (callback != null) {
                callback.onCancel();
            }
            dialog.dismiss();
        });
        dialog.show();
        return dialog;
    }

    /**
     * Same button wiring as showBindWeChatDialog, callback first and dismiss second, but with no
     * avatar or name; back or an outside tap closes it without a callback.
     */
    public static AlertDialog showBindWxDialog(Activity activity, ConfirmCallback callback) {
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.NoBackGroundDialog).create();
        View contentView = View.inflate(activity, R.layout.dialog_bind_wx, null);
        dialog.setView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        // 确认按钮点击事件
        contentView.findViewById(R.id.oktv).setOnClickListener(v -> {
            if (callback != null) {
                callback.onConfirm();
            }
            dialog.dismiss();
        });
        // 取消按钮点击事件
        contentView.findViewById(R.id.cancel_tv).setOnClickListener(v -> {
            if (callback != null) {
                callback.onCancel();
            }
            dialog.dismiss();
        });
        dialog.show();
        return dialog;
    }

    public static AlertDialog showSaveCancelDialog(Activity activity, ConfirmCallback callback) {
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.NoBackGroundDialog).create();
        View contentView = View.inflate(activity, R.layout.dialog_save_cancel, null);
        dialog.setView(contentView);
        // The message goes into the view with id tv_address, and the two fixed labels set below
        // replace whatever text the layout holds for the buttons.
        TextView tvTitle = contentView.findViewById(R.id.tv_address);
        tvTitle.setText(activity.getString(R.string.cartoon_quit_tips));
        ((TextView) contentView.findViewById(R.id.oktv)).setText("确定");
        ((TextView) contentView.findViewById(R.id.cancel_tv)).setText("取消");
        dialog.setCanceledOnTouchOutside(true);
        // 确认按钮点击事件
        contentView.findViewById(R.id.oktv).setOnClickListener(v -> {
            if (callback != null) {
                callback.onConfirm();
            }
            dialog.dismiss();
        });
        // 取消按钮点击事件
        contentView.findViewById(R.id.cancel_tv).setOnClickListener(v -> {
            if (callback != null) {
                callback.onCancel();
            }
            dialog.dismiss();
        });
        dialog.show();
        return dialog;
    }

    /**
     * 联网失败或者其他错误
     */
    public static AlertDialog showNetErrorDialog(Activity activity, String errorMsg, RetryCallback callback) {
        // Only the refresh icon has a listener. An outside tap or back press closes the dialog
        // without onRetry, so the caller gets no signal in that case.
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.NoBackGroundDialog).create();
        View view = View.inflate(activity, R.layout.dialog_video_net_error_tip, null);
        TextView tv_msg = view.findViewById(R.id.tv_msg);
        tv_msg.setText(errorMsg);
        dialog.setView(view);
        dialog.setCanceledOnTouchOutside(true);
        view.findViewById(R.id.iv_refresh).setOnClickListener((v) -> {
            dialog.dismiss();
            if (callback != null)
                callback.onRetry();
        });
        dialog.show();
        return dialog;
    }

    // 展示文件生成地址弹框
    public static AlertDialog showAddressDialog(Activity activity, String address) {
        // Only the last path segment is copied later; for example, an address ending in /out/a.mp4
        // shows the full path but puts a.mp4 on the clipboard.
        String fileName = new File(address).getName();
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.NoBackGroundDialog).create();
        View contentView = View.inflate(activity, R.layout.dialog_view_address, null);
        dialog.setView(contentView);
        // Outside taps do not close it, but the dialog stays cancelable, so back still does.
        dialog.setCanceledOnTouchOutside(false);
        TextView tvTitle = contentView.findViewById(R.id.tv_address);
        tvTitle.setText(address);
        contentView.findViewById(R.id.oktv).setOnClickListener(v -> {
            dialog.dismiss();
            // The boolean from ClipboardUtil picks the toast; success is shown for the long
            // duration and failure for the short one.
            if (ClipboardUtil.setClipboardText(activity, fileName)) {
                Toast.makeText(activity, "复制文件名成功", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity, "复制文件名失败", Toast.LENGTH_SHORT).show();
            }
        });
        // Cancel only dismisses; nothing is copied.
        contentView.findViewById(R.id.cancel_tv).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
        return dialog;
    }

    // 展示列表选择弹窗
    public static AlertDialog showRingPickDialog(Activity activity, List<ChannelSlot> mData, ListSelectCallback callback) {
        // The selection is read when OK is pressed. An empty selection closes the dialog without
        // onSelected, and neither cancel nor back calls onCancel.
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.NoBackGroundDialog).create();
        View contentView = View.inflate(activity, R.layout.dialog_set_ring, null);
        dialog.setView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        RecyclerView recyclerView = contentView.findViewById(R.id.recyclerview_pick);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The OK handler asks this adapter, not mData, for the chosen rings, and reads them at the
        // moment OK is tapped.
        RingListAdapter adapter = new RingListAdapter(mData);
        recyclerView.setAdapter(adapter);
        // 确认选择
        contentView.findViewById(R.id.oktv).setOnClickListener(v -> {
            dialog.dismiss();
            List<ChannelSlot> selectList = adapter.getSelectedRings();
            if (selectList.size() > 0) {
                if (callback != null) {
                    callback.onSelected(selectList);
                }
            }
        });
        contentView.findViewById(R.id.cancel_tv).setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.show();
        return dialog;
    }

    // 展示功能库选择弹窗
    public static AlertDialog showFunctionLibraryDialog(Activity activity, ModeCallback callback) {
        // Each of the three rows dismisses the dialog and reports one MODE_ constant. No
        // outside-touch setting or cancel listener is applied, so closing the dialog any other way
        // reports nothing.
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.NoBackGroundDialog).create();
        View contentView = View.inflate(activity, R.layout.dialog_function_library, null);
        dialog.setView(contentView);

        // 我的音色
        contentView.findViewById(R.id.ll_my_voice).setOnClickListener(v -> {
            dialog.dismiss();
            if (callback != null) {
                callback.onModeSelected(MODE_VOICE);
            }
        });

        // 卡通视频
        contentView.findViewById(R.id.ll_cartoon_video).setOnClickListener(v -> {
            dialog.dismiss();
            if (callback != null) {
                callback.onModeSelected(MODE_CARTOON_VIDEO);
            }
        });

        // 短视频库
        contentView.findViewById(R.id.ll_short_video).setOnClickListener(v -> {
            dialog.dismiss();
            if (callback != null) {
                callback.onModeSelected(MODE_SHORT_VIDEO);
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Uses the same dialog_headset_tip layout as showResultDialog and showKnowDialog, here with
     * title and message taken from string resources; the acknowledge image only dismisses, and no
     * callback is involved.
     */
    public static AlertDialog showHeadsetTipDialog(Activity activity) {
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.NoBackGroundDialog).create();
        View view = View.inflate(activity, R.layout.dialog_headset_tip, null);
        dialog.setView(view);
        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText(activity.getString(R.string.title_blue_tooth_earphone_tips_dialog));
        TextView tv_msg = view.findViewById(R.id.tv_msg);
        tv_msg.setText(activity.getString(R.string.msg_blue_tooth_earphone_tips_dialog));
        dialog.setCanceledOnTouchOutside(true);
        view.findViewById(R.id.iv_i_know).setOnClickListener((v) -> {
            dialog.dismiss();
        });
        dialog.show();
        return dialog;
    }

    /**
     * 展示耳机提示信息
     */
    public static AlertDialog showResultDialog(Activity activity, String message, boolean matchContent) {
        // Reuses dialog_headset_tip with the title hidden, so only the given message shows.
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.NoBackGroundDialog).create();
        View view = View.inflate(activity, R.layout.dialog_headset_tip, null);
        dialog.setView(view);
        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setVisibility(View.GONE);
        TextView tv_msg = view.findViewById(R.id.tv_msg);
        // With matchContent false, the message is fixed to 300 dp converted to pixels and
        // centered; with true, the layout's own width and gravity stay.
        if (!matchContent) {
            tv_msg.setWidth(DensityUtils.dp2px(activity, 300));
            tv_msg.setGravity(Gravity.CENTER);
        }
        view.invalidate();
        tv_msg.setText(message);
        // Outside taps are ignored; back still closes the dialog, since it stays cancelable.
        dialog.setCanceledOnTouchOutside(false);
        view.findViewById(R.id.iv_i_know).setOnClickListener((v) -> {
            dialog.dismiss();
        });
        dialog.show();
        return dialog;
    }

    /**
     * Lists problem options through VideoProblemAdapter and, when others is given, a free-text
     * row. There is no cancel button and no cancel listener, so leaving by back reports nothing,
     * while OK always reaches onSubmit when a callback is given.
     */
    public static AlertDialog showVideoProblemDialog(Activity activity, List<VideoProblemSelection> mData,
                                                     VideoProblemItem others, TextSubmitCallback callback) {
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.NoBackGroundDialog).create();
        View contentView = View.inflate(activity, R.layout.dialog_video_problem, null);
        dialog.setView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        RecyclerView recyclerView = contentView.findViewById(R.id.recyclerview_pick);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        VideoProblemAdapter adapter = new VideoProblemAdapter(mData);
        recyclerView.setAdapter(adapter);

        TextView tv_others_advice = contentView.findViewById(R.id.tv_others_advice);
        EditText et_input = contentView.findViewById(R.id.et_input);
        // With others null, the label and input are hidden and no free-text entry is added to the
        // submitted result.
        if (others == null) {
            tv_others_advice.setVisibility(View.GONE);
            et_input.setVisibility(View.GONE);
        } else {
            tv_others_advice.setText(others.getItemName());
            // LengthFilter caps the free text at 20 characters, which bounds the content of the
            // last submitted entry.
            et_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        }
        // 确认
        contentView.findViewById(R.id.oktv).setOnClickListener(v -> {
            // The dialog is dismissed first; the adapter and EditText are still read afterwards
            // through the references the lambda captured.
            dialog.dismiss();
            if (callback != null) {
                // Builds one bean per problem in adapter order plus one for the free text, then
                // serializes the list with Gson. Example: problems with ids 5 checked and 6
                // unchecked, plus others with id 9 and typed text lag, give a three-element JSON
                // array whose contents are "1", "0" and "lag".
                Gson gson = new Gson();
                List<VideoSuggestionBean> suggestions = new ArrayList<>();
                //问题
                List<VideoProblemSelection> mSelections = adapter.getProblems();
                // A null or empty problem list adds nothing; if others is also null, the callback
                // receives an empty JSON array, "[]".
                if (mSelections != null && mSelections.size() > 0) {
                    int allsize = mSelections.size();
                    for (int i = 0; i < allsize; i++) {
                        VideoProblemSelection selection = mSelections.get(i);
                        VideoSuggestionBean videoSuggestionBean = new VideoSuggestionBean();
                        // Each entry carries the problem's own id, and every selection, checked or
                        // not, appears in the result.
                        videoSuggestionBean.setId(selection.getItemId());
                        // The checked state is sent as the string "1" or "0", not as a boolean.
                        videoSuggestionBean.setContent(String.valueOf(selection.isChecked() ? 1 : 0));
                        suggestions.add(videoSuggestionBean);
                    }
                }
                if (others != null) {
                    VideoSuggestionBean videoSuggestionBean = new VideoSuggestionBean();
                    videoSuggestionBean.setId(others.getItemId());
                    // The input is sent as typed, untrimmed, and may be an empty string.
                    videoSuggestionBean.setContent(et_input.getText().toString());
                    suggestions.add(videoSuggestionBean);
                }
                String suggestionStr = gson.toJson(suggestions);
                callback.onSubmit(suggestionStr);
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Offers two choices, each dismissing first and then calling its PraiseCallback method;
     * outside taps are ignored, and back closes the dialog without a callback.
     */
    public static AlertDialog showPraiseDialog(Activity activity, PraiseCallback callback) {
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.NoBackGroundDialog).create();
        View contentView = View.inflate(activity, R.layout.dialog_new_feature_praise, null);
        dialog.setView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        //存在问题
        contentView.findViewById(R.id.tv_complaints).setOnClickListener(v -> {
            dialog.dismiss();
            if (callback != null) {
                callback.onComplaint();
            }
        });
        //去好评
        contentView.findViewById(R.id.tv_go_praise).setOnClickListener(v -> {
            dialog.dismiss();
            if (callback != null) {
                callback.onGoPraise();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Reuses PraiseCallback: the close icon and the later button both call onComplaint, so the
     * caller cannot tell them apart, while the go button calls onGoPraise.
     */
    public static AlertDialog showVipExpireDialog(Activity activity, PraiseCallback callback) {
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.NoBackGroundDialog).create();
        View contentView = View.inflate(activity, R.layout.dialog_vip_expire, null);
        dialog.setView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        //关闭
        contentView.findViewById(R.id.iv_close).setOnClickListener(v -> {
            dialog.dismiss();
            if (callback != null) {
                callback.onComplaint();
            }
        });
        //稍后
        contentView.findViewById(R.id.tv_latter).setOnClickListener(v -> {
            dialog.dismiss();
            if (callback != null) {
                callback.onComplaint();
            }
        });
        //前往
        contentView.findViewById(R.id.tv_go).setOnClickListener(v -> {
            dialog.dismiss();
            if (callback != null) {
                callback.onGoPraise();
            }
        });
        dialog.show();
        return dialog;
    }

    //知道了
    public static AlertDialog showKnowDialog(Activity activity, KnowCallback callback) {
        // Reuses dialog_headset_tip without setting title or message, so whatever text the layout
        // defines is shown; onKnow runs after dismissal.
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.NoBackGroundDialog).create();
        View view = View.inflate(activity, R.layout.dialog_headset_tip, null);
        dialog.setView(view);
        dialog.setCanceledOnTouchOutside(false);
        view.findViewById(R.id.iv_i_know).setOnClickListener((v) -> {
            dialog.dismiss();
            if (callback != null) {
                callback.onKnow();
            }
        });

        dialog.show();
        return dialog;
    }

    //删除文件提示
    public static AlertDialog showConfirmDeleteDialog(Activity activity, String message, final PraiseCallback callback) {
        // Cancel maps to onComplaint and OK to onGoPraise. A null or empty message keeps the
        // layout's text. Back or an outside tap closes the dialog with no callback.
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.NoBackGroundDialog).create();
        View view = View.inflate(activity, R.layout.dialog_confirm_delete_file, null);
        dialog.setView(view);
        dialog.setCanceledOnTouchOutside(true);
        if (!TextUtils.isEmpty(message)) {
            ((TextView) view.findViewById(R.id.tv_msg)).setText(message);
        }
        view.findViewById(R.id.tv_cancel).setOnClickListener((v) -> {
            dialog.dismiss();
            if (callback != null) {
                callback.onComplaint();
            }
        });
        view.findViewById(R.id.tv_ok).setOnClickListener(v -> {
            dialog.dismiss();
            if (callback != null) {
                callback.onGoPraise();
            }
        });
        dialog.show();
        // Runs after show(), so the width is written to the window of the dialog already on
        // screen.
        setDialogWidth(activity, dialog);
        return dialog;
    }

    /**
     * 设置dialog的宽度为当前手机屏幕的80%
     */
    private static void setDialogWidth(Activity activity, Dialog dialog) {
        // Takes 80% of the default display's width in pixels; for a 1080 px wide display,
        // (int)(1080 * 0.8) gives a dialog width of 864 px.
        Display windowManager = activity.getWindowManager().getDefaultDisplay();
        Window window = dialog.getWindow();
        // Without a window, the dialog keeps its default width.
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = (int) (windowManager.getWidth() * 0.8);
            dialog.getWindow().setAttributes(params);
        }
    }

    /**
     * Null-safe and repeatable: a null dialog or one already closed is left alone, so callers can
     * call this from any teardown path.
     */
    public static void dismissIfShowing(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 显示文案
     *
     * @param listener    DialogInterface.BUTTON_POSITIVE ：确定，右边
     *                    DialogInterface.BUTTON_NEGATIVE ：取消，左边
     */
    public static void showTwoButtonAlert(Activity activity, String title, String message, String positiveBtn, String negativeBtn, DialogInterface.OnClickListener
            listener) {
        // The dialog cannot be closed by back or an outside tap and is not returned, so only its
        // two buttons close it. Both buttons share one listener, which tells them apart by the
        // which argument, BUTTON_POSITIVE or BUTTON_NEGATIVE.
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setMessage(message);
        dialog.setTitle(title);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveBtn, listener);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeBtn, listener);
        dialog.show();
    }

    public static void showOkAlert(Activity activity, String title, String message, DialogInterface.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setMessage(message);
        dialog.setTitle(title);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // The single button has a fixed label; back and outside taps are blocked, so this button
        // is the only way to close the dialog.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "我知道了", listener);
        dialog.show();
    }

    /**
     * Returns the ProgressDialog without showing it; the caller must call show() and, since the
     * user cannot cancel it, must also dismiss it.
     */
    public static Dialog createProgressDialog(Activity activity, String msg) {
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(msg);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    /**
     * Unlike createProgressDialog, this builds a plain Dialog from the progressbar layout, puts
     * the message in tv_msg and shows it at once. The user cannot cancel it, so the caller must
     * dismiss it, for example with dismissIfShowing.
     */
    public static Dialog showProgressDialog(Activity activity, String msg) {
        Dialog progressDialog = new Dialog(activity, R.style.NoBackGroundDialog);
        View view = View.inflate(activity, R.layout.content_view_progressbar, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_msg);
        textView.setText(msg);
        progressDialog.setContentView(view);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        return progressDialog;
    }

    /**
     * onCancel covers the cancel button and, in showConfirmDialogWithButtons, also back presses
     * and outside taps.
     */
    public interface ConfirmCallback {
        void onConfirm();

        void onCancel();
    }

    /**
     * onRetry is called only from the refresh icon of showNetErrorDialog, after the dialog is
     * dismissed.
     */
    public interface RetryCallback {
        void onRetry();
    }

    public interface ListSelectCallback {
        void onSelected(List<ChannelSlot> selectList);

        void onCancel();
    }

    /**
     * mode is one of MODE_VOICE, MODE_SHORT_VIDEO or MODE_CARTOON_VIDEO, as sent by
     * showFunctionLibraryDialog.
     */
    public interface ModeCallback {
        void onModeSelected(int mode);
    }

    /**
     * Shared by three dialogs: onComplaint is the dismissive choice (complaint, close or later,
     * delete cancel) and onGoPraise the affirmative one (praise, go, delete OK).
     */
    public interface PraiseCallback {
        void onComplaint();

        void onGoPraise();
    }

    public interface KnowCallback {
        void onKnow();
    }

    /**
     * content is the JSON array string built by showVideoProblemDialog.
     */
    public interface TextSubmitCallback {
        void onSubmit(String content);
    }
}

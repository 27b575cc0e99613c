/*
 * Shows a bottom-anchored share popup and hands each share action to a ShareController, which does
 * the actual sharing. The constructors build the controller from the caller's arguments. show
 * gives the controller the anchor view, inflates and displays the popup, then asks
 * VipStatusChecker for the user's VIP state and rewrites the title and tip labels for non-VIP
 * users. The popup's labels are fields filled while the popup is built, so the VIP callback relies
 * on show having built the popup first. Enable state and cleanup calls pass straight through to
 * the controller.
 */
package org.norletra.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wannengbxq.qwer.R;

import org.norletra.activitis.BaseActivity;
import org.norletra.login.VipManager;
import org.norletra.manager.ShareController;
import org.norletra.newactivities.WebX5Activity;
import org.norletra.util.VipStatusChecker;

public class ShareDialog {

    /**
     * Created once in the constructor and used for every share click, the anchor, the enable state
     * and teardown.
     */
    private ShareController shareController;

    private Activity activity;

    /**
     * Type codes a caller can pass as the first constructor argument; this class only forwards the
     * value to ShareController.
     */
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_FIVE = 5;
    public static final int TYPE_SIX = 6;

    /**
     * Convenience form that passes 0 for second.
     */
    public ShareDialog(int type, Activity activity, int source, int limitType, String name, String sharedType, ShareListener listener) {
        this(type, activity, source, 0, limitType, name, sharedType, listener);
    }

    public ShareDialog(int type, Activity activity, int source, int second, int limitType, String name, String sharedType, ShareListener listener) {
        this.activity = activity;
        shareController = new ShareController(type, activity, source, second, limitType, name, sharedType, listener);
    }

    /**
     * The order matters: checkVipStatus runs after showPopup because its callback writes to
     * dialogTitle and tipsLabel, which stay null until the popup is inflated.
     */
    public void show(View view) {
        shareController.setAnchorView(view);
        showPopup(view);
        checkVipStatus();
    }

    /**
     * Asks the controller to dismiss its own dialog.
     */
    public void release() {
        shareController.dismissDialog();
    }

    private void showPopup(View view) {

        // Inflated with a null parent, so the size comes from the PopupWindow below: full width,
        // height wrapping the content, and focusable.
        final View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_layout, null);
        final PopupWindow popupWindow = new PopupWindow(dialogView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // An empty bitmap gives the popup a background drawable with nothing visible in it;
        // PopupWindow relies on a background to handle outside touches on older Android versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAnimationStyle(R.style.myAnimationstyle);

        dialogTitle = (TextView) dialogView.findViewById(R.id.dialog_title);
        tipsLabel = (TextView) dialogView.findViewById(R.id.tv_text_label);
        TextView seeHelp = (TextView) dialogView.findViewById(R.id.tv_text_see_help);
        seeHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the help page in WebX5Activity, then closes the popup.
                openWebPage(activity, "http://video-help.example:8999/video_2003.html", "微信变声视频教程");
                popupWindow.dismiss();
            }
        });
        View viewDismiss = dialogView.findViewById(R.id.view_dissmiss);
        viewDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        TextView textSource = (TextView) dialogView.findViewById(R.id.text_weixin_link);
        string2SpannedString(textSource);

        final LinearLayout wbWrap = (LinearLayout) dialogView.findViewById(R.id.dialog_text_tips);
        // Starts visible; the voice share image below toggles it between VISIBLE and GONE on each
        // click.
        wbWrap.setVisibility(View.VISIBLE);
        // Clicking the tips layout starts the controller's share flow and passes it this popup.
        bindLayoutClick(wbWrap, popupWindow);

        ImageView emojiWrap = (ImageView) dialogView.findViewById(R.id.share_yuyin);
        emojiWrap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wbWrap.getVisibility() == View.VISIBLE) {
                    wbWrap.setVisibility(View.GONE);
                } else {
                    wbWrap.setVisibility(View.VISIBLE);
                }
            }
        });

        ImageView linkWrap = (ImageView) dialogView.findViewById(R.id.share_link);
        bindLinkClick(linkWrap, popupWindow);

        TextView dialogCancel = (TextView) dialogView.findViewById(R.id.dialog_cancel);
        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        // Shown at the bottom of the window that holds view, with zero offsets.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Filled by showPopup and rewritten by the VIP callback; null until show has run.
     */
    private TextView dialogTitle;
    private TextView tipsLabel;

    private void string2SpannedString(TextView textSource) {
        String text = activity.getResources().getString(R.string.msg_share_file_to_weixin);
        try {
            SpannableStringBuilder spannable = new SpannableStringBuilder(text);
            int colorBlue = activity.getResources().getColor(R.color.tyt_dialog_text_1);
            // Colors four characters starting at the first 微, then four starting at the first Q; a
            // marker at index 5 colors indices 5 to 8. If a marker is missing, indexOf returns -1
            // and setSpan throws, as it also does when start + 4 passes the end of the text; the
            // catch then shows the plain text with no colors.
            int start = text.indexOf("微");
            int end = start + 4;
            spannable.setSpan(new ForegroundColorSpan(colorBlue), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            start = text.indexOf("Q");
            end = start + 4;
            spannable.setSpan(new ForegroundColorSpan(colorBlue), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            textSource.setText(spannable);
        } catch (Exception e) {
        	e.printStackTrace();
            textSource.setText(text);
        }
    }

    private void bindLayoutClick(LinearLayout globalPopupLayout, final PopupWindow popupWindow) {
        globalPopupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareController.showShareDialog(popupWindow);
            }
        });
    }

    private void bindLinkClick(ImageView linkWrap, final PopupWindow popupWindow) {
        linkWrap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareController.showDefault(popupWindow);
            }
        });
    }

    // Non-VIP users get a highlighted notice in the dialog title
    private void checkVipStatus() {
        VipStatusChecker.checkVip(activity, new VipManager.VipCallbackAdapter() {
            @Override
            public void onResult(boolean vipStatus) {
                // The result can arrive after the page has closed, so the callback stops when
                // activity is null or isPageGone is true; the cast requires activity to be a
                // BaseActivity.
                if (activity == null || ((BaseActivity) activity).isPageGone()) {
                    return;
                }
                if (!vipStatus) {
                    String text = activity.getResources().getString(R.string.tips_share_only_for_vip);
                    SpannableStringBuilder spannable = new SpannableStringBuilder(text);
                    // Colors the text from just after the first 式 to the end. With a length of 10
                    // and 式 at index 3, indices 4 to 9 turn red. If 式 is absent, indexOf gives -1,
                    // start becomes 0, and the whole text is colored.
                    int start = text.indexOf("式") + 1;
                    int end = text.length();
                    int color = activity.getResources().getColor(R.color.custom_share_view_red);
                    spannable.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    dialogTitle.setText(spannable);
                    tipsLabel.setText(activity.getResources().getString(R.string.tips_not_vip_share));
                }
            }
        });
    }

    /**
     * Starts WebX5Activity with the url and toolbarTitle extras; subclasses can override it
     * because it is protected.
     */
    protected void openWebPage(final Context context, final String url, String toolbarTitle) {
        Intent intent = new Intent(context, WebX5Activity.class);
        intent.putExtra("url", url);
        intent.putExtra("toolbarTitle", toolbarTitle);
        context.startActivity(intent);
    }

    /**
     * The enable state lives only in the controller; isEnabled and setEnabled read and write it
     * there.
     */
    public boolean isEnabled(){
        return shareController.isEnabled();
    }

    public void setEnabled(boolean enabled){
        shareController.setEnabled(enabled);
    }

    /**
     * Releases the controller's float listener without dismissing the popup or the controller's
     * dialog.
     */
    public void reset(){
        shareController.releaseFloatListener();
    }

    /**
     * Handed to ShareController in the constructor; this class never calls its methods itself.
     */
    public interface ShareListener{
        void onConfirm();

        void onCancel();
    }
}

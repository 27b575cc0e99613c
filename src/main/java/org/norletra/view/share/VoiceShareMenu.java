/*
 * Presents a bottom pane of voice-sharing choices and routes each tap either to a
 * VoiceShareMenuListener or to a ShareController built from the constructor arguments. Pack-link
 * entries report TYPE_1 or TYPE_2 to the listener. Original-file entries hand the popup and a mode
 * number to the controller, and floating-window entries ask the controller for its share dialog
 * and then close the pane. show() gives the controller the anchor before building the popup, and
 * dismiss(), isShareReady(), setShareEnabled() and release() act on the controller rather than on
 * the popup.
 */
package org.norletra.view.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.wannengbxq.qwer.R;

import org.norletra.manager.ShareController;
import org.norletra.view.ShareDialog;

public class VoiceShareMenu {
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;

    private Activity activity;
    private PopupWindow popupWindow;
    private ShareController shareController;

    private VoiceShareMenuListener listener;
    /**
     * Read by bindViews during show(), so setVoicePackEnabled affects only popups built after the
     * call; it starts as true.
     */
    private boolean voicePackEnabled;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.pack_link_qq_friend:
                    if (listener != null) {
                        listener.onShareSelected(TYPE_1);
                    }
                    // The listener is optional here, and the popup closes whether or not one is
                    // set.
                    popupWindow.dismiss();
                    break;
                case R.id.pack_link_wx_friend:
                    if (listener != null) {
                        listener.onShareSelected(TYPE_2);
                    }
                    popupWindow.dismiss();
                    break;
                case R.id.origin_file_qq_friend:
                    // Unlike the other entries, the original-file ones leave the popup open and
                    // pass it to the controller, with mode 2 for origin_file_qq_friend and 1 for
                    // origin_file_wx_friend.
                    shareController.showWithMode(popupWindow, 2);
                    break;
                case R.id.origin_file_wx_friend:
                    shareController.showWithMode(popupWindow, 1);
                    break;
                case R.id.float_window_qq_friend:
                case R.id.float_window_wx_friend:
                    // Both floating-window entries take the same path, and the controller gets the
                    // popup before it is dismissed.
                    shareController.showShareDialog(popupWindow);
                    popupWindow.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    public VoiceShareMenu(int type, Activity a,
                          int from, int transType,
                          String filePath, String zipUrl,
                          ShareDialog.ShareListener listener) {
        // Delegates to the full constructor with a voicePackSubType of 0.
        this(type, a, from, 0, transType, filePath, zipUrl, listener);
    }

    public VoiceShareMenu(int type, Activity a,
                          int from, int voicePackSubType, int transType,
                          String filePath, String zipUrl,
                          ShareDialog.ShareListener listener) {
        this.activity = a;
        this.shareController = new ShareController(type, a, from, voicePackSubType, transType, filePath, zipUrl, listener);
        // The pack-link entries stay enabled until setVoicePackEnabled(false) is called.
        this.voicePackEnabled = true;
    }

    public void setVoicePackEnabled(boolean enabled) {
        voicePackEnabled = enabled;
    }

    public void setListener(VoiceShareMenuListener l) {
        this.listener = l;
    }

    public void show(View view) {
        // The anchor reaches the controller first, so it is in place before any entry can be
        // tapped.
        shareController.setAnchorView(view);
        showPopup(view);
    }

    public void dismiss() {
        // Closes only what the controller shows; the popup itself is closed by its own entries or
        // by the dismiss area.
        shareController.dismissDialog();
    }

    private void showPopup(View anchor) {
        View popupView = LayoutInflater.from(activity).inflate(R.layout.funny_act_send_voice_layout, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAnimationStyle(R.style.myAnimationstyle);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        popupView.findViewById(R.id.view_dissmiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        bindViews(popupView);
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    private void bindViews(View root) {
        LinearLayout packLinkContainer = root.findViewById(R.id.ll_voice_pack_link);
        // When disabled, the container is hidden and its two entries get no click handler, so they
        // never reach the listener.
        if (voicePackEnabled) {
            packLinkContainer.setVisibility(View.VISIBLE);
            root.findViewById(R.id.pack_link_qq_friend).setOnClickListener(clickListener);
            root.findViewById(R.id.pack_link_wx_friend).setOnClickListener(clickListener);
        } else {
            packLinkContainer.setVisibility(View.GONE);
        }
        // The floating-window and original-file entries are wired on every build, whatever
        // voicePackEnabled says.
        root.findViewById(R.id.float_window_qq_friend).setOnClickListener(clickListener);
        root.findViewById(R.id.float_window_wx_friend).setOnClickListener(clickListener);
        root.findViewById(R.id.origin_file_qq_friend).setOnClickListener(clickListener);
        root.findViewById(R.id.origin_file_wx_friend).setOnClickListener(clickListener);
    }

    public boolean isShareReady() {
        // Returns the controller's isEnabled() result; setShareEnabled passes its argument to
        // setEnabled on the same controller.
        return shareController.isEnabled();
    }

    public void setShareEnabled(boolean enabled) {
        shareController.setEnabled(enabled);
    }

    public void release() {
        // Forwards to releaseFloatListener on the controller.
        shareController.releaseFloatListener();
    }

    public interface VoiceShareMenuListener {
        void onShareSelected(int type);
    }
}

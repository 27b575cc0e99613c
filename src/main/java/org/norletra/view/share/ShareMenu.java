/*
 * Offers the five share entries of extract_money_share_pane_layout in a PopupWindow pinned to the
 * bottom of the screen and reports the chosen one to ShareMenuListener as a TYPE_ constant. show()
 * inflates a new pane every time and stores the new window in popupWindow, which the shared click
 * handler closes after the listener returns. The listener given to the constructor is called
 * directly, so it must be non-null before any entry is tapped.
 */
package org.norletra.view.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.wannengbxq.qwer.R;

public class ShareMenu {
    /**
     * TYPE_QQ through TYPE_COPY_LINK take the values 1 to 5, one for each tappable entry.
     */
    public static final int TYPE_QQ = 1;
    public static final int TYPE_QQ_ZONE = 2;
    public static final int TYPE_WECHAT = 3;
    public static final int TYPE_FRIEND_CIRCLE = 4;
    public static final int TYPE_COPY_LINK = 5;

    private String url;
    private Context context;
    private PopupWindow popupWindow;
    ShareMenuListener listener;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The listener runs first and the window is closed second, so if the listener throws,
            // the popup stays on screen.
            if (R.id.ll_share_qq == id) {
                listener.onShareSelected(TYPE_QQ);
                popupWindow.dismiss();
            } else if (R.id.ll_share_qq_zone == id) {
                listener.onShareSelected(TYPE_QQ_ZONE);
                popupWindow.dismiss();
            } else if (R.id.ll_share_wechat == id) {
                listener.onShareSelected(TYPE_WECHAT);
                popupWindow.dismiss();
            } else if (R.id.ll_share_friend_cricle == id) {
                listener.onShareSelected(TYPE_FRIEND_CIRCLE);
                popupWindow.dismiss();
            } else if (R.id.ll_copy_link == id) {
                listener.onShareSelected(TYPE_COPY_LINK);
                popupWindow.dismiss();
            }
        }
    };

    public ShareMenu(String url, Context context, ShareMenuListener listener) {
        this.context = context;
        this.listener = listener;
        // TextUtils.isEmpty covers both null and "", and either one is replaced by the literal
        // "none".
        if (TextUtils.isEmpty(url)) {
            this.url = "none";
        } else {
            this.url = url;
        }
    }

    public void show(View view) {
        showPopup(view);
    }

    private void showPopup(View anchor) {
        View popupView = LayoutInflater.from(context).inflate(R.layout.extract_money_share_pane_layout, null);
        // Full width and content height; passing true makes the popup focusable, so it takes focus
        // away from the screen underneath.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The null-bitmap BitmapDrawable is a blank but non-null background for the window.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAnimationStyle(R.style.myAnimationstyle);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        // Tapping view_dissmiss only closes the window and reports nothing.
        popupView.findViewById(R.id.view_dissmiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupView.findViewById(R.id.ll_share_qq).setOnClickListener(clickListener);
        popupView.findViewById(R.id.ll_share_qq_zone).setOnClickListener(clickListener);
        popupView.findViewById(R.id.ll_share_wechat).setOnClickListener(clickListener);
        popupView.findViewById(R.id.ll_share_friend_cricle).setOnClickListener(clickListener);
        popupView.findViewById(R.id.ll_copy_link).setOnClickListener(clickListener);
        // showAtLocation uses the anchor just for its window; BOTTOM gravity with 0, 0 pins the
        // pane to the bottom edge.
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public interface ShareMenuListener {
        /**
         * Receives one of the TYPE_ constants of this class.
         */
        void onShareSelected(int category);
    }
}

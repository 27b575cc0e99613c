/*
 * Shows a share pane at the bottom of the screen in a PopupWindow and maps taps on its five
 * entries to the integer TYPE_ constants passed to FunnyShareMenuListener. Each show() inflates a
 * new pane and replaces popupWindow, and the shared click handler closes that latest window right
 * after notifying the listener. The listener is fixed at construction and is called without a null
 * check, so one must be supplied.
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

public class FunnyShareMenu {
    /**
     * The values reported to onShareSelected run from 1 for TYPE_QQ to 5 for TYPE_COPY_LINK, one
     * for each entry in the pane.
     */
    public static final int TYPE_QQ = 1;
    public static final int TYPE_QQ_ZONE = 2;
    public static final int TYPE_WECHAT = 3;
    public static final int TYPE_FRIEND_CIRCLE = 4;
    public static final int TYPE_COPY_LINK = 5;

    private String url;
    private Context context;
    PopupWindow popupWindow;
    FunnyShareMenuListener listener;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Each branch notifies the listener before dismissing, so if the listener throws, the
            // popup stays open.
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


    public FunnyShareMenu(String url, Context context, FunnyShareMenuListener listener) {
        this.context = context;
        this.listener = listener;
        // A null or empty url is stored as the literal "none", so url is never null after
        // construction.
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
        View popupView = LayoutInflater.from(context).inflate(R.layout.funny_share_pane_layout, null);
        // MATCH_PARENT spans the screen width and WRAP_CONTENT fits the pane's height; the final
        // true makes the window focusable, so it takes key and touch focus.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A BitmapDrawable with a null bitmap gives the window a non-null but blank background.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAnimationStyle(R.style.myAnimationstyle);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        // The view_dissmiss area closes the popup without calling the listener.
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
        // The anchor only supplies the window to attach to; Gravity.BOTTOM with zero offsets
        // places the pane at the bottom edge.
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public interface FunnyShareMenuListener {
        /**
         * category is one of the TYPE_ constants declared above.
         */
        void onShareSelected(int category);
    }
}

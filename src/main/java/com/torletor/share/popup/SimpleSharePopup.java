package com.torletor.share.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Bottom popup offering to share to QQ or WeChat. The choice goes to the listener as SHARE_QQ or
 * SHARE_WECHAT (the numbers of ShareMenu), then the popup closes.
 */
public class SimpleSharePopup {

    public static final int SHARE_QQ = 1;
    public static final int SHARE_WECHAT = 3;

    private Context context;
    private OnShareItemListener listener;
    private PopupWindow popupWindow;

    public SimpleSharePopup(Context context, OnShareItemListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void show(View anchor) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setBackgroundColor(Color.WHITE);
        content.addView(item("QQ好友", SHARE_QQ));
        content.addView(item("微信好友", SHARE_WECHAT));
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background lets an outside tap close the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    private TextView item(String text, final int which) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (listener != null) {
                    listener.onShareSelected(which);
                }
            }
        });
        return view;
    }

    public interface OnShareItemListener {
        void onShareSelected(int which);
    }
}

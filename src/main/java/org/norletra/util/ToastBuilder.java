package org.norletra.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A toast with its own text colour and background: setText(...).setStyle(color, drawable).show().
 */
public class ToastBuilder {

    private Context context;
    private String text;
    private int textColor = -1;
    private int backgroundRes;

    public ToastBuilder setText(Context context, String text) {
        this.context = context.getApplicationContext();
        this.text = text;
        return this;
    }

    public ToastBuilder setStyle(int textColor, int backgroundRes) {
        this.textColor = textColor;
        this.backgroundRes = backgroundRes;
        return this;
    }

    public void show() {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(textColor);
        view.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        if (backgroundRes != 0) {
            view.setBackgroundResource(backgroundRes);
        }
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}

/*
 * Shows a bottom popup where the user either keeps the current coupon or picks one of two
 * alternatives: using none, or exchanging another. Taps on the two option rows go through one
 * shared click listener. It updates the radio buttons and the selection field, then calls
 * updateButtons so that either the use-now button or the ok button is active. Use-now and a
 * confirmed ok close the popup and report through SelectionListener, which also hears every
 * dismissal. show must run first, since it creates the popup and binds the view fields that the
 * click handling reads.
 */
package net.sourceforge.gallarel.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import net.sourceforge.gallarel.wxapi.R;

public class CouponSelectDialog {


    public static final int MODE_DEFAULT = 0;
    /**
     * Custom-text mode makes bindViews replace the title and three labels with fixed Chinese
     * texts.
     */
    public static final int MODE_CUSTOM_TEXT = 1;


    /**
     * SELECTION_NONE makes the ok tap a no-op; the other two values pick which listener method ok
     * calls.
     */
    public static final int SELECTION_NONE = 0;
    public static final int SELECTION_EXCHANGE_OTHER = 1;
    public static final int SELECTION_NO_COUPON = 2;


    private static final String TAG = "d";
    PopupWindow popupWindow;

    RadioButton noCouponRadio;
    LinearLayout noCouponLayout;
    RadioButton exchangeOtherRadio;
    LinearLayout exchangeOtherLayout;
    TextView useNowView;
    TextView okView;

    private int mode;
    /**
     * Starts at SELECTION_NONE and is not reset by show, so showing the same instance again keeps
     * the last choice while the radio buttons come fresh from the newly inflated layout.
     */
    private int selection;

    private Context context;
    SelectionListener listener;



    public CouponSelectDialog(Context context, SelectionListener listener) {
        this(context, MODE_DEFAULT, listener);
    }

    public CouponSelectDialog(Context context, int mode, SelectionListener listener) {
        this.context = context;
        this.mode = mode;

        this.listener = listener;
    }

    /**
     * Each call inflates and shows a new popup and replaces popupWindow; an earlier popup is not
     * dismissed here.
     */
    public void show(View view) {

        createPopup(view);
    }


    private void createPopup(View view) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.dialog_coupon_select, null);
        // The last argument makes the popup focusable, so it receives key and touch input.
        final PopupWindow popup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);


        // A BitmapDrawable over a null bitmap gives the popup a non-null, empty background.
        popup.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popup.setAnimationStyle(R.style.myAnimationstyle);

        // Fires on every close, including those caused by use-now and ok, so the listener gets
        // onDismissed besides the action callback.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                if (listener != null) {
                    listener.onDismissed();
                }
            }
        });


        this.popupWindow = popup;


        contentView.findViewById(R.id.view_dissmiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                popup.dismiss();
            }
        });


        // Binding before showAtLocation means the buttons are wired when the popup first appears.
        bindViews(contentView);

        popup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }


    private void bindViews(View contentView) {


        Context context = contentView.getContext();
        Resources resources = context.getResources();

        TextView titleView = (TextView) contentView.findViewById(R.id.dialog_title);

        TextView noCouponView = (TextView) contentView.findViewById(R.id.tv_no_coupon);
        TextView exchangeOtherView = (TextView) contentView.findViewById(R.id.tv_title_exchange_other);


        noCouponLayout = (LinearLayout) contentView.findViewById(R.id.ll_no_coupon);
        noCouponRadio = (RadioButton) contentView.findViewById(R.id.selectBtn_no_coupon);

        exchangeOtherLayout = (LinearLayout) contentView.findViewById(R.id.ll_exchange_other);
        exchangeOtherRadio = (RadioButton) contentView.findViewById(R.id.selectBtn_exchane_other);


        useNowView = (TextView) contentView.findViewById(R.id.tv_use_right_now);
        useNowView.setOnClickListener(clickListener);

        okView = (TextView) contentView.findViewById(R.id.tv_ok);


        noCouponLayout.setOnClickListener(clickListener);
        exchangeOtherLayout.setOnClickListener(clickListener);
        okView.setOnClickListener(clickListener);


        if (mode == MODE_CUSTOM_TEXT) {
            titleView.setText("推广码使用选择");
            noCouponView.setText("不使用推广码");
            exchangeOtherView.setText("兑换其他推广码");
            useNowView.setText("使用当前推广码");
        }

    }


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // A second tap on a checked row clears it: tapping the no-coupon row twice first sets
            // SELECTION_NO_COUPON and activates ok, then returns to SELECTION_NONE with use-now
            // active again.
            if (view.getId() == R.id.ll_no_coupon) {

                if (noCouponRadio.isChecked()) {
                    selectNoCoupon();
                } else {
                    noCouponRadio.setChecked(true);
                    exchangeOtherRadio.setChecked(false);
                    selection = SELECTION_NO_COUPON;
                    updateButtons(false);
                }


            } else if (view.getId() == R.id.ll_exchange_other) {

                // Same toggle as the no-coupon row, and checking this row unchecks the other one.
                if (exchangeOtherRadio.isChecked()) {
                    selectNoCoupon();
                } else {
                    noCouponRadio.setChecked(false);
                    exchangeOtherRadio.setChecked(true);
                    selection = SELECTION_EXCHANGE_OTHER;
                    updateButtons(false);
                }

            } else if (view.getId() == R.id.tv_use_right_now) {

                popupWindow.dismiss();
                // The popup closes first; listener is called here without a null check, so this
                // path needs a non-null listener.
                listener.onUseNow();


            } else if (view.getId() == R.id.tv_ok) {

                // Guards ok when nothing is chosen, whatever the button's enabled state.
                if (selection == SELECTION_NONE) {
                    return;
                }
                popupWindow.dismiss();

                if (selection == SELECTION_NO_COUPON) {
                    listener.onNoCouponSelected();
                } else if (selection == SELECTION_EXCHANGE_OTHER) {
                    listener.onExchangeOtherSelected();
                }

            }

        }
    };

    // Clears both choices and re-enables "use now" in place of "ok".
    private void selectNoCoupon() {
        noCouponRadio.setChecked(false);
        exchangeOtherRadio.setChecked(false);
        // Despite the method's wording, this sets SELECTION_NONE, not SELECTION_NO_COUPON, so ok
        // does nothing afterwards.
        selection = SELECTION_NONE;
        updateButtons(true);

    }

    /**
     * Exactly one action stays enabled: true activates use-now and greys ok, false does the
     * reverse; colors come from the resources of the constructor's context.
     */
    private void updateButtons(boolean create) {
        Resources resources = context.getResources();

        if (create == true) {
            useNowView.setBackgroundColor(resources.getColor(R.color.pay_dialog_btn_bg_accent));
            useNowView.setTextColor(resources.getColor(R.color.pay_dialog_btn_txt_default));
            useNowView.setEnabled(true);

            okView.setBackgroundColor(resources.getColor(R.color.pay_dialog_btn_bg_default));
            okView.setTextColor(resources.getColor(R.color.pay_dialog_btn_txt_gray));
            okView.setEnabled(false);

        } else {

            useNowView.setBackgroundColor(resources.getColor(R.color.pay_dialog_btn_bg_default));
            useNowView.setTextColor(resources.getColor(R.color.pay_dialog_btn_txt_gray));
            useNowView.setEnabled(false);

            okView.setBackgroundColor(resources.getColor(R.color.pay_dialog_btn_bg_accent));
            okView.setTextColor(resources.getColor(R.color.pay_dialog_btn_txt_default));
            okView.setEnabled(true);
        }
    }


    public interface SelectionListener {
        void onNoCouponSelected();

        void onExchangeOtherSelected();

        void onUseNow();

        void onDismissed();
    }
}

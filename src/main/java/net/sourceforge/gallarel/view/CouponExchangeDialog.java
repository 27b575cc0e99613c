/*
 * Builds two styled AlertDialogs for coupons: one where the user types a code, and one that shows
 * the coupon a code produced. showExchangeDialog wires a text watcher that greys or enables the
 * commit button, and a commit tap hands the trimmed code, this helper and the dialog to an
 * ExchangeListener. The listener can then call showHint and setCommitEnabled on the helper. Both
 * work on views that showExchangeDialog stores in fields, so they must only run after it.
 * showResultDialog stands alone and routes the use tap to a CouponResultListener.
 */
package net.sourceforge.gallarel.view;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import net.sourceforge.gallarel.model.net.CouponInfo;
import net.sourceforge.gallarel.util.DateFormatUtil;
import net.sourceforge.gallarel.wxapi.R;

public class CouponExchangeDialog {
    private Activity activity;

    private TextView hintView;
    private ImageView commitView;


    /**
     * Returns the dialog after showing it; nothing in this class dismisses it, so the listener or
     * caller must.
     */
    public AlertDialog showExchangeDialog(Activity activity, final ExchangeListener listener) {
        this.activity = activity;
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.pay_NoBackGroundDialog).create();
        View view = View.inflate(activity, R.layout.dialog_coupon_exchange, null);
        dialog.setView(view);
        dialog.setCanceledOnTouchOutside(true);

        TextView titleView = (TextView) view.findViewById(R.id.tv_title);
        hintView = (TextView) view.findViewById(R.id.tv_no_valid_result);
        final EditText couponInput = (EditText) view.findViewById(R.id.et_coupon);

        couponInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Any character counts, even spaces: typing "  " enables commit, but the tap then
                // trims it and passes "" to the listener.
                if (editable.toString().length() > 0) {

                    setCommitEnabled(true);
                    // Each edit hides the hint, so an error from the previous attempt does not
                    // linger.
                    showHint(false, "");

                } else {

                    setCommitEnabled(false);
                    showHint(false, "");

                }

            }
        });


        commitView = (ImageView) view.findViewById(R.id.iv_commit);
        commitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (listener != null) {
                    String text = couponInput.getText().toString().trim();
                    listener.onExchange(CouponExchangeDialog.this, dialog, text);
                    // Runs after onExchange returns, so a hint the listener shows synchronously is
                    // hidden at once; only hints shown later, such as from an async reply, stay
                    // visible.
                    showHint(false, "");
                }

            }
        });


        dialog.show();

        return dialog;
    }


    public void showHint(boolean visible, String hint) {
        if (visible == true) {

            hintView.setVisibility(View.VISIBLE);
            hintView.setText(hint);

        } else {

            // INVISIBLE keeps the hint's space in the layout and leaves its old text in place.
            hintView.setVisibility(View.INVISIBLE);
        }

    }

    public void setCommitEnabled(boolean enabled) {
        if (enabled == true) {

            commitView.setBackgroundResource(R.drawable.bg_coupon_commit);
            commitView.setEnabled(true);
        } else {

            commitView.setBackgroundResource(R.drawable.bg_coupon_commit_gray);
            commitView.setEnabled(false);
        }
    }


    public AlertDialog showResultDialog(Activity activity, CouponInfo.ResultBean bean, final CouponResultListener listener) {

        this.activity = activity;
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.pay_NoBackGroundDialog).create();
        View view = View.inflate(activity, R.layout.dialog_coupon_result, null);
        dialog.setView(view);
        dialog.setCanceledOnTouchOutside(true);

        TextView discountView = (TextView) view.findViewById(R.id.tv_discount);
        TextView validityView = (TextView) view.findViewById(R.id.tv_validity_period);
        ImageView useNowView = (ImageView) view.findViewById(R.id.iv_use_right_now);


        discountView.setText(bean.getName());

        String validityString = DateFormatUtil.formatDate(bean.getExpireTime());
        validityView.setText(validityString);


        useNowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The listener receives the dialog and decides whether to close it.
                    listener.onUse(dialog);
                }

            }
        });
        dialog.show();
        return dialog;

    }


    public interface ExchangeListener {
        void onExchange(CouponExchangeDialog dialog, AlertDialog alertDialog, String code);
    }


    public interface CouponResultListener {
        void onUse(AlertDialog dialog);
    }
}

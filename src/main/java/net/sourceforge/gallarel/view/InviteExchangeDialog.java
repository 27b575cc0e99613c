/*
 * Builds two styled AlertDialogs for invite codes: an entry dialog and a result dialog naming the
 * discount a code gave. In showExchangeDialog a text watcher enables the commit button only while
 * the field is non-empty. A commit tap passes the trimmed text, this helper and the dialog to an
 * InviteExchangeListener. That listener may call showHint and setCommitEnabled back on the helper;
 * both use views saved in fields during showExchangeDialog and so need it to have run.
 * showResultDialog is independent and forwards the use tap to an InviteUseListener.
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

import net.sourceforge.gallarel.model.net.InviteCodeDiscountInfo;
import net.sourceforge.gallarel.wxapi.R;

public class InviteExchangeDialog {
    private Activity activity;

    private TextView hintView;
    private ImageView commitView;


    public AlertDialog showExchangeDialog(Activity activity, final InviteExchangeListener listener) {
        this.activity = activity;
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.pay_NoBackGroundDialog).create();
        View view = View.inflate(activity, R.layout.dialog_invite_exchange, null);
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

                // Length is checked before trimming, so whitespace alone enables commit and
                // reaches the listener as an empty string.
                if (editable.toString().length() > 0) {

                    setCommitEnabled(true);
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

                // With no listener the tap is ignored and the hint is left as it is.
                if (listener != null) {
                    String text = couponInput.getText().toString().trim();
                    listener.onExchange(InviteExchangeDialog.this, dialog, text);
                    // Hides the hint after onExchange returns; a hint the listener sets during
                    // that call disappears immediately.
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

            // Hiding keeps the layout space and the previous text.
            hintView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Background and enabled state change together, so the grey look always matches a disabled
     * button.
     */
    public void setCommitEnabled(boolean enabled) {
        if (enabled == true) {

            commitView.setBackgroundResource(R.drawable.bg_coupon_commit);
            commitView.setEnabled(true);
        } else {

            commitView.setBackgroundResource(R.drawable.bg_coupon_commit_gray);
            commitView.setEnabled(false);
        }
    }


    /**
     * Only the bean's name is shown; bean must be non-null.
     */
    public AlertDialog showResultDialog(Activity activity, InviteCodeDiscountInfo.ResultBean bean, final InviteUseListener listener) {

        this.activity = activity;
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.pay_NoBackGroundDialog).create();
        View view = View.inflate(activity, R.layout.dialog_invite_result, null);
        dialog.setView(view);
        dialog.setCanceledOnTouchOutside(true);

        TextView discountView = (TextView) view.findViewById(R.id.tv_discount);
        TextView validityView = (TextView) view.findViewById(R.id.tv_validity_period);
        ImageView useNowView = (ImageView) view.findViewById(R.id.iv_use_right_now);


        discountView.setText(bean.getName());

        // GONE collapses the validity row, so the layout has no empty gap where an expiry date
        // would go.
        validityView.setVisibility(View.GONE);


        useNowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The dialog is handed over so the listener decides whether to close it.
                    listener.onUse(dialog);
                }

            }
        });
        dialog.show();
        return dialog;

    }


    public interface InviteExchangeListener {
        void onExchange(InviteExchangeDialog dialog, AlertDialog alertDialog, String code);
    }


    public interface InviteUseListener {
        void onUse(AlertDialog dialog);
    }
}

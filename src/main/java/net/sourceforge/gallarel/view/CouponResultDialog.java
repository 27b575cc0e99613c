/*
 * Shows a coupon's name and its expiry, formatted by DateFormatUtil, in a styled AlertDialog, and
 * reports the use tap to a CouponUseListener; it builds the same layout as
 * CouponExchangeDialog.showResultDialog.
 */
package net.sourceforge.gallarel.view;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.sourceforge.gallarel.model.net.CouponInfo;
import net.sourceforge.gallarel.util.DateFormatUtil;
import net.sourceforge.gallarel.wxapi.R;

public class CouponResultDialog {
    private Activity activity;

    /**
     * bean must be non-null; the dialog is shown before it is returned and is never dismissed
     * here.
     */
    public AlertDialog showResultDialog(Activity activity, CouponInfo.ResultBean bean, final CouponUseListener listener) {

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
                // Without a listener the tap does nothing; closing is left to the listener or to a
                // tap outside.
                if (listener != null) {
                    listener.onUse(dialog);
                }

            }
        });
        dialog.show();
        return dialog;

    }



    /**
     * Single callback that is given the dialog, so the handler can dismiss it.
     */
    public interface CouponUseListener {
        void onUse(AlertDialog dialog);
    }
}

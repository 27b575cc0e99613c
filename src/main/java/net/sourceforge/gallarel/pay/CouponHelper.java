package net.sourceforge.gallarel.pay;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import net.sourceforge.gallarel.model.net.CouponInfo;
import net.sourceforge.gallarel.pay.coupon.CouponApiImpl;
import net.sourceforge.gallarel.view.CouponExchangeDialog;

/**
 * Asks for a coupon code, has the server check it, shows what it is worth and hands it to the
 * caller once the user taps "use now".
 */
public class CouponHelper {
    private Activity activity;

    public CouponHelper(Activity activity) {
        this.activity = activity;
    }

    public void inputCoupon(final CouponCallback callback) {
        final CouponExchangeDialog exchangeDialog = new CouponExchangeDialog();
        exchangeDialog.showExchangeDialog(activity, new CouponExchangeDialog.ExchangeListener() {
            @Override
            public void onExchange(final CouponExchangeDialog dialog, final AlertDialog alertDialog, final String code) {
                if (TextUtils.isEmpty(code)) {
                    return;
                }
                new CouponApiImpl(activity.getApplicationContext()).queryCoupon(code, new net.sourceforge.gallarel.pay.coupon.CouponCallback() {
                    @Override
                    public void onSuccess(final CouponInfo couponInfo) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        alertDialog.dismiss();
                        dialog.showResultDialog(activity, couponInfo.getResult(), new CouponExchangeDialog.CouponResultListener() {
                            @Override
                            public void onUse(AlertDialog resultDialog) {
                                resultDialog.dismiss();
                                if (callback != null) {
                                    callback.onCouponVerified(code, couponInfo.getResult());
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(String error) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        dialog.showHint(true, error);
                    }
                });
            }
        });
    }

    public interface CouponCallback {
        void onCouponVerified(String coupon, CouponInfo.ResultBean data);
    }
}

package net.sourceforge.gallarel.pay;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import net.sourceforge.gallarel.model.net.InviteCodeDiscountInfo;
import net.sourceforge.gallarel.pay.coupon.CouponApiImpl;
import net.sourceforge.gallarel.view.InviteExchangeDialog;

/**
 * Asks for an invite code, has the server check it and hands an available one to the caller once
 * the user taps "use now".
 */
public class InviteCodeHelper {
    private Activity activity;

    public InviteCodeHelper(Activity activity) {
        this.activity = activity;
    }

    public void inputInviteCode(final InviteCodeCallback callback) {
        final InviteExchangeDialog exchangeDialog = new InviteExchangeDialog();
        exchangeDialog.showExchangeDialog(activity, new InviteExchangeDialog.InviteExchangeListener() {
            @Override
            public void onExchange(final InviteExchangeDialog dialog, final AlertDialog alertDialog, final String code) {
                if (TextUtils.isEmpty(code)) {
                    return;
                }
                new CouponApiImpl(activity.getApplicationContext()).queryInviteDiscount(code, new net.sourceforge.gallarel.pay.coupon.InviteCodeCallback() {
                    @Override
                    public void onSuccess(final InviteCodeDiscountInfo.ResultBean result) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        if (!result.isIsAvailable()) {
                            dialog.showHint(true, "推广码无效");
                            return;
                        }
                        alertDialog.dismiss();
                        dialog.showResultDialog(activity, result, new InviteExchangeDialog.InviteUseListener() {
                            @Override
                            public void onUse(AlertDialog resultDialog) {
                                resultDialog.dismiss();
                                if (callback != null) {
                                    callback.onInviteCodeVerified(code, result);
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

    public interface InviteCodeCallback {
        void onInviteCodeVerified(String code, InviteCodeDiscountInfo.ResultBean data);
    }
}

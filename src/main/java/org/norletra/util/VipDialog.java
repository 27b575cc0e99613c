package org.norletra.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Tells a non-VIP user that a feature is for members. The type names the feature: 1 the float
 * window, 2 a share mode, 3 a favourites folder. Confirming hands over to the caller (login or the
 * pay page); cancelling only closes the dialog.
 */
public class VipDialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    public AlertDialog show(Activity activity, int type, final OnConfirmListener listener) {
        String feature;
        if (type == 1) {
            feature = "悬浮窗";
        } else if (type == 2) {
            feature = "此分享方式";
        } else {
            feature = "该收藏夹";
        }
        return new AlertDialog.Builder(activity)
                .setTitle("温馨提醒")
                .setMessage(feature + "仅限会员使用，开通会员即可使用")
                .setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}

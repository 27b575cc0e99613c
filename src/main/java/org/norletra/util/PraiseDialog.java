/*
 * Shows a rating prompt whose positive button opens the app market. Persisted flags gate it so
 * that each entry point shows it only once. Each public method reads its own SharedPrefs key,
 * shows the dialog when the flag is false, and then sets it to true.
 */
package org.norletra.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

import com.android.san.fushion.util.AppUtils;
import com.wannengbxq.qwer.R;

public class PraiseDialog {

	private AlertDialog.Builder dialogBuilder;
	private AlertDialog dialog;

	public void showPraiseDialogOnce(Activity activity) {
		boolean enabled = (Boolean) SharedPrefs.getValue(activity,
				"sp_key_show_go_praise_dialog", false);
		if (!enabled) {
			showPraiseDialog(activity);
			SharedPrefs.putValue(activity,
					"sp_key_show_go_praise_dialog", true);
		}
	}

	public boolean checkAndShowPraiseDialog(Activity activity) {
		boolean enabled = (Boolean) SharedPrefs.getValue(activity,
				"SP_KEY_SAVE_SHOW_GO_PRAISE_DIALOG", false);
		if (!enabled) {
			showPraiseDialog(activity);
			SharedPrefs.putValue(activity,
					"SP_KEY_SAVE_SHOW_GO_PRAISE_DIALOG", true);
		}
		// Returns the flag as it was before the call: false on the call that showed the dialog,
		// true afterwards.
		return enabled;
	}

	// 显示评价对话框
	private void showPraiseDialog(final Activity activity) {
		dialogBuilder = new AlertDialog.Builder(activity);
		dialogBuilder.setTitle("给个好评吧！");
		// Formats the praise message resource with the app name.
		String message = String.format(activity.getResources().getString(R.string.praise_dialog_message), 
				activity.getResources().getString(com.umeng.R.string.app_name));
		dialogBuilder.setMessage(message);

		dialogBuilder.setPositiveButton("去给好评", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialoginterface, int i) {
				dialog.dismiss();
				AppUtils.openMarket(activity);
			}

		});

		dialogBuilder.setNegativeButton("继续努力", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Both buttons dismiss through the dialog field, which create sets below before
				// the dialog can be shown.
				PraiseDialog.this.dialog.dismiss();
			}
		});

		dialogBuilder.setCancelable(true);
		dialog = dialogBuilder.create();
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				Button negButton = PraiseDialog.this.dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
				negButton.setTextColor(0xFF00FF00);
			}
		});
		dialog.show();

	}

}

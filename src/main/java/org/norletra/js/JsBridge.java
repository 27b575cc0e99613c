/*
 * Exposes methods a WebView page can call from JavaScript. They launch login with a discount code,
 * open the main screen, copy share text, and forward pay events to an optional listener.
 */
package org.norletra.js;

import android.content.Context;
import android.webkit.JavascriptInterface;

import org.norletra.AppApplication;
import org.norletra.newactivities.NMainActivity;
import org.norletra.util.LoginLauncher;
import org.norletra.util.ShareUtils;

/**
 * js和java交互的桥梁
 *
 */
public class JsBridge {
	/**
	 * Set from Java; while it is null, pay events are ignored.
	 */
	private IShowPayEntranceDialogListener listener;

	public void setShowPayEntranceDialogListener(IShowPayEntranceDialogListener listener) {
		this.listener = listener;
	}

	/**
	 * 前往支付
	 */
	@JavascriptInterface
	public void goPayAct(String discountCode) {
		LoginLauncher.launchLogin(discountCode, true, AppApplication.getAppContext());
		// Copied to a local so that a change to the field between the null check and the call
		// cannot cause a NullPointerException. WebView calls JavascriptInterface methods on a
		// background thread, so the listener runs on that thread too.
		IShowPayEntranceDialogListener listener = this.listener;
		if (listener != null){
			listener.onGoPayAct();
		}
	}

	/**
	 * 前往首页
	 */
	@JavascriptInterface
	public void goHome() {
		NMainActivity.startMainActivity();
	}

	@JavascriptInterface
	public void shareApp(String url) {
		Context context = AppApplication.getAppContext();
		// The first %s is the app's label from the package manager, and the second is the url
		// passed from the page.
		String text = String.format("我刚用了一个%s，各种好玩的语音包可在游戏中使用，观看精彩视频%s", (String) context.getApplicationInfo().loadLabel(context.getPackageManager()),url);

		ShareUtils.copyTextForFriends(context,text);
	}

	@JavascriptInterface
	public void showPayEntranceDialog(String obj) {
		IShowPayEntranceDialogListener listener = this.listener;
		if (listener != null){
			listener.onShowPayEntranceDialog(obj);
		}
	}

	public interface IShowPayEntranceDialogListener{
		void onGoPayAct();
		void onShowPayEntranceDialog(String obj);
	}
}

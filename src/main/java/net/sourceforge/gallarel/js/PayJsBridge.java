/*
 * Exposes two methods to JavaScript running in a WebView through @JavascriptInterface. One opens
 * the payment screen through PayLauncher, and the other shows a short toast that reports a copy
 * result. Both take their Context from the ApiUrls singleton instead of holding one.
 */
package net.sourceforge.gallarel.js;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.android.san.fushion.util.Logger;

import net.sourceforge.gallarel.ApiUrls;
import net.sourceforge.gallarel.util.PayLauncher;

public class PayJsBridge {

    /**
     * 跳转到支付界面
     */
    @JavascriptInterface
    public void goPayAct(String refer, String lotteryId) {
        Logger.debug("pay", "goPayAct==========refer==" + refer + "========lotteryCode==" + lotteryId);
        // This uses the four-argument launch, so payType defaults to 0, and router handling is
        // tried before a direct start.
        PayLauncher.launch(refer, true, lotteryId, ApiUrls.getInstance().getContext());
    }

    /**
     * 提示复制结果
     */
    @JavascriptInterface
    public void setClipBoardContent(boolean result, String sucText, String failText) {
        Logger.debug("pay", "setClipBoardContent==========isCopySuccess==" + result);
        Context ctx = ApiUrls.getInstance().getContext();
        if (result) {
            Toast.makeText(ctx, sucText, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(ctx, failText, Toast.LENGTH_SHORT).show();
        }
    }
}

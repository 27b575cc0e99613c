/*
 * Starts PayActivity with refer, collectType and lotteryCode extras. When routing is allowed, the
 * intent is first offered to AppUtils.handleStart, with startActivity as the fallback. Each launch
 * with a non-null context stores the refer in lastRefer and tracks CODE_10000 with it.
 */
package net.sourceforge.gallarel.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import com.android.san.fushion.util.AppUtils;

import net.sourceforge.gallarel.stat.PayCodes;
import net.sourceforge.gallarel.stat.StatUtil;
import net.sourceforge.gallarel.wxapi.PayActivity;

/**
 * 充值启动类
 */
public class PayLauncher {
    /**
     * Shared static state, overwritten by each launch that passes the null-context check.
     */
    public static String lastRefer = "";

    public static void launch(String refer, boolean supportRouter, String lotteryCode, Context context) {
        launch(refer, supportRouter, lotteryCode, 0, context);
    }


    public static void launch(String refer, boolean supportRouter, String lotteryCode, int payType, Context context) {

        if (context == null) {
            return;
        }

        lastRefer = refer;
        StatUtil.trackEvent(PayCodes.CODE_10000, refer);

        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("refer", refer);
        intent.putExtra("collectType", payType);
        intent.putExtra("lotteryCode", lotteryCode);

        // With supportRouter false, handleStart is never called; if handleStart returns true, the
        // direct start is skipped. The tracking event above is sent in every case.
        if (supportRouter && AppUtils.handleStart(context, intent)) {
            return;
        }

        context.startActivity(intent);
    }

    public static boolean isDebuggable(Context context) {
        boolean debuggable = false;
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // This is true only when the FLAG_DEBUGGABLE bit is set, and any exception yields
            // false.
            debuggable = (0 != (info.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {
        }

        return debuggable;
    }
}

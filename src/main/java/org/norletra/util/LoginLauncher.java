/*
 * Routes a caller either to the paid feature flow or to the login dialog activity, depending on
 * whether the shared user record reports a logged-in session. The shorter launchLogin overloads
 * fill in defaults and funnel into the four-argument version, which alone checks login state. The
 * launchFeature overloads forward straight to PayLauncher.
 */
package org.norletra.util;

import android.content.Context;
import android.content.Intent;

import com.android.san.fushion.util.AppUtils;
import com.torletor.login.UserInfo;
import net.sourceforge.gallarel.util.PayLauncher;
import org.norletra.newactivities.DialogLoginActivity;

public class LoginLauncher {

    public static void launchLogin(String from, Context context) {
        launchLogin(from, false, context);
    }

    public static void launchLogin(String from, boolean openFeature, Context context) {
        launchLogin(from, openFeature, "", context);
    }

    /**
     * When the user is logged out, the feature code travels as the lotteryCode extra so the login
     * screen receives it. With openFeature set, AppUtils.handleStart gets the first chance to
     * start the intent, and a true result skips the plain startActivity.
     */
    public static void launchLogin(String from, boolean openFeature, String feature, Context context) {
        if (UserInfo.getInstance().getLoggedIn()) {
            launchFeature(from, openFeature, feature, context);
        } else { // 执行登录逻辑
            Intent intent = new Intent(context, DialogLoginActivity.class);
            intent.putExtra("refer", from);
            intent.putExtra("lotteryCode", feature);
            if (openFeature) {
                if (AppUtils.handleStart(context, intent)) {
                    return;
                }
            }
            context.startActivity(intent);
        }
    }

    /**
     * Skips the login check and always opens the login dialog, adding the source as an extra.
     */
    public static void launchLoginWithSource(String from, String feature, Context context, String source) {
        Intent intent = new Intent(context, DialogLoginActivity.class);
        intent.putExtra("refer", from);
        intent.putExtra("lotteryCode", feature);
        intent.putExtra("key_source_act", source);
        context.startActivity(intent);
    }

    public static void launchFeature(String openFrom, boolean openFeature, String lotteryCode, Context context) {
        PayLauncher.launch(openFrom, openFeature, lotteryCode, context);

    }

    public static void launchFeature(String openFrom, boolean openFeature, String lotteryCode, int count, Context context) {

        PayLauncher.launch(openFrom, openFeature, lotteryCode, count, context);

    }

}

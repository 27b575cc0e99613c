package org.norletra.util;

import android.app.Activity;
import android.content.Intent;

import com.network.common.config.ApiConfig;

import org.norletra.newactivities.ConvertVoiceActivity2;
import org.norletra.newactivities.WebX5Activity;

/**
 * Opens the features the tutorial lists and the hot-chat banner point at: the mixer (the convert
 * screen) and the float-window introductions, each a page of the server's tutorials (wnbsq/jc).
 * The banner's three slides are the three float-window introductions, in the order the
 * introduction list shows them.
 */
public class FeatureLauncher {

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, ConvertVoiceActivity2.class));
    }

    public static void showGameFloatTutorial(Activity activity) {
        openTutorial(activity, "5001", "悬浮窗游戏功能介绍");
    }

    public static void showWechatFloatTutorial(Activity activity) {
        openTutorial(activity, "4010", "悬浮窗微信功能介绍");
    }

    public static void showCustomVoiceTutorial(Activity activity) {
        openTutorial(activity, "4011", "悬浮窗个性化变声");
    }

    public static void openFirstFeature(Activity activity) {
        showGameFloatTutorial(activity);
    }

    public static void openSecondFeature(Activity activity) {
        showWechatFloatTutorial(activity);
    }

    public static void openThirdFeature(Activity activity) {
        showCustomVoiceTutorial(activity);
    }

    private static void openTutorial(Activity activity, String page, String title) {
        Intent intent = new Intent(activity, WebX5Activity.class);
        intent.putExtra("url", ApiConfig.baseUrl + "wnbsq/jc/" + page);
        intent.putExtra("toolbarTitle", title);
        activity.startActivity(intent);
    }
}

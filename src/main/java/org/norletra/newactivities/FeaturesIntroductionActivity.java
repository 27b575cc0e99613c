/*
 * Lists the feature tutorials and opens the one tapped. fillItems rebuilds the shared items list,
 * giving each entry a level from 50 to 53 that openFeature later maps to a tutorial. The WeChat
 * float and voice change entries are left out on an emulator. onTutorialSelected reads the level
 * by list position, opens that tutorial and logs the level as an analytics event.
 */
package org.norletra.newactivities;

import com.android.san.fushion.util.DeviceInfo;
import com.network.common.config.ApiConfig;

import org.norletra.analytics.AnalyticsManager;
import org.norletra.bean.DefaultItem;
import org.norletra.bean.SettingsState;
import org.norletra.net.TopicVideoService;
import org.norletra.util.FeatureLauncher;

/**
 * 功能介绍界面
 */
public class FeaturesIntroductionActivity extends BaseTutorialActivity {
    @Override
    protected void fillItems() {
        items.clear();

        DefaultItem defaultItem = new DefaultItem();
        defaultItem.setLevel(50);
        defaultItem.setTitle("悬浮窗游戏功能介绍");
        items.add(defaultItem);

        // On an emulator the list holds only levels 50 and 53, so position 1 maps to level 53
        // rather than 51.
        if (!DeviceInfo.getInstance(getActivityContext()).isEmulator()) {
            DefaultItem item2 = new DefaultItem();
            item2.setLevel(51);
            item2.setTitle("悬浮窗微信功能介绍");
            items.add(item2);

            DefaultItem item3 = new DefaultItem();
            item3.setLevel(52);
            item3.setTitle("悬浮窗个性化变声");
            items.add(item3);
        }

        DefaultItem item4 = new DefaultItem();
        item4.setLevel(53);
        item4.setTitle("本地导入功能介绍");
        items.add(item4);
    }

    @Override
    protected void onTutorialSelected(int position) {
        SettingsState item = items.get(position);
        openFeature(item.getLevel());
        // Logged after opening, with the level as the event value, for example "53".
        AnalyticsManager.trackEvent("1300", String.valueOf(item.getLevel()));
    }

    private void openFeature(int featureItem) {
        // The cases match ids 50 to 53 from fillItems. Any other value opens nothing, but
        // the event below is still tracked.
        switch (featureItem) {
            case 50:
                FeatureLauncher.showGameFloatTutorial(this);
                break;
            case 51:
                FeatureLauncher.showWechatFloatTutorial(this);
                break;
            case 52:
                FeatureLauncher.showCustomVoiceTutorial(this);
                break;
            case 53:
                // The local import guide is a remote page built from the API base url and played
                // through playTutorial.
                String url = TopicVideoService.getInstance(this, 4).resolveUrl(ApiConfig.baseUrl + "wnbsq/jc/4005");
                playTutorial(url, "本地导入功能介绍");
                break;
            default:
                break;
        }
    }

    @Override
    protected String getTitleText() {
        return "功能介绍";
    }
}

/*
 * Fills a tutorial list for voice changing and opens the tutorial that matches a tapped row. Each
 * row carries a level used as its id: levels 100 to 103 build a tutorial URL from
 * ApiConfig.baseUrl and open it through playTutorial after tutorialManager.resolveUrl, while 104
 * starts FeatureLauncher. Every tap is also tracked as event "1400" with the level.
 */
package org.norletra.newactivities;

import com.android.san.fushion.util.DeviceInfo;
import com.network.common.config.ApiConfig;
import com.wannengbxq.qwer.R;

import org.norletra.analytics.AnalyticsManager;
import org.norletra.bean.DefaultItem;
import org.norletra.bean.SettingsState;
import org.norletra.util.FeatureLauncher;

public class ChangeVoiceTutorialActivity extends BaseTutorialActivity {

    @Override
    protected void fillItems() {
        items.clear();
        // On an emulator only levels 102 and 104 are listed; on a device the order is 103, 100,
        // 101, 102, 104.
        if (!DeviceInfo.getInstance(getContext()).isEmulator()) {
            DefaultItem realPeopleTurorialItem = new DefaultItem();
            realPeopleTurorialItem.setLevel(103);
            realPeopleTurorialItem.setTitle(getResources().getString(R.string.label_real_people_biansheng));
            items.add(realPeopleTurorialItem);

            DefaultItem item = new DefaultItem();
            item.setLevel(100);
            item.setTitle("微信变声");
            items.add(item);
            DefaultItem item1 = new DefaultItem();
            item1.setLevel(101);
            item1.setTitle("QQ变声");
            items.add(item1);
        }
        DefaultItem item2 = new DefaultItem();
        item2.setLevel(102);
        item2.setTitle("吃鸡/cf/王者变声");
        items.add(item2);


        DefaultItem item3 = new DefaultItem();
        item3.setLevel(104);
        item3.setTitle("调音台变声调节");
        items.add(item3);
    }

    @Override
    protected void onTutorialSelected(int position) {
        // Positions follow the list, not the level, e.g. on an emulator position 0 is level 102.
        SettingsState item = items.get(position);
        openTutorialById(item.getLevel());
        AnalyticsManager.trackEvent("1400", String.valueOf(item.getLevel()));
    }

    private void openTutorialById(int level) {
        String url;
        // Levels outside 100 to 104 match no case and do nothing.
        switch (level) {
            case 100:
                // substring drops the last character of baseUrl, so a base ending in "/" joins the
                // path without a double slash; an empty baseUrl makes substring throw.
                url = ApiConfig.baseUrl.substring(0, ApiConfig.baseUrl.length() - 1) + "/wnbsq/jc/4010";
                playTutorial(tutorialManager.resolveUrl(url), "微信变声视频教程");
                break;
            case 101:
                url = ApiConfig.baseUrl.substring(0, ApiConfig.baseUrl.length() - 1) + "/wnbsq/jc/4007";
                playTutorial(tutorialManager.resolveUrl(url), "QQ变声视频教程");
                break;
            case 102:
                url = ApiConfig.baseUrl.substring(0, ApiConfig.baseUrl.length() - 1) + "/wnbsq/jc/4009";
                playTutorial(tutorialManager.resolveUrl(url), "吃鸡/CF/王者变声教程");
                break;
            case 103:
                url = ApiConfig.baseUrl.substring(0, ApiConfig.baseUrl.length() - 1) + "/wnbsq/jc/4011";
                playTutorial(tutorialManager.resolveUrl(url), getResources().getString(R.string.label_real_people_biansheng));
                break;
            case 104:
                FeatureLauncher.launch(this);
                break;
        }
    }

    @Override
    protected String getTitleText() {
        return "变声教程";
    }
}

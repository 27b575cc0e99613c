/*
 * Help-topic list built on BaseTutorialActivity. fillItems adds four DefaultItem entries whose
 * levels 150 to 153 act as keys. onTutorialSelected maps the tapped item's level to a tutorial
 * path under ApiConfig.baseUrl, plays it with a caption, and then sends analytics event "1500"
 * carrying the level.
 */
package org.norletra.newactivities;

import com.network.common.config.ApiConfig;

import org.norletra.analytics.AnalyticsManager;
import org.norletra.bean.DefaultItem;
import org.norletra.bean.SettingsState;

public class UseProblemActivity extends BaseTutorialActivity {

    @Override
    protected String getTitleText() {
        return "使用问题";
    }

    @Override
    protected void fillItems() {
        // Clearing first keeps repeated calls from duplicating the four entries.
        items.clear();
        DefaultItem item = new DefaultItem();
        item.setLevel(150);
        item.setTitle("悬浮窗自动关闭？");
        items.add(item);

        item = new DefaultItem();
        item.setLevel(151);
        item.setTitle("悬浮窗不显示");
        items.add(item);

        item = new DefaultItem();
        item.setLevel(152);
        item.setTitle("没声音/无法播放");
        items.add(item);

        item = new DefaultItem();
        item.setLevel(153);
        item.setTitle("联系我们");
        items.add(item);
    }

    @Override
    protected void onTutorialSelected(int position) {
        // The position must index into items; its level decides which tutorial opens.
        SettingsState settingsState = items.get(position);
        showHelpItem(settingsState.getLevel());

        // Sent after showHelpItem, for every selection, including levels that play nothing.
        AnalyticsManager.trackEvent("1500",String.valueOf(settingsState.getLevel()));
    }

    private void showHelpItem(int level) {
        String url;
        // Levels must match those set in fillItems. The path suffixes are not in level order: 151
        // uses q004 and 153 uses q002. Any other level falls to default and plays nothing.
        switch (level) {
            case 150:
                url = ApiConfig.baseUrl+ "wnbsq/jc/q001";
                playTutorial(tutorialManager.resolveUrl(url), "悬浮窗自动关闭? 开启允许后台运行");
                break;

            case 151:
                url = ApiConfig.baseUrl+ "wnbsq/jc/q004";
                playTutorial(tutorialManager.resolveUrl(url), "悬浮窗不显示");
                break;

            case 152:
                url = ApiConfig.baseUrl+ "wnbsq/jc/q003";
                playTutorial(tutorialManager.resolveUrl(url), "没声音/无法播放");
                break;
            case 153:
                url = ApiConfig.baseUrl+ "wnbsq/jc/q002";
                playTutorial(tutorialManager.resolveUrl(url), "联系我们");
                break;
            default:
                break;
        }
    }
}

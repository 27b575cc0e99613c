/*
 * Lists five no-float-window help entries, each a DefaultItem keyed by a level from 200 to 204 and
 * titled per phone brand, with a catch-all last. Selecting an entry maps its level to a path,
 * appends it to ApiConfig.baseUrl and passes the result through tutorialManager.resolveUrl. That
 * page opens with a matching title, and event "1600" is logged with the level.
 */
package org.norletra.newactivities;

import com.network.common.config.ApiConfig;

import org.norletra.analytics.AnalyticsManager;
import org.norletra.bean.DefaultItem;

public class NoFloatWindowActivity extends BaseTutorialActivity {
    @Override
    protected void fillItems() {
        // Cleared first so a repeated fill does not duplicate the five entries.
        items.clear();
        DefaultItem item = new DefaultItem();
        item.setLevel(200);
        item.setTitle("华为手机无悬浮窗");
        items.add(item);

        item = new DefaultItem();
        item.setLevel(201);
        item.setTitle("小米手机无悬浮窗");
        items.add(item);

        item = new DefaultItem();
        item.setLevel(202);
        item.setTitle("OPPO手机无悬浮窗");
        items.add(item);

        item = new DefaultItem();
        item.setLevel(203);
        item.setTitle("VIVO手机无悬浮窗");
        items.add(item);

        item = new DefaultItem();
        item.setLevel(204);
        item.setTitle("其他手机无悬浮窗");
        items.add(item);
    }

    @Override
    protected void onTutorialSelected(int position) {
        // The list position selects the level. For example, position 1 gives level 201, which
        // opens path jc/6001, while level 200 opens jc/6002, so levels and paths are not in the
        // same order.
        int level = items.get(position).getLevel();
        showSolution(level);
        // Logged after the page opens and for any level, including one that matches no case.
        AnalyticsManager.trackEvent("1600", String.valueOf(level));
    }

    private void showSolution(int level) {
        String url = null;
        String title = null;
        switch (level) {
            case 200:
                url = ApiConfig.baseUrl + "wnbsq/jc/6002";
                title = "华为手机无悬浮窗显示解决办法";
                openWebPage(tutorialManager.resolveUrl(url), title);
                break;

            case 201:
                url = ApiConfig.baseUrl + "wnbsq/jc/6001";
                title = "小米手机无悬浮窗显示解决办法";
                openWebPage(tutorialManager.resolveUrl(url), title);
                break;

            case 202:
                url = ApiConfig.baseUrl + "wnbsq/jc/6003";
                title = "OPPO手机无悬浮窗显示解决办法";
                openWebPage(tutorialManager.resolveUrl(url), title);
                break;

            case 203:
                url = ApiConfig.baseUrl + "wnbsq/jc/6004";
                title = "VIVO手机无悬浮窗显示解决办法";
                openWebPage(tutorialManager.resolveUrl(url), title);
                break;

            case 204:
                url = ApiConfig.baseUrl + "wnbsq/jc/6005";
                title = "悬浮窗不显示";
                openWebPage(tutorialManager.resolveUrl(url), title);
                break;
            // An unknown level opens nothing.
            default:
                // do nothing
        }
    }

    @Override
    protected String getTitleText() {
        return "无悬浮窗";
    }
}

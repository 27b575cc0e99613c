/*
 * Hub for tutorials and feedback: a RecyclerView lists five help topics, and a separate view opens
 * FeedbackActivity. fillItems fills the shared items list before the adapter is created. A tap
 * reads the tapped entry's level and passes it to openTutorial, which opens a local tutorial
 * activity or, for the in-game guide, a web page whose address goes through
 * TopicVideoService.resolveUrl. The levels 7 to 11 set in fillItems must match the cases in
 * openTutorial.
 */
package org.norletra.newactivities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.network.common.config.ApiConfig;
import com.wannengbxq.qwer.R;

import java.util.ArrayList;
import java.util.List;

import org.norletra.activitis.BaseActivity;
import org.norletra.adapter.SettingListAdapter;
import org.norletra.analytics.AnalyticsManager;
import org.norletra.bean.BasicItem;
import org.norletra.bean.SettingsState;
import org.norletra.net.TopicVideoService;

/**
 * 教程与反馈首页
 */
public class HelpFirstActivity extends BaseActivity {
    private RecyclerView rvList;
    private SettingListAdapter adapter;
    private List<SettingsState> items = new ArrayList<>();
    private TopicVideoService adManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_first);
        initTitleBar("教程与反馈");
        initViews();
        // Created after initViews, but item clicks can only arrive once onCreate has returned, so
        // the instance exists by the time case 11 uses it.
        adManager = TopicVideoService.getInstance(this, 4);
    }

    private void initViews() {
        initList();
        findViewById(R.id.tv_feed_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(FeedbackActivity.class);
                AnalyticsManager.trackEvent("1005");
            }
        });
    }

    private void initList() {
        // Runs before the adapter is built so the adapter starts with all five entries.
        fillItems();
        rvList = (RecyclerView) findViewById(R.id.rv_list);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvList.setLayoutManager(manager);
        rvList.setHasFixedSize(true);
        rvList.setItemAnimator(new DefaultItemAnimator());
        adapter = new SettingListAdapter(this, true, items);
        rvList.setAdapter(adapter);
        rvList.setNestedScrollingEnabled(false);
        adapter.setHideLastSeparator(true);
        adapter.setActionListener(new SettingListAdapter.OnSettingActionListener() {
            @Override
            public void onSettingClick(SettingListAdapter.SettingViewHolder vh, int position) {
                SettingsState item = items.get(position);
                openTutorial(item.getLevel());
                // Logged after the page is opened, with the level as the event value, for example
                // "11" for the in-game guide.
                AnalyticsManager.trackEvent("1200", String.valueOf(item.getLevel()));
            }

            @Override
            public boolean onSettingLongClick(View v, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
    }

    private void fillItems() {
        items.clear();

        BasicItem item = new BasicItem();
        item.setLevel(7);
        item.setTitle("功能介绍");
        items.add(item);

        item = new BasicItem();
        item.setLevel(8);
        item.setTitle("变声教程");
        items.add(item);

        item = new BasicItem();
        item.setLevel(9);
        item.setTitle("使用问题");
        items.add(item);

        item = new BasicItem();
        item.setLevel(10);
        item.setTitle("无悬浮窗");
        items.add(item);

        item = new BasicItem();
        item.setLevel(11);
        item.setTitle("如何在游戏中使用");
        items.add(item);
    }

    private void openTutorial(int id) {
        // Only case 11 sets and uses this title; the activity cases use their own screens' titles.
        String title;
        switch (id) {
            case 7:
                openActivity(FeaturesIntroductionActivity.class);
                break;
            case 8:
                openActivity(ChangeVoiceTutorialActivity.class);
                break;
            case 9:
                openActivity(UseProblemActivity.class);
                break;
            case 10:
                openActivity(NoFloatWindowActivity.class);
                break;
            case 11:
                title = "如何在游戏中使用";
                // The page path is appended to ApiConfig.BASE_URL, and the result is passed
                // through adManager.resolveUrl before it is opened with the topic title.
                String shortLink = ApiConfig.BASE_URL + "wnbsq/jc/5001";
                String url = adManager.resolveUrl(shortLink);
                openWebPage(url, title);
                break;

        }
    }
}

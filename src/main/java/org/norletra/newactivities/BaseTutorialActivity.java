/*
 * Builds a vertical tutorial list once in onCreate and leaves its content to subclasses. initList
 * calls fillItems before the adapter is created over items, and each row tap is passed on by
 * position to onTutorialSelected, where a subclass may call playTutorial to open a web page.
 */
package org.norletra.newactivities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.wannengbxq.qwer.R;

import java.util.ArrayList;
import java.util.List;

import org.norletra.activitis.BaseActivity;
import org.norletra.adapter.SettingListAdapter;
import org.norletra.bean.SettingsState;
import org.norletra.net.TopicVideoService;

/**
 * Base for tutorial lists. The subclass supplies the title (getTitleText), fills
 * items (fillItems) and handles a tapped row by its position (onTutorialSelected).
 */
public abstract class BaseTutorialActivity extends BaseActivity {
    protected SettingListAdapter adapter;
    /**
     * Shared with the adapter; a position passed to onTutorialSelected is an index into this list.
     */
    protected List<SettingsState> items = new ArrayList<SettingsState>();

    @Override
    protected void onCreate(@Nullable Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_base_tutorial);
        String title = getTitleText();
        initTitleBar(title);
        initViews();
        // tutorialManager is assigned only after the list is built. fillItems therefore
        // runs while it is still null and must not use it.
        tutorialManager = TopicVideoService.getInstance(this, 4);
    }

    private void initViews() {
        initList();
    }

    protected TopicVideoService tutorialManager;

    private void initList() {
        fillItems();
        recyclerView = findViewById(R.id.rv_list);
        // Vertical, and the list is not reversed.
        LinearLayoutManager localLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(localLinearLayoutManager);
        // Tells the RecyclerView that changes to its items do not change its own size.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.adapter = new SettingListAdapter(this, false, items);
        this.recyclerView.setAdapter(this.adapter);
        // The list does not take part in nested scrolling with a parent.
        this.recyclerView.setNestedScrollingEnabled(false);
        this.adapter.setHideLastSeparator(true);
        this.adapter.setActionListener(new SettingListAdapter.OnSettingActionListener() {
            public boolean onSettingLongClick(View view, int position) {
                // Long presses are not consumed.
                return false;
            }

            public void onSettingClick(SettingListAdapter.SettingViewHolder holder, int position) {
                onTutorialSelected(position);
            }
        });
    }

    private RecyclerView recyclerView;

    /**
     * Opens the tutorial URL with its title through openWebPage and adds nothing else.
     */
    protected void playTutorial(String url, String title) {
        openWebPage(url, title);
    }

    protected abstract void onTutorialSelected(int position);

    protected abstract String getTitleText();

    protected abstract void fillItems();
}

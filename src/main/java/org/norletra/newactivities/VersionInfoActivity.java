/*
 * Shows release notes fetched by VoicePackApi.loadUpdateIntroduce in a RecyclerView. Every
 * onResume calls loadUpdateInfo until one load succeeds. A non-empty result is copied into
 * updateInfos, the list shared with the adapter. The divider flags are then adjusted, the adapter
 * is notified, and the first entry's year is shown. An empty result or an error hides the scroll
 * view and shows a tip; tapping it retries the load.
 */
package org.norletra.newactivities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wannengbxq.qwer.R;

import java.util.ArrayList;
import java.util.List;

import org.norletra.activitis.BaseActivity;
import org.norletra.adapter.VersionInfoAdapter;
import org.norletra.bean.net.UpdateInfoResponse;
import org.norletra.voicepack.VoicePackApi;
import org.norletra.voicepack.callback.VoiceListCallback;

//版本更新信息
public class VersionInfoActivity extends BaseActivity {

    /**
     * Set only after a non-empty result and cleared on error, so returning to the screen reloads
     * only while no load has succeeded.
     */
    private boolean isLoaded;
    private RecyclerView updateList;
    private VersionInfoAdapter updateAdapter;
    /**
     * The adapter holds this same list object, so it must be changed in place, as copyList does; a
     * new list assigned here would not reach the adapter.
     */
    private ArrayList<UpdateInfoResponse.ResultBean.UpdateInfoBean> updateInfos = new ArrayList<>();

    private ScrollView scrollView;
    private TextView lastYearView;
    private TextView tipsView;

    private VoicePackApi voicePackLoader;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_introduce);
        initTitleBar("版本更新介绍");
        initViews();

        // Created after initViews; onResume follows onCreate, so the loader exists before
        // loadUpdateInfo first runs.
        voicePackLoader = new VoicePackApi(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        loadUpdateInfo();
    }

    private void initViews() {
        initUpdateList();
        scrollView = (ScrollView) findViewById(R.id.version_info_sv);
        lastYearView = (TextView) findViewById(R.id.tv_last_year);
        tipsView = (TextView) findViewById(R.id.tv_tips);
    }

    private void initUpdateList() {
        updateList = (RecyclerView) findViewById(R.id.rv_update);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        updateList.setLayoutManager(linearLayoutManager);
        updateAdapter = new VersionInfoAdapter(this, updateInfos, new VersionInfoAdapter.VersionListener() {
            @Override
            public void onLearnMore(int position) {
                String url = updateInfos.get(position).getUrl();
                String version = updateInfos.get(position).getVersion();
                // The position indexes updateInfos, and the page title is the version followed by
                // "更新介绍".
                openWebPageWithCenterTitle(url, version + "更新介绍", false, true);
            }
        });
        updateList.setAdapter(updateAdapter);
        updateList.setNestedScrollingEnabled(false);
    }

    private void loadUpdateInfo() {
        if (isLoaded) {
            return;
        }

        voicePackLoader.loadUpdateIntroduce(new VoiceListCallback() {
            @Override
            public void onVoicesLoaded(List voiceBeans) {
                // The callback can arrive after the page is gone; touching views then is skipped.
                if (isPageDestroyed()) {
                    return;
                }
                // An empty result falls through to the same failure tip as a load error.
                if (voiceBeans.size() > 0) {
                    tipsView.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                    isLoaded = true;

                    // An unchecked cast: every element of the callback list is treated as an
                    // UpdateInfoBean.
                    copyList((ArrayList<UpdateInfoResponse.ResultBean.UpdateInfoBean>) voiceBeans, updateInfos);
                    adjustYearDividers(updateInfos);
                    updateAdapter.notifyDataSetChanged();

                    if (updateInfos.size() > 0) {
                        // Index 0 supplies the year shown in lastYearView.
                        String lastYear = updateInfos.get(0).getYear();
                        lastYearView.setText(lastYear);
                        return;
                    }
                }
                onError("出错了噢, 请稍后再试");
            }

            @Override
            public void onError(String message) {
                // Clearing the flag also lets the next onResume try again.
                isLoaded = false;
                scrollView.setVisibility(View.GONE);

                tipsView.setVisibility(View.VISIBLE);
                tipsView.setText("获取数据失败，点击重试...");
                tipsView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tipsView.setText("正在获取数据...");
                        // Removing the listener keeps repeated taps from starting parallel loads
                        // while this one runs.
                        tipsView.setOnClickListener(null);
                        loadUpdateInfo();
                    }
                });
            }
        });
    }

    private void copyList(@NonNull ArrayList<UpdateInfoResponse.ResultBean.UpdateInfoBean> changeList,
                          @NonNull ArrayList<UpdateInfoResponse.ResultBean.UpdateInfoBean> borrowList) {
        // borrowList ends up holding the same bean objects in the same order as changeList.
        borrowList.clear();
        int size = changeList.size();
        for (int i = 0; i < size; i++) {
            borrowList.add(changeList.get(i));
        }
    }

    /**
     * Divider rule: each year-only item hides the tail divider of the item before it and the pre
     * divider of the item after it. Example: for [A, Y, B], A's tail and B's pre are hidden. The
     * block after the loop then hides A's pre and B's tail.
     */
    private void adjustYearDividers(ArrayList<UpdateInfoResponse.ResultBean.UpdateInfoBean> updateInfos) {
        if (updateInfos == null || updateInfos.isEmpty()) {
            return;
        }
        int size = updateInfos.size();
        for (int i = 0; i < size; i++) {
            UpdateInfoResponse.ResultBean.UpdateInfoBean bean = updateInfos.get(i);
            if (bean.isJustYear()) {
                int pre = i - 1;
                // The first and last items too: the step after the loop handles only their outer
                // ends.
                if (pre >= 0) {
                    updateInfos.get(pre).setDlvTailVisible(false);
                }
                int tail = i + 1;
                if (tail < size) {
                    updateInfos.get(tail).setDlvPreVisible(false);
                }
            }
        }
        // Needs at least two items, so a single item keeps both divider flags unchanged.
        if (size > 1) {
            updateInfos.get(0).setDlvPreVisible(false);
            updateInfos.get(size - 1).setDlvTailVisible(false);
        }
    }
}

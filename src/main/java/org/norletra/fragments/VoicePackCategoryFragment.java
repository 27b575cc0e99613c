/*
 * Shows one category of voice packs as a list that grows a page at a time as the user scrolls. The
 * first load waits for LazyFragment's visibility rule; loadPacks then fetches the current page,
 * marks each pack's ad-unlock state from VoicePackAdGate and appends it, and the load-more
 * listener fetches the following pages. Tapping a type 2 pack without VIP goes through the ad gate
 * first.
 */
package org.norletra.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.san.fushion.util.Logger;
import com.zalvotor.activity.ZBaseActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.wannengbxq.qwer.R;

import java.util.ArrayList;
import java.util.List;

import org.norletra.activitis.BaseActivity;
import org.norletra.adapter.VoiceAdapter;
import org.norletra.analytics.AnalyticsManager;
import org.norletra.db.entity.VoiceWatchAdEntity;
import org.norletra.login.VipManager;
import org.norletra.manager.VoicePackAdGate;
import org.norletra.newactivities.FunnyVoiceActivity;
import org.norletra.newactivities.WebX5Activity;
import org.norletra.util.VipStatusChecker;
import org.norletra.voicepack.VoicePackApi;
import org.norletra.voicepack.callback.TagCallback;
import org.norletra.voicepack.model.VoiceCell;
import org.norletra.voicepack.model.VoicePack;

public class VoicePackCategoryFragment extends LazyFragment {

    /**
     * Bundle keys written by newInstance and read back in onAttach.
     */
    private static String ARG_TITLE = "param_title";

    private static String ARG_ID = "param_id";

    private String title;
    private int categoryId;
    private VoicePackAdGate unlockManager;
    /**
     * Stays false until the VIP check in onCreate reports a result, so a tap before then is
     * treated as coming from a user who is not VIP.
     */
    private boolean isVip;
    private ZBaseActivity activity;
    private VoicePackApi packRepository;
    private List<VoicePack> packs = new ArrayList<>();
    private VoiceAdapter packAdapter;
    private XRecyclerView recyclerView;
    /**
     * Next page number to request; starts at 1 and rises by one only after a page returns at least
     * one pack.
     */
    private int page = 1;
    private boolean isLoading;
    private VoicePack selectedPack;
    private TextView emptyTipView;
    private final String TAG = VoicePackCategoryFragment.class.getSimpleName();
    public static VoicePackCategoryFragment newInstance(String title, int id) {
        VoicePackCategoryFragment fragment = new VoicePackCategoryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putInt(ARG_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a ZBaseActivity or this cast throws ClassCastException; loadPacks later
        // asks it whether it is finishing or destroyed.
        activity = (ZBaseActivity) context;
        Bundle arguments = getArguments();
        if (arguments != null) {
            title = arguments.getString(ARG_TITLE);
            categoryId = arguments.getInt(ARG_ID);
        } else {
            title = "";
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VipStatusChecker.checkVip(getContext(), new VipManager.VipCallbackAdapter() {
            @Override
            public void onResult(boolean vip) {
                isVip = vip;
            }
        });
        packRepository = new VoicePackApi(getContext());
        // adCallback is a field initializer, so it is already assigned when onCreate runs even
        // though it is declared further down; the host must also be a BaseActivity for this cast.
        unlockManager = new VoicePackAdGate((BaseActivity) getActivity(), adCallback);
    }

    @Override
    public void loadData() {
        loadPacks();
    }

    /**
     * Changes the category without clearing packs or resetting page, so the next load appends the
     * new category's page after the old list.
     */
    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragment = View.inflate(getContext(), R.layout.fragment_all, null);
        initViews(fragment);
        return fragment;
    }

    @Override
    public void onDestroy() {
        if (recyclerView != null) {
            recyclerView.destroy();
            recyclerView = null;
        }
        super.onDestroy();
    }

    private void initViews(View fragment) {
        emptyTipView = (TextView) fragment.findViewById(R.id.main_page_tv_tips);
        setupList(fragment);
    }

    protected void openWebPage(String url, String title) {
        Intent intent = new Intent(getContext(), WebX5Activity.class);
        intent.putExtra("url", url);
        intent.putExtra("toolbarTitle", title);
        startActivity(intent);
    }

    private void setupList(View fragment) {
        packAdapter = new VoiceAdapter(getContext(), packs);
        packAdapter.setListener(new VoiceAdapter.VoiceItemListener() {
            @Override
            public void onIconClick(View v, VoiceAdapter.VoiceViewHolder holder, int position) {
                // Moves the reported position back by one to index packs, with 0 kept at 0:
                // positions 0 and 1 both open packs[0], and position 4 opens packs[3].
                int cpos = position == 0 ? 0 : position - 1;
                onPackClicked(holder.rootView, cpos);
            }

            @Override
            public void onItemClick(View v, int position) {
                int cpos = position == 0 ? 0 : position - 1;
                onPackClicked(v, cpos);
            }

            @Override
            public boolean onItemLongClick(View v, int position) {
                return false;
            }
        });

        recyclerView = (XRecyclerView) fragment.findViewById(R.id.main_page_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(packAdapter);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loadPacks();
            }
        });
    }

    private void onPackClicked(View v, int pos) {
        final VoicePack pack = packs.get(pos);
        selectedPack = pack;
        // Only type 2 packs go through the ad gate, and only when the VIP check came back false;
        // VIP users and other types open directly.
        if (pack.getType() == 2 && !isVip) {
            // Builds four cells, three blank and one at index 3 carrying the pack's id and type; 3
            // is also the second argument passed to requestCellUnlock.
            List<VoiceCell> cells = new ArrayList<>();
            VoiceCell cell = new VoiceCell();
            cell.setTypeId(pack.getId());
            cell.setType(pack.getType());
            cells.add(new VoiceCell());
            cells.add(new VoiceCell());
            cells.add(new VoiceCell());
            cells.add(cell);
            boolean lockBlocked = unlockManager.requestCellUnlock(pack, 3, cells);
            // A true result stops here without opening the pack or logging the event; when the ad
            // flow reports back, adCallback refreshes the pack's unlock flag.
            if (lockBlocked) {
                return;
            }
        }
        openPack(pack);
        AnalyticsManager.trackEvent("7013", String.valueOf(pack.getId()));
    }

    protected void openPack(VoicePack pack) {
        if (pack == null) {
            Toast.makeText(getContext().getApplicationContext(), "出错了，请稍后再试...", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(getContext(), FunnyVoiceActivity.class);
            intent.putExtra("VPACK", pack);
            startActivity(intent);
        }
    }

    private void loadPacks() {
        Logger.debug(TAG, "loadData方法================================");
        // A call while a page is in flight returns at once, so reaching the list end during a
        // fetch cannot request the same page twice.
        if (isLoading) return;
        isLoading = true;
        Logger.debug(TAG, "loadData方法===============开始loadData=================");
        packRepository.loadVoicePacksByPage(categoryId, page, new TagCallback() {
            @Override
            public void onTagsLoaded(List tags) {
                // Once the activity is finishing or destroyed, the result is dropped before any
                // view is touched.
                if (activity.isFinishingOrDestroyed()) {
                    return;
                }
                isLoading = false;
                recyclerView.loadMoreComplete();
                // A null or empty page leaves page, packs and the views as they were, so the next
                // load-more asks for the same page again.
                if (tags != null && tags.size() > 0) {
                    page++;
                    for (VoicePack pack : (List<VoicePack>) tags) {
                        boolean unlocked = unlockManager.isUnlocked(pack);
                        pack.setHadUnlockByAd(unlocked);
                        packs.add(pack);
                    }
                    emptyTipView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    packAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String error) {
                Logger.error(TAG, "onFail " + error);
                if (activity.isFinishingOrDestroyed()) {
                    return;
                }
                isLoading = false;
                recyclerView.loadMoreComplete();
                // Only a failure on the first page swaps the list for a tap-to-retry tip; on later
                // pages the footer just completes and page is unchanged.
                if (page == 1) {
                    recyclerView.setVisibility(View.GONE);
                    emptyTipView.setVisibility(View.VISIBLE);
                    emptyTipView.setText("获取数据失败，点击重试...");
                    emptyTipView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retrying asks for the same page, since page rises only on success;
                            // the tip stays until a non-empty page hides it.
                            emptyTipView.setText("正在获取数据...");
                            loadPacks();
                        }
                    });
                }
            }
        });
    }

    /**
     * The gate may report from any thread, so the refresh is posted to the UI thread; when the
     * fragment is detached, getActivity is null and nothing refreshes.
     */
    private VoicePackAdGate.WatchAdsListener adCallback = new VoicePackAdGate.WatchAdsListener() {
        @Override
        public void onWatchAdsLoaded(final List<VoiceWatchAdEntity> adapters) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshPackList(adapters);
                    }
                });
            }
        }
    };

    private void refreshPackList(List<VoiceWatchAdEntity> adapters) {
        Logger.debug(TAG, "refresh view..");
        // Only the last tapped pack is re-checked, and only when it is type 2; other packs keep
        // the flag read when their page loaded, though the whole list redraws.
        if (selectedPack != null && selectedPack.getType() == 2) {
            boolean unlocked = unlockManager.isUnlocked(selectedPack);
            selectedPack.setHadUnlockByAd(unlocked);
        }
        packAdapter.notifyDataSetChanged();
    }

}

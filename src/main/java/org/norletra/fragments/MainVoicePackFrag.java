/*
 * Shows a voice-pack home page: three category grids at the top and a paged list of category 3
 * below them. Tapping a pack opens it in FunnyVoiceActivity. onCreate builds the data lists and
 * adapters, onCreateView binds and wires the views, and loadData fills each grid with page 1 of
 * its category and then starts paging the list. For a user who is not VIP, a tap on a type-2 pack
 * goes through VoicePackAdGate first. Its listener triggers refreshAfterAd, which re-reads unlock
 * state for the last tapped grid item and list item.
 */
package org.norletra.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.san.fushion.util.Logger;
import com.zalvotor.activity.ZBaseActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.wannengbxq.qwer.R;

import java.util.ArrayList;
import java.util.List;

import org.norletra.activitis.BaseActivity;
import org.norletra.adapter.VoiceAdapter;
import org.norletra.adapter.VoicePackTypeCoverAdapter;
import org.norletra.analytics.AnalyticsManager;
import org.norletra.db.entity.VoiceWatchAdEntity;
import org.norletra.login.VipManager;
import org.norletra.manager.VoicePackAdGate;
import org.norletra.newactivities.FunnyVoiceActivity;
import org.norletra.newactivities.VoiceStoreActivityNew;
import org.norletra.util.VipStatusChecker;
import org.norletra.voicepack.VoicePackApi;
import org.norletra.voicepack.callback.TagCallback;
import org.norletra.voicepack.model.Category;
import org.norletra.voicepack.model.VoiceCell;
import org.norletra.voicepack.model.VoicePack;
import org.norletra.voicepack.model.VoicePackWrapper;

public class MainVoicePackFrag extends LazyFragment {

    private static final String TAG = MainVoicePackFrag.class.getSimpleName();
    private VoicePackApi voicePackManager;
    /**
     * Per-column data, index-aligned with typeCategoryIds, typeAdapters, typeTexts, typeRecyclers
     * and type_layouts; entry i is the list that the i-th grid adapter was built with in onCreate.
     */
    private List<List<VoicePackWrapper>> packsByType;
    private List<VoicePackTypeCoverAdapter> typeAdapters;
    /**
     * Set by loadData to block re-entry; only the callbacks of loadNextPage clear it, so another
     * load cannot start until a list page request answers.
     */
    private boolean loading;
    /**
     * Next page of category 3 to request; starts at 1 and goes up only after a non-empty reply, so
     * an empty reply makes the next scroll ask for the same page again.
     */
    private int pageIndex = 1;
    /**
     * Backing list of listAdapter; each page is appended to it and nothing here clears it.
     */
    private List<VoicePack> packs;
    private VoiceAdapter listAdapter;

    @BindViews({R.id.type_text1, R.id.type_text2, R.id.type_text3})
    List<TextView> typeTexts;

    @BindViews({R.id.type1_recycler, R.id.type2_recycler, R.id.type3_recycler})
    List<RecyclerView> typeRecyclers;

    @BindViews({R.id.type1_layout, R.id.type2_layout, R.id.type3_layout})
    List<RelativeLayout> type_layouts;

    @BindView(R.id.last_type_text) TextView lastTypeText;
    @BindView(R.id.last_type_layout) RelativeLayout lastTypeLayout;

    private int index;
    private static final String ARG_INDEX = "INDEX";
    private ZBaseActivity baseActivity;
    @BindView(R.id.main_page_tv_tips) TextView mNodatasTips;
    @BindView(R.id.main_page_rv)
    XRecyclerView mXRecyclerView;

    public static final int ITEMS_PER_ROW = 6;
    /**
     * Order matters: index i selects the title, grid and layout bound at position i and the "more"
     * button i in onViewClicked, so column 0 always shows category 19.
     */
    int[] typeCategoryIds = {19, 10, 16};  //这里填写要展示的三个分类
    final int gridSpan = 3; //几个格子一行
    @BindView(R.id.lastmore)
    TextView lastmore;
    @BindView(R.id.lastmoreLayout)
    LinearLayout lastmoreLayout;
    private Unbinder unbinder;

    /**
     * Written by the asynchronous VIP checks in onCreate and onResume; it starts false, so a tap
     * before the first reply is handled as for a user who is not VIP.
     */
    private boolean allUnlocked;
    private VoicePackAdGate unlockManager;
    @BindView(R.id.more1)
    TextView more1;
    @BindView(R.id.moreLayout1)
    LinearLayout moreLayout1;
    @BindView(R.id.more2)
    TextView more2;
    @BindView(R.id.moreLayout2)
    LinearLayout moreLayout2;
    @BindView(R.id.more3)
    TextView more3;
    @BindView(R.id.moreLayout3)
    LinearLayout moreLayout3;

    //听广告区域全部刷新
    private VoicePackAdGate.WatchAdsListener unlockListener = new VoicePackAdGate.WatchAdsListener() {
        @Override
        public void onWatchAdsLoaded(final List<VoiceWatchAdEntity> resultlist) {
            // Adapter notifications in refreshAfterAd must happen on the main thread, so the work
            // is posted there; with no host activity the result is dropped.
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshAfterAd(resultlist);
                    }
                });
            }
        }
    };

    private ArrayList<Category> categories;
    private VoicePack curVoicePack;

    /**
     * Used by loadData to look up grid and list titles by id; ids that are not found get a fixed
     * fallback label.
     */
    public void setCategories(ArrayList<Category> categories) {
        this.categories = categories;
    }

    /**
     * The index goes into the arguments bundle so it survives fragment re-creation; onAttach reads
     * it back and uses 0 when there are no arguments.
     */
    public static MainVoicePackFrag newInstance(int index) {
        MainVoicePackFrag fragment = new MainVoicePackFrag();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_INDEX, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The host must be a ZBaseActivity, or this cast throws ClassCastException. Its
        // isFinishingOrDestroyed() gates every load callback.
        baseActivity = (ZBaseActivity) activity;
        Bundle bundle = getArguments();
        if (bundle != null) {
            index = bundle.getInt(ARG_INDEX);
        } else {
            index = 0;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //查询是否解锁过直接观看的
        VipStatusChecker.checkVipStatus(getContext(), new VipManager.VipCallbackAdapter() {

            @Override
            public void onResult(boolean isVip) {
                allUnlocked = isVip;
            }

        });

        voicePackManager = new VoicePackApi(getContext());
        //数据源初始化
        packsByType = new ArrayList<>();
        // Each column starts with ITEMS_PER_ROW (6) placeholder wrappers around empty packs, all
        // marked locked, until loadTypePacks replaces them.
        for (int i = 0; i < typeCategoryIds.length; i++) {
            List<VoicePackWrapper> packs = new ArrayList<>();
            for (int j = 0; j < ITEMS_PER_ROW; j++) {
                packs.add(new VoicePackWrapper(new VoicePack(), false));
            }
            packsByType.add(packs);
        }
        typeAdapters = new ArrayList<>();
        for (int i = 0; i < typeCategoryIds.length; i++) {
            VoicePackTypeCoverAdapter adapter = new VoicePackTypeCoverAdapter(getContext(), packsByType.get(i));
            typeAdapters.add(adapter);
        }

        packs = new ArrayList<>();
        listAdapter = new VoiceAdapter(getContext(), packs);
        // The host must also be a BaseActivity for this cast; onCreate runs after onAttach, so
        // getActivity() is already set here.
        unlockManager = new VoicePackAdGate((BaseActivity) getActivity(), unlockListener);
    }

    @Override
    public void onResume() {
        super.onResume();

        VipStatusChecker.checkVipStatus(getContext(), new VipManager.VipCallbackAdapter() {

            @Override
            public void onResult(boolean isVip) {
                allUnlocked = isVip;
            }

        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.voice_pack_main, container, false);
        // Binding has to come before setupViews, which reads the bound typeRecyclers and
        // mXRecyclerView fields.
        unbinder = ButterKnife.bind(this,view);
        setupViews(view);
        return view;
    }


    private void setupViews(View view) {
        //设置分类
        for (int i = 0; i < typeCategoryIds.length; i++) {
            RecyclerView recyclerView = typeRecyclers.get(i);
            // A three-column vertical grid, so a column's six items fill two rows.
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3, OrientationHelper.VERTICAL, false));
            final int typeIndex = i;
            typeAdapters.get(i).setOnItemClickListener(new VoicePackTypeCoverAdapter.CoverClickListener() {

                @Override
                public void onItemClick(View view, int position) {
                    // Records the tapped adapter, wrapper and column so that refreshAfterAd can
                    // update just that wrapper and redraw its grid after an ad.
                    clickedAdapter = typeAdapters.get(typeIndex);
                    curVoicePackWrapper = packsByType.get(typeIndex).get(position);
                    clickedTypeIndex = typeIndex;
                    onTypePackClicked(view, position, packsByType.get(typeIndex).get(position).getVoicePack());
                }
            });
            recyclerView.setAdapter(typeAdapters.get(i));
        }

        //设置列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mXRecyclerView.setLayoutManager(layoutManager);
        listAdapter.setListener(new VoiceAdapter.VoiceItemListener() {

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }

            //图标点击监听
            @Override
            public void onIconClick(View p1, VoiceAdapter.VoiceViewHolder holder, int position) {
                //由于有头布局，所以数据位置比列表位置少一
                int newPosition = position == 0 ? 0 : position - 1;
                // Example: list position 3 maps to packs index 2, while position 0 stays 0; unlike
                // onItemClick, this path does not set curVoicePack.
                onTypePackClicked(holder.rootView, newPosition, packs.get(newPosition));
            }

            //火爆列表点击监听，选中这条
            @Override
            public void onItemClick(View view, int position) {
                //由于有头布局，所以数据位置比列表位置少一
                int newPosition = position == 0 ? 0 : position - 1;

                // Remembered so refreshAfterAd can re-read this pack's unlock state once an ad
                // result arrives.
                curVoicePack = packs.get(newPosition);
                onTypePackClicked(view, newPosition, packs.get(newPosition));
            }

        });

        mXRecyclerView.setAdapter(listAdapter);
        mXRecyclerView.setPullRefreshEnabled(false);
        mXRecyclerView.setLoadingMoreEnabled(true);
        // Pull refresh is off, so only the onLoadMore override does work. It fetches the next page.
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onLoadMore() {
                loadNextPage();
            }

            @Override
            public void onRefresh() {
            }
        });
        mXRecyclerView.setHasFixedSize(true);
        mXRecyclerView.setNestedScrollingEnabled(false);

    }

    VoicePackTypeCoverAdapter clickedAdapter;
    VoicePackWrapper curVoicePackWrapper;
    int clickedTypeIndex;


    private void onTypePackClicked(View v, int position, VoicePack pack) {
        // Only a type-2 pack tapped by a user who is not VIP goes to the ad gate; every other pack
        // opens directly.
        if (pack != null && pack.getType() == 2 && !allUnlocked) {

            // Builds four cells, three empty plus one at index 3 carrying the pack's id and type,
            // and passes index 3 to the gate; when requestCellUnlock returns true the tap is
            // consumed and nothing opens.
            List<VoiceCell> cells = new ArrayList<>();
            VoiceCell cell = new VoiceCell();
            cell.setTypeId(pack.getId());
            cell.setType(pack.getType());
            cells.add(new VoiceCell());
            cells.add(new VoiceCell());
            cells.add(new VoiceCell());
            cells.add(cell);
            if (unlockManager.requestCellUnlock(pack, 3,
                    cells)) {
                return;
            }
        }

        openPack(pack);
        // The event is logged with the pack id after openPack, whether or not an activity was
        // started.
        AnalyticsManager.trackEvent("7013", String.valueOf(pack.getId()));
    }

    //打开列表
    protected void openPack(VoicePack voicePack) {
        // A null pack shows a short toast instead of starting the player activity.
        if (voicePack == null) {
            Toast.makeText(getContext().getApplicationContext(), "出错了，请稍后再试...", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(getContext(), FunnyVoiceActivity.class);
        // The whole pack travels as an Intent extra, so VoicePack has to stay Parcelable or
        // Serializable for this call to compile.
        intent.putExtra("VPACK", voicePack);
        startActivity(intent);
    }


    @Override
    public void loadData() {
        Logger.d(TAG, "loadData方法================================");
        // A load is already running, so this call is ignored; the retry tip also ends here while
        // loading is still set.
        if (this.loading) {
            return;
        }

        this.loading = true;

        Logger.d(TAG, "loadData方法===============开始loadData=================");
        // For each column: set the title from categories or the fallback, cap the adapter at six
        // items, then request page 1 of that column's category.
        for (int i = 0; i < typeCategoryIds.length; i++) {
            int typeId = typeCategoryIds[i];
            RelativeLayout layout = type_layouts.get(i);
            List<VoicePackWrapper> datas = packsByType.get(i);
            VoicePackTypeCoverAdapter adapter = typeAdapters.get(i);
            //设置分类标题
            Category category = VoicePackApi.findCategoryById(categories, typeId);
            if (category != null) {
                typeTexts.get(i).setText(category.getName());
            } else {
                typeTexts.get(i).setText("精品");
            }

            //设置分类列表
            adapter.setMaxCount(ITEMS_PER_ROW);
            loadTypePacks(typeId, layout, datas, adapter);
        }

        //设置底部火爆分类标题
        Category category = VoicePackApi.findCategoryById(categories, 3);
        if (category != null) {
            lastTypeText.setText(category.getName());
        } else {
            lastTypeText.setText("精品");
        }

        //设置底部火爆列表
        loadNextPage();

    }


    /**
     * 部分Item界面
     */
    private void loadTypePacks(int categoryId, final RelativeLayout layout, final List<VoicePackWrapper> datas, final VoicePackTypeCoverAdapter adapter) {
        // The grids always request page 1 and never page further.
        voicePackManager.loadVoicePacksByPage(categoryId, 1, new TagCallback() {

            @Override
            public void onTagsLoaded(List data) {
                // Results that arrive after the host starts finishing are dropped so no view is
                // touched.
                if (baseActivity.isFinishingOrDestroyed()) {
                    return;
                }
                // A non-empty reply replaces the placeholders in the same list the adapter holds,
                // then shows the column and hides the empty-data tip; a null or empty reply hides
                // the column, as an error does.
                if (data != null && data.size() > 0) {
                    datas.clear();
                    for (VoicePack voicePack : (List<VoicePack>) data) {
                        // A grid pack counts as unlocked when the gate has recorded it or the user
                        // is VIP.
                        boolean hadUnlockAd = unlockManager.isUnlocked(voicePack) || allUnlocked;
                        datas.add(new VoicePackWrapper(voicePack, hadUnlockAd));
                    }
                    adapter.notifyDataSetChanged();
                    layout.setVisibility(View.VISIBLE);
                    mNodatasTips.setVisibility(View.GONE);
                } else {
                    layout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (baseActivity.isFinishingOrDestroyed()) {
                    return;
                }
                layout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 底部火爆Item界面
     */
    private void loadNextPage() {
        // Always category 3, at the current pageIndex.
        voicePackManager.loadVoicePacksByPage(3, pageIndex, new TagCallback() {

            @Override
            public void onTagsLoaded(List data) {
                if (baseActivity.isFinishingOrDestroyed()) {
                    return;
                }
                // Clearing loading lets a later loadData run, and loadMoreComplete ends the
                // loading footer so the next scroll to the bottom can trigger onLoadMore again.
                loading = false;
                mXRecyclerView.loadMoreComplete();
                if (data != null && data.size() > 0) {
                    pageIndex++;
                    for (VoicePack voicePack : (List<VoicePack>) data) {
                        // Here the unlock flag comes from the gate alone; unlike the grids, VIP
                        // status is not applied.
                        voicePack.setHadUnlockByAd(unlockManager.isUnlocked(voicePack));
                        packs.add(voicePack);
                    }

                    mNodatasTips.setVisibility(View.GONE);
                    mXRecyclerView.setVisibility(View.VISIBLE);
                    listAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String errorMsg) {
                Logger.e(TAG, "onFail " + errorMsg);
                if (baseActivity.isFinishingOrDestroyed()) {
                    return;
                }
                loading = false;
                mXRecyclerView.loadMoreComplete();

                // The list is replaced with a tappable retry tip only while no page has loaded
                // yet. Retrying calls loadData, which reloads the grids as well. After the first
                // page, an error only ends the footer, and the next scroll asks for the same page
                // again.
                if (pageIndex == 1) {
                    mXRecyclerView.setVisibility(View.GONE);
                    mNodatasTips.setVisibility(View.VISIBLE);
                    mNodatasTips.setText("获取数据失败，点击重试...");
                    mNodatasTips.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mNodatasTips.setText("正在获取数据...");
                            loadData();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls every bound view field and removes the "more" click listeners, so bound
        // views must not be used after this point.
        unbinder.unbind();
    }

    @OnClick({R.id.moreLayout1, R.id.moreLayout2, R.id.moreLayout3})
    public void onViewClicked(View view) {
        // Each "more" button asks the host, which must be a VoiceStoreActivityNew for these casts,
        // to select the matching id from typeCategoryIds.
        switch (view.getId()) {

            case R.id.moreLayout1:
                ((VoiceStoreActivityNew) getActivity()).selectCategory(typeCategoryIds[0]);
                break;
            case R.id.moreLayout2:
                ((VoiceStoreActivityNew) getActivity()).selectCategory(typeCategoryIds[1]);
                break;
            case R.id.moreLayout3:
                ((VoiceStoreActivityNew) getActivity()).selectCategory(typeCategoryIds[2]);
                break;
        }
    }

    /**
     * Updates only the last tapped grid wrapper and the list pack last picked through onItemClick,
     * then redraws both adapters; resultlist itself is not read.
     */
    private void refreshAfterAd(List<VoiceWatchAdEntity> resultlist) {
        if (curVoicePackWrapper != null) {
            boolean isUnlockAd = unlockManager.isUnlocked(curVoicePackWrapper.getVoicePack());
            curVoicePackWrapper.setHadUnlockByAd(isUnlockAd);
        } else {
            Logger.d(TAG, "curVoicePackWrapper is null ,cannot refresh");
        }

        if (clickedAdapter != null) {
            clickedAdapter.notifyDataSetChanged();
        }else {
            Logger.d(TAG, "curClickAdapter is null ,cannot refresh");
        }


        // The list pack is re-read only when it is type 2, the only type that goes through the ad
        // gate.
        if (curVoicePack != null && curVoicePack.getType() == 2) {//推荐分页里是广告片
            boolean isUnlockAd = unlockManager.isUnlocked(curVoicePack);
            curVoicePack.setHadUnlockByAd(isUnlockAd);
        }

        if(listAdapter != null){
            listAdapter.notifyDataSetChanged();
        }
    }

}

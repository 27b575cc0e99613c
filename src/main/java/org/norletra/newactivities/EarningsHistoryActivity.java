/*
 * Shows the user's earnings history as a vertically scrolling list that fetches pages on demand.
 * onCreate builds the AccountManager and the adapter, wires the views, and asks for page 1. Each
 * later page is requested when the list's load-more listener fires. The loading flag and page
 * counter are shared by every request and its callbacks, so only one request is in flight at a
 * time. page advances after any success except an empty first page. A failed first page turns the
 * empty-state text into a retry button.
 */
package org.norletra.newactivities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.android.san.fushion.util.Logger;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.wannengbxq.qwer.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.norletra.account.AccountManager;
import org.norletra.account.callback.EarningsHistoryCallback;
import org.norletra.adapter.EarningsHistoryAdapter;
import org.norletra.bean.net.EarningsHistoryResponse;
import org.norletra.view.dialog.CustomerServiceDialog;

/**
 * 推广收入历史记录界面
 */
public class EarningsHistoryActivity extends KickOutFinishActivity {

    private static final String TAG = EarningsHistoryActivity.class.getSimpleName();

    @Override
    protected void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);

        setContentView(R.layout.activity_earnings_history);
        initTitleBar("收入记录");

        // Must exist before initViews, which reads isInviteClosed(), and before the first page
        // request below.
        api = new AccountManager();
        // The adapter holds dataList itself, so addAll plus notifyDataSetChanged is enough to show
        // new rows. It must be built before initList attaches it to the list.
        adapter = new EarningsHistoryAdapter(this, dataList);
        initViews();
        // Requests page 1 at once. Pull-to-refresh is off, so later pages come only from
        // load-more.
        loadNextPage();

        // Built last. The title bar's click handler set up earlier reads this field only when
        // tapped, and by then it is set.
        customerService = new CustomerServiceDialog(this);
    }

    @Override
    protected void initTitleBar(String title) {
        mTitleBar = findViewById(R.id.titleBar);
        mTitleBar.getCenterTextView().setText(title);
        mTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View view, int action, String extra) {
                // 2 为左侧返回按钮
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    finish();
                }
            }
        });

        // The title bar's right custom view must contain a TextView with id iv_text_right, which
        // becomes the customer service button.
        final TextView tv_text_right = mTitleBar.getRightCustomView().findViewById(R.id.iv_text_right);
        tv_text_right.setText("客服");
        tv_text_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customerService.show();
            }
        });
    }

    private void initViews() {
        tvNoData = findViewById(R.id.tv_nodata_tips);
        tvTips = findViewById(R.id.invite_end_tips);

        initList();
        // The tip under the list is shown only when isInviteClosed() is true.
        if (api.isInviteClosed()) {
            tvTips.setVisibility(View.VISIBLE);
        } else {
            tvTips.setVisibility(View.GONE);
        }
    }

    private void initList() {
        recyclerView = findViewById(R.id.x_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // With refresh disabled, the empty onRefresh below never reloads anything, and only
        // load-more drives paging.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // 下拉刷新已关闭
            }

            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
    }

    private void loadNextPage() {
        // Drops a call while a request is pending, so a load-more event fired during a slow
        // response cannot fetch the same page twice.
        if (loading)
            return;

        loading = true;
        api.requestEarningsHistory(page, PAGE_SIZE, new EarningsHistoryCallback() {
            @Override
            public void onSuccess(EarningsHistoryResponse.ResultBean result) {
                Logger.debug(TAG, "get2 " + result);
                // Returns before touching views once the activity is finishing or destroyed,
                // because onDestroy nulls recyclerView. loading then stays true, which blocks any
                // further request.
                if (isDestroyed() || isFinishing()) return;
                loading = false;

                recyclerView.loadMoreComplete();
                List<EarningsHistoryResponse.DataBean> list = result.getDataList();
                // An empty first page shows the no-earnings text and leaves page at 1. Otherwise
                // rows are appended and page advances; for example, after page 1 with 20 rows, the
                // next load-more asks for page 2.
                if (page == 1 && list.size() <= 0) {
                    tvNoData.setVisibility(View.VISIBLE);
                    tvNoData.setText("目前还没有推广收入");
                } else {
                    page++;
                    tvNoData.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    dataList.addAll(list);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String error) {
                Logger.debug(TAG, "onFail " + error);
                if (isDestroyed() || isFinishing()) return;
                loading = false;
                recyclerView.loadMoreComplete();

                // Only a first-page failure changes the screen. On later pages the spinner just
                // stops, and the next load-more retries the same page because page was not
                // advanced.
                if (page == 1) {
                    recyclerView.setVisibility(View.GONE);
                    tvNoData.setVisibility(View.VISIBLE);
                    tvNoData.setText("获取数据失败，请稍后再试");
                    // Tapping the text retries the first page through loadNextPage, which works
                    // because loading was already reset above.
                    tvNoData.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tvNoData.setText("正在获取数据...");
                            loadNextPage();
                        }
                    });
                }
            }
        });
    }

    private CommonTitleBar mTitleBar;
    private XRecyclerView recyclerView;
    private TextView tvNoData;
    private List<EarningsHistoryResponse.DataBean> dataList = new ArrayList<>();
    private EarningsHistoryAdapter adapter;
    private TextView tvTips;

    /**
     * True from a request's start until its callback runs on a live activity.
     */
    private boolean loading;
    /**
     * 1-based number of the next page to request.
     */
    private int page = 1;
    private AccountManager api;

    private static final int PAGE_SIZE = 1000;
    private CustomerServiceDialog customerService;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the list and clears the field. The response callbacks return early on a
        // finishing activity instead of using it.
        if (recyclerView != null) {
            recyclerView.destroy();
            recyclerView = null;
        }

        if (customerService != null) {
            customerService.dismiss();
        }
    }
}

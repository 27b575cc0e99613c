/*
 * Shows a paged list of voice packs, the favorite count and the count of scanned .wav recordings,
 * plus a multi-step guide shown until it is marked as seen. onCreate reads the guide flag, builds
 * the views and requests page 1; later pages are requested through loadNextPage, which appends to
 * the packs list that the adapter was built with. Each onResume refreshes the favorite count and
 * the VIP state, and rescans recordings on a single background thread whose result comes back
 * through handler. The guide runs the favorite, record, store and final steps, then a static mask
 * whose buttons either restart the chain or save the flag and start the floating window.
 */
package org.norletra.newActivities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.common.util.log.LogUtil;
import com.blog.www.guideview.d_2;
import com.blog.www.guideview.e;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.wannengbxq.qwer.R;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.norletra.activitis.BaseActivity;
import org.norletra.adapter.VoicePackAdapter;
import org.norletra.bean.RecordFile;
import org.norletra.floatwindow.FloatWindowManager;
import org.norletra.floatwindow.listener.FloatWindowListenerManager;
import org.norletra.guide.GuideTipCallback;
import org.norletra.guide.tips.GuideTipFavorite;
import org.norletra.guide.tips.GuideTipFinal;
import org.norletra.guide.tips.GuideTipRecord;
import org.norletra.guide.tips.GuideTipStore;
import org.norletra.stats.EventLogger;
import org.norletra.util.PreferenceUtil;
import org.norletra.vip.VipChecker;
import org.norletra.voicepack.FavoDao;
import org.norletra.voicepack.VoicePackApi;
import org.norletra.voicepack.callback.VoicePackCallback;
import org.norletra.voicepack.model.VoicePack;

public class VoiceStoreActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = VoiceStoreActivity.class.getSimpleName();
    /**
     * Backs the adapter: loadNextPage appends here and onActivityResult flips paid flags in place,
     * and each then notifies the adapter.
     */
    private List<VoicePack> packs = new ArrayList<>();
    private VoicePackAdapter adapter;
    private XRecyclerView recyclerView;
    private TextView noDataTips;
    /**
     * True while a page request is in flight, so a second load-more trigger is ignored until the
     * callback clears it.
     */
    private boolean loading;
    /**
     * Next page to request; it only advances after a non-empty successful response, so a failed or
     * empty page is requested again next time.
     */
    private int page = 1;
    private VoicePackApi voicePackLoader;

    private FavoDao favorites;
    private LinearLayout myFavLayout, myRecordLayout, helpEntryLayout, helpLayout;
    private ImageView myCollectionImage, myRecordImage;
    private TextView favCountText, recordCountText;
    //guide layout
    private FrameLayout maskFirstLayout, maskFirstFrame;
    private Button knowButton, onceAgainButton;
    private TextView useLabel, freeLabel, manyKindLabel;
    private LinearLayout maskOneLayout, maskTwoLayout, maskLastLayout, maskLastLayout2;
    private ImageView guideFloatWindowImage;
    private LinearLayout maskMyCollection, maskMyRecord;
    private d_2 guide;


    /**
     * A CopyOnWriteArrayList, because the executor thread clears and refills it while the main
     * thread reads its size in handler.
     */
    private List<RecordFile> recordList;
    private String recordDir;
    /**
     * Set by loadRecords and cleared by handler once a scan finishes, so overlapping onResume
     * calls never start a second scan.
     */
    private boolean refreshing = false;
    private float maskAlpha = 0.72f;    //遮罩透明度


    /**
     * Set when the floating-window step is requested; onResume retries the step while it is still
     * set, and the window's dismiss listener clears it.
     */
    private boolean pendingFloatWindow;

    /**
     * Second guide step, reached from the favorite step's b() callback; it builds a new guide,
     * stores it in guide so the tip's onDismiss acts on this step, and hands maskMyRecord to the
     * store step.
     */
    private void showRecordGuide(View anchorView) {
        // Only this step records its anchor in the anchorView field; the other steps use just
        // their parameter.
        this.anchorView = anchorView;
        e builder = new e();
        builder.a(anchorView).a(150).c(1).d(0).b(false).c(false);
        //设置回调监听
        builder.a(new e.a_2() {
            @Override
            public void a() {}

            @Override
            public void b() {
                //这里开启下一页引导
                showStoreGuide(maskMyRecord);
            }
        });

        //设置自定义提示view
        builder.a(new GuideTipRecord(new GuideTipCallback() {
            @Override
            public void onViewClick(View v) {
                // Clicking the tip view takes the same path as dismissing it.
                onDismiss();
            }

            @Override
            public void onDismiss() {
                guide.a();
            }

            @Override
            public void onCancel() {

            }
        }));
        guide = builder.a();
        //显示引导层(在Activity中)
        guide.a(false);
        guide.a(this);

    }

    private View anchorView;

    /**
     * Third step; its b() callback moves on to the final step, which is anchored to headerView.
     */
    private void showStoreGuide(View anchorView) {
        e builder = new e();
        builder.a(anchorView).a(150).c(1).d(0).b(false).c(false);
        //设置回调监听
        builder.a(new e.a_2() {
            @Override
            public void a() {}

            @Override
            public void b() {
                //这里开启下一页引导
                showFinalGuide(headerView);
            }
        });

        //设置自定义提示view
        builder.a(new GuideTipStore(new GuideTipCallback() {
            @Override
            public void onViewClick(View v) {
                onDismiss();
            }

            @Override
            public void onDismiss() {
                guide.a();
            }

            @Override
            public void onCancel() {

            }
        }));
        guide = builder.a();
        //显示引导层(在Activity中)
        guide.a(false);
        guide.a(this);

    }

    /**
     * Fourth step; its builder differs from the others only in passing true to b(...), and its b()
     * callback opens the static mask from showLastMask instead of another guide.
     */
    private void showFinalGuide(View anchorView) {
        e builder = new e();
        builder.a(anchorView).a(150).c(1).d(0).b(true).c(false);
        //设置回调监听
        builder.a(new e.a_2() {
            @Override
            public void a() {}

            @Override
            public void b() {
                //这里开启下一页引导
                showLastMask();
            }
        });

        //设置自定义提示view
        builder.a(new GuideTipFinal(new GuideTipCallback() {
            @Override
            public void onViewClick(View v) {
                onDismiss();
            }

            @Override
            public void onDismiss() {
                guide.a();
            }

            @Override
            public void onCancel() {

            }
        }));
        guide = builder.a();
        //显示引导层(在Activity中)
        guide.a(false);
        guide.a(this);
    }

    /**
     * Entry point of the guide chain, called from initViews and from the "once again" button, both
     * with helpLayout as the anchor; its b() callback passes maskMyCollection to the record step.
     */
    private void showFavoriteGuide(View anchorView) {
        e builder = new e();
        builder.a(anchorView).a(150).c(1).d(0).b(false).c(false);
        //设置回调监听
        builder.a(new e.a_2() {
            @Override
            public void a() {}

            @Override
            public void b() {
                //这里开启下一页引导
                showRecordGuide(maskMyCollection);
            }
        });

        //设置自定义提示view
        builder.a(new GuideTipFavorite(new GuideTipCallback() {
            @Override
            public void onViewClick(View v) {
                onDismiss();
            }

            @Override
            public void onDismiss() {
                guide.a();
            }

            @Override
            public void onCancel() {

            }
        }));
        guide = builder.a();
        //显示引导层(在Activity中)
        guide.a(false);
        guide.a(this);

    }

    /**
     * Looked up only when the guide has not been seen, since only the guide chain and showLastMask
     * use these views.
     */
    private void initMaskViews() {
        maskFirstLayout = (FrameLayout) findViewById(R.id.fl_mask_first);
        maskOneLayout = (LinearLayout) findViewById(R.id.mask_one);
        maskTwoLayout = (LinearLayout) findViewById(R.id.mask_two);

        maskFirstFrame = (FrameLayout) findViewById(R.id.fl_mask_last);

        maskLastLayout = (LinearLayout) findViewById(R.id.ll_mask_last);
        maskLastLayout2 = (LinearLayout) findViewById(R.id.ll_mask_last_2);
        guideFloatWindowImage = (ImageView) findViewById(R.id.iv_guide_float_window);
        useLabel = (TextView) findViewById(R.id.tv_label_use);
        knowButton = (Button) findViewById(R.id.btn_i_know);
        onceAgainButton = (Button) findViewById(R.id.btn_once_again);
        manyKindLabel = (TextView) findViewById(R.id.tv_label_many_kind);
        freeLabel = (TextView) findViewById(R.id.tv_label_free);

        maskMyCollection = (LinearLayout) findViewById(R.id.mask_my_collection);
        maskMyRecord = (LinearLayout) findViewById(R.id.mask_my_record);

    }

    /**
     * The three mask layers are shown together here and each button hides the same three before
     * acting, so no layer stays visible.
     */
    private void showLastMask() {
        maskLastLayout2.setVisibility(View.VISIBLE);
        maskFirstFrame.setVisibility(View.VISIBLE);
        maskLastLayout.setVisibility(View.VISIBLE);
        maskLastLayout.setAlpha(maskAlpha);

        knowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                maskFirstFrame.setVisibility(View.GONE);
                maskLastLayout.setVisibility(View.GONE);
                maskLastLayout2.setVisibility(View.GONE);

                // Saving this flag makes the next onCreate read guideShown as true and skip the
                // whole guide.
                PreferenceUtil.putValue(VoiceStoreActivity.this,
                        "sp_key_vs_show_guide", true);

                // Set before the attempt so that onResume can try again, for example after the
                // user comes back from another screen.
                pendingFloatWindow = true;
                showFloatWindowGuide();

            }
        });
        onceAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                maskFirstFrame.setVisibility(View.GONE);
                maskLastLayout.setVisibility(View.GONE);
                maskLastLayout2.setVisibility(View.GONE);
                showFavoriteGuide(helpLayout);
            }
        });
        // The listener does nothing, but attaching it makes the mask consume taps so they do not
        // reach the views beneath it.
        maskLastLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //just empty
            }
        });
    }

    FloatWindowListenerManager.FloatWindowListener floatWindowListener = null;

    /**
     * Registers a fresh dismiss listener, replacing any earlier one, and starts the floating
     * window only when the permission check passes; if the window is already showing, nothing
     * changes.
     */
    private void showFloatWindowGuide() {
        if (FloatWindowManager.getInstance().isShowing()) {
            return;
        }
        if (null != floatWindowListener)
            FloatWindowListenerManager.getInstance().removeListener(floatWindowListener);
        floatWindowListener = new FloatWindowListenerManager.FloatWindowListener() {
            @Override
            public void onDismiss() {
                // On dismiss the listener unregisters itself, stops the window and clears
                // pendingFloatWindow, so onResume will not start it again.
                FloatWindowListenerManager.getInstance().removeListener(floatWindowListener);
                floatWindowListener = null;
                hideFloatWindow();
                pendingFloatWindow = false;
            }
        };
        FloatWindowListenerManager.getInstance().addListener(floatWindowListener);

        boolean hasPermission = FloatWindowListenerManager.getInstance().checkPermission(this);
        // Both branches without permission show the same toast and start nothing; the API level
        // only decides which branch runs.
        if (!hasPermission && Build.VERSION.SDK_INT >= 24) {
            Toast.makeText(this, "没有悬浮窗权限", Toast.LENGTH_SHORT).show();
        } else if (hasPermission) {
            LogUtil.i(TAG,"== startMonkServer ==");
            FloatWindowManager.getInstance().startFloat(getAppContext());
        } else {
            Toast.makeText(this, "没有悬浮窗权限", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    private void hideFloatWindow() {
        FloatWindowManager.getInstance().stopFloat(getAppContext());
    }

    private boolean guideShown;

    /**
     * Created on the thread that constructs the activity, so handleMessage runs there and may
     * update the view after a background scan.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // An empty scan leaves the previous count on screen instead of writing zero.
            if (recordList.size() > 0) {
                recordCountText.setText(String.valueOf(recordList.size()));
            }
            refreshing = false;
        }
    };

    /**
     * Runs on every onResume; the refreshing guard drops calls made while a scan is still running.
     */
    private void loadRecords() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        // onCreate already creates the executor; this lazy creation only covers the case where the
        // field is null.
        if (null == executor) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                recordList.clear();
                scanRecordFiles(recordList, new File(recordDir));

                handler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * 递归方法，遍历SD卡中的.wav文件
     */
    private void scanRecordFiles(List<RecordFile> list, File dir) {

        Log.e("filename",dir.getName());

        dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                String filename = pathname.getName();
                if (filename.equalsIgnoreCase("input.wav") || filename.equalsIgnoreCase("output.wav")) {
                    return true;
                }
                int pos = filename.lastIndexOf('.');
                if (pos != -1) {
                    String fileExt = filename.substring(pos);
                    if (fileExt.equalsIgnoreCase(".wav") || fileExt.equalsIgnoreCase("")) {
                        RecordFile recordFile = new RecordFile();
                        recordFile.setPath(pathname.getAbsolutePath());
                        recordFile.setName(pathname.getName());
                        recordFile.setLastModified(pathname.lastModified());
                        recordFile.setSize(pathname.length());
                        list.add(recordFile);
                        return true;
                    }
                } else if (pathname.isDirectory()) {
                    scanRecordFiles(list, pathname);
                }

                return false;
            }
        });
        // Arrays.asList over a copied array gives a fixed-size list that Collections.sort can
        // reorder; the sorted result is then written back into list.
        List<RecordFile> array = Arrays.asList(list.toArray(new RecordFile[0]));
        // newest first, nulls last
        Collections.sort(array, new Comparator<RecordFile>() {
            @Override
            public int compare(RecordFile lhs, RecordFile rhs) {
                if (lhs == null)
                    return 1;
                if (rhs == null)
                    return -1;
                if (lhs.getLastModified() > rhs.getLastModified())
                    return -1;
                return lhs.getLastModified() < rhs.getLastModified() ? 1:0;
            }
        });
        list.clear();
        list.addAll(array);
    }

    private void loadNextPage() {
        if (!loading) {
            loading = true;
            voicePackLoader.loadPacks(page, new VoicePackCallback() {
                @Override
                public void onSuccess(List get) {
                    if (get == null) {
                        LogUtil.d(TAG, "get1 null ");
                    } else {
                        LogUtil.d(TAG, "get1 "+get.size());
                    }
                    // The response can arrive after the activity is closing, and onDestroy sets
                    // recyclerView to null, so the views are only touched while the page is alive.
                    if (!isDestroyed() && !isFinishing()) {
                        loading = false;
                        recyclerView.b();
                        if (get != null && get.size() > 0) {
                            page++;
                            noDataTips.setVisibility(View.GONE);
                            packs.addAll(get);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onFail(String msg) {
                    LogUtil.d(TAG, "onFail " + msg);
                    if (!isDestroyed() && !isFinishing()) {
                        loading = false;
                        recyclerView.b();
                        // A failure on the first page replaces the list with the no-data tip;
                        // failures on later pages keep the items already shown.
                        if (page == 1) {
                            recyclerView.setVisibility(View.GONE);
                            noDataTips.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }



    /**
     * Wires the header entries, the adapter and the load-more listener, then starts the guide if
     * it has not been seen. Posting to helpLayout delays the first step until after layout, when
     * the anchor has a position.
     */
    private void initViews() {

        myFavLayout = (LinearLayout) findViewById(R.id.myfavll);
        myRecordLayout = (LinearLayout) findViewById(R.id.myrecordll);
        helpEntryLayout = (LinearLayout) findViewById(R.id.helpll);
        myCollectionImage = (ImageView) findViewById(R.id.iv_my_collection);
        myRecordImage = (ImageView) findViewById(R.id.iv_my_record);
        favCountText = (TextView) findViewById(R.id.favCount);
        recordCountText = (TextView) findViewById(R.id.recordCount);
        myFavLayout.setOnClickListener(this);
        myRecordLayout.setOnClickListener(this);
        helpEntryLayout.setOnClickListener(this);

        noDataTips = (TextView) findViewById(R.id.tv_nodata_tips);
        helpLayout = (LinearLayout) findViewById(R.id.ll_help);
        adapter = new VoicePackAdapter(this, packs);
        adapter.setOnPackActionListener(new VoicePackAdapter.OnPackActionListener() {
            @Override
            public void onItemClick(View v, VoicePackAdapter.VoicePackItem item, int pos) {
                // Maps the adapter position to an index in packs: position 3 becomes index 2,
                // while positions 0 and 1 both become 0.
                pos = pos == 0 ? 0 : pos - 1;
                onPackClicked(item.view, pos);
            }

            @Override
            public void onViewClick(View v, int pos) {
                pos = pos == 0 ? 0 : pos-1;
                onPackClicked(v, pos);
            }

            @Override
            public boolean onItemLongClick(View v, int pos) {
                pos = pos == 0 ? 0 : pos-1;
                return false;
            }
        });
        recyclerView = (XRecyclerView) findViewById(R.id.x_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(true);
        // Pull-to-refresh is disabled, so only the b() callback does any work; it requests the
        // next page.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void a() {
            }

            @Override
            public void b() {
                loadNextPage();
            }
        });

        if (!guideShown) {
            initMaskViews();
            helpLayout.post(new Runnable() {
                @Override
                public void run() {
                    showFavoriteGuide(helpLayout);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from openPack, which waits for a result only for unpaid packs of
        // type 1.
        switch (requestCode) {
            case 1:
                if (RESULT_OK == resultCode) {
                    boolean hasPay = data.getBooleanExtra("hasPay", false);
                    if (hasPay) {
                        int packId = data.getIntExtra("packId", -1);
                        // Every pack whose id matches is marked paid, and the adapter is notified
                        // once per match; -1 means no id was returned.
                        if (packId != -1) {
                            int size = packs.size();
                            for (int i=0; i<size; i++) {
                                if (packs.get(i).getId() == packId) {
                                    packs.get(i).setPay(true);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myfavll:
                launch(ActivityMyCollection.class);
                break;
            case R.id.myrecordll:
                launch(MyVoiceActivity.class);
                break;
            case R.id.helpll:
                openWebPage("http://help.example:8999/1016.html", "");
                break;
        }
    }

    private ExecutorService executor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: guideShown must be read before initViews decides whether to start the
        // guide, and recordDir and recordList must exist before onResume calls loadRecords.
        setContentView(R.layout.activity_voice_store);

        setTitleText("");

        guideShown = (boolean) PreferenceUtil.getValue(this,
                "sp_key_vs_show_guide", false);

        executor = Executors.newSingleThreadExecutor();
        String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Recordings are scanned from a folder named after the package under external storage, for
        // example /sdcard/com.app.name/.
        recordDir = sdcard+"/" + getPackageName() + "/";

        recordList = new CopyOnWriteArrayList<>();

        initViews();

        voicePackLoader = new VoicePackApi(this);
        favorites = new FavoDao(this);

        // Requests page 1; later pages come from the load-more callback set up in initViews.
        loadNextPage();

    }

    @Override
    protected void onDestroy() {
        // recyclerView is set to null here, which is why the page callbacks check isDestroyed and
        // isFinishing before using it.
        if (null != recyclerView) {
            recyclerView.a();
            recyclerView = null;
        }
        super.onDestroy();
    }

    /**
     * The pack goes to FunnyVoiceActivity under the "VPACK" extra. Unpaid packs of type 1 are
     * started for result so that onActivityResult can mark them paid; every other pack is started
     * plainly.
     */
    protected void openPack(VoicePack pack) {
        Intent intent = new Intent(this, FunnyVoiceActivity.class);
        intent.putExtra("VPACK", pack);
        if (1 ==  pack.getType()) {
            if (!pack.isPay()) {
                startActivityForResult(intent, 1);
                return;
            }
        }
        startActivity(intent);
    }

    private void onPackClicked(View view, int pos) {
        // pos is already shifted by the adapter listener into an index in packs.
        VoicePack pack = packs.get(pos);
        openPack(pack);
        EventLogger.logEvent("", String.valueOf(pack.getId()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        //reload fav count
        long count = favorites.count();
        favCountText.setText(String.valueOf(count));

        new VipChecker().checkVip(this, new VipChecker.OnVipCheckListener() {
            @Override
            public void onResult(boolean isVip) {
                // The VIP answer may come back after the page begins closing, so the adapter is
                // only updated while the page is still open.
                if (!isPageClosing()) {
                    adapter.updateVipState(isVip);
                }
            }
        });

        //reload record list
        loadRecords();

        // The flag is cleared before the retry; a failed permission check leaves it false, so the
        // retry only happens on the next pass through showLastMask.
        if (pendingFloatWindow) {
            pendingFloatWindow = false;

            showFloatWindowGuide();
        }

    }
}

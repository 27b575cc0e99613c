/*
 * Shows a voice-pack store screen: a tabbed catalogue built from categories that VoicePackApi
 * loads, counters for favourites, recordings and files, and shortcuts to the related screens.
 * onCreate wires the title bar and views, starts a VIP check and starts the catalogue load. The
 * load callback builds the tab fragments and titles. onResume refreshes the counters and shows the
 * declaration dialog until its agreement flag is stored. A first-run guide runs as a chain of
 * GuideBuilder overlays in which each dismissal starts the next step, and all steps share the
 * single guideView field; record counting runs on a shared executor and reports back through the
 * handler.
 */
package org.norletra.newactivities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.san.fushion.util.Logger;
import com.network.common.config.ApiConfig;
import com.blog.www.guideview.Guide;
import com.blog.www.guideview.GuideBuilder;
import com.wannengbxq.qwer.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.norletra.activitis.BaseGetPriceActivity;
import org.norletra.adapter.TabPagerAdapter;
import org.norletra.analytics.AnalyticsManager;
import org.norletra.bean.MediaItem;
import org.norletra.db.entity.VoiceFavo;
import org.norletra.db.entity.VoiceFavoFolder;
import org.norletra.floatwindow.FloatMonkManager;
import org.norletra.floatwindow.permission.FloatPermissionManager;
import org.norletra.fragments.MainVoicePackFrag;
import org.norletra.fragments.VoicePackCategoryFragment;
import org.norletra.fragments.VoicePackFragment;
import org.norletra.guide.GuideStepListener;
import org.norletra.voicestore.VoiceStoreStepFour;
import org.norletra.voicestore.VoiceStoreStepOne;
import org.norletra.voicestore.VoiceStoreStepThree;
import org.norletra.voicestore.VoiceStoreStepTwoAlt;
import org.norletra.login.VipManager;
import org.norletra.net.TopicVideoService;
import org.norletra.util.ExecutorManager;
import org.norletra.util.MediaFileUtils;
import org.norletra.util.SharedPrefs;
import org.norletra.util.VipStatusChecker;
import org.norletra.util.VoicePackFiles;
import org.norletra.voicepack.FavoFolderRepository;
import org.norletra.voicepack.FavoRepository;
import org.norletra.voicepack.VoicePackApi;
import org.norletra.voicepack.callback.PackPairCallback;
import org.norletra.voicepack.model.Category;
import org.norletra.voicepack.model.VoicePack;

public class VoiceStoreActivityNew extends BaseGetPriceActivity implements View.OnClickListener {
    private static final String TAG20 = "VoiceStoreActivityNew";
    /**
     * Created with no Looper argument while the activity is constructed, so it is bound to the
     * main thread's looper, and messages from refreshRecordCount update the TextView on the UI
     * thread. The message content is ignored. Clearing loadingRecords here is what lets the next
     * refreshRecordCount start a new load.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (recordList.size() >= 0) {
                recordCountText.setText(String.valueOf(recordList.size()));
            }
            loadingRecords = false;
        }
    };
    private TextView loadingTips;
    private ArrayList<Category> categories = new ArrayList<>();
    /**
     * Alpha applied to the mask layouts in resetGuideState and showLastMask.
     */
    private float maskAlpha = 0.72f;
    public static final int DEFAULT_MODE = 1;
    private VoicePackApi voicePackManager;
    private List<Fragment> fragments = new ArrayList<>();
    private FavoRepository favoRepository;
    private FavoFolderRepository voiceFavoManager;
    private TextView favCountText, recordCountText, fileCountText;
    private List<VoiceFavoFolder> favoFolders = new ArrayList<>();
    private List<VoiceFavo> favoItems = new ArrayList<>();
    /**
     * Filled on an executor thread and read on the main thread. onCreate creates it as a
     * CopyOnWriteArrayList, so size reads don't fail while the load is adding items.
     */
    private List<MediaItem> recordList;
    /**
     * Static, so it holds the packs of the most recent successful load across all instances. Each
     * successful loadVoicePacks replaces it rather than merging into it.
     */
    public static List voicePackList = new ArrayList();
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private LinearLayout maskOneLayout;
    private FrameLayout firstMaskFrame;
    private LinearLayout maskTwoLayout;
    private LinearLayout maskCollectionLayout, maskRecordLayout;
    private TextView freeLabel, manyKindLabel;
    private TextView useLabel;
    private Button knowButton;
    private Button againButton;
    private LinearLayout maskLastLayout, maskLastLayout2;
    private ImageView guideFloatWindowImage;
    private FrameLayout maskLastFrame;
    private LinearLayout myFavLayout, myRecordLayout, importLayout, searchLayout;
    /**
     * Holds whichever guide step is currently shown. Each showGuideFor method overwrites it, and
     * the step listeners dismiss through it.
     */
    private Guide guideView;
    /**
     * Read from the stored flag in onCreate. True means the guide was already completed, and
     * initViews then skips it.
     */
    private boolean showGuide;
    private View guideAnchorView;
    private ImageView anchorView2;
    /**
     * Set by the last step's retry, then read and cleared in that step's onDismiss to restart the
     * chain from the first step.
     */
    private boolean pendingAnchorGuide;
    /**
     * Stops refreshRecordCount from starting a second load while one is running. Only the handler
     * clears it.
     */
    private boolean loadingRecords = false;
    private FloatPermissionManager.PermissionListener permissionListener;
    private boolean startMonkOnResume;
    /**
     * Holds the result of the most recent VIP check, which comes from onCreate and from each
     * onResume. It stays false until the first check answers.
     */
    private boolean declarationAgreed;
    private ImageView helpIcon;
    private ImageView collectionIcon;
    private AlertDialog declarationDialog;

    /**
     * Returns the same VIP result that declarationAgreed holds.
     */
    public boolean noteFragmentStateNotSaved() {
        return declarationAgreed;
    }

    @Override
    protected void initTitleBar(String titleName) {
        // titleBar is assigned here and helpIcon is looked up from it. initViews later uses
        // helpIcon as the first guide anchor, so this must run before initViews.
        titleBar = findViewById(R.id.titleBar);
        titleBar.getCenterTextView().setText(titleName);
        helpIcon = titleBar.findViewById(R.id.ic_help);
        helpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the help URL by dropping the final character of ApiConfig.baseUrl and
                // appending the help path. TopicVideoService resolves the URL before it is opened
                // without a toolbar.
                final String url_resolved = TopicVideoService.getInstance(VoiceStoreActivityNew.this
                        , 4).resolveUrl(ApiConfig.baseUrl.substring(0, ApiConfig.baseUrl.length() - 1) + "/wnbsq/jc/" + 4011);
                final String title = getResources().getString(R.string.label_real_people_biansheng);
                openWebPageWithHiddenToolbar(url_resolved, title, false);
                AnalyticsManager.trackEvent("7017");
            }
        });

        collectionIcon = titleBar.findViewById(R.id.ic_collection);
        collectionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 Intent intent = new Intent(VoiceStoreActivityNew.this, MyVoiceActivity.class);
                 // Opens MyVoiceActivity on its first tab and records which entry point was used.
                 intent.putExtra("selected_tab", 0);
                 intent.putExtra("source_come_to_my_voice", 1);
                 startActivity(intent);
                 AnalyticsManager.trackEvent("7014");
            }
        });
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Only ACTION_LEFT_BUTTON closes the screen. Every other action is ignored.
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_store_new);
        // Must run before initViews, which reads helpIcon as the guide anchor.
        initTitleBar("语音库");
        // The check answers asynchronously. Until it does, declarationAgreed stays false, so the
        // first onResume takes the per-folder favourite count path. A non-VIP result triggers a
        // price request.
        VipStatusChecker.checkVip(getAppContext(), new VipManager.VipCallbackAdapter() {
            @Override
            public void onResult(boolean isVip) {
                declarationAgreed = isVip;
                if (!declarationAgreed) {
                    requestPriceInfo(null, "1019");
                }
            }
        });

        // Read before initViews, which uses it to decide whether to start the guide.
        showGuide = (boolean) SharedPrefs.getValue(this, "sp_key_vs_show_guide", false);
        // Created before onResume, whose refreshRecordCount clears and refills it.
        recordList = new CopyOnWriteArrayList<>();
        initViews();
        // The repositories and VoicePackApi are created before loadVoicePacksOnStart, which needs
        // voicePackManager. They are also ready before onResume, which uses both repositories.
        voiceFavoManager = FavoFolderRepository.getInstance(this);
        voicePackManager = new VoicePackApi(this);
        favoRepository = new FavoRepository(this);
        loadVoicePacksOnStart();
    }

    private void loadVoicePacksOnStart() {
        loadVoicePacks();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog's window from outliving the activity when it is
        // destroyed with the dialog showing.
        if (declarationDialog != null && declarationDialog.isShowing()) {
            declarationDialog.dismiss();
        }

        // Unregisters the listener added in startFloatWindow, so the singleton manager no longer
        // holds a reference into this activity.
        if (permissionListener != null) {
            FloatPermissionManager.getInstance().removeCallback(permissionListener);
        }

        super.onDestroy();
    }

    private void initViews() {
        myFavLayout = findViewById(R.id.myfavll);
        myRecordLayout = findViewById(R.id.myrecordll);
        importLayout = findViewById(R.id.import_layout);
        searchLayout = findViewById(R.id.searchll);

        ImageView myFavIcon = findViewById(R.id.iv_my_collection);
        ImageView myRecordIcon = findViewById(R.id.iv_my_record);

        favCountText = findViewById(R.id.favCount);
        recordCountText = findViewById(R.id.recordCount);
        fileCountText = findViewById(R.id.file_count);

        myFavLayout.setOnClickListener(this);
        myRecordLayout.setOnClickListener(this);
        importLayout.setOnClickListener(this);
        searchLayout.setOnClickListener(this);

        // initTabs hands the still-empty fragments list to the adapter. Pages appear only once
        // loadVoicePacks succeeds.
        initTabs();

        initSearchEntry();

        // helpIcon comes from initTitleBar, which onCreate calls first. If that order changed,
        // this anchor would be null.
        anchorView2 = helpIcon;
        if (!showGuide) {
            initGuideMasks();
            // Posted so the guide is built after the view has been laid out, when the help icon
            // has on-screen bounds to highlight.
            anchorView2.post(new Runnable() {
                @Override
                public void run() {
                    showGuideForView(anchorView2);
                }
            });
        }
    }

    private void initTabs() {
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewpager);
        loadingTips = findViewById(R.id.tv_loading_tips);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), getAppContext(), fragments);
        // fragments is empty at this point, so the limit is 0, which ViewPager raises to its
        // default of 1. loadVoicePacks sets the limit again once pages exist.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // The loading tip covers the empty pager until loadVoicePacks either shows the pages or
        // switches to the retry message.
        loadingTips.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
    }

    private void initSearchEntry() {
        findViewById(R.id.tab_ll_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(VoiceStoreActivityNew.this, HotSearchActivity.class));
                AnalyticsManager.trackEvent("7012");
            }
        });
    }

    /**
     * Looks up the mask views that resetGuideState and showLastMask use. It is called only when
     * the guide has not been completed, so those methods rely on it having run.
     */
    private void initGuideMasks() {
        firstMaskFrame = (FrameLayout) findViewById(R.id.fl_mask_first);
        maskOneLayout = findViewById(R.id.mask_one);
        maskTwoLayout = findViewById(R.id.mask_two);
        maskLastFrame = findViewById(R.id.fl_mask_last);
        maskLastLayout = findViewById(R.id.ll_mask_last);
        maskLastLayout2 = findViewById(R.id.ll_mask_last_2);
        guideFloatWindowImage = findViewById(R.id.iv_guide_float_window);
        useLabel = findViewById(R.id.tv_label_use);
        knowButton = findViewById(R.id.btn_i_know);
        againButton = findViewById(R.id.btn_once_again);

        manyKindLabel = findViewById(R.id.tv_label_many_kind);
        freeLabel = findViewById(R.id.tv_label_free);
        maskCollectionLayout = (LinearLayout) findViewById(R.id.mask_my_collection);
        maskRecordLayout = findViewById(R.id.mask_my_record);
    }

    /**
     * This is the first guide step. Its onDismiss callback chains to showGuideForFavorite, which chains
     * to showGuideForAnchor. From there a retry starts again at this step.
     */
    private void showGuideForView(View anchorView) {
        final GuideBuilder builder = new GuideBuilder();
        // Each step uses these same overlay settings; only the final step differs, by overlaying
        // its target.
        builder.setTargetView(anchorView)
                .setAlpha(150)
                .setHighTargetGraphStyle(1)
                .setHighTargetPadding(0)
                .setOverlayTarget(false)
                .setOutsideTouchable(false);

        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                // Dismissing this step starts the favourite step on the collection icon in the
                // title bar.
                showGuideForFavorite(collectionIcon);
            }

        });

        builder.addComponent(new VoiceStoreStepOne(new GuideStepListener() {
            @Override
            public void onStepClick(View view) {
                // Tapping the step acts like the next button: it dismisses the overlay, which then
                // chains on through onDismiss.
                onNext();
            }

            @Override
            public void onNext() {
                guideView.dismiss();
            }

            @Override
            public void onRetry() {
            }

        }));

        // Stored in guideView so the step listener above can dismiss it. The next step overwrites
        // the field.
        guideView = builder.createGuide();
        guideView.setShouldCheckLocInWindow(false);
        guideView.show(this);
    }

    /**
     * Makes the first mask pages visible again and resets their alpha. A tap on the mask hides
     * them and starts the favourite step anchored on the collection mask instead of the title bar
     * icon.
     */
    private void resetGuideState() {
        maskTwoLayout.setVisibility(View.VISIBLE);
        maskOneLayout.setVisibility(View.VISIBLE);
        firstMaskFrame.setVisibility(View.VISIBLE);
        maskOneLayout.setAlpha(maskAlpha);
        manyKindLabel.setAlpha(1);
        freeLabel.setAlpha(1);
        maskOneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGuideForFavorite(maskCollectionLayout);
                firstMaskFrame.setVisibility(View.GONE);
                maskOneLayout.setVisibility(View.GONE);
                maskTwoLayout.setVisibility(View.GONE);
            }
        });
    }

    private void showGuideForFavorite(View anchorView) {
        // Stored in guideAnchorView, which no other shown method reads.
        guideAnchorView = anchorView;
        final GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(anchorView)
                .setAlpha(150)
                .setHighTargetGraphStyle(1)
                .setHighTargetPadding(0)
                .setOverlayTarget(false)
                .setOutsideTouchable(false);

        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                // Next comes the final step, anchored on the whole title bar.
                showGuideForAnchor(titleBar);
            }

        });

        builder.addComponent(new VoiceStoreStepTwoAlt(new GuideStepListener() {
            @Override
            public void onStepClick(View view) {
                onNext();
            }

            @Override
            public void onNext() {
                guideView.dismiss();
            }

            @Override
            public void onRetry() {

            }

        }));

        guideView = builder.createGuide();
        guideView.setShouldCheckLocInWindow(false);
        guideView.show(this);
    }

    /**
     * Shows the third step component with the shared overlay settings. Its dismissal also leads to
     * the final step on the title bar.
     */
    private void showGuideForRecord(View anchorView) {

        final GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(anchorView)
                .setAlpha(150)
                .setHighTargetGraphStyle(1)
                .setHighTargetPadding(0)
                .setOverlayTarget(false)
                .setOutsideTouchable(false);

        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                showGuideForAnchor(titleBar);
            }

        });

        builder.addComponent(new VoiceStoreStepThree(new GuideStepListener() {
            @Override
            public void onStepClick(View view) {
                onNext();
            }

            @Override
            public void onNext() {
                guideView.dismiss();
            }

            @Override
            public void onRetry() {
            }

        }));

        guideView = builder.createGuide();
        guideView.setShouldCheckLocInWindow(false);
        guideView.show(this);
    }


    private void showGuideForAnchor(View anchorView) {

        final GuideBuilder builder = new GuideBuilder();
        // Unlike the earlier steps, this one sets overlay target to true. Automatic dismissal is
        // turned off below, leaving the step's own onNext and onRetry as the paths that close it.
        builder.setTargetView(anchorView)
                .setAlpha(150)
                .setHighTargetGraphStyle(1)
                .setHighTargetPadding(0)
                .setOverlayTarget(true)
                .setOutsideTouchable(false);

        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                // Only a retry sets pendingAnchorGuide. A plain finish therefore ends the chain
                // here, while a retry clears the flag and starts over at the first step on the
                // help icon.
                if (pendingAnchorGuide) {
                    pendingAnchorGuide = false;
                    showGuideForView(anchorView2);
                }
            }

        });


        builder.addComponent(new VoiceStoreStepFour(new GuideStepListener() {
            // Taps on the step area do nothing here; the step closes only through its next or
            // retry actions.
            @Override
            public void onStepClick(View view) {
            }

            @Override
            public void onNext() {
                if (guideView != null) {
                    guideView.dismiss();
                }
                // Storing true makes onCreate skip the guide on later visits. A retry leaves the
                // flag unset until the user finishes through this path.
                SharedPrefs.putValue(VoiceStoreActivityNew.this, "sp_key_vs_show_guide", true);
            }

            @Override
            public void onRetry() {
                pendingAnchorGuide = true;
                if (guideView != null) {
                    guideView.dismiss();
                }
            }

        }));

        builder.setAutoDismiss(false);
        guideView = builder.createGuide();
        guideView.setShouldCheckLocInWindow(false);
        guideView.show(this);
    }


    /**
     * Shows the closing mask with two choices. The know button hides it, stores the completion
     * flag, calls onGuideFinished and sets startMonkOnResume. The again button hides it and
     * restarts the guide at its first step.
     */
    private void showLastMask() {
        maskLastLayout2.setVisibility(View.VISIBLE);
        maskLastFrame.setVisibility(View.VISIBLE);
        maskLastLayout.setVisibility(View.VISIBLE);
        maskLastLayout.setAlpha(maskAlpha);
        knowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                maskLastFrame.setVisibility(View.GONE);
                maskLastLayout.setVisibility(View.GONE);
                maskLastLayout2.setVisibility(View.GONE);
                SharedPrefs.putValue(VoiceStoreActivityNew.this, "sp_key_vs_show_guide", true);
                // onResume clears this flag and calls onGuideFinished, so a resume after this
                // click runs the hook once more.
                startMonkOnResume = true;
                onGuideFinished();
            }
        });
        againButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                maskLastFrame.setVisibility(View.GONE);
                maskLastLayout.setVisibility(View.GONE);
                maskLastLayout2.setVisibility(View.GONE);
                showGuideForView(anchorView2);
            }
        });
        // Swallows clicks so they do not reach the views below the mask.
        maskLastLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }


    /**
     * Starts the floating window service at most once and returns early while it runs. Any
     * previously registered permission listener is removed first, so only one stays registered
     * with the manager.
     */
    private void startFloatWindow() {
        if (FloatMonkManager.getInstance().isRunning()) {
            return;
        }

        if (permissionListener != null) {
            FloatPermissionManager.getInstance().removeCallback(permissionListener);
        }

        permissionListener = new FloatPermissionManager.PermissionListener() {
            @Override
            public void onGranted() {

            }

            @Override
            public void onDenied() {
                // On denial the service is stopped and the pending start from the guide is
                // cancelled.
                stopFloatWindow();
                startMonkOnResume = false;
            }
        };

        FloatPermissionManager.getInstance().addCallback(permissionListener);
        // checkOrRequest reports whether the permission is already held, and hasno is its
        // negation.
        boolean hasno = !FloatPermissionManager.getInstance().checkOrRequest(this);
        // Without permission, both remaining branches show the same toast whatever the SDK level.
        // The service is started only when the permission is held.
        if (hasno && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Toast.makeText(this, "没有悬浮窗权限", Toast.LENGTH_SHORT).show();
        } else if(!hasno){
            Logger.debug(TAG20, "== startMonkServer ==");
            FloatMonkManager.getInstance().startMonkService(getAppContext());
        } else {
            Toast.makeText(this, "没有悬浮窗权限", Toast.LENGTH_SHORT).show();
        }
    }

    private void stopFloatWindow() {
        FloatMonkManager.getInstance().stopMonkService(getAppContext());
    }

    @Override
    public void onClick(View v) {
        // Dispatches the four shortcut rows registered in initViews. The search row opens the same
        // screen, and logs the same event, as the search entry in the tab bar.
        switch (v.getId()) {
            case R.id.myfavll:
                launchActivity(ActivityMyCollection.class);
                AnalyticsManager.trackEvent("7014");
                break;
            case R.id.myrecordll:
                launchActivity(MyVoiceActivity.class);
                AnalyticsManager.trackEvent("7015");
                break;
            case R.id.import_layout:
                launchActivity(ImportedListActivity.class);
                AnalyticsManager.trackEvent("7016");
                break;
            case R.id.searchll:
                startActivity(new Intent(this, HotSearchActivity.class));
                AnalyticsManager.trackEvent("7012");
                break;
            default:
                break;
        }
    }

    protected void openVoicePack(VoicePack pack) {
        // A null pack shows an error toast instead of opening the player. Otherwise the pack is
        // passed to FunnyVoiceActivity as the extra "VPACK".
        if (pack == null) {
            Toast.makeText(getAppContext().getApplicationContext(), "出错了，请稍后再试...", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(this, FunnyVoiceActivity.class);
        intent.putExtra("VPACK", pack);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // declarationAgreed holds the VIP result from the last finished check. A VIP result reads
        // the total from favoRepository.count(); otherwise refreshFavCount sums the items over
        // folders.
        if (declarationAgreed) {
            long favoCount = favoRepository.count();
            favCountText.setText(String.valueOf(favoCount));
        } else {
            refreshFavCount();
        }

        // Updates declarationAgreed for the next resume. When isPageGone() is true, the early
        // return leaves the flag unchanged.
        VipStatusChecker.checkVip(this, new VipManager.VipCallbackAdapter() {
            @Override
            public void onResult(boolean isVip) {
                if (isPageGone()) {
                    return;
                }
                declarationAgreed = isVip;
            }
        });

        // Skipped if a previous load is still running.
        refreshRecordCount();

        // Set by the know button of showLastMask. It is cleared before the call, so the hook runs
        // once each time the flag is set.
        if (startMonkOnResume) {
            startMonkOnResume = false;
            onGuideFinished();
        }

        // The recording file count is read synchronously on the main thread.
        fileCountText.setText("" + MediaFileUtils.countRecordings(this));
        // Runs on every resume. showDeclarationIfNeeded itself skips when the dialog is already up
        // or the agreement is stored.
        showDeclarationIfNeeded();
    }

    /**
     * Called from onResume on the UI thread, so runOnUiThread runs the block at once. The total is
     * the sum of items across all folders: folders holding 2 and 3 items give 5, and no folders
     * give 0.
     */
    private void refreshFavCount() {
        VoiceStoreActivityNew.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                favoFolders = voiceFavoManager.loadAll();
                final int fdsize = favoFolders.size();
                int fiSize = 0;

                for (int i = 0; i < fdsize; i++) {
                    // favoItems is overwritten for each folder, so after the loop it holds only
                    // the last folder's items.
                    favoItems = favoRepository.findByFolder(favoFolders.get(i).getId());
                    String p2 = favoFolders.get(i).getP2();
                    String.valueOf(1).equals(p2);
                    fiSize += favoItems.size();
                }

                final int total = fiSize;
                // Posted to the text view, so the text is set in a later UI message rather than
                // inside this block.
                favCountText.post(new Runnable() {
                    @Override
                    public void run() {
                        favCountText.setText(String.valueOf(total));
                    }
                });
            }
        });
    }

    private void refreshRecordCount() {
        // Only one load runs at a time. The handler clears the flag once the list is refilled.
        if (loadingRecords) {
            return;
        }
        loadingRecords = true;
        ExecutorManager.getCommonExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Cleared and refilled on an executor thread. The handler message afterwards
                // reports the new size on the main thread.
                recordList.clear();
                VoicePackFiles.loadVoicePacks(recordList);
                handler.sendEmptyMessage(0);
            }
        });
    }


    /**
     * Sets the whole window's alpha through its layout params, from 0 (transparent) to 1 (opaque).
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Reloads the categories. The retry text in showLoadError uses this.
     */
    public void reloadPacks() {
        loadVoicePacks();
    }


    /**
     * Builds the tab pages in a fixed order. Index 0 is the home page, the next indices hold one
     * page per tab code, and the last is the "all" page. The code writes that title after the last
     * tab page. With codes {a, b}, the titles are [首页, name(a), name(b),
     * 全部] and there are 4 pages. selectCategory depends on the last page being the VoicePackFragment.
     */
    private void loadVoicePacks() {
        // Loads categories asynchronously. On success the callback rebuilds the pages on the
        // pager; otherwise it shows the retry message.
        voicePackManager.loadCategories(1, new PackPairCallback() {
            @Override
            public void onListsLoaded(List categories_obj, List voicePacks_obj) {
                // A null or empty category list is treated as a failure, the same as onError.
                if (categories_obj != null && categories_obj.size() > 0) {
                    loadingTips.setVisibility(View.GONE);
                    viewPager.setVisibility(View.VISIBLE);
                    categories.clear();
                    // categories is replaced by the loaded list, which selectCategory later
                    // searches by id.
                    categories = (ArrayList<Category>) categories_obj;

                    List<Fragment> data = new ArrayList<>();
                    // Sized by the adapter's title count, so that count must be at least the
                    // number of tab codes plus two.
                    String[] titles = new String[pagerAdapter.getTitleCount()];
                    MainVoicePackFrag mainVoicePackFrag = MainVoicePackFrag.newInstance(0);
                    mainVoicePackFrag.setCategories(categories);
                    data.add(mainVoicePackFrag);
                    titles[0] = "首页";

                    int[] tabCodes = pagerAdapter.getTabCodes();
                    for (int i = 0; i < tabCodes.length; i++) {
                        final int tabCode = tabCodes[i];
                        Category category = VoicePackApi.findCategoryById(categories, tabCode);
                        // A tab code with no matching category adds no page and no title. Every
                        // later page and title then moves down one index.
                        if (category == null) {
                            Logger.error(TAG20, "ERROR!!! GET THE WRONG VOICE PACK ID!!!");
                            continue;
                        } else {
                            titles[data.size()] = category.getName();
                        }

                        VoicePackCategoryFragment voicePackFragment = VoicePackCategoryFragment.newInstance(category.getName(), category.getId());
                        voicePackFragment.setCategoryId(category.getId());
                        data.add(voicePackFragment);
                    }

                    // The all page goes at data.size(), right after the last category page that
                    // was added.
                    titles[data.size()] = "全部";

                    data.add(new VoicePackFragment());
                    pagerAdapter.setTitles(titles);
                    // fragments is the list handed to the adapter in initTabs, and it is cleared
                    // and refilled in place. A notify after each change lets the pager first drop
                    // the old pages and then pick up the new ones.
                    fragments.clear();
                    pagerAdapter.notifyDataSetChanged();
                    fragments.addAll(data);
                    pagerAdapter.notifyDataSetChanged();
                    setupTabs(pagerAdapter.getTitles());
                    // Up to five pages share the width in fixed mode, and more pages scroll. Two
                    // tab codes give 4 pages and fixed mode; five codes give 7 pages and
                    // scrollable mode.
                    if (data.size() <= 5) {
                        tabLayout.setTabMode(TabLayout.MODE_FIXED);
                    } else {
                        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                    }
                    viewPager.setOffscreenPageLimit(fragments.size());
                    // Stores the pack list from the same response in the static field.
                    voicePackList = voicePacks_obj;
                } else {
                    showLoadError();
                }
            }

            @Override
            public void onError(String error) {
                showLoadError();
            }
        });
    }

    /**
     * Replaces each tab's view with the catalog tab layout and sets its title. titles needs at
     * least as many entries as the adapter has pages.
     */
    private void setupTabs(String[] titles) {
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            TabLayout.Tab zxTab = tabLayout.getTabAt(i);
            if (zxTab != null) {
                zxTab.setCustomView(R.layout.item_tab_catalog);
                View zxView = zxTab.getCustomView();
                if (zxView != null) {
                    // The first tab is marked selected by hand because the listener below is
                    // attached only afterwards.
                    if (i == 0) {
                        zxView.findViewById(R.id.tab_text).setSelected(true);
                    }
                    TextView textView = ((TextView) zxView.findViewById(R.id.tab_text));
                    textView.setText(titles[i]);
                }
            }
        }

        // Keeps the custom text's selected state in step with the tab and moves the pager to the
        // chosen tab.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View zxView = tab.getCustomView();
                if (zxView != null) {
                    zxView.findViewById(R.id.tab_text).setSelected(true);
                }
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View zxView = tab.getCustomView();
                if (zxView != null) {
                    zxView.findViewById(R.id.tab_text).setSelected(false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Hides the pager and turns the loading tip into a retry button that reloads the categories.
     * The click listener stays attached after a later success, while the tip is hidden.
     */
    public void showLoadError() {
        loadingTips.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
        loadingTips.setText("加载数据失败，点击重试...");
        loadingTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingTips.setText("正在加载数据中...");
                reloadPacks();
            }
        });
    }

    public void showDeclarationIfNeeded() {
        // onResume calls this every time, so an open dialog is left as it is rather than a second
        // one being shown.
        if (declarationDialog != null && declarationDialog.isShowing()) {
            return;
        }

        final boolean had_agree_announcement = (boolean) SharedPrefs.getValue(
                VoiceStoreActivityNew.this,
                "sp_key_had_agree_declaration_in_voice_store",
                false);
        if (!had_agree_announcement) {
            showDeclarationDialog();
        }
    }


    /**
     * Shows a declaration dialog that cannot be cancelled. The enter button stays disabled until
     * the agree toggle is on; entering stores the agreement flag, and closing leaves the screen.
     */
    public AlertDialog showDeclarationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NoBackGroundDialog);
        final AlertDialog dialog = builder.create();
        declarationDialog = dialog;
        View layout = View.inflate(this, R.layout.dialog_declaration, null);
        dialog.setView(layout);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        final ImageView agreeBtn = layout.findViewById(R.id.selectBtn_declarationn_voice_store);
        final ImageView enterBtn = layout.findViewById(R.id.tv_enter_voice_store);


        // A one-element array lets the anonymous listener flip the toggle state, which a captured
        // local variable could not do.
        final boolean[] isSelect = {false};
        agreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSelect[0]) {
                    isSelect[0] = false;
                    agreeBtn.setBackgroundResource(R.drawable.ic_agree_not);
                    enterBtn.setEnabled(false);
                    enterBtn.setBackgroundResource(R.drawable.ic_entry_gray);
                    // Removing the listener while the toggle is off means the disabled enter
                    // button cannot dismiss the dialog.
                    enterBtn.setOnClickListener(null);
                } else {
                    isSelect[0] = true;
                    agreeBtn.setBackgroundResource(R.drawable.ic_agree);
                    enterBtn.setEnabled(true);
                    enterBtn.setBackgroundResource(R.drawable.ic_entry);
                    enterBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            // Only this path stores the agreement, so a user who closes the dialog
                            // sees it again on the next visit.
                            SharedPrefs.putValue(VoiceStoreActivityNew.this, "sp_key_had_agree_declaration_in_voice_store", true);
                        }
                    });
                }
            }
        });

        View img_close = layout.findViewById(R.id.iv_close);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Closing without agreeing also finishes the activity.
                finish();
            }
        });

        dialog.show();

        return dialog;
    }

    /**
     * Moves to the last page, which loadVoicePacks fills with the VoicePackFragment. It then
     * selects a page inside it by the category's index in categories: with ids [3, 7, 9] and
     * categoryId 7, the position is 1. An unknown id falls back to position 0.
     */
    public void selectCategory(int categoryId) {
        viewPager.setCurrentItem(fragments.size() - 1, true);
        int position = 0;
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getId() == categoryId) {
                position = i;
                break;
            }
        }
        VoicePackFragment voicePackFragment = (VoicePackFragment) fragments.get(fragments.size() - 1);
        voicePackFragment.selectPage(position);
    }

    // Hook run once the guide is finished; currently does nothing.
    private void onGuideFinished() {
    }
}

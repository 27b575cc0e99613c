/*
 * Shows a three-tab screen in which each tab makes one of three layout fragments visible and swaps
 * the title bar's right-hand icon panel to match. The upload icon starts a backup in the
 * voice-pack fragment right away for a VIP user or once backup is unlocked. Otherwise a dialog
 * offers a reward ad, and a verified reward stores the unlock flag and then starts the backup. In
 * the alternate mode the tab row is hidden. Otherwise, until a preference records that the guide
 * is done, three guide overlays are chained over the tab titles. The last overlay's next action
 * saves that preference and asks for storage permissions.
 */
package org.norletra.newactivities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.san.fushion.util.Logger;
import com.brivinex.dialog.dialog.DialogUIUtils;
import com.brivinex.dialog.dialog.listener.ConfirmListener;
import com.blog.www.guideview.Guide;
import com.blog.www.guideview.GuideBuilder;
import com.wannengbxq.qwer.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

import net.sourceforge.gallarel.model.Order;

import org.norletra.ads.RewardAdController;
import org.norletra.ads.callback.RewardAdListener;
import org.norletra.fragments.ImportedListFragment;
import org.norletra.fragments.SoundPackListFragment;
import org.norletra.fragments.VoicePackListFragment;
import org.norletra.guide.GuideStepListener;
import org.norletra.voicestore.VoiceImportGuide;
import org.norletra.voicestore.VoiceStoreStepThree;
import org.norletra.voicestore.VoiceStoreStepTwo;
import org.norletra.login.VipManager;
import org.norletra.util.DialogHelper;
import org.norletra.util.EnabledState;
import org.norletra.util.SharedPrefs;
import org.norletra.stats.share.ActionStats;

public class MyVoiceActivity extends KickOutFinishActivity {
    /**
     * Tab indices used by selectTab, switchRightPanel and the "selected_tab" intent extra. Any
     * other value matches no branch, so it changes no view.
     */
    public static final int TAB_SOUND_EFFECT = 0;
    public static final int TAB_BACKGROUND = 1;
    public static final int TAB_EQUALIZER = 2;
    /**
     * Values of the "source_come_to_my_voice" extra. MODE_ALTERNATE hides the tab row and renames
     * the title; any other value takes the guide path in onCreate.
     */
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ALTERNATE = 1;
    private static final String TAG = "MyVoiceActivity";
    /**
     * Key in the default shared preferences for the backup unlock. It is written true once a
     * reward ad is verified and is read only while backupEnabled is true.
     */
    private static final String KEY_BACKUP_UNLOCKED = "key_bc_f_u";

    private LinearLayout tabLayout;
    private TextView soundEffectTitle;
    private TextView soundBgTitle;
    private TextView equalizerTitle;
    private Guide guide;
    /**
     * Starts at -1 so the first selectTab call, for any real tab, passes the early-return check
     * and applies the full view state.
     */
    private int selectedTab = -1;
    private View voiceRightPanel;
    private View soundPackRightPanel;
    private ImageView uploadIcon;
    private ImageView downloadIcon;
    private ImageView addIcon;
    private ImageView addSoundPackIcon;
    private SoundPackListFragment soundPackFragment;
    private VoicePackListFragment voicePackFragment;
    private ImportedListFragment importedFragment;
    /**
     * One listener serves all four title-bar icons and dispatches on the clicked view's id. Upload
     * is the only gated action; download and both add icons act unconditionally.
     */
    private View.OnClickListener iconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ic_upload:
                    Order vipInfo = VipManager.getVipInfo();
                    // A null VIP record counts as non-VIP. For example, a null record with no
                    // unlock stored goes to the dialog instead of the backup.
                    boolean isVip = vipInfo != null && vipInfo.isSelected();
                    if (!isVip && !isBackupUnlocked()) {
                        showUnlockDialog();
                    } else {
                        voicePackFragment.startBackup();
                        // Action "1" marks a backup. The reward path below logs the same value, so
                        // both ways into a backup are counted alike.
                        ActionStats.logAction("1");
                    }
                    break;
                case R.id.ic_download:
                    voicePackFragment.startRestore();
                    ActionStats.logAction("2");
                    break;
                case R.id.ic_add:
                    voicePackFragment.showCreateFolderDialog();
                    break;
                case R.id.ic_add_sound_pack:
                    soundPackFragment.showCreateFolderDialog();
                    break;
            }
        }
    };
    /**
     * Built once in onCreate. backupEnabled caches its answer, so a change takes effect only when
     * the activity is created again.
     */
    private EnabledState backupChecker;
    private boolean backupEnabled;
    /**
     * Only onRewardVerify changes state. It stores the unlock, so later upload taps skip the
     * dialog, and it then runs the same backup and log as a direct upload. The other callbacks
     * only log.
     */
    private RewardAdListener rewardAdListener = new RewardAdListener() {
        @Override
        public void onAdLoaded() {
            Logger.log(TAG, "onRewardVideoAdLoad");
        }

        @Override
        public void onAdError(int code, String message) {
            Logger.log(TAG, "onErrorLoadReward");
        }

        @Override
        public void onVideoError() {
            Logger.log(TAG, "onErrorLoadReward");
        }

        @Override
        public void onRewardVerify(boolean verify, int rewardAmount, String rewardName) {
            Logger.log(TAG, "onRewardVerify");
            setBackupUnlocked(true);
            voicePackFragment.startBackup();
            ActionStats.logAction("1");
        }

        @Override
        public void onVideoComplete() {
            Logger.log(TAG, "onVideoComplete");
        }

        @Override
        public void onVideoSkipped() {
        }
    };
    private int sourceFrom;
    /**
     * Read from preferences only in the default mode. In the alternate mode it stays false, so
     * onResume never asks for permissions there.
     */
    private boolean hadShowGuide;
    private View guideAnchor;
    /**
     * Set by the retry action of the last guide step. When that step's overlay is dismissed with
     * the flag set, the flag is cleared and the guide chain restarts at step one.
     */
    private boolean guideDeferred;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_voice);
        // initTitleBar must run before setupTabs, because selectTab calls switchRightPanel, which
        // uses the panels that initTitleBar looks up.
        initTitleBar("我的声音");
        readSource();

        // The fragments must be fetched before setupTabs, because selectTab calls getView on all
        // three and releaseImportedSelection uses importedFragment.
        FragmentManager fm = getSupportFragmentManager();
        voicePackFragment = (VoicePackListFragment) fm.findFragmentById(R.id.voice_pack_list_fragment);
        soundPackFragment = (SoundPackListFragment) fm.findFragmentById(R.id.sound_pack_list_fragment);
        importedFragment = (ImportedListFragment) fm.findFragmentById(R.id.imported_list_fragment);

        setupTabs();
        if (MODE_ALTERNATE == sourceFrom) {
            tabLayout.setVisibility(View.GONE);
            titleBar.getCenterTextView().setText("收藏夹");
            // Only the title-bar panel changes here. The visible fragment stays the one setupTabs
            // chose from the "selected_tab" extra, which defaults to TAB_BACKGROUND.
            switchRightPanel(TAB_SOUND_EFFECT);
        } else {
            // SharedPrefs.getValue returns an Object, so the stored value is cast to boolean.
            hadShowGuide = (boolean) SharedPrefs.getValue(this, "sp_key_my_voice_had_show_guide", false);
            if (!hadShowGuide ) {
                // Posted to the view's message queue, so the guide is built after the current
                // layout work and its target view is in place.
                soundEffectTitle.post(new Runnable() {
                    @Override
                    public void run() {
                        showGuide(soundEffectTitle);// 展示声音包区域新手引导
                    }
                });
            }
        }

        backupChecker = new EnabledState(this);
        backupEnabled = backupChecker.getEnabled();
    }

    @Override
    protected void initTitleBar(String title) {
        titleBar = findViewById(R.id.titleBar);
        titleBar.getCenterTextView().setText(title);
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Only ACTION_LEFT_BUTTON is handled. Other title-bar actions are ignored.
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    finish();
                }
            }
        });

        // The voice panel holds upload, download and add; the sound-pack panel holds only its add
        // icon. switchRightPanel shows at most one of them.
        voiceRightPanel = titleBar.findViewById(R.id.myvoice_ll_right_customview);
        uploadIcon = titleBar.findViewById(R.id.ic_upload);
        downloadIcon = titleBar.findViewById(R.id.ic_download);
        addIcon = titleBar.findViewById(R.id.ic_add);
        uploadIcon.setOnClickListener(iconClickListener);
        downloadIcon.setOnClickListener(iconClickListener);
        addIcon.setOnClickListener(iconClickListener);

        soundPackRightPanel = titleBar.findViewById(R.id.sound_pack_ll_right_customview);
        addSoundPackIcon = titleBar.findViewById(R.id.ic_add_sound_pack);
        addSoundPackIcon.setOnClickListener(iconClickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // hadShowGuide reflects the preference only as read in onCreate. After the guide finishes
        // in this instance the field stays false, and the request made in the guide's onNext
        // covers this run.
        if (hadShowGuide) {
            requestStoragePermission(null);
        }
    }

    /**
     * Hides both backup icons. switchTopIcons below shows exactly one of them instead.
     */
    public void hideBackupIcons() {
        uploadIcon.setVisibility(View.GONE);
        downloadIcon.setVisibility(View.GONE);
    }

    public void switchTopIcons(boolean showUpload) {
        if (showUpload) {
            uploadIcon.setVisibility(View.VISIBLE);
            downloadIcon.setVisibility(View.GONE);
        } else {
            uploadIcon.setVisibility(View.GONE);
            downloadIcon.setVisibility(View.VISIBLE);
        }
    }

    private void readSource() {
        // A missing extra yields 0, which is MODE_DEFAULT.
        sourceFrom = getIntent().getIntExtra("source_come_to_my_voice", 0);
    }

    /**
     * First guide step. It dims the screen at alpha 150 around the anchor, and outside touches do
     * not close it. Step two follows only through onDismiss.
     */
    private void showGuide(View anchor) {
        guideAnchor = anchor;
        GuideBuilder builder = new GuideBuilder();
        builder
                .setTargetView(anchor)
                .setAlpha(150)
                .setHighTargetGraphStyle(1)
                .setHighTargetPadding(0)
                .setOverlayTarget(false)
                .setOutsideTouchable(false)
        ;

        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onDismiss() {
                showGuideOnSoundBg(soundBgTitle);
            }

            @Override
            public void onShown() {

            }
        });

        builder.addComponent(new VoiceStoreStepTwo(new GuideStepListener() {
            @Override
            public void onStepClick(View view) {
                onNext();
            }

            @Override
            public void onNext() {
                // Dismissing the overlay fires onDismiss above, which is what moves the chain on
                // to step two.
                guide.dismiss();
            }

            @Override
            public void onRetry() {
            }
        })
        );
        // The guide field is replaced at each step, so every step's listener dismisses the overlay
        // currently on screen.
        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(false);
        guide.show(this);
    }

    /**
     * Second guide step, built the same way over the background tab title. Its dismissal opens the
     * third step over the equalizer title.
     */
    private void showGuideOnSoundBg(View anchor) {
        GuideBuilder builder = new GuideBuilder();
        builder
                .setTargetView(anchor)
                .setAlpha(150)
                .setHighTargetGraphStyle(1)
                .setHighTargetPadding(0)
                .setOverlayTarget(false)
                .setOutsideTouchable(false)
        ;

        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onDismiss() {
                showGuideFirstTime(equalizerTitle);
            }

            @Override
            public void onShown() {
            }
        });

        builder.addComponent(new VoiceStoreStepThree(new GuideStepListener() {
            @Override
            public void onStepClick(View view) {
                onNext();
            }

            @Override
            public void onNext() {
                guide.dismiss();
            }

            @Override
            public void onRetry() {
            }
        })
        );
        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(false);
        guide.show(this);
    }

    /**
     * Third and last guide step. Auto-dismiss is off, so only onNext or onRetry closes it. Retry
     * sets guideDeferred and dismisses, and onDismiss then clears the flag and restarts at step
     * one. Next dismisses without setting the flag, so the chain ends there.
     */
    private void showGuideFirstTime(View anchor) {
        guideAnchor = anchor;
        GuideBuilder builder = new GuideBuilder();
        builder
                .setTargetView(anchor)
                .setAlpha(150)
                .setHighTargetGraphStyle(1)
                .setHighTargetPadding(0)
                .setOverlayTarget(false)
                .setOutsideTouchable(false)
        ;

        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onDismiss() {
                if (guideDeferred) {
                    guideDeferred = false;
                    showGuide(soundEffectTitle);
                }
            }

            @Override
            public void onShown() {
            }
        });

        builder.addComponent(new VoiceImportGuide(new GuideStepListener() {
            @Override
            public void onNext() {
                if (guide != null) {
                    guide.dismiss();
                }
                // Saving the flag makes onCreate skip the guide on later launches and lets
                // onResume ask for permissions from then on.
                SharedPrefs.putValue(MyVoiceActivity.this, "sp_key_my_voice_had_show_guide", true);
                requestStoragePermission(null);
            }

            @Override
            public void onRetry() {
                guideDeferred = true;
                if (guide != null) {
                    guide.dismiss();
                }
            }

            @Override
            public void onStepClick(View view) {
            }
        })
        );
        builder.setAutoDismiss(false);
        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(false);
        guide.show(this);
    }

    private void setupTabs() {
        initTabs();
    }

    private void initTabs() {
        tabLayout = findViewById(R.id.ll_tab);
        soundEffectTitle = findViewById(R.id.tv_title_yin_xiao);
        soundBgTitle = findViewById(R.id.tv_title_sound_bg);
        equalizerTitle = findViewById(R.id.tv_title_equalizer);

        soundEffectTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(TAB_SOUND_EFFECT);
            }
        });
        soundBgTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(TAB_BACKGROUND);
            }
        });
        equalizerTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(TAB_EQUALIZER);
            }
        });
        Intent intent = getIntent();
        // The initial tab comes from the intent and defaults to TAB_BACKGROUND. For example, no
        // extra shows the sound-pack fragment and its add icon.
        int selectedTab = intent.getIntExtra("selected_tab", TAB_BACKGROUND);
        selectTab(selectedTab);
    }

    /**
     * A repeat tap on the current tab returns early. Otherwise exactly one fragment becomes
     * visible, and only its title is marked selected.
     */
    private void selectTab(int index) {
        if (this.selectedTab == index) {
            return;
        }
        selectedTab = index;
        if (index == TAB_SOUND_EFFECT) {
            soundPackFragment.getView().setVisibility(View.GONE);
            voicePackFragment.getView().setVisibility(View.VISIBLE);
            importedFragment.getView().setVisibility(View.GONE);
            soundEffectTitle.setSelected(true);
            soundBgTitle.setSelected(false);
            equalizerTitle.setSelected(false);
        } else if (index == TAB_BACKGROUND) {
            soundPackFragment.getView().setVisibility(View.VISIBLE);
            voicePackFragment.getView().setVisibility(View.GONE);
            importedFragment.getView().setVisibility(View.GONE);
            soundEffectTitle.setSelected(false);
            soundBgTitle.setSelected(true);
            equalizerTitle.setSelected(false);
        } else if (index == TAB_EQUALIZER) {
            soundPackFragment.getView().setVisibility(View.GONE);
            voicePackFragment.getView().setVisibility(View.GONE);
            importedFragment.getView().setVisibility(View.VISIBLE);
            equalizerTitle.setSelected(true);
            soundEffectTitle.setSelected(false);
            soundBgTitle.setSelected(false);
        }
        // switch panels
        switchRightPanel(selectedTab);
        // Runs on every real tab change, so the imported list drops its selection even when it was
        // not the tab in use.
        releaseImportedSelection();
    }

    private void releaseImportedSelection() {
        importedFragment.releaseAdapterSelection();
    }

    /**
     * When backup gating is off this always returns true, so no ad is ever offered. When it is on,
     * the stored flag is read, defaulting to false.
     */
    private boolean isBackupUnlocked() {
        if (backupEnabled) {
            return PreferenceManager.getDefaultSharedPreferences(this).getBoolean(KEY_BACKUP_UNLOCKED, false);
        }
        return true;
    }

    private void setBackupUnlocked(boolean unlocked) {
        // apply writes to disk asynchronously. The in-memory preference is updated at once, so the
        // next isBackupUnlocked call already sees it.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(KEY_BACKUP_UNLOCKED, unlocked).apply();
    }

    /**
     * Confirming builds a new ad controller on each tap, sharing rewardAdListener, and requests
     * the ad once. Cancelling does nothing, so the user stays locked.
     */
    private void showUnlockDialog() {
        DialogHelper.showConfirmDialogWithButtons(this, "观看视频广告可解锁收藏夹备份功能，备份收藏夹内容防止丢失。", "立即解锁", "晚点再说",
                new DialogHelper.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        RewardAdController adController = new RewardAdController(MyVoiceActivity.this, rewardAdListener);
                        adController.requestRewardAdOnce("YOUR_REWARD_AD_SLOT_ID");
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * The equalizer tab hides both panels. An unknown index leaves both panels as they were.
     */
    private void switchRightPanel(int index) {
        if (index == TAB_SOUND_EFFECT) {
            voiceRightPanel.setVisibility(View.VISIBLE);
            soundPackRightPanel.setVisibility(View.GONE);
        } else if (index == TAB_BACKGROUND) {
            voiceRightPanel.setVisibility(View.GONE);
            soundPackRightPanel.setVisibility(View.VISIBLE);
        } else if (index == TAB_EQUALIZER) {
            voiceRightPanel.setVisibility(View.GONE);
            soundPackRightPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Requests write and read external storage together. The rationale dialog either continues or
     * cancels the pending request. Both shown call sites pass a null callback, so every use of it
     * is null-checked.
     */
    private void requestStoragePermission(PermissionCallback callback) {
        AndPermission.with(this).runtime().permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE").rationale(new Rationale<List<String>>() {
            @Override
            public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
                DialogUIUtils.showCustomAlertDialog(MyVoiceActivity.this,
                        "提示", "需要授权相应权限以读取/保存文件！",
                        null, null, "确定",
                        "取消", true, false, false,
                        new ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                executor.execute();
                            }

                            @Override
                            public void onCancel() {
                                executor.cancel();
                            }
                        }).show();
            }
        }).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                if (callback != null) {
                    callback.onGranted(permissions);
                }
            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                // The callback hears of the denial before the dialog appears. Confirming the
                // dialog calls this method again with the same callback, so it can repeat until
                // the user grants or cancels.
                if (callback != null) {
                    callback.onDenied(permissions);
                }
                DialogUIUtils.showCustomAlertDialog(MyVoiceActivity.this,
                        "提示", "需要授权相应权限以读取/保存文件！",
                        null, null, "确定",
                        "取消", true, false, false,
                        new ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                requestStoragePermission(callback);
                            }

                            @Override
                            public void onCancel() {
                            }
                        }).show();
            }
        }).start();
    }

    /**
     * Optional receiver for the result of requestStoragePermission; null is accepted and ignored.
     */
    public interface PermissionCallback {
        /**
         * 已授权
         *
         * @param permissions permissions
         */
        void onGranted(List<String> permissions);

        /**
         * 拒绝接收权限
         *
         * @param permissions permissions
         */
        void onDenied(List<String> permissions);
    }
}

/*
 * Shows the background sound files in a three-column grid and lets VIP users choose which ones
 * appear in the floating window. onResume checks VIP status asynchronously and reloads the sounds
 * on a shared executor: asset files are synced, existing sounds are read, and their flags are
 * compared against selectedList, a bounded list of paths that DislikeListStore persists. Each tap
 * flips a sound's hidden flag, updates its icon and selectedList, saves and rereads the list, then
 * sends a local broadcast. The last flagged sound cannot be unflagged.
 */
package org.norletra.newactivities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wannengbxq.qwer.R;

import java.util.ArrayList;
import java.util.List;

import org.norletra.activitis.BaseActivity;
import org.norletra.adapter.VoiceTypeAdapter;
import org.norletra.bean.MusicFile;
import org.norletra.login.VipManager;
import org.norletra.manager.SoundFileUtils;
import org.norletra.util.BoundedList;
import org.norletra.util.DislikeListStore;
import org.norletra.util.ExecutorManager;
import org.norletra.util.VipStatusChecker;

public class SoundBgActivity extends BaseActivity {

    /**
     * Backing list handed to the adapter at construction, so it is updated in place and never
     * reassigned.
     */
    private List<MusicFile> allSounds = new ArrayList<>();
    /**
     * Filled on the executor thread, then copied into allSounds on the main thread.
     */
    private List<MusicFile> selectedSounds = new ArrayList<>();
    private RecyclerView recyclerView;
    private VoiceTypeAdapter adapter;
    private TextView titleTips;
    private LinearLayout vipTips;

    /**
     * False until the VIP check answers, so taps made before then only show the VIP toast.
     */
    private boolean isVip;

    public static final int MAX_BG_COUNT = 50;
    /**
     * Paths of sounds the user unflagged, capped at MAX_BG_COUNT entries; loaded from and saved to
     * DislikeListStore.
     */
    private BoundedList<String> selectedList = new BoundedList<>(MAX_BG_COUNT);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_type);

        initViews();
        // Fills selectedList from storage in onCreate, before the background load started by
        // onResume reads it.
        loadDislikes();
    }

    @Override
    protected void onResume() {
        super.onResume();
        VipStatusChecker.checkVip(getHostActivity(), new VipManager.VipCallbackAdapter() {
            @Override
            public void onResult(boolean isVip) {
                // The check may answer after the screen is closed; the result is dropped in that
                // case.
                if (isPageDestroyed()) {
                    return;
                }
                SoundBgActivity.this.isVip = isVip;
                updateVipTips();
            }
        });

        loadSounds();
    }

    private void loadSounds() {
        ExecutorManager.getCommonExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Asset sync, file reading and the comparison with selectedList all run off the
                // main thread.
                SoundFileUtils.syncAssetFiles();
                SoundFileUtils.loadExistingSounds(selectedSounds);
                DislikeListStore.clearDislikedFlags(selectedSounds, selectedList);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The adapter's list changes only here, on the main thread, followed at
                        // once by notifyDataSetChanged.
                        allSounds.clear();
                        allSounds.addAll(selectedSounds);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });

    }

    private void updateVipTips() {
        if (!isVip) {
            vipTips.setVisibility(View.VISIBLE);
        } else {
            vipTips.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        initTitleBar("悬浮窗背景音类型展示");

        recyclerView = (RecyclerView) findViewById(R.id.gridview);
        int spanCount = 3; // 3 columns
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new VoiceTypeAdapter(this, allSounds);
        adapter.setListener(new VoiceTypeAdapter.ItemListener() {
            @Override
            public void onItemClick(VoiceTypeAdapter.VoiceTypeHolder holder, int position) {
                // Non-VIP taps show a toast and change nothing.
                if (!isVip) {
                    showToast("该功能限VIP会员使用");
                    return;
                }
                MusicFile sound = allSounds.get(position);
                boolean oldValue = sound.isHidden();
                if (oldValue) {
                    // Unflagging is refused when this is the only flagged sound; for example, with
                    // five sounds of which only this one is flagged, the tap shows a toast and
                    // returns.
                    boolean mustKeep = isLastShown();
                    if (mustKeep) {
                        Toast.makeText(SoundBgActivity.this, "至少要留一个哦", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                boolean newState = !oldValue;
                sound.setHidden(newState);
                if (newState) {
                    holder.selectIcon.setImageResource(R.drawable.selected);
                } else {
                    holder.selectIcon.setImageResource(R.drawable.unselected);
                }
                String soundPath = sound.getFilePath();
                int count = 0;
                // 取消勾选时将路径记入列表，勾选时从列表移出
                if (oldValue) {
                    // An earlier copy of the path is removed before appending, so the unflagged
                    // path is not listed twice.
                    count = selectedList.size();
                    for (int i = 0; i < count; i++) {
                        String path = selectedList.get(i);
                        if (path.equals(soundPath)) {
                            selectedList.removeAt(i);
                            break;
                        }
                    }
                    selectedList.add(soundPath);
                } else {
                    // Flagging the sound again takes its path out of the list, if present.
                    count = selectedList.size();
                    for (int i = 0; i < count; i++) {
                        String path = selectedList.get(i);
                        if (path.equals(soundPath)) {
                            selectedList.removeAt(i);
                            break;
                        }
                    }
                }
                // The list is written, read back from the store, and then other screens are told
                // through the local broadcast.
                saveDislikes();
                loadDislikes();
                sendChangeBroadcast();
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                // Long presses are consumed with no action.
                return true;
            }
        });
        recyclerView.setAdapter(adapter);

        titleTips = (TextView) findViewById(R.id.tv_title_tips);
        titleTips.setText("勾选后，将在悬浮窗中展示");

        vipTips = (LinearLayout) findViewById(R.id.ll_vip_can_use_tips);
        vipTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the VIP banner goes through showMessage.
                SoundBgActivity.this.showMessage("4300");
            }
        });
    }

    /**
     * Returns true only when exactly one sound is flagged; with none, or with two or more, it
     * returns false.
     */
    private boolean isLastShown() {
        boolean mustKeep = false;
        int hiddenCount = 0;
        for (int i = 0, count = allSounds.size(); i < count; i++) {
            MusicFile sound = allSounds.get(i);
            if (sound.isHidden()) {
                hiddenCount++;
            }
        }
        if (hiddenCount == 1) {
            mustKeep = true;
        }
        return mustKeep;
    }

    private void loadDislikes() {
        DislikeListStore.loadDislikes(selectedList);
    }

    private void saveDislikes() {
        DislikeListStore.saveDislikes(selectedList);
    }

    private void sendChangeBroadcast() {
        // Sent through LocalBroadcastManager, so only receivers registered in this app's process
        // get it.
        Intent intent = new Intent("com.action_change_bgm_like");
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivityContext());
        localBroadcastManager.sendBroadcast(intent);
    }
}

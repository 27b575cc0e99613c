/*
 * Shows a three-column grid of voice types, taken from the local or the remote list depending on
 * the "voice_type" extra, and lets the user tick, untick, rename or delete them. Each reloadItems
 * call refills displayedItems from the repository and recomputes the selection flags that the
 * click handler later checks. Edits go back through the repository, and the manager's change
 * listener posts a fresh reload onto the grid's thread. VIP status is fetched asynchronously on
 * resume and also tracked by a shared-preferences listener; it gates ticking and decides whether
 * the VIP tips bar shows.
 */
package org.norletra.newactivities;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.wannengbxq.qwer.R;

import java.util.ArrayList;
import java.util.List;

import org.norletra.activitis.BaseActivity;
import org.norletra.adapter.VoiceTypeAdapter2;
import org.norletra.analytics.AnalyticsManager;
import org.norletra.bean.VoiceType2;
import org.norletra.login.VipManager;
import org.norletra.manager.NewVoiceTypeManager;
import org.norletra.manager.ServicePair;
import org.norletra.util.VipStatusChecker;
import org.norletra.view.BaseLoadingPopupImpl;
import org.norletra.view.InputDialog;
import org.norletra.voice.VoiceTypeManager;

public class VoiceTypeActivity extends BaseActivity {

    /**
     * Value of the "voice_type" extra that selects getRemoteVoices; the value 1 selects
     * getLocalVoices.
     */
    private static final int VOICE_TYPE_PRESET = 2;
    /**
     * Defaults to 1 when the extra is missing; any value other than 1 or 2 leaves voiceItems as it
     * was, initially an empty list, so the grid stays empty.
     */
    private int voiceType;
    private RecyclerView recyclerView;
    private VoiceTypeAdapter2 adapter;
    /**
     * This list instance is handed to the adapter at construction; reloadItems refills it in
     * place, and click handlers index into it by adapter position.
     */
    private List<VoiceType2> displayedItems = new ArrayList<>();
    private VoiceTypeManager repository;
    private NewVoiceTypeManager voiceManager;
    private NewVoiceTypeManager.ChangeListener dataChangeListener;
    private boolean multipleSelected;// 标记是否勾选了至少两个声音
    private boolean onlyOneSelected;// 标记是否只勾选了一个声音
    private boolean isVip;
    private List<VoiceType2> voiceItems = new ArrayList<>();
    InputDialog renameDialog;
    /**
     * Both voice types set 99999, so isAtLimit turns true only once 99999 items are ticked.
     */
    private int maxSelectable = 99999;// 最多能勾选几种声音(默认限制)
    private boolean limitReached;// 标记是否勾选到限制
    private TextView tipsTextView;
    private SharedPreferences preferences;
    private LinearLayout vipTipsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_type);
        Intent intent = getIntent();
        if (intent != null) {
            String title = intent.getStringExtra("toolbarTitle");
            if (!TextUtils.isEmpty(title)) {
                initTitleBar(title);
            } else {
                initTitleBar("");
            }
            voiceType = intent.getIntExtra("voice_type", 1);
            if (voiceType == 1) {
                maxSelectable = 99999;
            } else if (voiceType == VOICE_TYPE_PRESET) {
                maxSelectable = 99999;
            }
        }
        initRecyclerView();
        // The repository must exist before onResume calls reloadItems, which reads from it.
        repository = new ServicePair(this).getPresenter();
        voiceManager = NewVoiceTypeManager.getInstance(getAppContext());
        // Added here and removed only in onDestroy, so change notifications still trigger reloads
        // while the page is stopped.
        addDataChangeListener();
        // Must be assigned before onResume registers preferenceListener on it.
        preferences = getAppContext().getSharedPreferences(VipManager.getPrefName(), Context.MODE_PRIVATE);
    }

    @Override
    protected void onDestroy() {
        removeDataChangeListener();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        reloadItems();
        // The result arrives later; isPageGone drops it once the page has gone. The callback sets
        // isVip but does not call updateVipTips, so the call below uses the previous value.
        VipStatusChecker.checkVipStatus(getAppContext(), new VipManager.VipCallbackAdapter(){
            @Override
            public void onResult(boolean paidVip) {
                if(isPageGone()) return;
                isVip = paidVip;
            }
        });
        // Paired with the unregister in onStop, so VIP changes are only observed between resume
        // and stop.
        registerPreferenceListener();
        updateVipTips();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterPreferenceListener();
    }

    private void updateVipTips() {
        if (!isVip) {
            vipTipsLayout.setVisibility(View.VISIBLE);
        } else {
            vipTipsLayout.setVisibility(View.GONE);
        }
    }

    private void addDataChangeListener() {
        dataChangeListener = new NewVoiceTypeManager.ChangeListener() {
            @Override
            public void onChanged() {
                // Posting defers the reload to the queue of the thread that owns the RecyclerView,
                // so the list and adapter are touched there whichever thread calls onChanged.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        reloadItems();
                    }
                });
            }
        };
        voiceManager.addListener(dataChangeListener);
    }

    private void removeDataChangeListener() {
        voiceManager.removeListener(dataChangeListener);
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.gridview);
        // Three columns per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new VoiceTypeAdapter2(this, displayedItems);
        adapter.setListener(new VoiceTypeAdapter2.VoiceTypeClickListener() {
            @Override
            public void onItemClick(VoiceTypeAdapter2.VoiceTypeViewHolder holder, int position) {
                if (!isVip) {
                    showLongToast("该功能限VIP会员使用");
                    return;
                }
                // Position is an adapter index into displayedItems, which reloadItems kept in step
                // with the adapter's items.
                VoiceType2 voiceType = displayedItems.get(position);
                // Only a like value of 1 counts as ticked; any other value is treated as unticked.
                boolean selected = voiceType.getLike() == 1;
                if (!selected) {
                    if (!isVip) {
                        if (multipleSelected) {
                            Toast.makeText(VoiceTypeActivity.this, "非VIP用户最多可选1个，现在已达到上限，请取消后再添加", Toast.LENGTH_LONG).show();
                            return;
                        }
                        if (2 == voiceType.getCreator()) {// 非VIP用户只能选择系统自带的声音类型
                            Toast.makeText(VoiceTypeActivity.this, "非VIP用户只能选择系统自带的声音类型", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    // limitReached, multipleSelected and onlyOneSelected come from the last
                    // reloadItems reload, not from clicks made since then.
                    if (limitReached) {
                        Toast.makeText(VoiceTypeActivity.this, "最多可选" + maxSelectable + "个，现在已达到上限，请取消一些后再添加", Toast.LENGTH_LONG).show();
                        return;
                    }
                } else {
                    if (!isVip) {
                        if (voiceType.getCreator() == 1 && "原声".equals(voiceType.getName())) {
                            Toast.makeText(VoiceTypeActivity.this, "非VIP用户原声类型不能取消", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    // Applies only to the local list, where voiceType is 1: with exactly one item
                    // ticked, unticking it is refused so at least one stays. The outer field is
                    // reached through VoiceTypeActivity.this because the local voiceType shadows
                    // it.
                    if (1 == VoiceTypeActivity.this.voiceType && onlyOneSelected) {
                        Toast.makeText(VoiceTypeActivity.this, "至少要留一个哦", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                // The model and the icon are changed directly and then persisted; the selection
                // flags are not recomputed here and refresh only on the next reloadItems.
                selected = !selected;
                voiceType.setLike(selected ? 1 : 0);
                if (selected) {
                    holder.selectIcon.setImageResource(R.drawable.selected);
                } else {
                    holder.selectIcon.setImageResource(R.drawable.unselected);
                }
                repository.updateLike(voiceType);
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                // 显示PopupMenu
                showPopupMenu(view, position);
                // Returning true consumes the long press so it is not also treated as a click.
                return true;
            }
        });
        recyclerView.setAdapter(adapter);
        tipsTextView = (TextView) findViewById(R.id.tv_title_tips);
        tipsTextView.setText("勾选后，将在悬浮窗中展示");
        vipTipsLayout = (LinearLayout) findViewById(R.id.ll_vip_can_use_tips);
        vipTipsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMessage("1021");
            }
        });
    }

    private void reloadItems() {
        if (voiceType == 1) {
            voiceItems = repository.getLocalVoices();
        } else if (voiceType == VOICE_TYPE_PRESET) {
            voiceItems = repository.getRemoteVoices();
        }
        // Clearing and refilling keeps the same list object the adapter was built with.
        displayedItems.clear();
        displayedItems.addAll(voiceItems);
        adapter.setItems(displayedItems);
        // The count is taken once and reused. For example, two ticked items give multipleSelected
        // true and limitReached false (2 < 99999), and hasExactlyOneSelected gives onlyOneSelected
        // false.
        int selectedCount = countSelected();
        multipleSelected = hasEnoughSelected(selectedCount);
        limitReached = isAtLimit(selectedCount);
        onlyOneSelected = hasExactlyOneSelected();
    }

    /**
     * Recounts ticked items itself instead of using selectedCount; returns false for an empty
     * list.
     */
    private boolean hasExactlyOneSelected() {
        if (displayedItems == null || displayedItems.size() <= 0) return false;
        int likeItemCount = 0;
        for (int i = 0, size = displayedItems.size(); i < size; i++) {
            if (displayedItems.get(i).getLike() == 1) {
                likeItemCount++;
            }
        }
        return likeItemCount == 1;
    }

    /**
     * Threshold of two ticked items; an empty list always gives false.
     */
    private boolean hasEnoughSelected(int length) {
        if (displayedItems == null || displayedItems.size() <= 0) return false;
        int limit = 2;
        return length >= limit;
    }

    /**
     * True once the ticked count reaches maxSelectable, and false for an empty list whatever the
     * count.
     */
    private boolean isAtLimit(int length) {
        if (displayedItems == null || displayedItems.size() <= 0) return false;
        return length >= maxSelectable;
    }

    private int countSelected() {
        int count = 0;
        for (int i = 0, size = displayedItems.size(); i < size; i++) {
            if (displayedItems.get(i).getLike() == 1) count++;
        }
        return count;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void showPopupMenu(View view, final int position) {
        // 这里的view代表popupMenu需要依附的view
        PopupMenu popupMenu = new PopupMenu(getAppContext(), view);
        // 获取布局文件
        popupMenu.inflate(R.menu.popup_voicetype);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The position was fixed at long-press time and is looked up again only when a
                // menu item is chosen.
                switch (item.getItemId()) {
                    case R.id.menu_rename:
                        final VoiceType2 voiceType = displayedItems.get(position);
                        showRenameDialog(voiceType);
                        break;
                    case R.id.menu_delete:
                        VoiceType2 vT = displayedItems.get(position);
                        // displayedItems is not edited here; the grid changes only when a later
                        // reload runs.
                        repository.deleteVoiceType(vT);
                        AnalyticsManager.trackEvent("3002", String.valueOf(vT.getUid()));
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        popupMenu.show();
    }

    public void showRenameDialog(final VoiceType2 type) {
        // Kept in a field so the anonymous callbacks can dismiss it; each call replaces the
        // previous dialog reference.
        renameDialog = new BaseLoadingPopupImpl(getActivityContext()) {
            @Override
            protected void onConfirm(String newName) {
                // A null or zero-length name shows a toast and leaves the dialog open; only a
                // non-empty name is saved, after which the dialog closes and the rename event is
                // tracked.
                if (TextUtils.isEmpty(newName)) {
                    Toast.makeText(getContext(), "名字不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    type.setName(newName);
                    repository.updateVoiceType(type);
                    renameDialog.dismiss();
                    AnalyticsManager.trackEvent("3001", String.valueOf(type.getUid()));
                }
            }

            @Override
            protected void onNegative() {
                renameDialog.dismiss();
            }
        };
        renameDialog.setTitle("请输入新名字");
        renameDialog.setButtons("确定", "取消");
        renameDialog.show();
    }

    private void registerPreferenceListener() {
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    private void unregisterPreferenceListener() {
        preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
    }

    /**
     * Fires for any key in this preferences file and rereads the paid flag each time, defaulting
     * to false, so a change to an unrelated key also refreshes the tips bar.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            boolean paid = sharedPreferences.getBoolean(VipManager.getKeyPaid(), false);
            isVip = paid;
            updateVipTips();
        }
    };
}

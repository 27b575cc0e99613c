/*
 * Shows the stored voice kinds in a three-column grid where a tap toggles a kind's liked flag,
 * capped at five liked kinds, and a long press opens a menu to delete or rename it. Every change
 * is written through VoiceKindManager. The activity registers as a listener on that manager and
 * reloads the list whenever it reports a change, and also reloads in onResume. The cached
 * limitReached flag is recomputed only on those reloads.
 */
package org.norletra.newActivities;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.wannengbxq.qwer.R;

import java.util.ArrayList;
import java.util.List;

import org.norletra.activitis.BaseActivity;
import org.norletra.i.EventLogger;
import org.norletra.st.a.VoiceKindAdapter2;
import org.norletra.st.c.VoiceKindManager;
import org.norletra.st.db.entity.VoiceKind;
import org.norletra.view.InputDialog;
import org.norletra.view.NameInputDialog;

public class VoiceTypeActivityV1 extends BaseActivity {

    private RecyclerView gridView;
    private VoiceKindAdapter2 adapter;
    /**
     * The same list instance is handed to the adapter, so it is refilled in place rather than
     * replaced.
     */
    private List<VoiceKind> voiceKinds = new ArrayList<>();
    private List<VoiceKind> loadedKinds = new ArrayList<>();

    private VoiceKindManager voiceKindManager;

    private VoiceKindManager.VoiceKindCallback kindChangeListener;

    /**
     * True when five or more kinds are liked. It blocks new selections until the next reload
     * recomputes it.
     */
    private boolean limitReached;

    /**
     * The position is captured at long-press time and used to look the kind up in voiceKinds when
     * a menu item is chosen.
     */
    private void showPopupMenu(View view, final int position) {
        // View当前PopupMenu显示的相对View的位置
        PopupMenu popupMenu = new PopupMenu(getContext(), view);
        // menu布局
        popupMenu.inflate(R.menu.popup_voicetype);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                VoiceKind kind;
                switch (item.getItemId()) {
                    case R.id.menu_delete:
                        kind = voiceKinds.get(position);
                        VoiceKindManager.getInstance(getContext()).delete(kind);
                        break;
                    case R.id.menu_rename:
                        kind = voiceKinds.get(position);
                        showRenameDialog(kind);
                        break;
                }
                return false;
            }
        });

        popupMenu.show();
    }

    private void registerKindListener() {
        kindChangeListener = new VoiceKindManager.VoiceKindCallback() {
            @Override
            public void onChanged() {
                // Posting to the grid view runs the reload on the main thread, whichever thread
                // calls onChanged.
                gridView.post(new Runnable() {
                    @Override
                    public void run() {
                        loadVoiceKinds();
                    }
                });
            }
        };
        // The manager holds this callback until onDestroy removes it.
        voiceKindManager.registerListener(kindChangeListener);
    }

    private void unregisterKindListener() {
        voiceKindManager.unregisterListener(kindChangeListener);
    }

    private void initViews() {
        gridView = findViewById(R.id.gridview);
        // Three columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        gridView.setLayoutManager(layoutManager);
        adapter = new VoiceKindAdapter2(this, voiceKinds);
        adapter.setOnItemClickListener(new VoiceKindAdapter2.VoiceKindClickListener() {
            @Override
            public void onItemClick(VoiceKindAdapter2.VoiceKindViewHolder holder, int position) {
                VoiceKind voiceKind = voiceKinds.get(position);
                boolean isSelected = voiceKind.getLike();
                // Only selecting is blocked at the limit; unselecting a liked kind is always
                // allowed. For example, with five liked kinds, tapping an unliked one shows the
                // toast and changes nothing.
                if (!isSelected && limitReached) {
                    Toast.makeText(VoiceTypeActivityV1.this, "最多可选5个，现在已达到上限，请取消一些后再添加", Toast.LENGTH_LONG).show();
                } else {
                    isSelected = !isSelected;
                    voiceKind.setLike(isSelected);

                    // The icon is set on the tapped holder directly, so the cell updates without
                    // waiting for a reload.
                    if (isSelected) {
                        holder.selectIcon.setImageResource(R.drawable.selected);
                    } else {
                        holder.selectIcon.setImageResource(R.drawable.unselected);
                    }

                    voiceKindManager.update(voiceKind);
                }
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                showPopupMenu(view, position);
                return true;
            }
        });
        gridView.setAdapter(adapter);
    }

    private void loadVoiceKinds() {
        // voiceKinds is cleared and refilled instead of reassigned, which keeps the adapter and
        // this activity on the same list object.
        loadedKinds = voiceKindManager.getVoiceKinds();
        voiceKinds.clear();
        voiceKinds.addAll(loadedKinds);
        adapter.setData(voiceKinds);

        // Recomputed after every reload so taps see the count of liked kinds in the newly loaded
        // data.
        this.limitReached = isLimitReached();
    }

    /**
     * 是否已达到最大选择的限制
     */
    private boolean isLimitReached() {
        boolean rst = false;
        // A null or empty list counts as under the limit.
        if (voiceKinds != null && voiceKinds.size() > 0) {
            int count = 0;
            final int size = voiceKinds.size();
            for (int position = 0; position < size; position++) {
                VoiceKind voiceKind = voiceKinds.get(position);
                count = voiceKind.getLike() ? count + 1 : count;
            }
            // For example, four liked kinds give false, and a fifth gives true.
            rst = count >= 5;
        }
        return rst;
    }

    InputDialog renameDialog;

    public void showRenameDialog(final VoiceKind kind) {
        renameDialog = new NameInputDialog(getActivity()) {

            @Override
            protected void onCancel() {
                renameDialog.dismiss();
            }

            @Override
            protected void onConfirm(String name) {
                // An empty name only shows a toast and leaves the dialog open so the user can
                // retry.
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(getContext(), "名字不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    kind.setName(name);
                    VoiceKindManager.getInstance(getContext())
                            .update(kind);
                    renameDialog.dismiss();
                    EventLogger.logSingleEvent("");
                }
            }
        };
        renameDialog.setTitle("");
        renameDialog.setInputContent("", "");
        renameDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_type);
        setToolbarTitle("");
        initViews();
        // The manager is obtained before the listener is registered, because registerKindListener
        // uses this field. initViews can run earlier since voiceKindManager is only read inside
        // its click callbacks.
        voiceKindManager = VoiceKindManager.getInstance(getContext());
        registerKindListener();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the manager from calling back into a destroyed activity and from
        // holding a reference to it.
        unregisterKindListener();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the grid and the limit each time the screen returns to the
        // foreground.
        loadVoiceKinds();

    }
}

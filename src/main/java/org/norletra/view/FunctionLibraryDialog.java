/*
 * Shows a two-column grid dialog of feature entries whose taps go to the listener passed in. The
 * entry list is filled once in the constructor, and the dialog is built on the first show call and
 * only reshown afterwards, so layout and adapter are set up once per instance.
 */
package org.norletra.view;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.san.fushion.util.DeviceInfo;
import com.wannengbxq.qwer.R;

import java.util.ArrayList;
import java.util.List;

import org.norletra.adapter.LibraryEntranceAdapter;
import org.norletra.bean.LibraryItem;

public class FunctionLibraryDialog {
    /**
     * Null until the first show call, then kept for reuse.
     */
    private AlertDialog dialog;

    private Activity activity;

    private LibraryEntranceAdapter.LibraryListener itemClickListener;

    private List<LibraryItem> libraryItems = new ArrayList<>();

    public FunctionLibraryDialog(Activity activity, LibraryEntranceAdapter.LibraryListener listener) {
        this.activity = activity;
        this.itemClickListener = listener;

        loadItems();
    }

    public void show() {
        // Later calls reshow the same dialog without rebuilding the grid or adapter.
        if (null != dialog) {
            dialog.show();
            return;
        }

        dialog = new AlertDialog.Builder(activity, R.style.NoBackGroundDialog).create();
        View view = View.inflate(activity, R.layout.dialog_function_library_2, null);
        dialog.setView(view);

        // The grid is bound before the first show so it is filled when the dialog appears.
        initRecycler(view);

        dialog.show();
    }

    public void dismiss() {
        // Guarded so dismissing before any show, or while hidden, does nothing.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void initRecycler(View view) {
        RecyclerView rvContainer = view.findViewById(R.id.rv_home_lib);
        GridLayoutManager layoutManager = new GridLayoutManager(view.getContext(), 2, GridLayoutManager.VERTICAL, false);
        rvContainer.setLayoutManager(layoutManager);

        // Nested scrolling is off, so the grid does not take part in nested-scroll dispatch with a
        // scrolling parent.
        rvContainer.setNestedScrollingEnabled(false);
        LibraryEntranceAdapter adapter = new LibraryEntranceAdapter(view.getContext(), libraryItems);
        adapter.setListener(itemClickListener);
        rvContainer.setAdapter(adapter);
    }

    private void loadItems() {
        // Entries are voice (type 1), cartoon (type 2) unless on an emulator, and short video
        // (type 3): three items on a device, two on an emulator.
        boolean isEmulator = DeviceInfo.getInstance(activity).isEmulator();

        // Clearing first keeps a repeat call from adding duplicates.
        libraryItems.clear();
        libraryItems.add(createVoiceItem());

        if (!isEmulator) {//模拟器不显示卡通视频
            libraryItems.add(createCartoonItem());
        }

        libraryItems.add(createShortVideoItem());
    }

    private LibraryItem createVoiceItem() {
        LibraryItem item = new LibraryItem();
        item.setType(1);
        item.setIconRes(R.drawable.ic_my_voice);
        item.setTitle("我的声音");
        return item;
    }

    private LibraryItem createCartoonItem() {
        LibraryItem item = new LibraryItem();
        item.setType(2);
        item.setIconRes(R.drawable.ic_cartoon_video);
        item.setTitle("卡通视频");
        return item;
    }

    private LibraryItem createShortVideoItem() {
        LibraryItem item = new LibraryItem();
        item.setType(3);
        item.setIconRes(R.drawable.ic_short_video);
        item.setTitle("变声短视频");
        return item;
    }

    /**
     * Builds a type 4 entry; it and the type 5 builder below share the same icon.
     */
    private LibraryItem createTextVideoItem() {
        LibraryItem item = new LibraryItem();
        item.setType(4);
        item.setIconRes(R.drawable.ic_recommend_helper);
        item.setTitle("文字视频");
        return item;
    }

    private LibraryItem createRecordOptimizeItem() {
        LibraryItem item = new LibraryItem();
        item.setType(5);
        item.setIconRes(R.drawable.ic_recommend_helper);
        item.setTitle("录音优化");
        return item;
    }
}

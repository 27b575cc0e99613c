/*
 * Binds settings-style items into record rows for a list adapter built on BaseItemAdapter.
 * createView inflates a row and stores a RecordViewHolder in its tag, and bindView takes that
 * holder back out to fill it. The item's index field is shown as a formatted duration, createdAt
 * as a formatted file size, and locked picks which of two check icons is visible.
 */
package org.norletra.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wannengbxq.qwer.R;

import org.norletra.bean.SettingsItem;
import org.norletra.util.MediaFileUtils;

/**
 * 录音列表 适配器
 */
public class RecordListAdapter2 extends BaseItemAdapter<SettingsItem> {

    public RecordListAdapter2(Context context) {
        super(context);
    }

    @Override
    protected View createView(int position, ViewGroup parent) {

        View view = inflate(R.layout.record_list_item, parent, false);

        view.setTag(new RecordViewHolder(view));

        return view;
    }

    @Override
     protected void bindView(View view, SettingsItem item, int position) {
        RecordViewHolder holder = (RecordViewHolder) view.getTag();
        holder.fileNameView.setText(item.name);
        // The selected state is what lets a TextView set up for marquee scroll a long name.
        holder.fileNameView.setSelected(true);

        holder.fileTimeView.setText(MediaFileUtils.formatDuration(item.index));
        holder.fileSizeView.setText(MediaFileUtils.formatFileSize(item.createdAt));
        // Exactly one of the two icons is visible after each bind, so a recycled row never shows
        // both.
        if (item.locked) {
            holder.uncheckedIcon.setVisibility(View.GONE);
            holder.checkedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.uncheckedIcon.setVisibility(View.VISIBLE);
            holder.checkedIcon.setVisibility(View.GONE);
        }
    }


    static class RecordViewHolder extends BaseViewHolder {

        /**
         * Field initializers run after super(itemView) returns, so each findView call happens
         * after the base constructor has finished.
         */
        final TextView fileNameView = (TextView) findView(R.id.file_name);
        final TextView fileTimeView = (TextView) findView(R.id.file_time);
        final TextView fileSizeView = (TextView) findView(R.id.file_size);
        final ImageView uncheckedIcon = (ImageView) findView(R.id.unchecked);
        final ImageView checkedIcon = (ImageView) findView(R.id.checked);

        public RecordViewHolder(View itemView) {
            super(itemView);
        }
    }
}

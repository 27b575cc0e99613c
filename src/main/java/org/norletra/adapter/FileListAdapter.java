/*
 * Binds SettingsItem entries to rows showing a file name, a type icon and a pair of checked and
 * unchecked marks. createView inflates a row and stores a FileViewHolder in the view's tag, and
 * bindView reads that tag back to fill the row. bindView therefore needs a view made by
 * createView.
 */
package org.norletra.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wannengbxq.qwer.R;

import org.norletra.bean.SettingsItem;

public class FileListAdapter extends BaseItemAdapter<SettingsItem> {

    static class FileViewHolder extends BaseViewHolder {

        final TextView fileNameView;
        final ImageView iconView;
        final ImageView uncheckedView;
        final ImageView checkedView;

        public FileViewHolder(View itemView) {
            super(itemView);
            fileNameView = (TextView) findView(R.id.file_name_tv);
            iconView = (ImageView) findView(R.id.file_icon);
            uncheckedView = (ImageView) findView(R.id.unchecked);
            checkedView = (ImageView) findView(R.id.checked);
        }
    }

    public FileListAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createView(int viewType, ViewGroup parent) {
        View view = inflate(R.layout.file_list_item, parent, false);
        view.setTag(new FileViewHolder(view));
        return view;
    }

    @Override
    protected void bindView(View view, SettingsItem item, int position) {
        FileViewHolder holder = (FileViewHolder) view.getTag();
        holder.fileNameView.setText(item.name);
        holder.fileNameView.setSelected(true);
        // set default icon
        holder.iconView.setBackgroundResource(R.drawable.file_floder_icon);
        // Visible items show neither mark; only items that are not visible get a type icon and a
        // check state.
        if (item.visible) {
            holder.uncheckedView.setVisibility(View.GONE);
            holder.checkedView.setVisibility(View.GONE);
        } else {
            // The match uses the displayed name and is case-sensitive, e.g. song.mp3 gets the mp3
            // icon but SONG.MP3 falls through to the folder icon.
            if (holder.fileNameView.getText().toString().endsWith(".wav")) {
                holder.iconView.setBackgroundResource(R.drawable.file_wav_icon);
            } else if (holder.fileNameView.getText().toString().endsWith(".mp3")) {
                holder.iconView.setBackgroundResource(R.drawable.file_mp3_icon);
            } else if (holder.fileNameView.getText().toString().endsWith(".m4a")) {
                holder.iconView.setBackgroundResource(R.drawable.file_m4a_icon);
            } else {
                // set default icon
                holder.iconView.setBackgroundResource(R.drawable.file_floder_icon);
            }

            // Locked items show the checked mark and others the unchecked mark, so exactly one of
            // the two is visible.
            if (item.locked) {
                holder.uncheckedView.setVisibility(View.GONE);
                holder.checkedView.setVisibility(View.VISIBLE);
            } else {
                holder.uncheckedView.setVisibility(View.VISIBLE);
                holder.checkedView.setVisibility(View.GONE);
            }
        }
    }
}

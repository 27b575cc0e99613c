/*
 * Shows a list of media records, each row displaying the record's author, and forwards taps to an
 * OnRecordActionListener. The share button and the row itself report the tapped position to the
 * listener. The menu button opens a dialog that shows the record's title as the saved file path,
 * with buttons to copy that text to the clipboard or to cancel. The most recent dialog is kept in
 * a field so that dismissDialog can close it from outside, for example when the host screen goes
 * away.
 */
package org.norletra.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivinex.dialog.dialog.DialogUIUtils;
import com.wannengbxq.qwer.R;

import java.util.List;

import org.norletra.bean.MediaItem;

public class RecordListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<MediaItem> records;
    private LayoutInflater inflater;
    private OnRecordActionListener listener;
    private AlertDialog dialog;
    /**
     * Besides storing its arguments, the constructor hands the context to DialogUIUtils through a
     * static setter.
     */
    public RecordListAdapter(Context context, List<MediaItem> records, OnRecordActionListener recordClick) {
        this.context = context;
        this.records = records;
        listener = recordClick;
        inflater = LayoutInflater.from(context);
        DialogUIUtils.setContext(this.context);
    }

    /**
     * Only the reference is swapped, not copied, and every row is redrawn, so later changes the
     * caller makes to the same list show up at the next notify.
     */
    public void setRecords(final List<MediaItem> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item layout is inflated without a parent, unlike the other adapters in this package,
        // which pass the parent with attachToRoot false.
        return new RecordViewHolder(inflater.inflate(R.layout.item_optimized_record, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        RecordViewHolder h = (RecordViewHolder) holder;
        h.titleText.setText(records.get(position).getAuthor());
        h.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (listener != null) {
                    listener.onRecordClick(v, position);
                }
            }
        });
        h.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSavePathDialog(records.get(position));
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRecordItemClick(v, position);
                }
            }
        });
    }

    /**
     * Each call builds a new dialog and overwrites the field, so dismissDialog can reach only the
     * latest one. Touching outside does not close it, and Copy both copies the record's title and
     * dismisses the dialog.
     */
    public void showSavePathDialog(final MediaItem record) {
        dialog = new AlertDialog.Builder(context, R.style.NoBackGroundDialog).create();
        View inflate = View.inflate(context, R.layout.dialog_check_savepath, null);
        TextView tvTips = (TextView) inflate.findViewById(R.id.tvTips);
        tvTips.setText("保存文件路径:"+record.getTitle());
        // 设置对话框布局
        dialog.setView(inflate);
        dialog.setCanceledOnTouchOutside(false);
        inflate.findViewById(R.id.tvCopy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyToClipboard(context, record.getTitle());
                dialog.dismiss();
            }
        });
        inflate.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Does nothing until showSavePathDialog has created a dialog at least once.
     */
    public void dismissDialog() {
        if (dialog != null)
            dialog.dismiss();
    }


    @Override
    public int getItemCount() {
        // Assumes records is non-null, because there is no null check here.
        return records.size();
    }

    class RecordViewHolder extends RecyclerView.ViewHolder {
        public ImageView shareButton;
        public TextView titleText;
        public ImageView menuButton;

        public RecordViewHolder(View itemView) {
            super(itemView);
            shareButton = (ImageView) itemView.findViewById(R.id.ivShare);
            titleText = (TextView) itemView.findViewById(R.id.tvTitle);
            menuButton = (ImageView) itemView.findViewById(R.id.ivPopMenu);
        }

    }

    /**
     * onRecordClick comes from the share button and onRecordItemClick from the whole row; both
     * receive the bound position.
     */
    public interface OnRecordActionListener {
        void onRecordClick(View view, int position);

        void onRecordItemClick(View view, int position);
    }

    /**
     * Puts the text on the clipboard as a plain-text clip with a fixed label, then shows a short
     * toast confirming the copy.
     */
    public void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建一个新的ClipData对象
        ClipData clip = ClipData.newPlainText("Label", text);
        // 将ClipData对象放入剪切板
        clipboard.setPrimaryClip(clip);
        // 提示用户已经复制成功
        Toast.makeText(context, "文件地址已成功复制到剪切板", Toast.LENGTH_SHORT).show();
    }
}

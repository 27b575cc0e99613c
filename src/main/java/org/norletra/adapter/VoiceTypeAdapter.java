/*
 * Lists MusicFile entries, each showing its file path as the title, a thumbnail loaded by
 * SoundFileUtils, and a select icon driven by the file's hidden flag. The list can be replaced,
 * appended to or shortened, and every change is followed by a full redraw. A long press on a row
 * and a tap on its select icon are forwarded to an optional ItemListener. The adapter never flips
 * the hidden flag itself, so the owner updates the MusicFile and refreshes the adapter.
 */
package org.norletra.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wannengbxq.qwer.R;

import java.util.List;

import org.norletra.bean.MusicFile;
import org.norletra.manager.SoundFileUtils;

public class VoiceTypeAdapter extends RecyclerView.Adapter<VoiceTypeAdapter.VoiceTypeHolder> {

    private Context context;
    private List<MusicFile> voiceTypes;
    private ItemListener listener;

    public VoiceTypeAdapter(Context context, List<MusicFile> voiceTypes) {
        this.context = context;
        this.voiceTypes = voiceTypes;
    }

    public void setVoiceTypes(List<MusicFile> voiceTypes) {
        this.voiceTypes = voiceTypes;
        notifyDataSetChanged();
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    /**
     * Adds to the list the caller supplied, so that list must be non-null and mutable. The caller
     * sees the new entry in its own list as well.
     */
    public void addVoiceType(MusicFile musicFile) {
        voiceTypes.add(musicFile);
        notifyDataSetChanged();
    }

    /**
     * Uses List.remove(int), so position must lie between 0 and size-1. The full redraw also
     * refreshes the positions that every row reports.
     */
    public void removeVoiceType(int position) {
        voiceTypes.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public VoiceTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_voice_type_recyle, null);
        final VoiceTypeHolder holder = new VoiceTypeHolder(view);
        // Returns the listener's answer so the listener decides whether the long press is
        // consumed; with no listener it returns false. The position is passed on as is, including
        // NO_POSITION.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (listener != null) {
                    return listener.onItemLongClick(view, holder.getAdapterPosition());
                } else {
                    return false;
                }
            }
        });

        // Only the select icon reacts to a plain tap; a tap elsewhere on the row does nothing.
        // NO_POSITION is dropped before the listener is called.
        holder.selectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int index = holder.getAdapterPosition();
                if (index == RecyclerView.NO_POSITION) {
                    return;
                }
                if (listener != null) {
                    listener.onItemClick(holder, index);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(VoiceTypeHolder holder, int position) {
        holder.title.setText(voiceTypes.get(position).getFilePath());
        MusicFile musicFile = voiceTypes.get(position);
        // A hidden file shows the selected drawable and any other file shows the unselected one,
        // so the icon only changes after the owner flips the flag and triggers a redraw.
        if (musicFile.isHidden()) {
            holder.selectIcon.setImageResource(R.drawable.selected);
        } else  {
            holder.selectIcon.setImageResource(R.drawable.unselected);
        }
        SoundFileUtils.loadIcon(context, holder.thumb, musicFile);
    }

    @Override
    public int getItemCount() {
        return voiceTypes == null ? 0 : voiceTypes.size();
    }

    public class VoiceTypeHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView thumb;
        public ImageView selectIcon;

        public VoiceTypeHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.textView);
            thumb = itemView.findViewById(R.id.imageView);
            selectIcon = itemView.findViewById(R.id.selectView);
        }
    }

    public interface ItemListener {
        boolean onItemLongClick(View view, int index);
        void onItemClick(VoiceTypeHolder holder, int index);
    }
}

/*
 * Renders library entry tiles, each with an icon and a name, and reports taps by the item's own id
 * rather than its list position. Holders are built in onCreateViewHolder. onBindViewHolder fills
 * them and attaches a fresh click listener on every bind. The list passed to the constructor is
 * kept by reference, so later changes to it show up after the next notify.
 */
package org.norletra.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wannengbxq.qwer.R;

import java.util.List;

import org.norletra.bean.LibraryItem;

public class LibraryEntranceAdapter extends RecyclerView.Adapter<LibraryEntranceAdapter.LibraryViewHolder> {
    private static final String TAG = "u";
    private Context context;
    private LayoutInflater inflater;
    private LibraryListener listener;
    private List<LibraryItem> libraries;

    public interface LibraryListener {
        /**
         * Receives the LibraryItem id of the tapped entry, not its index in the list.
         */
        void onLibraryClick(View v, int id);
    }

    public static class LibraryViewHolder extends RecyclerView.ViewHolder {
        LinearLayout root;
        ImageView icon;
        TextView name;

        public LibraryViewHolder(View itemView) {
            super(itemView);
        }
    }

    public LibraryEntranceAdapter(Context context, List<LibraryItem> libraries) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.libraries = libraries;
    }

    public void setListener(LibraryListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.libraries.size();
    }


    @Override
    public LibraryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_lib_entrance, parent, false);
        LibraryViewHolder holder = new LibraryViewHolder(view);
        holder.root = view.findViewById(R.id.ll_lib_root);
        holder.icon = view.findViewById(R.id.iv_lib_icon);
        holder.name = view.findViewById(R.id.tv_lib_name);
        return holder;
    }

    @Override
    public void onBindViewHolder(LibraryViewHolder holder, int position) {
        // Reads the item at the holder's adapter position rather than at the position argument.
        LibraryItem libraryItem = libraries.get(holder.getAdapterPosition());
        bindIcon(libraryItem, holder);
        holder.name.setText(libraryItem.getName());
        // The handler looks the item up again at tap time through getAdapterPosition, so it
        // reports whichever entry is in that slot then and passes that entry's getId() to the
        // listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    LibraryItem pItem = libraries.get(holder.getAdapterPosition());
                    listener.onLibraryClick(holder.itemView, pItem.getId());
                }
            }
        });
    }

    /**
     * Sets the icon from the item's drawable resource id. Any exception, such as an unknown
     * resource id, is printed, and the image view keeps whatever it showed before.
     */
    public void bindIcon(LibraryItem item, LibraryViewHolder viewHolder) {
        try {
            viewHolder.icon.setImageResource(item.getIconRes());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}

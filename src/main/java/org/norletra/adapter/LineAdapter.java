/*
 * Shows a list of LineBean entries whose content text expands or collapses when the title is
 * tapped. A separate control hands the whole entry to LineListener.onLineSelected. The expanded
 * flag lives on each bean, so it survives recycling and onBindViewHolder only reflects it. Both
 * click handlers are attached once in onCreateViewHolder and read the adapter position when
 * clicked.
 */
package org.norletra.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wannengbxq.qwer.R;

import java.util.List;

import org.norletra.bean.net.LineBean;

public class LineAdapter extends RecyclerView.Adapter<LineAdapter.LineViewHolder> {

    private List<LineBean> lines;
    private LineListener listener;

    public interface LineListener {
        void onLineSelected(LineBean line);
        boolean onLineLongClick(View v, int pos);
        void onLastLineExpanded();
    }

    public static class LineViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView content;
        public ImageView expandIcon;

        public LineViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.tv_title);
            content = v.findViewById(R.id.tv_msg);
            expandIcon = v.findViewById(R.id.tv_use);
        }
    }

    public LineAdapter(List<LineBean> lines, LineListener listener) {
        this.lines = lines;
        this.listener = listener;
    }

    public void setListener(LineListener listener) {
        this.listener = listener;
    }

    @Override
    public LineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_line, parent, false);
        final LineViewHolder holder = new LineViewHolder(v);
        // Flips the bean's expanded flag and rebinds all rows so the content shows or hides. When
        // the toggled row is the last one, the owner is told through onLastLineExpanded, on
        // collapse as well as on expand.
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LineBean line = lines.get(holder.getAdapterPosition());
                line.setExpand(!line.isExpand());
                // Computed before notifyDataSetChanged, because after a full data change
                // getAdapterPosition returns NO_POSITION until the next layout pass. With 5 lines,
                // position 4 counts as last.
                boolean lastLine = lines.size() - 1 == holder.getAdapterPosition();
                notifyDataSetChanged();
                if(lastLine) {
                    listener.onLastLineExpanded();
                }
            }
        });

        // The tv_use view hands the whole bean, not its index, to onLineSelected.
        holder.expandIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LineBean line = lines.get(holder.getAdapterPosition());
                if (listener != null) {
                    listener.onLineSelected(line);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(LineViewHolder lineViewHolder, int position) {
        LineBean line = lines.get(position);
        lineViewHolder.title.setText(line.getTitle());
        lineViewHolder.content.setText(line.getContent());
        // Both branches are needed because a recycled holder may still carry the previous row's
        // visibility.
        if(line.isExpand()) {
            lineViewHolder.content.setVisibility(View.VISIBLE);
        } else {
            lineViewHolder.content.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return lines == null ? 0 : lines.size();
    }
}

/*
 * Shows a checklist of video problems where each tap toggles an item. The checked and editable
 * flags are stored on the VideoProblemSelection objects themselves, and selected mirrors the
 * checked ones. With multiSelect on, checking a second item marks every unchecked item as not
 * editable, and binding then disables those rows. Falling back below two items makes all of them
 * editable again. getProblems returns the same objects, so the caller can read the final checked
 * flags from them.
 */
package org.norletra.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wannengbxq.qwer.R;

import java.util.ArrayList;
import java.util.List;

import org.norletra.bean.VideoProblemSelection;

// 视频问题多选列表
public class VideoProblemAdapter extends RecyclerView.Adapter<VideoProblemAdapter.ProblemHolder> {

    private List<VideoProblemSelection> problems;
    /**
     * Holds the same object references as problems, in the order they were checked. contains and
     * remove depend on how VideoProblemSelection defines equality.
     */
    private List<VideoProblemSelection> selected = new ArrayList<>();
    private boolean multiSelect = true;
    private ItemListener listener;

    public VideoProblemAdapter(List<VideoProblemSelection> problems) {
        this.problems = problems;
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    public List<VideoProblemSelection> getProblems() {
        return problems;
    }

    private List<VideoProblemSelection> getSelected() {
        return selected;
    }

    @Override
    public ProblemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_video_problem, parent, false);
        final ProblemHolder holder = new ProblemHolder(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the tap happens, so the item toggled is the one the
                // holder shows now.
                VideoProblemSelection item = problems.get(holder.getAdapterPosition());
                item.setChecked(!item.isChecked());
                if (item.isChecked()) {
                    selected.add(item);
                } else {
                    selected.remove(item);
                }
                // Worked example with items A to D. Tapping A and then B makes selected hold 2, so
                // C and D become not editable and their rows are disabled on rebind. Unchecking A
                // drops the size to 1, and all four become editable again.
                if (multiSelect) {
                    int count = problems.size();
                    if (selected.size() >= 2) {
                        for (int i = 0; i < count; i++) {
                            VideoProblemSelection s = problems.get(i);
                            if (selected.contains(s)) {
                                s.setEditable(true);
                            } else {
                                s.setEditable(false);
                            }
                        }
                    } else {
                        for (int i = 0; i < count; i++) {
                            problems.get(i).setEditable(true);
                        }
                    }
                }
                // A full redraw is needed because one tap can change the editable flag of rows
                // other than the one tapped.
                notifyDataSetChanged();
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ProblemHolder holder, int position) {
        VideoProblemSelection problem = problems.get(position);
        holder.titleText.setText(problem.getItemName());
        if (problem.isChecked()) {
            holder.checkIcon.setImageResource(R.drawable.video_problem_pick);
        } else {
            holder.checkIcon.setImageResource(R.drawable.video_problem_unpick);
        }
        // A disabled item view ignores taps, which is what enforces the limit on how many items
        // can be checked.
        if (problem.isEditable()) {
            holder.itemView.setEnabled(true);
        } else {
            holder.itemView.setEnabled(false);
        }
    }

    @Override
    public int getItemCount() {
        return problems == null ? 0 : problems.size();
    }

    public static class ProblemHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public ImageView checkIcon;

        public ProblemHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_video_problem);
            checkIcon = itemView.findViewById(R.id.iv_video_problem);
        }
    }

    public interface ItemListener {
        boolean onItemLongClick(View view, int index);
        void onItemClick(ProblemHolder holder, int index);
    }
}

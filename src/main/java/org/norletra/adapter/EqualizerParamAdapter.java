/*
 * Presents ten equalizer parameters as vertical sliders with a value label each, and edits them in
 * place on one of two VoiceEqualizer objects. While not dragging, the rows show and write the
 * source equalizer. The first user drag calls onTrackingStart, copies all ten values from source
 * to target and makes target active, after which every drag writes only to target. Releasing a
 * slider reports onTrackingStop but leaves the adapter on target until reset supplies a new pair
 * and state. Row index 0 to 9 maps to param1 to param10 in both getParam and setParam.
 */
package org.norletra.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.jaygoo.widget.VerticalRangeSeekBar;
import com.wannengbxq.qwer.R;

import org.norletra.db.entity.VoiceEqualizer;

/**
 * 均衡器参数适配器
 */
public class EqualizerParamAdapter extends RecyclerView.Adapter {

    private final String TAG = EqualizerParamAdapter.class.getSimpleName();
    private OnParamChangeListener listener;
    private VoiceEqualizer sourceEqualizer;
    /**
     * Receives a copy of the source values on the first drag and every later edit, so the source
     * values stay unchanged.
     */
    private VoiceEqualizer targetEqualizer;
    // 当前展示并调节的均衡器
    private VoiceEqualizer activeEqualizer;
    /**
     * Becomes true once the values have been copied to target. This stops the copy from running
     * again on later drags, which would overwrite the user's edits with source values.
     */
    private boolean userDragging;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ParamViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /***
     * 均衡器参数适配器
     * @param sourceEqualizer 源均衡器
     * @param targetEqualizer 目标均衡器，用户拖动后在其上调节参数
     * @param userDragging 是否处于用户拖动期间，即此时展示的均衡器为targetEqualizer
     */
    public EqualizerParamAdapter(VoiceEqualizer sourceEqualizer, VoiceEqualizer targetEqualizer, boolean userDragging, OnParamChangeListener listener) {
        setEqualizers(sourceEqualizer, targetEqualizer, userDragging);
        this.listener = listener;
    }

    /**
     * Replaces both equalizers and the drag state, then redraws every row. This is the only way
     * back to showing the source after a drag has started.
     */
    public void reset(VoiceEqualizer sourceEqualizer, VoiceEqualizer targetEqualizer, boolean userDragging) {
        setEqualizers(sourceEqualizer, targetEqualizer, userDragging);
        this.notifyDataSetChanged();
    }

    private void setEqualizers(VoiceEqualizer sourceEqualizer, VoiceEqualizer targetEqualizer, boolean userDragging) {
        this.sourceEqualizer = sourceEqualizer;
        this.targetEqualizer = targetEqualizer;
        this.userDragging = userDragging;
        if (this.userDragging) {
            this.activeEqualizer = this.targetEqualizer;
        } else {
            this.activeEqualizer = sourceEqualizer;
        }
    }

    /**
     * Copies the ten values one by one; both equalizers must be non-null here.
     */
    private void copyParams() {
        targetEqualizer.setParam1(sourceEqualizer.getParam1());
        targetEqualizer.setParam2(sourceEqualizer.getParam2());
        targetEqualizer.setParam3(sourceEqualizer.getParam3());
        targetEqualizer.setParam4(sourceEqualizer.getParam4());
        targetEqualizer.setParam5(sourceEqualizer.getParam5());
        targetEqualizer.setParam6(sourceEqualizer.getParam6());
        targetEqualizer.setParam7(sourceEqualizer.getParam7());
        targetEqualizer.setParam8(sourceEqualizer.getParam8());
        targetEqualizer.setParam9(sourceEqualizer.getParam9());
        targetEqualizer.setParam10(sourceEqualizer.getParam10());
    }

    public ParamViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_eq_param, parent, false);
        final ParamViewHolder holder = new ParamViewHolder(view);
        holder.seekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // Ignores changes made in code, such as setValue in bindItem, so binding a row
                // never triggers a copy or a write.
                if (isFromUser) {
                    int pos = holder.getAdapterPosition();
                    // The order matters: the listener is told first, then target takes source's
                    // values before the first write lands on it, so target starts from the values
                    // the user was looking at.
                    if (!userDragging) {
                        if (listener != null) {
                            listener.onTrackingStart(pos);
                        }
                        copyParams();
                        activeEqualizer = targetEqualizer;
                        userDragging = true;
                    }
                    // The slider reports a float. The cast truncates toward zero, e.g. 7.6 becomes
                    // 7 and -7.6 becomes -7, and that whole number is both stored and shown.
                    int progress = (int) leftValue;
                    // For row 3 this sets param4 on the active equalizer. A position of
                    // NO_POSITION (-1) matches no case, so nothing is written.
                    setParam(pos, progress);
                    holder.valueView.setText(String.valueOf(progress));
                }
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                // Called on every release, whether or not this drag switched the active equalizer.
                if (listener != null) {
                    listener.onTrackingStop();
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }
        });
        return holder;
    }

    public void bindItem(ParamViewHolder holder, int position) {
        int param = getParam(position);
        // Every row uses the same range of -20 to 20, set before the value read from the active
        // equalizer.
        holder.seekBar.setRange(-20f, 20f);
        holder.seekBar.setValue(param);
        holder.valueView.setText(String.valueOf(param));
    }

    @Override
    public int getItemCount() {
        // Ten rows, one per parameter, unless no equalizer is active.
        return activeEqualizer == null ? 0 : 10;
    }

    /**
     * An index outside 0 to 9 changes nothing.
     */
    private void setParam(int idx, int progress) {
        switch (idx) {
            case 0:
                activeEqualizer.setParam1(progress);
                break;
            case 1:
                activeEqualizer.setParam2(progress);
                break;
            case 2:
                activeEqualizer.setParam3(progress);
                break;
            case 3:
                activeEqualizer.setParam4(progress);
                break;
            case 4:
                activeEqualizer.setParam5(progress);
                break;
            case 5:
                activeEqualizer.setParam6(progress);
                break;
            case 6:
                activeEqualizer.setParam7(progress);
                break;
            case 7:
                activeEqualizer.setParam8(progress);
                break;
            case 8:
                activeEqualizer.setParam9(progress);
                break;
            case 9:
                activeEqualizer.setParam10(progress);
                break;
        }
    }

    /**
     * An index outside 0 to 9 returns 0.
     */
    private int getParam(int idx) {
        int value = 0;
        switch (idx) {
            case 0:
                value = activeEqualizer.getParam1();
                break;
            case 1:
                value = activeEqualizer.getParam2();
                break;
            case 2:
                value = activeEqualizer.getParam3();
                break;
            case 3:
                value = activeEqualizer.getParam4();
                break;
            case 4:
                value = activeEqualizer.getParam5();
                break;
            case 5:
                value = activeEqualizer.getParam6();
                break;
            case 6:
                value = activeEqualizer.getParam7();
                break;
            case 7:
                value = activeEqualizer.getParam8();
                break;
            case 8:
                value = activeEqualizer.getParam9();
                break;
            case 9:
                value = activeEqualizer.getParam10();
                break;
        }
        return value;
    }

    public static class ParamViewHolder extends RecyclerView.ViewHolder {
        VerticalRangeSeekBar seekBar;
        TextView valueView;

        public ParamViewHolder(View view) {
            super(view);
            this.seekBar = (VerticalRangeSeekBar) view.findViewById(R.id.rsb_param);
            this.valueView = (TextView) view.findViewById(R.id.tv_value);
        }
    }

    public interface OnParamChangeListener {
        void onTrackingStop();
        void onTrackingStart(int position);
    }
}

/*
 * Shows a bottom popup for viewing and editing equalizer band values, backed by a preset
 * VoiceEqualizer and a custom one that edits and resets change in place. show builds the popup,
 * binds the dismiss area, reset button, name label and a horizontal list whose adapter gets both
 * objects, then logs an analytics event. Dragging a value reveals reset, relabels the popup and
 * notifies the callback; releasing and closing notify it too.
 */
package org.norletra.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wannengbxq.qwer.R;

import org.norletra.adapter.EqualizerParamAdapter;
import org.norletra.analytics.AnalyticsManager;
import org.norletra.bean.EqualizerPreset;
import org.norletra.db.entity.VoiceEqualizer;

public class EqualizerParamPopup {
    private static final String TAG = "h";
    private Context context;
    /**
     * Optional listener; every call site checks it for null first.
     */
    private EqualizerCallback callback;
    private VoiceEqualizer presetParam;
    private VoiceEqualizer customParam;
    private boolean isCustom;
    private EqualizerParamAdapter paramAdapter;
    private TextView resetText;
    /**
     * The object the popup opens on, customParam when isCustom is true and presetParam otherwise;
     * it sets the reset button's first visibility and the initial name.
     */
    private VoiceEqualizer selectedParam;
    private TextView nameText;

    public EqualizerParamPopup(Context context, boolean isCustom, VoiceEqualizer presetParam,
                               VoiceEqualizer customParam, EqualizerCallback callback) {
        this.context = context;
        this.presetParam = presetParam;
        this.customParam = customParam;
        this.callback = callback;
        this.isCustom = isCustom;
        if (isCustom) {
            this.selectedParam = customParam;
        } else {
            this.selectedParam = presetParam;
        }
    }

    private void showPopup(View view) {
        View popupView = LayoutInflater.from(context).inflate(R.layout.view_eq_param, null);
        // Focusable full-width popup; a new window is built on each show call, so nothing from an
        // earlier opening is reused.
        PopupWindow popup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置PopupWindow的背景
        popup.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popup.setAnimationStyle(R.style.myAnimationstyle);
        // Fires however the popup closes, so the callback hears of every close.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (callback != null) {
                    callback.onDismissed();
                }
            }
        });

        bindPopup(popupView, popup);
        popup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    private void bindPopup(View popupView, PopupWindow popup) {
        View dismiss = popupView.findViewById(R.id.view_dissmiss);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });

        resetText = popupView.findViewById(R.id.tv_reset);
        // Reset is offered only when the opened object's uniId equals the custom id; for a preset
        // with another uniId it stays hidden until a drag starts.
        if (EqualizerPreset.getCustomId() == selectedParam.getUniId()) {
            resetText.setVisibility(View.VISIBLE);
        } else {
            resetText.setVisibility(View.GONE);
        }

        resetText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zeroing must come first so the adapter's reset reads the cleared custom object.
                resetParams();
                paramAdapter.reset(presetParam, customParam, true);
            }
        });
        nameText = popupView.findViewById(R.id.tv_name);
        nameText.setText(selectedParam.getName());

        // Must run after resetText and nameText are assigned, because the adapter's listener
        // writes to both.
        bindRecycler(popupView);
    }

    /**
     * 绑定recycler
     */
    private void bindRecycler(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.rv_param);
        paramAdapter = new EqualizerParamAdapter(presetParam, customParam, isCustom, new EqualizerParamAdapter.OnParamChangeListener() {
            @Override
            public void onTrackingStart(int position) {
                // Any drag turns the popup custom: reset shown, name set to a fixed string,
                // callback told.
                resetText.setVisibility(View.VISIBLE);
                nameText.setText("自定义");
                if (callback != null) {
                    callback.onCustomChanged();
                }
            }

            @Override
            public void onTrackingStop() {
                if (callback != null) {
                    // The end of a drag is reported as onPresetSelected.
                    callback.onPresetSelected();
                }
            }
        });
        recyclerView.setAdapter(paramAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public void show(View view) {
        showPopup(view);
        AnalyticsManager.trackEvent("7400");
    }

    /**
     * 重置均衡参数
     */
    private void resetParams() {
        // Writes zero into all ten bands of customParam in place; presetParam is left unchanged.
        customParam.setParam1(0);
        customParam.setParam2(0);
        customParam.setParam3(0);
        customParam.setParam4(0);
        customParam.setParam5(0);
        customParam.setParam6(0);
        customParam.setParam7(0);
        customParam.setParam8(0);
        customParam.setParam9(0);
        customParam.setParam10(0);
    }

    /**
     * Owner hooks for a drag starting, a drag ending and the popup closing.
     */
    public interface EqualizerCallback {
        void onCustomChanged();
        void onPresetSelected();
        void onDismissed();
    }
}

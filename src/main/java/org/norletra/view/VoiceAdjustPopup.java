/*
 * Floating panel placed above an anchor with two sliders, one for the human voice volume and one
 * for the background volume. show inflates a new layout and PopupWindow each time, seeds both
 * sliders from AudioSettings through ProgressConverter, and positions the window. Slider moves
 * update the labels and are passed to the callback after conversion, and dismissing the window
 * reports onDismissed. settings is only read here; storing any changes is left to the callback.
 */
package org.norletra.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.cartoon.animation.DensityUtil;
import com.example.config.AudioSettings;
import com.wannengbxq.qwer.R;

import org.norletra.util.ProgressConverter;

public class VoiceAdjustPopup {

    private Activity activity;
    private AudioSettings settings;
    private VoiceAdjustListener callback;
    /**
     * The last value reported for each slider is kept here, so onProgressChanged can skip repeats.
     */
    private float humanVolume;
    private TextView humanLabel;
    private SeekBar humanSeekBar;
    private float backgroundVolume;
    private TextView backgroundLabel;
    private SeekBar backgroundSeekBar;
    private SeekBar.OnSeekBarChangeListener seekListener;
    private PopupWindow popup;

    public interface VoiceAdjustListener {
        void onDismissed();

        void onHumanVolumeChanged(float humanVolume);

        void onBackgroundVolumeChanged(float backgroundVolume);
    }

    public VoiceAdjustPopup(Activity activity, AudioSettings settings, VoiceAdjustListener callback) {
        this.activity = activity;
        this.settings = settings;
        this.callback = callback;
    }

    public void show(View anchor) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View layout = inflater.inflate(R.layout.popwindow_adjust_voice, null);

        setupViews(layout);

        // Focusable is passed as true here but set to false below before showing, so false is the
        // value the window uses.
        PopupWindow popup = new PopupWindow(layout, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        popup
                .setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
        popup
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (callback != null) {
                    callback.onDismissed();
                }
            }
        });
        // With outside touch and focus both off, touches outside reach the activity below, and the
        // popup stays open until dismiss is called.
        popup.setOutsideTouchable(false);
        popup.setFocusable(false);

        showAt(anchor, popup);
        // Stored only after showing. isShowing and dismiss check it for null, so they can be
        // called before the first show.
        this.popup = popup;
    }

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    public void dismiss() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    private void showAt(View anchor, PopupWindow popup) {
        int[] location = new int[2];
        // x = anchor left + 80dp/2 − 276dp/2, and y = anchor top − 115dp − 4dp + 17dp, which is
        // 102dp above the anchor's top. At 2 px per dp, an anchor at (300, 1000) puts the popup at
        // (104, 796).
        anchor.getLocationInWindow(location);
        popup.showAtLocation(anchor, Gravity.TOP | Gravity.START, location[0]
                        + DensityUtil.dpToPx(activity.getApplicationContext(), 80.0f) / 2
                        - DensityUtil.dpToPx(activity.getApplicationContext(), 276.0f) / 2,
                location[1] - DensityUtil.dpToPx(activity.getApplicationContext(), 115.0f)
                        - DensityUtil.dpToPx(activity.getApplicationContext(), 4.0f)
                        + DensityUtil.dpToPx(activity.getApplicationContext(), 17.0f));
    }

    private void setupViews(View layout) {
        seekListener = new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Touch start only records the current value; no callback is made.
                int id = seekBar.getId();
                if (R.id.ren_sheng_Bar == id) {
                    humanVolume = progressToHumanVolume(seekBar.getProgress());
                } else if (R.id.seekbar_background == id) {
                    backgroundVolume = progressToBackgroundVolume(seekBar.getProgress());
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int id = seekBar.getId();
                // On release the final value is always sent, even if onProgressChanged has already
                // sent it.
                if (R.id.ren_sheng_Bar == id) {
                    humanVolume = progressToHumanVolume(seekBar.getProgress());
                    if (callback != null) {
                        callback.onHumanVolumeChanged(normalizeHumanVolume(humanVolume));
                    }
                } else if (R.id.seekbar_background == id) {
                    backgroundVolume = progressToBackgroundVolume(seekBar.getProgress());
                    if (callback != null) {
                        callback.onBackgroundVolumeChanged(normalizeBackgroundVolume(backgroundVolume));
                    }
                }
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int id = seekBar.getId();
                if (R.id.ren_sheng_Bar == id) {
                    // The value is truncated to an int for both the label and the comparison, so
                    // the callback fires only when the whole number changes. fromUser is ignored,
                    // so progress set from code is reported too.
                    int dB = (int) progressToHumanVolume(progress);
                    humanLabel.setText(String.valueOf(dB));
                    if (dB != humanVolume) {
                        humanVolume = dB;
                        if (callback != null) {
                            callback.onHumanVolumeChanged(normalizeHumanVolume(humanVolume));
                        }
                    }
                } else if (R.id.seekbar_background == id) {
                    int dB = (int) progressToBackgroundVolume(progress);
                    backgroundLabel.setText(String.valueOf(dB));
                    if (dB != backgroundVolume) {
                        backgroundVolume = dB;
                        if (callback != null) {
                            callback.onBackgroundVolumeChanged(normalizeBackgroundVolume(backgroundVolume));
                        }
                    }
                }
            }
        };

        humanLabel = (TextView) layout.findViewById(R.id.id_ren_sheng_tv);
        humanSeekBar = (SeekBar) layout.findViewById(R.id.ren_sheng_Bar);
        // One listener serves both bars and tells them apart by view id.
        humanSeekBar.setOnSeekBarChangeListener(seekListener);

        backgroundLabel = (TextView) layout.findViewById(R.id.tv_background_yin_liang);
        backgroundSeekBar = (SeekBar) layout.findViewById(R.id.seekbar_background);
        backgroundSeekBar.setOnSeekBarChangeListener(seekListener);

        // The listeners are attached before the values load, so any progress change made while
        // loading also goes through onProgressChanged.
        loadValues();
    }

    private void loadValues() {
        float volume = settings.getHumanVolume();
        showHumanVolume(volume, humanLabel, humanSeekBar);

        volume = settings.getBackgroundVolume();
        showBackgroundVolume(volume, backgroundLabel, backgroundSeekBar);
    }

    /**
     * The human voice slider uses the fine step mapping and the background slider the coarse one;
     * the normalize methods convert each value before the callback receives it.
     */
    private float progressToHumanVolume(int progress) {
        return ProgressConverter.fineStepFromIndex(progress);
    }

    private float normalizeHumanVolume(float dB) {
        return ProgressConverter.percentToFineProgress(dB);
    }

    private float progressToBackgroundVolume(int progress) {
        return ProgressConverter.coarseStepFromIndex(progress);
    }

    private float normalizeBackgroundVolume(float dB) {
        return ProgressConverter.percentToCoarseProgress(dB);
    }

    private void showHumanVolume(float dB, TextView textView, SeekBar seekBar) {
        ProgressConverter.setFineProgress(dB, textView, seekBar);
    }

    private void showBackgroundVolume(float dB, TextView textView, SeekBar seekBar) {
        ProgressConverter.setCoarseProgress(dB, textView, seekBar);
    }

}

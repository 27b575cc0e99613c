/*
 * Logs each surface lifecycle event with the label given at construction, so output from several
 * surfaces can be told apart. It does nothing else with the holder.
 */
package org.norletra.media.capture;

import android.util.Log;
import android.view.SurfaceHolder;

/**
 * SurfaceHolder callback 的实现类
 */
public class SurfaceCallback implements SurfaceHolder.Callback {
	private static final String TAG = "g";
    private String label;

	/**
	 *
	 * @param label Surface 的标记
     */
    public SurfaceCallback(String label) {
        this.label = label;
    }

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Only the label is logged, not the format or size.
		Log.i(TAG, "===============surfaceChanged===================" + label);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.i(TAG, "===============surfaceCreated===================" + label);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.i(TAG, "===============surfaceDestroyed===================" + label);
	}
}

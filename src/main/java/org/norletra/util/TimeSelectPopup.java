/*
 * Shows a drop-down of four time choices under an anchor view and reports the tapped one to a
 * listener as an OPTION constant. The constructor fixes which choice to hide and sets the
 * listener. show inflates the layout, binds the shared click listener, and keeps the popup so that
 * a click or dismiss can close it.
 */
package org.norletra.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.wannengbxq.qwer.R;
import org.norletra.floatwindow.utils.DensityUtils;
import org.norletra.view.PopupWindowHelper;

public class TimeSelectPopup {
	public static final int OPTION_10 = 1;
	public static final int OPTION_15 = 2;
	public static final int OPTION_30 = 3;
	public static final int OPTION_60 = 4;
	
	private OnTimeSelectedListener listener;
	private PopupWindowHelper popupWindow;
	/**
	 * Holds the one OPTION value to hide; any other value hides none.
	 */
	private int hiddenOption;
	
	public TimeSelectPopup(int hiddenOption, OnTimeSelectedListener listener) {
		this.hiddenOption = hiddenOption;
		this.listener = listener;
	}
	
	public void show(Activity activity, View v) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		View root = inflater.inflate(R.layout.popwindow_set_time, null);
		bindOptionViews(root);

		// Places the popup below the anchor, shifted left by 42 dp converted to pixels and down by
		// 10.
		popupWindow = new PopupWindowHelper
				.PopupWindowBuilder(activity).setView(root)
				.setFocusable(true).setOutsideTouchable(true).create()
				.showAsDropDown(v, -DensityUtils.dp2px(activity, 42.0F), 10);
	}
	
	public void dismiss() {
		// Does nothing if show has not run yet.
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}
	
	private void bindOptionViews(View view) {
		ImageView iv10 = (ImageView) view.findViewById(R.id.iv_time_10);
		ImageView iv15 = (ImageView) view.findViewById(R.id.iv_time_15);
		ImageView iv30 = (ImageView) view.findViewById(R.id.iv_time_30);
		ImageView iv60 = (ImageView) view.findViewById(R.id.iv_time_60);
		
		iv10.setOnClickListener(clickListener);
		iv15.setOnClickListener(clickListener);
		iv30.setOnClickListener(clickListener);
		iv60.setOnClickListener(clickListener);
		
		switch(hiddenOption) {
		case OPTION_10: iv10.setVisibility(View.GONE); break;
		case OPTION_15: iv15.setVisibility(View.GONE); break;
		case OPTION_30: iv30.setVisibility(View.GONE); break;
		case OPTION_60: iv60.setVisibility(View.GONE); break;
		}
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Maps each icon id to its OPTION constant, notifies a non-null listener, then closes
			// the popup. The popup field is set by show, which created these views.
			switch(v.getId()) {
			case R.id.iv_time_10:
				if (listener != null) {
					listener.onTimeSelected(OPTION_10);
				}
				popupWindow.dismiss();
				break;
			case R.id.iv_time_15:
				if (listener != null) {
					listener.onTimeSelected(OPTION_15);
				}
				popupWindow.dismiss();
				break;
			case R.id.iv_time_30:
				if (listener != null) {
					listener.onTimeSelected(OPTION_30);
				}
				popupWindow.dismiss();
				break;
			case R.id.iv_time_60:
				if (listener != null) {
					listener.onTimeSelected(OPTION_60);
				}
				popupWindow.dismiss();
				break;
			}
		}
	};

	public interface OnTimeSelectedListener {
		public void onTimeSelected(int which);
	}
}

/*
 * Shows a full-width popup at the bottom of the screen offering a "later" choice and a
 * pay-or-act-now choice, and reports the pick to a ShareActionListener. The type given to the
 * constructor picks the text. Types 1 and 4 format a tips resource with count and color two parts
 * of it; 2, 3 and 5 share one fixed text; 0 keeps the layout's own texts. Opening through
 * onShareClick and pressing either choice each send an analytics event that carries the type.
 */
package org.norletra.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wannengbxq.qwer.R;

import org.norletra.analytics.AnalyticsManager;

public class ShareLimitPopup {
	public static final int TYPE_ZERO = 0;
	public static final int TYPE_SHARE = 1;
	public static final int TYPE_TWO = 2;
	public static final int TYPE_NOT_VIP_THREE = 3;
	public static final int TYPE_SAVE = 4;
	public static final int TYPE_NOT_VIP_FIVE = 5;
	private Context context;
	private int type;
	private ShareActionListener listener;
	private int count;

	/**
	 * Uses type 0 and count 0, which match no text branch in showPopup, so the layout's default
	 * texts are shown.
	 */
	public ShareLimitPopup(Context context, ShareActionListener listener){
		this(context,TYPE_ZERO,0,listener);
	}

	public ShareLimitPopup(Context context, int type , int count,ShareActionListener listener) {
		this.context = context;
		this.type = type;
		this.count = count;
		this.listener = listener;
	}

	/**
	 * Logs the open as well as showing the popup; calling showPopup directly shows it without that
	 * event.
	 */
	public  void onShareClick(View view) {
		showPopup(view);

		AnalyticsManager.trackEvent("7500",
				String.valueOf(type));
	}

	public  void showPopup(View parent) {

		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View view = layoutInflater.inflate(R.layout.dialog_limit_share_layout, null);
		// The final true makes the popup focusable, so it receives touches and the back key while
		// it is shown.
		final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);


		// An empty background drawable is set because on older Android versions PopupWindow
		// dismisses on an outside touch only when a background is present.
		popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setAnimationStyle(R.style.myAnimationstyle);

		final TextView tvTomorrowCome = (TextView) view.findViewById(R.id.tv_tomorrow_come);
		tvTomorrowCome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
				if (listener != null) {
					listener.onLater();
				}

				AnalyticsManager.trackEvent("7502",
						String.valueOf(type));
			}
		});
		// This area only closes the popup; it neither calls the listener nor logs an event.
		View viewDissmiss = view.findViewById(R.id.view_dissmiss);
		viewDissmiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
			}
		});
		final TextView tvPayForShare = (TextView) view.findViewById(R.id.tv_pay_for_share);
		tvPayForShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
				if (listener != null) {
					listener.onPayForShare();
				}

				AnalyticsManager.trackEvent("7501",
						String.valueOf(type));
			}
		});

		// Types 3, 2 and 5 all end up with the same resource text and the same two button labels.
		if (TYPE_NOT_VIP_THREE == type){
			String content = context.getResources().getString(R.string.tips_not_vip_save_open_vip);
			TextView tvText = (TextView) view.findViewById(R.id.tv_text);
			tvText.setText(content);

			tvTomorrowCome.setText("我再想想");
			tvPayForShare.setText("立即开通黄钻");

		}else if (TYPE_TWO == type || TYPE_NOT_VIP_FIVE == type){
			String content = context.getResources().getString(R.string.tips_not_vip_save_open_vip);
			TextView tvText = (TextView) view.findViewById(R.id.tv_text);
			tvText.setText(content);

			tvTomorrowCome.setText("我再想想");
			tvPayForShare.setText("立即开通黄钻");
		}else if (TYPE_SHARE == type) {
			String payTips = context.getString(R.string.tips_vip_share_couts);
			fillTips(view, tvTomorrowCome, tvPayForShare,payTips,"立即分享");
		}else if (TYPE_SAVE == type) {
			String payTips = context.getString(R.string.tips_vip_save_couts);
			fillTips(view, tvTomorrowCome, tvPayForShare,payTips,"立即保存");
		}

		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * The plain formatted text is set first, so it stays on screen if the coloring below throws.
	 * count is passed into payTips as a string.
	 */
	private void fillTips(View view, TextView tvTomorrowCome, TextView tvPayForShare, String payTips, String textShare) {
		String formattedTips = String.format(payTips,String.valueOf(count));
		TextView tvText = (TextView) view.findViewById(R.id.tv_text);
		tvText.setText(formattedTips);
		try {

			SpannableStringBuilder spannableString = new SpannableStringBuilder(formattedTips);

			// Colors six characters starting at the first occurrence of this character, and four
			// starting at the next searched one; for example, an index of 10 colors positions 10
			// to 15. If either character is missing, indexOf returns -1, setSpan throws, and the
			// catch leaves the uncolored text.
			int indexTwo = formattedTips.indexOf("当");
			ForegroundColorSpan span2 =
					new ForegroundColorSpan(context.getResources().getColor(R.color.home_block_bg_2));
			spannableString.setSpan(span2, indexTwo,
					indexTwo + 6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			int indexThre = formattedTips.indexOf("消");
			ForegroundColorSpan span3 =
					new ForegroundColorSpan(context.getResources().getColor(R.color.home_block_bg_2));
			spannableString.setSpan(span3, indexThre,
					indexThre + 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			tvText.setText(spannableString);
		}catch (Exception e){
			e.printStackTrace();
		}
		tvTomorrowCome.setText("我再想想");
		tvPayForShare.setText(textShare);
	}

	public interface ShareActionListener{
		void onLater();
		void onPayForShare();
	}
}

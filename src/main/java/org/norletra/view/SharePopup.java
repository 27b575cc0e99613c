/*
 * Presents sharing choices for a voice as bottom popups and hands the chosen action back through
 * ShareCallback. showShareMenu shows the option popup: float-window buttons check membership
 * before onPrepared, while origin-file buttons first refuse during a countdown, recording or
 * saving, then either report a platform code via onFileChosen or start the reward flow through
 * VoiceShareHelper. showDialog shows a separate tips dialog with the same membership check and a
 * link-share button. Analytics events record results, tip toggles and file sends, using empty
 * strings for missing voice or file data.
 */
package org.norletra.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.torletor.share.popup.SimpleSharePopup;
import com.umeng.socialize.utils.ContextUtil;
import com.wannengbxq.qwer.R;

import org.norletra.activitis.BaseActivity;
import org.norletra.analytics.AnalyticsManager;
import org.norletra.bean.MusicFile;
import org.norletra.bean.VoiceType2;
import org.norletra.login.VipManager;
import org.norletra.util.LoginLauncher;
import com.android.san.fushion.util.NetworkUtils;
import org.norletra.util.VipStatusChecker;
import org.norletra.util.VoiceShareHelper;
import org.norletra.util.VoiceUtils;

public class SharePopup {

    /**
     * Set by showPopup and dismissed by the option handlers; showDialog and shareFile use their
     * own local windows instead.
     */
    private PopupWindow popup;
    private Context context;
    /**
     * Never set true within this class, so the pack-link row stays hidden and its buttons unbound.
     */
    private boolean showPackLink = false;
    private boolean isVip;
    private ShareCallback callback;

    private boolean canSendOrigin;
    /**
     * Only mode 1 together with canSendOrigin routes sends to the reward flow; any other value
     * falls back to a direct file send.
     */
    private int shareMode;
    private TextView titleText;
    private TextView secondaryText;
    public VoiceType2 voiceInfo;
    public VoiceType2 otherInfo;
    public MusicFile shareInfo;
    /**
     * Set only by showShareMenu; shareFile anchors its platform picker here.
     */
    private View anchorView;

    public SharePopup(Context context, boolean isVip, int shareMode, boolean canSendOrigin,
                      VoiceType2 voiceInfo, VoiceType2 otherInfo, MusicFile shareInfo,
                      ShareCallback callback) {
        this.context = context;
        this.isVip = isVip;
        this.canSendOrigin = canSendOrigin;
        this.shareMode = shareMode;
        this.voiceInfo = voiceInfo;
        this.otherInfo = otherInfo;
        this.shareInfo = shareInfo;
        this.callback = callback;
    }


    /**
     * 展示分享列表
     */
    public void showShareMenu(View parent) {
        anchorView = parent;
        showPopup(parent);
    }

    /**
     *展示分享弹框
     */
    public void showPopup(View view) {
        View popupView = LayoutInflater.from(context).inflate(R.layout.funny_act_send_voice_layout, null);
        popup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置PopupWindow的背景
        popup.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popup.setAnimationStyle(R.style.myAnimationstyle);

        // Closing this popup reports nothing to the callback.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        View dismiss = popupView.findViewById(R.id.view_dissmiss);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });

        bindShareOptions(popupView);

        popup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    private void bindShareOptions(View view) {
        LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_voice_pack_link);
        if (showPackLink) {
            ll.setVisibility(View.VISIBLE);
            view.findViewById(R.id.pack_link_qq_friend).setOnClickListener(optionClickListener);
            view.findViewById(R.id.pack_link_wx_friend).setOnClickListener(optionClickListener);
        } else {
            ll.setVisibility(View.GONE);
        }

        // All these buttons share optionClickListener, which tells them apart by view id.
        view.findViewById(R.id.float_window_qq_friend).setOnClickListener(optionClickListener);
        view.findViewById(R.id.float_window_wx_friend).setOnClickListener(optionClickListener);

        view.findViewById(R.id.origin_file_qq_friend).setOnClickListener(optionClickListener);
        view.findViewById(R.id.origin_file_wx_friend).setOnClickListener(optionClickListener);
    }


    public void showDialog(View view) {
        View popupView = LayoutInflater.from(context).inflate(R.layout.dialog_layout, null);
        // A local window rather than the popup field, so every handler in this dialog closes this
        // dialog's own window.
        PopupWindow popup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置PopupWindow的背景
        popup.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popup.setAnimationStyle(R.style.myAnimationstyle);
       View dismiss = popupView.findViewById(R.id.view_dissmiss);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });

        this.titleText = popupView.findViewById(R.id.dialog_title);
        // titleText must be assigned before showVipTip, which writes to it.
        showVipTip();
        setWeixinLinkText(popupView.findViewById(R.id.text_weixin_link));
        LinearLayout layout = popupView.findViewById(R.id.dialog_text_tips);
        bindTipsToggle(layout, popup);
        ImageView imageView = (ImageView) popupView.findViewById(R.id.share_yuyin);
        // Tapping the voice icon expands or collapses the tips row and logs true when expanding,
        // false when collapsing.
        imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (layout.getVisibility() == View.VISIBLE) {
                        layout.setVisibility(View.GONE);
                        logShareClick(false);
                    } else {
                        layout.setVisibility(View.VISIBLE);
                        logShareClick(true);
                    }
            }
        });

        ImageView shareLink = (ImageView) popupView.findViewById(R.id.share_link);
        bindLinkShare(shareLink, popup);

        TextView cancel = popupView.findViewById(R.id.dialog_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });

        popup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    private void showVipTip() {
        if (!isVip) {
            String sharePopupTips = context.getResources().getString(R.string.tips_share_only_for_vip);
            SpannableStringBuilder style = new SpannableStringBuilder(sharePopupTips);
            // Colours from just after the first 式 to the end; if it is absent, indexOf gives -1,
            // start becomes 0 and the whole string is tinted.
            int start = sharePopupTips.indexOf("式") + 1;
            int end = sharePopupTips.length();
            int red = context.getResources().getColor(R.color.custom_share_view_red);
            style.setSpan(new ForegroundColorSpan(red), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            titleText.setText(style);
        }
    }

    private void setWeixinLinkText(TextView text) {
        String sourceText = context.getResources().getString(R.string.msg_share_file_to_weixin);
        try {
            SpannableStringBuilder style = new SpannableStringBuilder(sourceText);
            // Tints four characters from the first 微 and from the first Q; a missing character
            // (index -1) or a span past the end throws, and the catch shows the plain text
            // instead.
            int mSpan = sourceText.indexOf("微");
            style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.tyt_dialog_text_1)), mSpan, mSpan+4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            int nSpan = sourceText.indexOf("Q");
            style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.tyt_dialog_text_1)), nSpan, nSpan + 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            text.setText(style);
        } catch (Exception e) {
            e.printStackTrace();
            text.setText(sourceText);
        }
    }

    private void shareToFriend() {
        // Users flagged as old in default preferences, and members, skip the remote check and go
        // straight to onPrepared.
        boolean isOldUser = PreferenceManager.getDefaultSharedPreferences(ContextUtil.getContext()).getBoolean("key_old_user_is_last_visit", false);
        if (isOldUser || isVip) {
            popup.dismiss();
            callback.onPrepared();
            logShareResult(true);
            return;
        }


        // The check is asynchronous, so its result may arrive after the page is gone.
        VipStatusChecker.check(context, new VipManager.VipCallbackAdapter() {
            @Override
            public void onResult(boolean isSuccess) {
                // Requires context to be a BaseActivity, as it is cast; on a gone page nothing is
                // dismissed or reported.
                if (((BaseActivity) context).isPageGone()) {
                    return;
                }

                popup.dismiss();
                if (isSuccess) {
                    callback.onPrepared();
                    logShareResult(true);
                } else {
                    // Failure opens login with source code 4100 and logs a false result.
                    LoginLauncher.launchLogin("4100", context);
                    logShareResult(false);
                }
            }
        });
    }

    /**
     * Same membership flow as shareToFriend, but it closes the tips window it was given rather
     * than the option popup.
     */
    private void bindTipsToggle(LinearLayout layout, final PopupWindow window) {
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isOldUser = PreferenceManager.getDefaultSharedPreferences(ContextUtil.getContext()).getBoolean("key_old_user_is_last_visit", false);
                if (isOldUser || isVip) {
                    window.dismiss();
                    callback.onPrepared();
                    logShareResult(true);
                    return;
                }

                VipStatusChecker.check(context, new VipManager.VipCallbackAdapter() {
                    @Override
                    public void onResult(boolean success) {
                        if (((BaseActivity) context).isPageGone()) {
                            return;
                        }

                        window.dismiss();
                        if (success) {
                            callback.onPrepared();
                            logShareResult(true);
                        } else {
                            LoginLauncher.launchLogin("4100", context);
                            logShareResult(false);
                        }
                    }
                });

            }
        });
    }

    /**
     * 上报分享结果埋点
     */
    private void logShareResult(boolean isSuccess) {
        String success = String.valueOf(isSuccess);
        // Missing objects yield empty strings, so the event always carries five values after its
        // id; the second name comes from shareInfo, not otherInfo.
        String soundId1 = voiceInfo == null ? "" : String.valueOf(voiceInfo.getId());
        String soundId2 = otherInfo == null ? "" : String.valueOf(otherInfo.getId());
        String name1 = voiceInfo == null ? "" : voiceInfo.getName();
        String name2 = shareInfo == null ? "" : shareInfo.getName();
        AnalyticsManager.trackEvent("2025", success, soundId1, soundId2, name1, name2);
    }

    /**
     * 上报分享提示展开/收起埋点
     */
    private void logShareClick(boolean isSuccess) {
        AnalyticsManager.trackEvent("2024", String.valueOf(isSuccess));
    }

    /**
     * 上报发送文件埋点
     */
    private void logShareShow() {
        // Unlike event 2025, the first value here is the membership flag, not a result.
        String success = String.valueOf(isVip);
        String soundId1 = voiceInfo == null ? "" : String.valueOf(voiceInfo.getId());
        String soundId2 = otherInfo == null ? "" : String.valueOf(otherInfo.getId());
        String name1 = voiceInfo == null ? "" : voiceInfo.getName();
        String name2 = shareInfo == null ? "" : shareInfo.getName();
        AnalyticsManager.trackEvent("2026", success, soundId1, soundId2, name1, name2);
    }

    /**
     * 发送原文件的点击
     */
    private void onOriginFileShare(View view, int platform) {
        // The three busy checks run in this order, each showing a toast and returning with the
        // popup still open, so only the first matching state is reported.
        if (VoiceUtils.getInstance(ContextUtil.getContext()).isLooping()) {
            Toast.makeText(this.context, "正在倒数中...", Toast.LENGTH_SHORT).show();
            return;
        }

        if (VoiceUtils.getInstance(ContextUtil.getContext()).isRecording()) {
            Toast.makeText(this.context, "正在录音中", Toast.LENGTH_SHORT).show();
            return;
        }

        if (VoiceUtils.getInstance(ContextUtil.getContext()).isProcessing()) {
            Toast.makeText(this.context, "正在保存文件中，请稍后重试...", Toast.LENGTH_SHORT).show();
            return;
        }

        popup.dismiss();
        logShareShow();
        // Fallback when original sending is not allowed or mode is not 1: platform 1 is reported
        // as code 2 and 3 as code 1, non-pack, and other values report nothing; e.g. the qq button
        // passes 1, giving onFileChosen(2, false).
        if (!canSendOrigin || shareMode != 1) {
            if (1 == platform) {
                callback.onFileChosen(2, false);
            } else if (3 == platform) {
                callback.onFileChosen(1, false);
            }

            return;
        }

        // Otherwise the reward flow decides between a limited share and onViewShare.
        startVoiceShare(view);
    }

    /**
     * Same busy checks as onOriginFileShare, but the fallback opens the platform picker through
     * shareFile instead of reporting a code directly.
     */
    private void bindLinkShare(ImageView linkShare, final PopupWindow window) {
        linkShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (VoiceUtils.getInstance(ContextUtil.getContext()).isLooping()) {
                    Toast.makeText(context, "正在倒数中...", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (VoiceUtils.getInstance(ContextUtil.getContext()).isRecording()) {
                    Toast.makeText(context, "正在录音中", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (VoiceUtils.getInstance(ContextUtil.getContext()).isProcessing()) {
                    Toast.makeText(context, "正在保存文件中，请稍后重试...", Toast.LENGTH_SHORT).show();
                    return;
                }

                window.dismiss();
                logShareShow();
                if (!canSendOrigin || shareMode != 1) {
                    shareFile(false);
                    return;
                }

                startVoiceShare(view);
            }
        });
    }

    private void startVoiceShare(View view) {
        VoiceShareHelper.shareVoice(context, new VoiceShareHelper.VoiceShareCallback() {
            @Override
            public void onRewarded(int voiceId) {
                // A reward opens a ShareLimitPopup for that voice; paying sends the full file
                // through shareFile(true) only while the network is available, otherwise a toast
                // is shown.
                new ShareLimitPopup(context, 1, voiceId, new ShareLimitPopup.ShareActionListener() {
                    @Override
                    public void onPayForShare() {
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            shareFile(true);
                        } else {
                            Toast.makeText(ContextUtil.getContext(), "请检查网络连接...", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onLater() {
                    }
                }).onShareClick(view);
            }

            @Override
            public void onNoReward() {
                // Exceptions from the owner's onViewShare are caught and printed so they stay
                // inside this callback.
                try {
                    callback.onViewShare(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {

            }

            @Override
            public void hideLoading() {

            }
        });
    }

    /**
     * As a field initializer this exists before the constructor body runs, so every popup can bind
     * it.
     */
    private View.OnClickListener optionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Origin-file buttons pass 1 for the qq button and 3 for the wx button.
                case R.id.origin_file_qq_friend:
                    onOriginFileShare(v, 1);
                    break;
                case R.id.origin_file_wx_friend:
                    onOriginFileShare(v, 3);
                    break;
                // Float-window buttons share one membership flow whatever the platform.
                case R.id.float_window_qq_friend:
                case R.id.float_window_wx_friend:
                    shareToFriend();
                    break;
                // Pack-link buttons only close the popup.
                case R.id.pack_link_qq_friend:
                case R.id.pack_link_wx_friend:
                    popup.dismiss();
                    break;
            }
        }
    };


    private void shareFile(boolean isFull) {
        // A local picker shadowing the popup field; platform 1 maps to code 2 and 3 to code 1,
        // with isFull passed on as isPack.
        SimpleSharePopup popup = new SimpleSharePopup(context, new SimpleSharePopup.OnShareItemListener() {
            @Override
            public void onShareSelected(int sharePlatform) {
                if (1 == sharePlatform) {
                    callback.onFileChosen(2, isFull);
                } else if (3 == sharePlatform) {
                    callback.onFileChosen(1, isFull);
                }
            }
        });

        popup.show(anchorView);
    }

    /**
     * Owner hooks: onPrepared after access is granted, onViewShare when the reward flow gives no
     * reward, and onFileChosen with the mapped platform code and whether the full file is sent.
     */
    public interface ShareCallback {

        void onPrepared();

        void onViewShare(View view);

        void onFileChosen(int sharePlatform, boolean isPack);
    }
}

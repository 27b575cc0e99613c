/*
 * Shows a logged-in user's invite page: invite code, invite count, money and parent code fetched
 * through AccountManager, with buttons to share a coupon to QQ, Qzone, WeChat or Moments, share
 * the app, open withdrawal or earnings history, and a long press that copies the code. onCreate
 * binds views, starts loadInviteInfo, starts a PriceFetcher and registers an ExtractMoneyReceiver
 * whose callback reloads the invite info. The isLoading flag and the loaded code and user info are
 * shared between the load callback and the click handlers. Share results reach shareListener
 * through onActivityResult forwarding to UMShareAPI, and the login check on resume comes from
 * KickOutFinishActivity.
 */
package org.norletra.newactivities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.san.fushion.util.ClipboardUtil;
import com.android.san.fushion.util.Logger;
import com.torletor.login.UserInfo;
import com.network.common.config.ApiConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.wannengbxq.qwer.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.norletra.account.AccountManager;
import org.norletra.account.callback.InviteInfoCallback;
import org.norletra.bean.net.InviteDetail;
import org.norletra.manager.PriceFetcher;
import org.norletra.net.TopicVideoService;
import org.norletra.receiver.ExtractMoneyReceiver;
import org.norletra.stats.share.ShareMediaStats;
import org.norletra.util.ShareHelper;
import org.norletra.view.LoadingDialog;

public class InviteActivity extends KickOutFinishActivity {

    private static final String TAG = "InviteActivity";

    //invite_end
    private LinearLayout inviteEndLayout;
    private TextView inviteEndInfo;

    private LinearLayout inviteLayout;
    private LinearLayout shareLayout;

    private LinearLayout inviteCodeLayout;
    private TextView inviteCodeText;

    private TextView inviteTipsText;
    private TextView inviteDeadlineText;

    private LinearLayout shareQqLayout;
    private LinearLayout shareQqZoneLayout;
    private LinearLayout shareWechatLayout;
    private LinearLayout shareFriendCircleLayout;
    private LinearLayout shareMoreLayout;


    private TextView numberText;
    private TextView moneyText;
    private TextView parentCodeText;
    private LinearLayout exchangeLayout;
    private LinearLayout historyLayout;
    /**
     * Last user info returned by a successful load; null until then, and openExtractMoney puts it
     * in the bundle as it is.
     */
    private InviteDetail.ResultBean.UserInfoBean userInfo;


    /**
     * True from the start of a request until its callback runs; while set, loadInviteInfo returns
     * at once, so a withdrawal event during a load does not start a second request.
     */
    private boolean isLoading;
    private LoadingDialog loadingDialog;
    private PriceFetcher inviteLoader;

    private AccountManager accountManager;

    /**
     * Starts empty so a long press copies nothing until a load succeeds and stores the server's
     * code here.
     */
    private String inviteCode = "";


    /**
     * Only the invite code layout has this attached, and the id check keeps a long press on any
     * other view from being consumed.
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            int id = v.getId();
            if (id == R.id.ll_invite_code) {
                if (!TextUtils.isEmpty(inviteCode)) {
                    boolean copyToClipboard = ClipboardUtil.setClipboardText(InviteActivity.this, inviteCode);
                    Toast.makeText(getActivityContext(),
                            copyToClipboard ? "复制成功" : "复制失败，请稍后重试",
                            Toast.LENGTH_SHORT).show();
                }
                // Returns true even when there is no code yet, so the long press is consumed
                // either way.
                return true;
            }
            return false;
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Read on every click, including exchange and history, though only the four coupon
            // shares pass it on.
            String userName = UserInfo.getInstance().getName();
            switch (v.getId()) {
                case R.id.ll_exchange:
                    openExtractMoney();
                    ShareMediaStats.logExchangeClick();
                    break;

                case R.id.ll_share_qq:
                    ShareHelper.shareCoupon(InviteActivity.this, userName, SHARE_MEDIA.QQ, shareListener);
                    break;

                case R.id.ll_share_qq_zone:
                    ShareHelper.shareCoupon(InviteActivity.this, userName, SHARE_MEDIA.QZONE, shareListener);
                    break;

                case R.id.ll_share_wechat:
                    ShareHelper.shareCoupon(InviteActivity.this, userName, SHARE_MEDIA.WEIXIN, shareListener);
                    break;

                case R.id.ll_share_friend_cricle:
                    ShareHelper.shareCoupon(InviteActivity.this, userName, SHARE_MEDIA.WEIXIN_CIRCLE, shareListener);
                    break;

                case R.id.ll_share_more:
                    // The generic share goes through shareApp and does not report to
                    // shareListener.
                    ShareHelper.shareApp(InviteActivity.this);
                    break;

                case R.id.ll_history:
                    startActivity(new Intent(InviteActivity.this, EarningsHistoryActivity.class));
                    ShareMediaStats.logHistoryClick();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Each callback only writes a log line; share success, failure or cancel changes nothing on
     * screen.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Logger.log("share", "start=====");
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Logger.log("share", "onResult=====");

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Logger.log("share", "onError=====");

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Logger.log("share", "onCancel=====");

        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);

        // Must exist before initTitleBar and initViews, because both read the
        // invite campaign's closed flag from it.
        accountManager = new AccountManager();

        initTitleBar("邀请推广");


        initViews();
        // Created before loadInviteInfo, which shows this dialog at once.
        loadingDialog = new LoadingDialog(this);
        loadInviteInfo();

        // Started after the invite request; its result arrives in inviteCallback, which ignores it
        // once the activity is destroyed.
        inviteLoader = new PriceFetcher(this, inviteCallback);
        inviteLoader.fetchPrice();

        // Registered last and unregistered in onDestroy; each withdrawal event it reports runs
        // loadInviteInfo again.
        extractMoneyReceiver =
                new ExtractMoneyReceiver(extractMoneyListener);
        ExtractMoneyReceiver.register(this, extractMoneyReceiver);
    }

    /**
     * Replaces the base title bar setup with a back button that finishes this screen and the rules
     * link on the right.
     */
    @Override
    protected void initTitleBar(String title) {
        titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
        titleBar.getCenterTextView().setText(title);
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // left button action
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    finish();
                }
            }
        });
        // The right-hand text is decided once, at creation. It is hidden once the invite campaign
        // is closed.
        // Otherwise it gets a click handler that opens the rules page.
        TextView stated = (TextView) titleBar.getRightCustomView().findViewById(R.id.iv_text_right);
        if (accountManager.isInviteClosed()) {
            stated.setVisibility(View.GONE);
        } else {
            stated.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The rules URL is resolved on each click rather than once at creation.
                    final String url = TopicVideoService.getInstance(InviteActivity.this, 4).resolveUrl(ApiConfig.shareDescUrl());
                    openWebPageWithCenterTitle(url, "邀请推广细则", false, true);
                    ShareMediaStats.logRulesClick();
                }
            });
        }
    }

    /**
     * The deadline line is shown only when AccountManager has non-empty sub text, so an empty or
     * null value hides it.
     */
    private void initViews() {
        inviteEndLayout = (LinearLayout) findViewById(R.id.ll_invite_end);
        inviteEndInfo = (TextView) findViewById(R.id.invite_end_info);
        inviteLayout = (LinearLayout) findViewById(R.id.ll_invite);
        shareLayout = (LinearLayout) findViewById(R.id.ll_share);


        inviteCodeLayout = (LinearLayout) findViewById(R.id.ll_invite_code);
        // Only the code layout gets the long-press copy; it has no plain click handler.
        inviteCodeLayout.setOnLongClickListener(longClickListener);
        inviteCodeText = (TextView) findViewById(R.id.tv_invite_code);
        inviteTipsText = (TextView) findViewById(R.id.tv_invite_tips);
        inviteDeadlineText = (TextView) findViewById(R.id.tv_invite_deadline);
        String inviteSubText = accountManager.getInviteSubText();
        if (TextUtils.isEmpty(inviteSubText)) {
            inviteDeadlineText.setVisibility(View.GONE);
        } else {
            inviteDeadlineText.setText(inviteSubText);
            inviteDeadlineText.setVisibility(View.VISIBLE);
        }
        showMessage2("8");

        initShareViews();
        initEarningsViews();
    }

    /**
     * Every share button uses the one clickListener, which switches on the view id.
     */
    private void initShareViews() {
        shareQqLayout = (LinearLayout) findViewById(R.id.ll_share_qq);
        shareQqZoneLayout = (LinearLayout) findViewById(R.id.ll_share_qq_zone);
        shareWechatLayout = (LinearLayout) findViewById(R.id.ll_share_wechat);
        shareFriendCircleLayout = (LinearLayout) findViewById(R.id.ll_share_friend_cricle);
        shareMoreLayout = (LinearLayout) findViewById(R.id.ll_share_more);
        shareQqLayout.setOnClickListener(clickListener);
        shareQqZoneLayout.setOnClickListener(clickListener);
        shareWechatLayout.setOnClickListener(clickListener);
        shareFriendCircleLayout.setOnClickListener(clickListener);
        shareMoreLayout.setOnClickListener(clickListener);
    }

    private void initEarningsViews() {
        numberText = (TextView) findViewById(R.id.tv_number);
        moneyText = (TextView) findViewById(R.id.tv_money);
        exchangeLayout = (LinearLayout) findViewById(R.id.ll_exchange);
        historyLayout = (LinearLayout) findViewById(R.id.ll_history);
        parentCodeText = (TextView) findViewById(R.id.tv_parent_code);

        // Exchange and history go through the same clickListener as the share buttons.
        exchangeLayout.setOnClickListener(clickListener);
        historyLayout.setOnClickListener(clickListener);
    }

    private ExtractMoneyReceiver extractMoneyReceiver;
    private ExtractMoneyReceiver.Listener extractMoneyListener = new ExtractMoneyReceiver.Listener() {
        @Override
        public void onExtractMoney() {
            loadInviteInfo();
        }
    };

    /**
     * Shows the loading dialog and requests invite info; the callback clears isLoading and hides
     * the dialog, then either fills the screen or shows the error text.
     */
    private void loadInviteInfo() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        loadingDialog.showLoading();

        accountManager.requestInviteInfo(new InviteInfoCallback() {
            @Override
            public void onSuccess(InviteDetail.ResultBean.UserInfoBean info) {
                // Returns before touching views or the flag; onDestroy has already hidden the
                // dialog.
                if (isActivityDestroyed()) {
                    return;
                }
                loadingDialog.hideLoading();
                isLoading = false;

                // Stored before showInviteInfo so the exchange button and the long-press copy use
                // the fresh values.
                userInfo = info;
                inviteCode = info.getInviteCode();

                showInviteInfo(info);
            }

            @Override
            public void onError(String msg) {
                if (isActivityDestroyed()) {
                    return;
                }
                loadingDialog.hideLoading();
                isLoading = false;

                // The previously shown values stay on screen; only a toast with the server message
                // appears.
                Toast.makeText(InviteActivity.this, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Fills the code, count, money and parent code from one result, then picks panels from
     * AccountManager's closed flag at this moment rather than from the result.
     */
    private void showInviteInfo(InviteDetail.ResultBean.UserInfoBean info) {
        inviteCodeText.setText(info.getInviteCode());

        numberText.setText(String.valueOf(info.getInviteTotal()));
        moneyText.setText(info.getMoney());
        parentCodeText.setText(info.getParentInviteCode());

        // All three panels are set on every load, so a reload after the campaign's open flag
        // changes switches the layout both ways. Once the invite campaign is closed, the end panel
        // shows the stored invite end text. Otherwise the invite and share panels are shown.
        if (accountManager.isInviteClosed()) {
            inviteLayout.setVisibility(View.GONE);
            shareLayout.setVisibility(View.GONE);
            inviteEndLayout.setVisibility(View.VISIBLE);
            inviteEndInfo.setText(accountManager.getInviteEndText());
        } else {
            inviteLayout.setVisibility(View.VISIBLE);
            shareLayout.setVisibility(View.VISIBLE);
            inviteEndLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Acts only on a loaded price and only while the activity is alive; onNoPrice leaves the
     * screen unchanged.
     */
    private PriceFetcher.PriceListener inviteCallback = new PriceFetcher.PriceListener() {
        @Override
        public void onPriceLoaded(String price) {
            if (isActivityDestroyed()) {
                return;
            }
            showMessage2(price);
        }

        @Override
        public void onNoPrice() {

        }
    };

    private void showMessage2(String msg) {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK receives the platform apps' results through this forwarding and uses them
        // to drive shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Hides the dialog, since a load callback arriving after destruction returns without hiding
     * it; the null checks cover an onCreate that stopped before creating these.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.hideLoading();
        }

        if (extractMoneyReceiver != null) {
            ExtractMoneyReceiver.unregister(this, extractMoneyReceiver);
        }
    }


    /**
     * Opens the withdrawal screen with the current userInfo under "intent_key_extract_money";
     * before the first successful load that value is null.
     */
    private void openExtractMoney() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_key_extract_money", userInfo);
        launchActivity(ExtractMoneyActivity.class, bundle);
    }


}

/*
 * Lets the user withdraw invite earnings and invite friends by sharing. The balance comes from a
 * user info object passed in the intent or, when that is absent, fetched through AccountManager,
 * and every refresh goes through loadUserInfo and showMoney. A withdrawal tap runs
 * checkAndExtract, which checks the limit and the balance. For QQ accounts it also requires a
 * bound WeChat account and starts the LoginFlow bind dialogs if there is none. Bind and withdrawal
 * results both reload the user info, and a successful withdrawal also sends a local broadcast.
 * Bind, withdrawal and user info callbacks share the LoadingDialog, and each hides it before its
 * toast.
 */
package org.norletra.newactivities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.san.fushion.util.Logger;
import com.torletor.login.SocialLoginManager;
import com.torletor.login.UserInfo;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.wannengbxq.qwer.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.norletra.account.AccountManager;
import org.norletra.account.callback.ExtractMoneyCallback;
import org.norletra.account.callback.InviteInfoCallback;
import org.norletra.account.callback.QqBindCallback;
import org.norletra.bean.net.InviteDetail;
import org.norletra.manager.LoginFlow;
import org.norletra.net.TopicVideoService;
import org.norletra.util.ShareHelper;
import org.norletra.stats.share.ShareMediaStats;
import org.norletra.view.LoadingDialog;
import org.norletra.view.share.ShareMenu;

/**
 * 提现兑换界面
 */
public class ExtractMoneyActivity extends KickOutFinishActivity {

    private CommonTitleBar mTitleBar;
    private TextView tvMoney;
    private TextView tvExtract;
    private TextView tvInviteFriend;
    private LinearLayout llAvailableMoney;
    private TextView tvSmallTips;
    /**
     * Source of the balance and the WeChat bind flag. It is null until the intent or a request
     * supplies it.
     */
    private InviteDetail.ResultBean.UserInfoBean userInfo;
    /**
     * Guards loadUserInfo against overlapping requests.
     */
    private boolean loading;

    private AccountManager api;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);

        setContentView(R.layout.activity_extract_money);
        initTitleBar("提现兑换");

        // readIntentData fails only when there is no intent. A missing extra still passes and
        // leaves userInfo null.
        if (!readIntentData()) {
            finish();
            return;
        }

        // initViews runs before api is created. It only shows the balance, and the click handlers
        // that use api fire only after onCreate.
        initViews();

        api = new AccountManager();
        // bindListener is a field initializer, so it is already set when passed here.
        weixinBindHelper = new LoginFlow(this, api, bindListener);
        loadingDialog = new LoadingDialog(this);

        // Fetches the balance only when the intent carried none. Until then, showMoney has put 0
        // on screen.
        if (userInfo == null) {
            loadUserInfo();
        }

        // Starts WeChat authorization right away for users logged in with QQ. Users on other
        // platforms skip it.
        authorizeWeixin();
    }

    private boolean readIntentData() {
        Intent intent = this.getIntent();
        if (intent == null) {
            return false;
        }
        userInfo = (InviteDetail.ResultBean.UserInfoBean) intent.getSerializableExtra("intent_key_extract_money");
        return true;
    }

    @Override
    protected void initTitleBar(String title) {
        mTitleBar = findViewById(R.id.titleBar);
        mTitleBar.getCenterTextView().setText(title);
        mTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View view, int action, String extra) {
                // 2 为左侧返回按钮
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    finish();
                }
            }
        });

        final TextView tv_text_right = mTitleBar.getRightCustomView().findViewById(R.id.iv_text_right);
        tv_text_right.setText("说明");
        tv_text_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = TopicVideoService.getInstance(ExtractMoneyActivity.this, 4).resolveUrl("http://app.example/sxhzs/pageCode/54");
                openWebPageWithCenterTitle(url, "提现说明", false, true);
            }
        });
    }

    private void initViews() {
        tvMoney = findViewById(R.id.tv_money);
        tvExtract = findViewById(R.id.tv_extract_money);
        tvInviteFriend = findViewById(R.id.tv_invite_friend_now);

        llAvailableMoney = findViewById(R.id.ll_available_money);
        llAvailableMoney.setOnClickListener(clickListener);
        tvSmallTips = findViewById(R.id.tv_small_tips);

        tvExtract.setOnClickListener(clickListener);
        tvInviteFriend.setOnClickListener(clickListener);

        showMoney();
    }

    private void showMoney() {
        // An empty or missing amount shows 0 instead of a blank field.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getMoney()))
            tvMoney.setText("0");
        else
            tvMoney.setText(userInfo.getMoney());
    }

    // --------------------------分享事件-------------------------
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Logger.info("share", "start=====");
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Logger.info("share", "onResult=====");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Logger.info("share", "onError=====");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Logger.info("share", "onCancel=====");
        }
    };

    private void showShareDialog(View view) {
        ShareMenu shareMenu = new ShareMenu("ExtractMoneyAct", this, new ShareMenu.ShareMenuListener() {
            @Override
            public void onShareSelected(int type) {
                String nickName = UserInfo.getInstance().getName();
                // Types 1 to 4 share the coupon to QQ, QZone, WeChat and WeChat Moments with
                // shareListener, and type 5 shares the app. Any other type does nothing.
                switch (type) {
                    case 1:
                        ShareHelper.shareCoupon(ExtractMoneyActivity.this, nickName, SHARE_MEDIA.QQ, shareListener);
                        break;
                    case 2:
                        ShareHelper.shareCoupon(ExtractMoneyActivity.this, nickName, SHARE_MEDIA.QZONE, shareListener);
                        break;
                    case 3:
                        ShareHelper.shareCoupon(ExtractMoneyActivity.this, nickName, SHARE_MEDIA.WEIXIN, shareListener);
                        break;
                    case 4:
                        ShareHelper.shareCoupon(ExtractMoneyActivity.this, nickName, SHARE_MEDIA.WEIXIN_CIRCLE, shareListener);
                        break;
                    case 5:
                        ShareHelper.shareApp(ExtractMoneyActivity.this);
                        break;
                }
            }
        });
        shareMenu.show(view);
    }

    // --------------------------登陆事件-------------------------

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the UMeng SDK, which needs it to deliver share and authorization
        // results coming back from the QQ or WeChat app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    private LoginFlow weixinBindHelper;

    private QqBindCallback bindListener = new QqBindCallback() {
        @Override
        public void onSuccess() {
            // Shows the binding message. It stays up until onBound or onError hides it.
            loadingDialog.showLoadingMessage("正在绑定微信中，请稍候");
        }

        @Override
        public void onBound() {
            if (isFinished())
                return;

            loadingDialog.hideLoading();
            Toast.makeText(ExtractMoneyActivity.this, "绑定成功", Toast.LENGTH_LONG).show();
            // Reloads userInfo so that checkAndExtract reads the refreshed bind flag on the next
            // tap.
            loadUserInfo();
        }

        @Override
        public void onError(String message) {
            if (isFinished())
                return;

            loadingDialog.hideLoading();
            Toast.makeText(ExtractMoneyActivity.this, message, Toast.LENGTH_LONG).show();
        }
    };

    private void authorizeWeixin() {
        if ("QQ".equals(UserInfo.getInstance().getPlatform())) {
            SocialLoginManager.getInstance(this).authorize(this, SHARE_MEDIA.WEIXIN);
        }
    }

    private void checkAndExtract() {
        // A null userInfo or an empty amount counts as 0.
        float money = (userInfo == null || TextUtils.isEmpty(userInfo.getMoney()))
                ? 0f : Float.valueOf(userInfo.getMoney());

        float extractMoneyLimit = api.getWithdrawLimit();

        // The minimum applies only while invites are open. For example, with a limit of 10 and a
        // balance of 5, the toast names 10 and the method returns. Once isInviteClosed() is true,
        // any positive balance passes.
        if (!api.isInviteClosed() && money < extractMoneyLimit) {
            Toast.makeText(ExtractMoneyActivity.this, "提现金额需大于" + extractMoneyLimit + "元", Toast.LENGTH_LONG).show();
            return;
        }
        // Also catches a null userInfo, which gives 0 here, so userInfo is non-null at the bind
        // check below.
        if (money <= 0) {
            showShortToast("当前余额不足,无法提现");
            return;
        }

        String platform = UserInfo.getInstance().getPlatform();
        // QQ accounts need a bound WeChat openid before withdrawing. Without one, the bind dialog
        // flow starts, and its listener reloads userInfo once bound. WeChat accounts withdraw at
        // once, and any other platform does nothing.
        if ("QQ".equals(platform)) {
            if (userInfo.isIsBindWeixinOpenid()) {
                extractMoney();
            } else {
                weixinBindHelper.showFirstDialog();
            }
        } else if ("WEIXIN".equals(platform)) {
            extractMoney();
        }
    }

    private void extractMoney() {
        // requestExtractMoney takes no amount argument. The dialog stays up until a callback runs
        // on a live activity.
        loadingDialog.showLoadingMessage("正在提现中，请稍候...");
        api.requestExtractMoney(new ExtractMoneyCallback() {
            @Override
            public void onSuccess() {
                if (isFinished())
                    return;

                loadingDialog.hideLoading();
                Toast.makeText(ExtractMoneyActivity.this, "提现成功", Toast.LENGTH_LONG).show();
                // Reloads the balance, then notifies other screens through a local broadcast.
                loadUserInfo();
                sendExtractBroadcast();
            }

            @Override
            public void onError(String error) {
                if (isFinished())
                    return;

                loadingDialog.hideLoading();
                Toast.makeText(ExtractMoneyActivity.this, "提现失败，请稍后重试", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void loadUserInfo() {
        // Skips the call while one is in flight, for example when a bind success arrives during
        // the startup fetch.
        if (loading)
            return;

        loading = true;
        loadingDialog.showLoading();
        api.requestInviteInfo(new InviteInfoCallback() {
            @Override
            public void onSuccess(InviteDetail.ResultBean.UserInfoBean result) {
                // On a finishing activity this returns early, leaving loading set and the dialog
                // untouched.
                if (isFinished())
                    return;

                loadingDialog.hideLoading();
                loading = false;
                userInfo = result;
                showMoney();
            }

            @Override
            public void onError(String error) {
                if (isFinished())
                    return;

                loadingDialog.hideLoading();
                loading = false;
                Toast.makeText(ExtractMoneyActivity.this, error, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void sendExtractBroadcast() {
        // Only receivers registered for this action with LocalBroadcastManager in this process get
        // it.
        Intent finishIntent = new Intent("com.example.action.extract_money");
        LocalBroadcastManager.getInstance(this).sendBroadcast(finishIntent);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ll_available_money) {
                // Any state other than INVISIBLE, including GONE, switches to INVISIBLE. From then
                // on the tip alternates between shown and hidden on each tap.
                if (tvSmallTips.getVisibility() == View.INVISIBLE) {
                    tvSmallTips.setVisibility(View.VISIBLE);
                } else {
                    tvSmallTips.setVisibility(View.INVISIBLE);
                }
            } else if (id == R.id.tv_extract_money) {
                checkAndExtract();
            } else if (id == R.id.tv_invite_friend_now) {
                showShareDialog(v);
                // Counted on every tap, whether or not a share is then chosen.
                ShareMediaStats.logInviteFriendClick();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the bind dialogs and the loading dialog so none stays open on a destroyed
        // activity. Both may be null if onCreate returned early.
        if (weixinBindHelper != null) {
            weixinBindHelper.dismissDialogs();
        }
        if (loadingDialog != null) {
            loadingDialog.hideLoading();
        }
    }
}

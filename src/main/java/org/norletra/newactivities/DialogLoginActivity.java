/*
 * Shows a small login dialog offering QQ and WeChat sign-in through SocialLoginManager, then
 * routes the user by the intent extras. onCreate reads the extras first and then binds the views,
 * whose texts depend on isFromMainPage and purpose. Both buttons share loginCallback: onLoginStart
 * swaps the content for a progress panel and disables the buttons, a failure restores the panel
 * and shows the error, and a success clears the VIP info and calls finishAfterLogin. View changes
 * made from the callbacks go through runOnUiThread.
 */
package org.norletra.newactivities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.san.fushion.util.Logger;
import com.torletor.login.LoginCallback;
import com.torletor.login.SocialLoginManager;
import com.umeng.socialize.UMShareAPI;
import com.wannengbxq.qwer.R;

import net.sourceforge.gallarel.model.Order;

import org.norletra.activitis.BaseActivity;
import org.norletra.login.VipManager;
import org.norletra.util.LoginLauncher;
import com.android.san.fushion.util.NetworkUtils;
import org.norletra.util.VipStatusChecker;

public class DialogLoginActivity extends BaseActivity {
    public static final String EXTRA_REFER = "refer";
    public static final String EXTRA_LOTTERY_CODE = "lotteryCode";
    /**
     * 是否是从主页面跳转过来的
     */
    public static final String EXTRA_IS_FROM_MAIN_PAGE = "key_is_from_main_page";
    /**
     * 是否从半屏跳转过来的
     */
    public static final String EXTRA_IS_FROM_HALF_SCREEN = "key_is_from_half_screen";
    public static final String EXTRA_SOURCE_ACT = "key_source_act";
    /**
     * Value of EXTRA_SOURCE_ACT that makes finishAfterLogin take the VIP check path before any
     * other route.
     */
    public static final String SOURCE_THIRD_PARTY = "source_act_third_party_launchv";
    /**
     * 标明登录的目的
     */
    public static final String EXTRA_PURPOSE_GO_DIALOG_LOGIN = "key_purpose_go_dialog_login";
    /**
     * Values of EXTRA_PURPOSE_GO_DIALOG_LOGIN; a missing extra reads as 0, which matches neither.
     */
    public static final int PURPOSE_USE_ALL_FEATURE = 1;

    public static final int PURPOSE_USE_FEATURE = 2;

    private static final String LOG_TAG = "DialogLoginActivity";

    private String refer;
    private String lotteryCode = "";
    private boolean isFromMainPage;
    private boolean isFromHalfScreen;
    private String sourceAct;
    private int purpose;

    private FrameLayout rootLayout;
    private LinearLayout contentLayout;
    private LinearLayout progressLayout;
    private TextView progressTips;
    private ImageView qqLoginView;
    private ImageView wechatLoginView;
    private TextView negativeButton;
    private SocialLoginManager loginHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_login);
        // A touch outside the dialog closes the screen.
        setFinishOnTouchOutside(true);
        // Extras are read before the views are set up, because initViews uses
        // isFromMainPage and purpose.
        initDataFromIntent();
        loginHelper = SocialLoginManager.getInstance(getApplicationContext());
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log(LOG_TAG, "==================onActivityResult===================");
        // Hands the result to the Umeng SDK, which handles the return from the QQ or WeChat login
        // screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void initDataFromIntent() {
        // Defaults are set before reading, so with no extras refer is "0" and lotteryCode is "",
        // while the boolean fields stay false and purpose stays 0.
        refer = "0";
        lotteryCode = "";
        Bundle args = getIntent().getExtras();
        if (args != null) {
            // If a read throws, the fields read before it keep their new values and the rest keep
            // their defaults.
            try {
                refer = args.getString(EXTRA_REFER, "0");
                lotteryCode = args.getString(EXTRA_LOTTERY_CODE, "");
                isFromMainPage = args.getBoolean(EXTRA_IS_FROM_MAIN_PAGE);
                isFromHalfScreen = args.getBoolean(EXTRA_IS_FROM_HALF_SCREEN);
                sourceAct = args.getString(EXTRA_SOURCE_ACT);
                purpose = args.getInt(EXTRA_PURPOSE_GO_DIALOG_LOGIN, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Logger.log(LOG_TAG, "initDataFromIntent==============mRefer==" + refer);
        Logger.log(LOG_TAG, "initDataFromIntent==============mLotteryCode==" + lotteryCode);
    }

    private void initViews() {
        rootLayout = (FrameLayout) findViewById(R.id.fl_dialog_login_root);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        progressLayout = (LinearLayout) findViewById(R.id.ll_progress);
        progressTips = (TextView) findViewById(R.id.tv_progress_tips);
        qqLoginView = (ImageView) findViewById(R.id.iv_login_qq);
        qqLoginView.setOnClickListener(clickListener);
        wechatLoginView = (ImageView) findViewById(R.id.iv_login_wechat);
        wechatLoginView.setOnClickListener(clickListener);
        negativeButton = (TextView) findViewById(R.id.tv_negative);
        negativeButton.setOnClickListener(clickListener);

        TextView desc = (TextView) findViewById(R.id.tv_desc);
        // Both checks may apply; the purpose check runs second, so with isFromMainPage true and
        // purpose 2 the feature text wins, and the negative button text changes in either case.
        if (isFromMainPage) {
            desc.setText(getString(R.string.dialog_login_desc_use_all_feature));
            negativeButton.setText("以后再说");
        }
        if (purpose == PURPOSE_USE_ALL_FEATURE || purpose == PURPOSE_USE_FEATURE) {
            desc.setText(getString(R.string.dialog_login_desc_use_feature));
            negativeButton.setText("以后再说");
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_login_qq:
                    // The platform names "QQ" and "WEIXIN" are passed as strings to loginHelper;
                    // the outcome arrives in loginCallback.
                    loginHelper.login(DialogLoginActivity.this, "QQ", loginCallback);
                    break;
                case R.id.iv_login_wechat:
                    loginHelper.login(DialogLoginActivity.this, "WEIXIN", loginCallback);
                    break;
                case R.id.tv_negative:
                    // Closes without setting a result code.
                    DialogLoginActivity.this.finish();
                    break;
                default:
                    break;
            }
        }
    };

    private LoginCallback loginCallback = new LoginCallback() {
        @Override
        public void onLoginStart() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    contentLayout.setVisibility(View.INVISIBLE);
                    progressLayout.setVisibility(View.VISIBLE);
                    // Color 0 is fully transparent, clearing the dialog background while the
                    // progress panel shows.
                    rootLayout.setBackgroundColor(0);
                    qqLoginView.setEnabled(false);
                    wechatLoginView.setEnabled(false);
                }
            });
        }

        @Override
        public void onLoginSuccess() {
            DialogLoginActivity.this.showShortToast("登录成功");
            onLoginSucceeded();
        }

        @Override
        public void onLoginFailed(final String errorMsg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Puts back the dialog background that onLoginStart cleared.
                    rootLayout.setBackgroundResource(R.drawable.bg_dialog_act);
                    DialogLoginActivity.this.showError(errorMsg);
                    restoreLoginUi();
                }
            });
        }
    };

    private void onLoginSucceeded() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The buttons are enabled again before routing; the purpose branch in
                // finishAfterLogin disables them once more.
                qqLoginView.setEnabled(true);
                wechatLoginView.setEnabled(true);
                // VIP info is cleared before finishAfterLogin starts any of the status checks.
                VipManager.clearVipInfo();
                finishAfterLogin();
            }
        });
    }

    private void restoreLoginUi() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                contentLayout.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
                qqLoginView.setEnabled(true);
                wechatLoginView.setEnabled(true);
            }
        });
    }

    private void finishAfterLogin() {
        // Branch order sets priority: the third-party source wins over the page flags, which win
        // over purpose; with none of these set the status redirect runs.
        if (SOURCE_THIRD_PARTY.equals(sourceAct)) {
            checkVipAndRelogin();
        } else if (isFromMainPage || isFromHalfScreen) {
            if (isFromHalfScreen) {
                // Only a caller from the half screen gets RESULT_OK; from the main page the screen
                // just closes.
                setResult(Activity.RESULT_OK); // 登录成功，返回半屏页面
            }
            finish();
        } else if (purpose == PURPOSE_USE_ALL_FEATURE || purpose == PURPOSE_USE_FEATURE) {
            // Disabled again so no second login starts while the status check runs.
            qqLoginView.setEnabled(false);
            wechatLoginView.setEnabled(false);
            checkStatusAndFinish();
        } else {
            checkStatusRedirect();
        }
    }

    private void checkVipAndRelogin() {
        progressTips.setText("正在拉取状态信息...");
        // VipStatusChecker reports back through onResult; every branch below ends with finish.
        VipStatusChecker.check(DialogLoginActivity.this, new VipManager.VipCallbackAdapter() {
            @Override
            public void onResult(boolean statusResult) {
                // Skips all work when isActivityFinishing reports true, so no toast or login
                // launch comes from a closed screen.
                if (isActivityFinishing()) {
                    return;
                }
                Order order = VipManager.getVipInfo();
                // When an order exists and both isSelected and isExpired hold, the lifetime-member
                // toast shows and no login is launched.
                if (order != null && order.isSelected() && order.isExpired()) {
                    Toast.makeText(DialogLoginActivity.this, "您已经是终生会员了...", Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }
                if (NetworkUtils.isNetworkAvailable(DialogLoginActivity.this)) {
                    // Otherwise, with a network, the full login is launched with the original
                    // refer and lottery code.
                    LoginLauncher.launchLogin(refer, false, lotteryCode, DialogLoginActivity.this);
                    finish();
                } else {
                    Toast.makeText(DialogLoginActivity.this, "网络连接失败，请检查网络连接...", Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        });
    }

    private void checkStatusRedirect() {
        progressTips.setText("正在拉取状态信息...");
        VipStatusChecker.check(DialogLoginActivity.this, new VipManager.VipCallbackAdapter() {
            @Override
            public void onResult(boolean statusResult) {
                if (isActivityFinishing()) {
                    return;
                }
                // A true status needs nothing more; false falls to the same network check and
                // login launch as checkVipAndRelogin.
                if (statusResult) {
                    finish();
                } else {
                    if (NetworkUtils.isNetworkAvailable(DialogLoginActivity.this)) {
                        LoginLauncher.launchLogin(refer, false, lotteryCode, DialogLoginActivity.this);
                        finish();
                    } else {
                        Toast.makeText(DialogLoginActivity.this, "网络连接失败，请检查网络连接...", Toast.LENGTH_LONG).show();
                        finish();
                    }
                }
            }
        });
    }

    private void checkStatusAndFinish() {
        progressTips.setText("正在拉取状态信息...");
        VipStatusChecker.check(DialogLoginActivity.this, new VipManager.VipCallbackAdapter() {
            @Override
            public void onResult(boolean statusResult) {
                if (isActivityFinishing()) {
                    return;
                }
                // The status result is not looked at; the check only delays closing until it
                // answers.
                finish();
            }
        });
    }
}

/*
 * Tells the user the session ended: on creation it clears the login session and cached VIP info,
 * then offers two buttons, one that runs a full logout and closes, one that logs in again on the
 * platform the login manager reports. Back presses and outside touches are ignored, so the screen
 * closes only through the confirm button or a finished login attempt. During a login attempt the
 * content is swapped for a progress view, and success or failure each end with a toast and finish.
 */
package org.norletra.newactivities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.android.san.fushion.util.Logger;
import com.torletor.login.LoginCallback;
import com.torletor.login.LogoutCallback;
import com.torletor.login.SocialLoginManager;
import com.wannengbxq.qwer.R;

import org.norletra.activitis.BaseActivity;
import org.norletra.login.VipManager;

public class KickOutConfirmActivity extends BaseActivity {

    private static final String TAG = "KickOutConfirmActivity";

    private LinearLayout contentLayout;
    private LinearLayout progressLayout;
    private SocialLoginManager loginManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_kick_out_confirm);
        setFinishOnTouchOutside(false); // 禁止点击外部Activity会finish掉
        initViews();

        // Both are cleared as soon as the screen opens, before the user chooses a button.
        loginManager = SocialLoginManager.getInstance(getApplicationContext());
        loginManager.clearSession();
        VipManager.clearVipInfo();
    }

    private void initViews() {
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        progressLayout = (LinearLayout) findViewById(R.id.ll_progress);
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish runs right after starting the logout, without waiting; the logout
                // callbacks only log.
                logout();
                finish();
            }
        });
        findViewById(R.id.btn_login_agin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginAgain();
            }
        });

    }

    private void logout() {
        loginManager.logoutFully(KickOutConfirmActivity.this, new LogoutCallback() {
            @Override
            public void onLogoutSuccess() {
                Logger.log(TAG, "forceLogOut_onLogoutSuccess");
            }

            @Override
            public void onLogoutFail(String errorMsg) {
                Logger.log(TAG, "forceLogOut_onLogoutFail");
            }
        });
    }

    /**
     * With an empty body the back key leaves this screen open.
     */
    @Override
    public void onBackPressed() {
        // 不向下执行直接finish Activity
    }

    private void loginAgain() {
        // Uses the platform the login manager reports after the session was cleared in onCreate.
        loginManager.login(KickOutConfirmActivity.this, loginManager.getPlatform(), new LoginCallback() {
            @Override
            public void onStart() {
                contentLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess() {
                Logger.log(TAG, "KitOutAct_onLoginSuccess");
                // Cleared again before the destroyed check, so it happens even if the screen is
                // already gone.
                VipManager.clearVipInfo();

                if (isActivityDestroyed()) {
                    return;
                }
                
                showToast("登录成功");
                finish();
            }

            @Override
            public void onFail(String errorMsg) {
                Logger.log(TAG, "KitOutAct_onLoginFail");

                if (isActivityDestroyed()) {
                    return;
                }

                showToast("登录失败，请稍后重试...");
                finish();
            }
        });
    }

}

/*
 * Handles the base login screen's result: for state code 1 it clears cached VIP info and rechecks
 * VIP status, then closes for VIP users, or hands userId to LoginLauncher when the network is up
 * and shows a network toast otherwise.
 */
package org.norletra.newactivities;

import android.widget.Toast;

import com.keleman.activity.LoginActivity;

import org.norletra.login.VipManager;
import org.norletra.util.LoginLauncher;
import com.android.san.fushion.util.NetworkUtils;
import org.norletra.util.VipStatusChecker;

/**
 * 二次封装的登录界面逻辑
 */
public class LoginSkinTwoActivity extends LoginActivity {
    @Override
    public void onLoginParams(int stateCode, String userId) {
        // Any other state code leaves the screen open with nothing done here.
        if (1 == stateCode) {
            VipManager.clearVipInfo();
            VipStatusChecker.checkVipStatus(this, new VipManager.VipCallbackAdapter() {
                @Override
                public void onResult(boolean isVip) {
                    // Stops if the page closed while the check ran; every other path ends with
                    // finish.
                    if (isPageClosed()) {
                        return;
                    }

                    if (isVip) {
                        LoginSkinTwoActivity.this.finish();
                    } else {
                        if (NetworkUtils.isNetworkAvailable(LoginSkinTwoActivity.this)) {
                            LoginLauncher.launchLogin(userId, LoginSkinTwoActivity.this);
                            LoginSkinTwoActivity.this.finish();
                        } else {
                            Toast.makeText(LoginSkinTwoActivity.this, "网络连接失败，请检查网络连接...", Toast.LENGTH_LONG).show();
                            LoginSkinTwoActivity.this.finish();
                        }
                    }
                }
            });
        }
    }
        
}

/*
 * Closes any screen built on it, after a short toast, whenever it resumes while the shared
 * UserInfo reports no login.
 */
package org.norletra.newactivities;

import android.widget.Toast;

import com.torletor.login.UserInfo;

import org.norletra.activitis.BaseActivity;

public class KickOutFinishActivity extends BaseActivity {
    @Override
    protected void onResume() {
        super.onResume();
        if (!UserInfo.getInstance().getLoggedIn()) {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}

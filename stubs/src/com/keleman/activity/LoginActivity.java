package com.keleman.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torletor.login.LoginCallback;
import com.torletor.login.SocialLoginManager;

/**
 * Stand-in for the login library's sign-in screen: the app icon and name from the extras
 * KEY_APP_ICON_RES_ID and KEY_APP_NAME_RES_ID, and a QQ and a WeChat button that run the app's
 * own login (SocialLoginManager, which authorizes through the UMShareAPI stand-in). A finished
 * login is handed to onLoginParams with state code 1 and the extra KEY_REFER; by default the
 * screen then returns RESULT_OK. A failed one shows its message and the screen stays.
 */
public class LoginActivity extends Activity {

    public static final int STATE_LOGIN_SUCCESS = 1;

    private String refer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        refer = extras.getString("KEY_REFER", "");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        if (extras.getInt("KEY_APP_ICON_RES_ID") != 0) {
            ImageView icon = new ImageView(this);
            icon.setImageResource(extras.getInt("KEY_APP_ICON_RES_ID"));
            root.addView(icon);
        }
        TextView title = new TextView(this);
        if (extras.getInt("KEY_APP_NAME_RES_ID") != 0) {
            title.setText(extras.getInt("KEY_APP_NAME_RES_ID"));
        }
        root.addView(title);
        if (extras.getBoolean("KEY_NEED_SHOW_TIPS")) {
            TextView tips = new TextView(this);
            tips.setText("登录后才能使用全部功能");
            root.addView(tips);
        }
        root.addView(loginButton("QQ登录", "QQ"));
        root.addView(loginButton("微信登录", "WEIXIN"));
        setContentView(root);
    }

    private Button loginButton(String text, final String platform) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SocialLoginManager.getInstance(getApplicationContext()).login(LoginActivity.this, platform, new LoginCallback() {
                    @Override
                    public void onSuccess() {
                        if (!isPageClosed()) {
                            onLoginParams(STATE_LOGIN_SUCCESS, refer);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (!isPageClosed()) {
                            Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        return button;
    }

    /**
     * Called after a login with its state code and the refer the screen was opened with.
     */
    public void onLoginParams(int stateCode, String refer) {
        if (stateCode == STATE_LOGIN_SUCCESS) {
            setResult(RESULT_OK);
            finish();
        }
    }

    public boolean isPageClosed() {
        return isFinishing() || isDestroyed();
    }
}

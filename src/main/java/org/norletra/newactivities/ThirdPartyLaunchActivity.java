/*
 * Handles a link-launched intent: it reads the type, refer and lotteryCode query parameters from
 * the intent's data URI. When type equals the text form of pullHomeType, it starts NMainActivity
 * with the pull-home flag plus the refer and lottery code values. The activity finishes in every
 * path. The layout is set before the intent is handled.
 */
package org.norletra.newactivities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.android.san.fushion.util.Logger;
import com.wannengbxq.qwer.R;

import org.norletra.activitis.BaseActivity;

/**
 * 三方应用通过链接唤起，
 * type参数匹配时打开首页，之后立即关闭
 */
public class ThirdPartyLaunchActivity extends BaseActivity {
    private static final String TAG = ThirdPartyLaunchActivity.class.getSimpleName();
    /**
     * These three names serve twice: as query parameter keys in the URI and as extra keys on the
     * intent sent to NMainActivity.
     */
    private String typeParam = "type";
    private String referParam = "refer";
    private String lotteryCodeParam = "lotteryCode";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_party_launch);
        handleLaunchIntent();
    }

    private void handleLaunchIntent() {
        Intent intent = getIntent();
        // With no intent there is nothing to parse, so the activity closes at once.
        if (intent == null) {
            finish();
            return;
        }

        Uri uri = intent.getData();
        if (uri != null) {
            String type = uri.getQueryParameter(typeParam);
            String refer = uri.getQueryParameter(referParam);
            String winCode = uri.getQueryParameter(lotteryCodeParam);
            // The type is compared as text: pullHomeType 1 becomes "1", so "?type=1" matches while
            // "01", "2" or a missing type (null) do not.
            if (String.valueOf(pullHomeType).equals(type)) {
                Intent mainIntent = new Intent(ThirdPartyLaunchActivity.this, NMainActivity.class);
                mainIntent.putExtra(KEY_PULL_HOME, true);
                // Missing refer or lotteryCode parameters come back as null and are stored as null
                // extras.
                mainIntent.putExtra(referParam, refer);
                mainIntent.putExtra(lotteryCodeParam, winCode);
                startActivity(mainIntent);
            }
        }

        // Reached whether or not NMainActivity was started, so this screen never stays open.
        finish();
    }

    // 调试用：打印并显示唤起链接的各部分
    private void logUriAndShow(Intent intent, Uri data) {
        if (data != null) {
            String host = data.getHost();
            String dataString = intent.getDataString();
            Logger.log(TAG, "======host==============" + host);
            Logger.log(TAG, "======dataString==============" + dataString);
            String path = data.getPath();
            String path1 = data.getEncodedPath();
            String queryString = data.getQuery();
            Logger.log(TAG, "======path:==============" + path);
            Logger.log(TAG, "======path1:==============" + path1);
            Logger.log(TAG, "======queryString:==============" + queryString);
            // Collects host, full data string, decoded and encoded path, raw query and the three
            // parameters into one line for tv_content.
            String info = "host:" + host + " ,dataString:" + dataString + " ,path:" + path +
                    " .path1:" + path1 + " ,queryString:" + queryString
                    + "====type=" + data.getQueryParameter(typeParam)
                    + "===refer=" + data.getQueryParameter(referParam)
                    + "==lottery_code=" + data.getQueryParameter(lotteryCodeParam);
            ((TextView) findViewById(R.id.tv_content)).setText(info);
        }
    }

    public static final String KEY_PULL_HOME = "key_pull_home";
    /**
     * Static and not final, so the value expected in the type parameter is shared by all
     * instances.
     */
    private static int pullHomeType = 1;
}

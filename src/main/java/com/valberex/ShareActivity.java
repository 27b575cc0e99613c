/*
 * Shows the path of a saved video and lets the user share it to QQ or WeChat or leave. start
 * passes the file path and an animation id in extras. onCreate reads them, shows the path and
 * wires the four buttons to onClick. Each share action also records analytics event 9002 with the
 * id and a target code.
 */
package com.valberex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wannengbxq.qwer.R;

import org.norletra.activitis.BaseActivity;
import org.norletra.analytics.AnalyticsManager;
import org.norletra.util.ShareUtils;

public class ShareActivity extends BaseActivity implements View.OnClickListener {
    private static final String filePathKey = "KEY_SAVE_FILE_PATH";
    private static final String animIdKey = "KEY_SAVE_ANIM_ID";

    private String savePath;
    private int animId;

    /**
     * Starts as a plain activity without expecting a result, so any Context can call it.
     */
    public static void start(Context context, String filePath, int animId) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra(filePathKey, filePath);
        intent.putExtra(animIdKey, animId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ImageView backView = (ImageView) findViewById(R.id.share_back);
        ImageView finishView = (ImageView) findViewById(R.id.share_finish);
        ImageView qqView = (ImageView) findViewById(R.id.share_to_qq);
        ImageView wechatView = (ImageView) findViewById(R.id.share_to_wechat);
        TextView tvPath = (TextView) findViewById(R.id.tvSavePath);
        savePath = getIntent().getStringExtra(filePathKey);
        // Defaults to -1 when absent, and that value is then reported to analytics as "-1".
        animId = getIntent().getIntExtra(animIdKey, -1);
        tvPath.setText(savePath);
        backView.setOnClickListener(this);
        finishView.setOnClickListener(this);
        qqView.setOnClickListener(this);
        wechatView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_back:
                // Back just closes this screen, returning to whatever started it.
                finish();
                break;
            case R.id.share_finish:
                // Finish opens CartoonRecordActivity and closes this screen.
                startActivity(new Intent(this, CartoonRecordActivity.class));
                finish();
                break;
            case R.id.share_to_qq:
                ShareUtils.shareFileToQq(this, savePath);
                // The third argument tells the targets apart: "0" for QQ here, "2" for WeChat
                // below.
                AnalyticsManager.trackEvent("9002", String.valueOf(animId), "0");
                break;
            case R.id.share_to_wechat:
                ShareUtils.markShared(this, savePath);
                AnalyticsManager.trackEvent("9002", String.valueOf(animId), "2");
                break;
            default:
                break;
        }

    }
}

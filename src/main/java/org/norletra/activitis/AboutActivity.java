/*
 * Builds the about screen. It shows the version label and wires copy buttons that put the QQ
 * number, the email address and the gongzhonghao_id string on the clipboard. It loads the QQ
 * number from VoicePackApi on every resume until one load succeeds. When
 * WxShareHelper.isWeChatInstalled is true, copying the gongzhonghao id also queues a delayed
 * handler message that calls QqUtils.openWeChat; onStop cancels that message. Five quick taps on
 * the icon or on the version label rewrite the label with extra build details through
 * setMultiClickListener.
 */
package org.norletra.activitis;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.media.handler.Effect;
import com.android.san.fushion.util.ClipboardUtil;
import com.android.san.fushion.util.DeviceInfo;
import com.wannengbxq.qwer.R;

import org.norletra.util.QqUtils;
import org.norletra.util.ToastBuilder;
import org.norletra.util.WxShareHelper;
import org.norletra.voicepack.VoicePackApi;
import org.norletra.voicepack.callback.StringCallback;

public class AboutActivity extends BaseActivity {
    /**
     * The only message `what` the handler acts on. The gongzhonghao copy button posts it and
     * onStop removes it.
     */
    private static final int MSG_SHOW_TOAST = 1;
    /**
     * The message arrives 2000 ms after it is posted, so the styled toast is on screen for two
     * seconds before QqUtils.openWeChat runs.
     */
    private static final long TOAST_DELAY_MS = 2000;
    private VoicePackApi packLoader;
    private TextView qqNumberView;
    private TextView versionView;
    private ImageView copyQqButton;
    private ImageView copyEmailButton;
    private ImageView copyWechatButton;
    /**
     * Set once a QQ number load succeeds. After that fetchQqNumber returns at once, so later
     * onResume calls do not reload.
     */
    private boolean loaded;
    /**
     * Acts only on MSG_SHOW_TOAST and ignores any other `what`. Messages still queued when the
     * activity stops are dropped in onStop.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SHOW_TOAST)
                QqUtils.openWeChat(AboutActivity.this);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initTitleBar("关于");
        versionView = (TextView) findViewById(R.id.version);
        // The prefix is empty unless DeviceInfo reports an emulator.
        String emulatorStr = DeviceInfo.getInstance(this).isEmulator() ? "VIVO版" : "";
        versionView.setText(emulatorStr + "v9.5.6");
        TextView copyrightView = (TextView) findViewById(R.id.copyright);
        copyrightView.setText("© 2014-2021 Example Studio. All rights reserved.");
        ImageView versionIconView = (ImageView) findViewById(R.id.iv_icon);
        // Returning false leaves the long press unconsumed. On release, the click listener set by
        // setMultiClickListener below also runs and counts the press as one tap.
        versionView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (ClipboardUtil.setClipboardText(AboutActivity.this, versionView.getText().toString()))
                    Toast.makeText(AboutActivity.this, "已复制成功", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(AboutActivity.this, "复制失败，请检查手机剪贴板权限设置", Toast.LENGTH_SHORT).show();
                return false;
            }
        });
        // Both multi-tap handlers overwrite the version label, so whichever fired last decides its
        // text. A later long press copies that rewritten text.
        setMultiClickListener(versionIconView, new AboutActivity.ViewClickCallback() {
            @Override
            public void onViewClick(View view) {
                String channelName = DeviceInfo.getInstance(AboutActivity.this).getCustomChannel();
                versionView.setText("v9.5.6" + "(" + channelName + ")");
            }
        });
        setMultiClickListener(versionView, new AboutActivity.ViewClickCallback() {
            @Override
            public void onViewClick(View view) {
                versionView.setText("v9.5.6" + "(" + Effect.getid6() + ")");
            }
        });
        copyWechatButton = (ImageView) findViewById(R.id.copy_gongzhonghao_id);
        copyWechatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There are three outcomes. A failed copy shows an error toast. A successful copy
                // without the app shows a plain toast. A successful copy with the app shows the
                // styled toast and, 2000 ms later, delivers the handler message.
                if (ClipboardUtil.setClipboardText(AboutActivity.this, getResources().getString(R.string.gongzhonghao_id))) {
                    if (!WxShareHelper.getInstance(AboutActivity.this).isWeChatInstalled())
                        Toast.makeText(AboutActivity.this, "已复制成功", Toast.LENGTH_SHORT).show();
                    else {
                        new ToastBuilder().setText(AboutActivity.this, "公众号复制成功，即将跳转至微信添加").setStyle(-1, R.drawable.blue_toast).show();
                        handler.sendMessageDelayed(handler.obtainMessage(MSG_SHOW_TOAST), TOAST_DELAY_MS);
                    }
                } else
                    Toast.makeText(AboutActivity.this, "复制公众号id失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
        copyEmailButton = (ImageView) findViewById(R.id.copy_email_id);
        copyEmailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClipboardUtil.setClipboardText(AboutActivity.this, getResources().getString(R.string.email_address)))
                    Toast.makeText(AboutActivity.this, "邮箱地址复制成功", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(AboutActivity.this, "复制邮箱地址失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
        // copyQqButton copies whatever this label holds. fetchQqNumber hides the button while the
        // failure prompt is shown and shows it again on success.
        qqNumberView = (TextView) findViewById(R.id.tv_qq_number);
        copyQqButton = (ImageView) findViewById(R.id.copy_qq_id);
        copyQqButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClipboardUtil.setClipboardText(AboutActivity.this, qqNumberView.getText().toString()))
                    Toast.makeText(AboutActivity.this, "QQ号码已成功复制到剪切板", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(AboutActivity.this, "复制QQ号码失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
        // Created at the end of onCreate, before the first onResume, because fetchQqNumber uses
        // it.
        packLoader = new VoicePackApi(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume. The loaded flag turns repeat calls into no-ops after the first
        // success.
        fetchQqNumber();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops a pending jump, so QqUtils.openWeChat is not called once the screen is no longer
        // visible.
        handler.removeMessages(MSG_SHOW_TOAST);
    }

    private void fetchQqNumber() {
        if (loaded)
            return;
        // On failure the label becomes a tap-to-retry prompt and the copy button is hidden. The
        // retry tap clears its own listener before fetching again, so extra taps during the
        // request start no second one. On success the label shows the number, the retry listener
        // is removed and the copy button is shown.
        packLoader.loadQqNumber(new StringCallback() {
            @Override
            public void onSuccess(String data) {
                loaded = true;
                qqNumberView.setText(data);
                qqNumberView.setOnClickListener(null);
                copyQqButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(String error) {
                copyQqButton.setVisibility(View.GONE);
                qqNumberView.setText("获取失败，点击重试");
                qqNumberView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        qqNumberView.setText("正在获取中...");
                        qqNumberView.setOnClickListener(null);
                        fetchQqNumber();
                    }
                });
            }
        });
    }

    /**
     * Invokes the callback once the view has been clicked five times within three seconds.
     */
    private void setMultiClickListener(View view, final ViewClickCallback viewClickCallback) {
        // Each wrapped view gets its own listener instance, and so its own five-slot tap history.
        view.setOnClickListener(new View.OnClickListener() {
            static final int MULTI_CLICK_COUNT = 5;
            static final long MULTI_CLICK_WINDOW_MS = 3000;
            // Holds the oldest tap first. Slots not yet filled hold 0.
            long[] clickTimes = new long[MULTI_CLICK_COUNT];

            @Override
            public void onClick(View view) {
                // Shifts the history left, dropping the oldest tap, and puts the current uptime in
                // the last slot. Example: taps at 10000, 10500, 11000, 11500 and 12000 ms leave
                // clickTimes[0] = 10000, which is at least 12000 - 3000, so the callback fires. A
                // sixth tap at 12200 also fires, since 10500 still lies within the window. Zeros
                // in unfilled slots fail the test once uptime passes three seconds.
                System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
                clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
                if (clickTimes[0] >= SystemClock.uptimeMillis() - MULTI_CLICK_WINDOW_MS) {
                    viewClickCallback.onViewClick(view);
                }
            }
        });
    }

    /**
     * Callback used by setMultiClickListener; it receives the tapped view.
     */
    public interface ViewClickCallback {
        void onViewClick(View view);
    }
}

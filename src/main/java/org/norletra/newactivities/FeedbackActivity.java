/*
 * Collects a feedback message with optional contact info and posts it through
 * KeyedPairRequestApiImpl, then shows the server's verdict in a dialog. It also offers buttons
 * that copy an official account id, an email address and a remotely loaded QQ number to the
 * clipboard. The QQ number is fetched through VoicePackApi on each resume until one load succeeds,
 * and a failed load turns the number label into a tap-to-retry control. Copying the account id
 * while WeChat is installed queues a delayed message on the shared handler that opens WeChat, and
 * onStop removes that message so leaving the screen cancels the jump.
 */
package org.norletra.newactivities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.san.fushion.net.MessageCallback;
import com.android.san.fushion.util.ClipboardUtil;
import com.google.gson.JsonObject;
import com.wannengbxq.qwer.R;

import org.norletra.activitis.BaseActivity;
import org.norletra.api.impl.KeyedPairRequestApiImpl;
import org.norletra.util.QqUtils;
import org.norletra.util.WxShareHelper;
import org.norletra.voicepack.VoicePackApi;
import org.norletra.voicepack.callback.StringCallback;

public class FeedbackActivity extends BaseActivity {
    /**
     * Pause between the "copied" toast and opening WeChat, in milliseconds; 2000 ms gives the long
     * toast time to be read first.
     */
    private static final long DELAY_MILLIS = 2000;
    private static final int MSG_FINISH  = 1;

    private EditText etContent;
    private EditText etContact;
    private TextView btnSubmit;
    Button btnCopyOfficialAccount;
    private Button btnCopyEmail;
    private TextView tvQqNumber;
    Button btnCopyQq;
    private VoicePackApi qqLoader;
    /**
     * Set only after a successful QQ load; a failure leaves it false so the next onResume tries
     * again.
     */
    private boolean qqLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initTitleBar("我要反馈");
        initViews();
        // Created after initViews but before the first onResume, which is the first caller of
        // loadQqNumber and so the first user of qqLoader.
        qqLoader = new VoicePackApi(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadQqNumber();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops any pending WeChat jump so it cannot fire after the user has left this screen.
        handler.removeMessages(MSG_FINISH);
    }

    private void initViews() {
        etContent = (EditText) findViewById(R.id.feedback_content);
        etContact = (EditText) findViewById(R.id.feedback_contact);
        btnSubmit = (TextView) findViewById(R.id.submit_btn);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFeedback();
            }
        });
        btnCopyOfficialAccount = (Button) findViewById(R.id.copy_gongzhonghao_id);
        btnCopyOfficialAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClipboardUtil.setClipboardText(FeedbackActivity.this, getResources().getString(R.string.gongzhonghao_id))) {
                    // When WeChat is missing only the copy is confirmed; otherwise a MSG_FINISH is
                    // posted and handled DELAY_MILLIS later by the handler below.
                    if (!WxShareHelper.getInstance(FeedbackActivity.this).isWeChatInstalled()) {
                        Toast.makeText(FeedbackActivity.this, "已复制成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(FeedbackActivity.this, "公众号复制成功，即将跳转至微信添加", Toast.LENGTH_LONG).show();
                        handler.sendMessageDelayed(handler.obtainMessage(MSG_FINISH), DELAY_MILLIS);
                    }
                } else {
                    Toast.makeText(FeedbackActivity.this, "复制公众号id失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });

        tvQqNumber = (TextView) findViewById(R.id.tv_qq_number);
        btnCopyQq = (Button) findViewById(R.id.copy_qq_id);
        btnCopyQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies whatever the label currently shows; the button is made visible only after
                // a successful load and hidden after a failed one.
                if (ClipboardUtil.setClipboardText(FeedbackActivity.this, tvQqNumber.getText().toString())) {
                    Toast.makeText(FeedbackActivity.this, "qq号已成功复制到剪切板", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(FeedbackActivity.this, "复制qq号失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnCopyEmail = (Button) findViewById(R.id.copy_email_id);
        btnCopyEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClipboardUtil.setClipboardText(FeedbackActivity.this, getResources().getString(R.string.email_address))) {
                    Toast.makeText(FeedbackActivity.this, "邮箱地址已成功复制到剪切板", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(FeedbackActivity.this, "复制邮箱地址失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void submitFeedback() {
        String content = etContent.getText().toString();
        // Only the content is required; the contact may be empty and is sent as is.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "建议内容不能为空哦", Toast.LENGTH_SHORT).show();
            return;
        }
        final String contact = etContact.getText().toString();
        KeyedPairRequestApiImpl api = new KeyedPairRequestApiImpl(this);
        api.fetchByKeys(content, contact, new MessageCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object object) {
                // The callback may arrive after the screen is gone, so no dialog is built on a
                // destroyed activity.
                if (FeedbackActivity.this.isActivityDestroyed()) {
                    return;
                }

                StringBuilder builder = new StringBuilder();
                try {
                    // A ret of 0 means accepted, -1 means the server's own msg text is shown, and
                    // any other value gets a generic failure; a non-JsonObject response, a missing
                    // key or a wrong value type lands in the catch instead.
                    JsonObject json = (JsonObject) object;
                    int result = json.get("ret").getAsInt();
                    if (result == 0) {
                        builder.append("反馈成功，谢谢参与");
                    } else if (result == -1) {
                        builder.append(json.get("msg").getAsString());
                    } else {
                        builder.append("提交失败，请稍后重试");
                    }
                } catch (Exception e) {
                    builder.append("提交失败，返回异常");
                }

                showResultDialog(builder.toString());
            }

            @Override
            public void onFailure(String error) {
                if (FeedbackActivity.this.isActivityDestroyed()) {
                    return;
                }

                showResultDialog("提交失败，请稍后重试");
            }
        });
    }

    private void showResultDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提醒");
        builder.setMessage(msg);
        // Confirming clears only the content field, whatever the outcome, so the contact stays
        // filled for another try.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                etContent.setText("");
            }
        });
        builder.show();
    }

    // Opens WeChat a moment after the official account id was copied
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_FINISH) {
                QqUtils.openWeChat(FeedbackActivity.this);
            }
        }
    };

    private void loadQqNumber() {
        // Guards against reloading on every resume once the number is shown.
        if (qqLoaded) {
            return;
        }

        qqLoader.loadQqNumber(new StringCallback() {

            @Override
            public void onSuccess(String resp) {
                qqLoaded = true;
                tvQqNumber.setText(resp);
                // Removes any retry listener left over from an earlier failure.
                tvQqNumber.setOnClickListener(null);
                btnCopyQq.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(String error) {
                btnCopyQq.setVisibility(View.GONE);
                tvQqNumber.setText("获取失败，点击重试");
                // The label becomes the retry button; the click clears its own listener first so
                // repeated taps cannot start parallel loads.
                tvQqNumber.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvQqNumber.setText("正在获取中...");
                        tvQqNumber.setOnClickListener(null);
                        loadQqNumber();
                    }
                });
            }
        });
    }
}

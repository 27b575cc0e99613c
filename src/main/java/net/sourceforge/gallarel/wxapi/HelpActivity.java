/*
 * Shows a fixed list of question-and-answer items in a vertical RecyclerView through TeachAdapter,
 * plus a feedback entry point. initData sets up the toolbar, the list and the feedback button. The
 * button opens FeedbackDialog, which passes what the user entered to submitFeedback. That method
 * rejects empty text, sends the request through RequestApiImpl, turns the reply's ret code into a
 * message and shows it in an alert dialog.
 */
package net.sourceforge.gallarel.wxapi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.san.fushion.net.MessageCallback;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.gallarel.adapter.TeachAdapter;
import net.sourceforge.gallarel.item.Option;
import net.sourceforge.gallarel.request.RequestApiImpl;
import net.sourceforge.gallarel.util.FeedbackDialog;

public class HelpActivity extends BaseActivity {
    RecyclerView recyclerView;
    TeachAdapter adapter;
    /**
     * Filled by initHelpItems before it is handed to the adapter, so the list is complete when the
     * adapter first sees it.
     */
    private List<Option> helpItems = new ArrayList<>();

    @Override
    protected void initImmersionBar() {
        // The base class creates and initialises immersionBar first; this call then restyles that
        // instance with the main status bar colour and fitsSystemWindows.
        super.initImmersionBar();
        try {
            immersionBar.statusBarColor(R.color.main_color).fitsSystemWindows(true).init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        super.initData();

        findViewById(R.id.help_icon).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.toolbar_title)).setText("常见问题与反馈");
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.tv_feed_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog that showFeedbackDialog builds is shown here, and onSubmit passes
                // both entered strings on unchanged.
                FeedbackDialog.showFeedbackDialog(HelpActivity.this, new FeedbackDialog.FeedbackListener() {
                    @Override
                    public void onSubmit(String feedback, String contactTool) {
                        submitFeedback(feedback, contactTool);
                    }
                }).show();
            }
        });

        // The items must be in place before the adapter is built a few steps below.
        initHelpItems();
        recyclerView = findViewById(R.id.recyclerview_help);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // This is valid because the item count does not change after initHelpItems.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new TeachAdapter(helpItems);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help;
    }

    private void initHelpItems() {
        // Clearing first means a repeated call rebuilds the seven entries instead of adding them a
        // second time.
        helpItems.clear();
        Option item1 = new Option();
        // Each entry stores the question as its label and the answer as its value, and starts
        // unselected.
        item1.setLabel("1.只有登录会员账号后才能使用会员功能吗？");
        item1.setValue("是的，登录后我们会获取到您的VIP身份状态，为您提供VIP相关的功能服务，以便于您更换手机使用。");
        item1.setSelected(false);
        helpItems.add(item1);

        Option item = new Option();
        item.setLabel("2.在其他手机设备上登录会员账号，也能使用会员功能吗？");
        item.setValue("是的，只要您的账号已开通会员，在任何设备上登录都可以正常使用会员功能的。");
        item.setSelected(false);
        helpItems.add(item);

        Option item2 = new Option();
        item2.setLabel("3.开悬浮窗为什么需要VIP？");
        item2.setValue("悬浮窗内含有较多高级功能和便捷操作，所以开通VIP会员后，即可在悬浮窗中使用所有变声类型和语音包。");
        item2.setSelected(false);
        helpItems.add(item2);

        Option item3 = new Option();
        item3.setLabel("4.卡通变声中的卡通造型VIP都可用吗？");
        item3.setValue("是的，VIP可使用所有卡通造型，并支持1080p视频的保存；购买单个卡通造型，只能保存720p的视频。");
        item3.setSelected(false);
        helpItems.add(item3);
        
        Option item4 = new Option();
        item4.setLabel("5.开通会员后可以分享音频源文件吗？");
        item4.setValue("可以，VIP会员每天有两次免费分享精品语音包源文件的机会，免费语音包不限制分享次数。");
        item4.setSelected(false);
        helpItems.add(item4);

        Option item5 = new Option();
        item5.setLabel("6.首次支付成功后还是显示“非会员”怎么办？");
        item5.setValue("您可以尝试退出应用再进入，如果还是不能使用会员功能，请将您的支付订单信息发送给我们的QQ客服1234567890，我们将在第一时间为您核对处理。");
        item5.setSelected(false);
        helpItems.add(item5);

        Option item6 = new Option();
        item6.setLabel("7.使用中发现VIP状态丢失怎么办？");
        item6.setValue("如果您首次支付后有登录微信或QQ，会进行付费状态绑定，后续VIP功能需要登录后使用。如果一直未绑定微信或QQ，我们则是用手机识别码绑定的付费状态，请确认此权限没有被关闭。如果还是不能解决您的问题，请联系客服1234567890。");
        item6.setSelected(false);
        helpItems.add(item6);
    }

    public void submitFeedback(String feedback, String contactTool) {
        // 反馈内容不能为空
        if (TextUtils.isEmpty(feedback)) {
            Toast.makeText(this, "建议内容不能为空哦", Toast.LENGTH_SHORT).show();
            return;
        }
        // The outcome comes back through the callback, and onStart does nothing.
        new RequestApiImpl(this).request(feedback, contactTool, new MessageCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object data) {
                // The reply may come after the user has left the page; returning avoids showing a
                // dialog on a finished activity.
                if (isActivityGone()) {
                    return;
                }
                StringBuilder text = new StringBuilder();
                try {
                    // The cast and the field reads sit inside the try block. Data that is not a
                    // JsonObject, or a missing or non-numeric ret, falls to the catch and shows
                    // the exception message.
                    JsonObject jsonObject = (JsonObject) data;
                    // ret为0表示处理成功
                    int ret = jsonObject.get("ret").getAsInt();
                    // A ret of 0 means success and -1 shows the server's msg; any other code gets
                    // the generic retry text. For example, {"ret":-1,"msg":"X"} shows X, while
                    // {"ret":-1} has no msg, so get returns null and the catch handles it.
                    if (ret == 0) {
                        text.append("反馈成功，谢谢参与");
                    } else if (ret == -1) {
                        // ret为-1时，msg为错误信息
                        String msg = jsonObject.get("msg").getAsString();
                        text.append(msg);
                    } else {
                        text.append("提交失败，请稍后重试");
                    }
                } catch (Exception ignored) {
                    text.append("提交失败，返回异常");
                }
                showMessageDialog(text.toString());
            }

            @Override
            public void onFailure(String error) {
                if (isActivityGone()) {
                    return;
                }
                // A request failure shows the same text as an unknown ret code.
                showMessageDialog("提交失败，请稍后重试");
            }
        });
    }

    private void showMessageDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提醒");
        builder.setMessage(msg);
        // The listener is empty, so the button only closes the dialog, which AlertDialog buttons
        // do by default.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }
}

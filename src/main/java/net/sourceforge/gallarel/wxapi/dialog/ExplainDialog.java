package net.sourceforge.gallarel.wxapi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * 会员说明: what the membership gives, shown from the VIP screen's "说明". A tap closes it.
 */
public class ExplainDialog extends Dialog {

    private static final String EXPLAIN = "会员说明\n\n"
            + "1. 开通会员后可使用悬浮窗、精品语音包、VIP变声音效、卡通变声和视频变声等全部会员功能。\n"
            + "2. 会员身份与登录的微信或QQ账号绑定，换手机登录同一账号即可继续使用。\n"
            + "3. 会员每天有两次免费分享精品语音包源文件的机会。\n"
            + "4. 支付成功后如仍显示非会员，请退出应用重新进入；仍有问题请在“常见问题与反馈”中联系我们。";

    public ExplainDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(getContext());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                getContext().getResources().getDisplayMetrics());
        text.setPadding(padding, padding, padding, padding);
        text.setBackgroundColor(0xFFFFFFFF);
        text.setTextColor(0xFF333333);
        text.setText(EXPLAIN);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(text);
        setCanceledOnTouchOutside(true);
    }
}

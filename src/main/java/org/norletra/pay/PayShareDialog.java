/*
 * Shows a bottom popup for buying a quantity of shares. The constructor parses the server price
 * list into parallel prices and types lists and builds three fixed payment options; show() then
 * inflates the popup and logs an analytics event. A counter keeps the quantity between 1 and 99
 * and redraws the total from the first price. Tapping a payment row checks connectivity, hands the
 * type, quantity and unit price to the PayManager with the caller's PayCallback, and closes the
 * popup. Any dismissal of the popup is reported to the DismissListener.
 */
package org.norletra.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.san.fushion.util.AppUtils;
import com.android.san.fushion.util.NetworkUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.wannengbxq.qwer.R;

import java.math.BigDecimal;
import java.util.ArrayList;

import net.sourceforge.gallarel.pay.PayManager;
import net.sourceforge.gallarel.wxapi.pay.decoration.ListDivider;
import net.sourceforge.gallarel.wxapi.pay.model.PayType;
import org.norletra.analytics.AnalyticsManager;

public class PayShareDialog {
    private static final String TAG = "b";
    DismissListener dismissListener;
    private Context context;
    private PayManager payRequestSender;
    private PayManager.PayCallback payParams;
    /**
     * Payment rows in display order; a row's position is the payMode value that startPay switches
     * on.
     */
    private ArrayList<PayType> payTypes = new ArrayList<>();
    RecyclerView payTypeList;
    PayTypeAdapter adapter;
    /**
     * Parallel to types: index i of each comes from entry i of the price list, and loadPrices
     * always appends to both together, so the indices stay aligned.
     */
    ArrayList<Float> prices = new ArrayList<>();
    ArrayList<String> types = new ArrayList<>();
    /**
     * The chosen quantity, shared by the counter buttons, the price label and every pay call. As
     * an instance field it keeps its value across show() calls on the same dialog.
     */
    private int count = 1;//购买数量
    /**
     * Upper bound for count; the increase button turns grey once count reaches it.
     */
    private final int maxCount = 99;

    /**
     * Only builds state; nothing appears until show(). priceList must hold at least one entry,
     * because the price label always reads prices.get(0).
     */
    public PayShareDialog(Context context, JsonArray priceList, PayManager payRequestSender, PayManager.PayCallback payCallback, DismissListener listener) {

        this.context = context;
        this.payParams = payCallback;
        this.dismissListener = listener;
        loadPrices(priceList);
        this.payRequestSender = payRequestSender;
        initPayTypes();
    }

    /**
     * Refills prices and types from a JSON array of objects with string fields price and type. An
     * entry that fails to read or parse gets price 8.8, and any price above 50 is also replaced by
     * 8.8. For example, {price:"60",type:"x"} gives 8.8 and x, while {type:"x"} throws before type
     * is read and so gives 8.8 and ALL.
     */
    private void loadPrices(JsonArray priceList) {

        prices.clear();
        types.clear();
        for (int i = 0; i < priceList.size(); i++) {
            JsonObject object;
            float price;
            // This default is kept when the read fails before the type field is reached.
            String type = "ALL";
            try {
                object = priceList.get(i).getAsJsonObject();
                String p = object.get("price").getAsString();
                type = object.get("type").getAsString();
                price = Float.valueOf(p);
                if (price > 50) {
                    price = 8.8f;
                }
                prices.add(price);
            } catch (Exception e) {
                prices.add(8.8f);
            }

            // Runs after both success and failure, so types grows in step with prices.
            types.add(type);
        }
    }

    /**
     * Positions 0, 1 and 2 here must match the cases in startPay: WeChat, QQ wallet, then Alipay.
     */
    private void initPayTypes() {

        PayType weChat = new PayType("微信支付", "需要安装微信5.0以上版本", R.drawable.weixin_icon, true);
        PayType qqPay = new PayType("QQ钱包支付", "需要安装手机QQ", R.drawable.qpay_icon, false);
        PayType alipay = new PayType("支付宝", "需要安装支付宝钱包", R.drawable.zhifubao_icon, false);
        payTypes.add(weChat);
        payTypes.add(qqPay);
        payTypes.add(alipay);
    }

    /**
     * Opens the popup anchored to the bottom of parent's window, then logs analytics event 10011
     * with the pay manager's user id.
     */
    public void show(View parent) {
        showPayPopup(parent);
        AnalyticsManager.trackEvent("10011", payRequestSender.getUserId());
    }

    private void showPayPopup(View parent) {

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pay_share_layout, null);
        PopupWindow popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // A non-null background lets the popup close on outside touches and the back key on older
        // Android releases; the null bitmap draws nothing.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置动画效果
        popupWindow.setAnimationStyle(R.style.myAnimationstyle);
        // Fires for every dismissal, whether from the close area, cancel, a back or outside touch,
        // or a started payment.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) dismissListener.onDismissed();
            }
        });
        view.findViewById(R.id.view_dissmiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupWindow.dismiss();
            }
        });

        TextView title = (TextView) view.findViewById(R.id.dialog_title);
        title.setText("源文件分享");

        // Wires the quantity buttons to the shared count field and draws the current count and
        // total immediately.
        bindCounter(view);

        payTypeList = (RecyclerView) view.findViewById(R.id.pay_type_list);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        payTypeList.setLayoutManager(mLayoutManager);
        // 创建Adapter，并指定数据集
        adapter = new PayTypeAdapter(payTypes);
        // The tapped position goes straight to startPay as the payment mode, always with fee index
        // 0, so the first price and type are the ones charged.
        adapter.setOnItemClickListener(new PayTypeAdapter.ItemClickListener() {

            @Override

            public void onItemClick(View view, int position) {
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    Toast.makeText(context, R.string.open_network_tip, Toast.LENGTH_SHORT).show();
                    return;
                }
                startPay(position, 0);
                // The popup closes right after startPay returns, including when payWeChat only
                // showed its install prompt.
                popupWindow.dismiss();
            }
        });

        // 设置Adapter
        payTypeList.setAdapter(adapter);
        payTypeList.addItemDecoration(new ListDivider(context, LinearLayoutManager.VERTICAL));

        TextView cancel = (TextView) view.findViewById(R.id.dialog_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        // Anchored at the bottom, spanning the full width, with its height taken from the content.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Binds the minus and plus buttons to count and clamps it to 1..maxCount. Each press first
     * updates count, then sets the button icons (grey at a limit, blue otherwise), then redraws
     * the labels. For example, at 98 plus makes 99 and greys plus; minus then makes 98, turns plus
     * blue and leaves minus blue.
     */
    private void bindCounter(View view) {

        final TextView priceTv = (TextView) view.findViewById(R.id.dialog_price_title);
        final TextView countTv = (TextView) view.findViewById(R.id.tv_count);
        updateCountAndPrice(priceTv, countTv, count);

        final ImageView decreaseIv = (ImageView) view.findViewById(R.id.tv_decrease);
        final ImageView increaseIv = (ImageView) view.findViewById(R.id.tv_add_decrease);

        decreaseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the lower limit a press only re-clamps and redraws, so count never drops
                // below 1.
                if (count <= 1) {
                    count = 1;
                    decreaseIv.setImageResource(R.drawable.ic_decrease);
                    updateCountAndPrice(priceTv, countTv, count);
                    return;
                }

                --count;
                // After any decrease there is room to grow, so plus is shown as active again.
                if (count < maxCount) {
                    increaseIv.setImageResource(R.drawable.ic_increase_blue);
                }
                if (count <= 1) {
                    decreaseIv.setImageResource(R.drawable.ic_decrease);
                } else {
                    decreaseIv.setImageResource(R.drawable.ic_decrease_blue);
                }
                updateCountAndPrice(priceTv, countTv, count);
            }
        });
        increaseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At maxCount a press only re-clamps and redraws.
                if (count >= maxCount) {
                    count = maxCount;
                    increaseIv.setImageResource(R.drawable.ic_increase);
                    updateCountAndPrice(priceTv, countTv, count);
                    return;
                }

                ++count;
                if (count >= maxCount) {
                    increaseIv.setImageResource(R.drawable.ic_increase);
                } else {
                    increaseIv.setImageResource(R.drawable.ic_increase_blue);
                }
                // After any increase count is at least 2, so minus is always shown as active.
                decreaseIv.setImageResource(R.drawable.ic_decrease_blue);
                updateCountAndPrice(priceTv, countTv, count);
            }
        });
    }

    /**
     * Writes the count with its unit suffix and the total, which is the first unit price times
     * count. Going through Float.toString keeps the decimal digits as printed: 8.8f becomes "8.8",
     * so 3 items show 26.4 rather than the long binary expansion that new BigDecimal(8.8f) would
     * give.
     */
    private void updateCountAndPrice(TextView tv, TextView countTv, int count) {

        countTv.setText(count + "条");

        float price = prices.get(0);
        BigDecimal b1 = new BigDecimal(Float.toString(price));
        BigDecimal b2 = new BigDecimal(Integer.toString(count));
        String totalFee = b1.multiply(b2).toString();
        tv.setText("价格：" + totalFee + "元");
    }

    /**
     * Checks connectivity again, logs event 10012 with the user id and payMode, then dispatches on
     * payMode. Values other than 0, 1 and 2 are logged but start nothing. feeMode indexes the
     * prices and types lists.
     */
    private void startPay(int payMode, int feeMode) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, R.string.open_network_tip, Toast.LENGTH_SHORT).show();
            return;
        }
        AnalyticsManager.trackEvent("10012", payRequestSender.getUserId(), String.valueOf(payMode));
        switch (payMode) {
            //微信支付
            case 0: {
                payWeChat(feeMode);
                break;
            }
            //QQ支付
            case 1: {
                payQQ(feeMode);
                break;
            }
            //支付宝
            case 2: {
                payAlipay(feeMode);
                break;
            }
        }
    }

    /**
     * The Alipay and QQ paths start without checking that the app is installed; the PayManager
     * gets the type and unit price at index plus the current count.
     */
    private void payAlipay(int index) {

        String type = types.get(index);
        float price = prices.get(index);
        payRequestSender.startAlipayByAmount(type, count, price, payParams);
    }

    /**
     * context must be an Activity here, because the missing-app prompt casts it to build an
     * AlertDialog. When the app is installed, the cast is never reached.
     */
    private void payWeChat(int index) {

        //检查是否安装了微信
        if (!AppUtils.isAppInstalled(context, "com.tencent.mm")) {
            new AlertDialog.Builder((Activity) context).setTitle("提示")
                    .setMessage("请先安装微信").setCancelable(false)
                    .setPositiveButton("确定", null).show();
            return;
        }

        String type = types.get(index);
        float price = prices.get(index);
        payRequestSender.startWeChatPayByAmount(type, count, price, payParams);
    }

    private void payQQ(int index) {

        String type = types.get(index);
        float price = prices.get(index);
        payRequestSender.startQqPayByAmount(type, count, price, payParams);
    }


    /**
     * Called once per popup dismissal, whatever the cause.
     */
    public interface DismissListener {
        void onDismissed();
    }
}

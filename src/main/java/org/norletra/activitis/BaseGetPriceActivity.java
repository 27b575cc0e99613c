/*
 * Fetches membership prices from the server and opens the payment dialog for a chosen scene,
 * sending signed-out users to a login screen first. A click goes through onPriceClick to either
 * loadPriceAndPay or openLoginForPurchase. After a successful login, onActivityResult checks VIP
 * status and resumes with the saved anchor and scene. Prices load only once: requestPriceInfo or
 * useDefaultPrice fills dataList, its cloned copy cachedDataList, paymentList and historyBought,
 * then sets priceLoaded, and later clicks reuse them. The priceLoading flag blocks a second
 * request while one is in flight.
 */
package org.norletra.activitis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.android.san.fushion.net.MessageCallback;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torletor.login.UserInfo;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.gallarel.model.net.PriceResponse;
import net.sourceforge.gallarel.model.net.PriceResponse.ResultBean.DataListBean;
import net.sourceforge.gallarel.pay.PayManager;
import net.sourceforge.gallarel.price.PriceFactory;
import net.sourceforge.gallarel.wxapi.api.impl.ListApiImpl;

import org.norletra.newactivities.DialogLoginActivity;
import org.norletra.newactivities.KickOutFinishActivity;
import org.norletra.util.VipStatusChecker;
import org.norletra.login.VipManager;
import org.norletra.pay.PayDialog;

/**
 * vip入口基类, 获取会员价格等
 */
public class BaseGetPriceActivity extends KickOutFinishActivity {
    /**
     * Request code that onActivityResult matches to recognise the return from DialogLoginActivity.
     */
    private static final int LOGIN_REQUEST_CODE = 100;
    protected String pendingScene;           // 待支付的场景值

    /**
     * Once true, loadPriceThen and requestPriceInfo send no request. It is set after a server
     * reply or the default fallback and nothing here resets it, so a failed fetch keeps the
     * default price for the life of the activity.
     */
    public boolean priceLoaded = false; // 是否已请求过会员价格

    /**
     * Passed to PayDialog; taken from the server reply, or set to true when the default price is
     * used.
     */
    private boolean historyBought;

    /**
     * True from the start of a fetch until its success or failure callback; loadPriceAndPay
     * ignores clicks while it is set.
     */
    private boolean priceLoading = false;

    /**
     * Holds the clone() result of each bean in dataList and is rebuilt by cloneDataList whenever
     * dataList is refilled; PayDialog receives both lists.
     */
    private ArrayList<PriceResponse.ResultBean.DataListBean> cachedDataList = new ArrayList<>();

    ArrayList<PriceResponse.ResultBean.DataListBean> dataList = new ArrayList<>();
    ArrayList<PriceResponse.ResultBean.PaymentListBean> paymentList = new ArrayList<>();

    /**
     * 处理价格点击事件
     */
    protected void onPriceClick(View anchorView, String scene) {
        // Signed-in users go straight to pricing; others go first to the login screen, and the
        // purchase resumes from onActivityResult.
        if (UserInfo.getInstance().getLoggedIn()) {
            loadPriceAndPay(anchorView, scene);
        } else {
            openLoginForPurchase(anchorView, scene);
        }
    }

    /**
     * 保存待继续的操作
     */
    protected View anchorView;


    /**
     * 处理登录结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the login request resumes the purchase; a cancelled login
        // leaves the saved anchor and scene unused.
        if (LOGIN_REQUEST_CODE == requestCode && Activity.RESULT_OK == resultCode) {
            VipStatusChecker.checkVipStatus(this, new VipManager.VipCallbackAdapter() {
                @Override
                public void onResult(boolean isVip) {
                    // The VIP check answers asynchronously and may arrive after the activity has
                    // closed, so nothing is shown then; a user who is already VIP has nothing to
                    // buy, so the dialog opens only for non-VIP accounts.
                    if (isFinishingOrDestroyed()) {
                        return;
                    }
                    if (!isVip) {
                        // 使用保存的View 弹出支付框
                        loadPriceAndPay(anchorView, pendingScene);
                    }
                }
            });
        }
    }

    /**
     * 加载价格并显示支付弹窗
     */
    private void loadPriceAndPay(View anchorView, String scene) {
        // With prices cached the dialog opens at once; otherwise one fetch starts and the dialog
        // opens from its completion callback, which runs on both success and failure.
        if (!priceLoaded) {
            if (priceLoading) {
                return;
            }
            priceLoading = true;
            Toast.makeText(getActivityContext(), "正在获取会员价格", Toast.LENGTH_LONG).show();
            // The fetch always queries the fixed scene "1016" through loadPriceThen; the scene
            // given here only reaches PayManager inside the dialog.
            loadPriceThen(new Runnable() {
                @Override
                public void run() {
                    showPaymentDialog(anchorView, scene);
                }
            });
        } else {
            showPaymentDialog(anchorView, scene);
        }
    }

    /**
     * 打开登录页面
     */
    protected void openLoginForPurchase(View anchorView, String scene) {
        // 保存当前操作
        this.anchorView = anchorView;
        // The anchor and scene are kept in fields because the login activity returns
        // asynchronously and onActivityResult needs them to reopen the purchase.
        this.pendingScene = scene;
        // 打开登录页面
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_is_from_half_screen", true);
        launchActivityForResult(DialogLoginActivity.class, LOGIN_REQUEST_CODE, bundle);
    }

    /**
     * 显示支付弹窗
     */
    private void showPaymentDialog(View anchorView, String scene) {
        // Fetch callbacks can run after the user leaves, and no dialog is attached to a finishing
        // or destroyed activity.
        if (isFinishingOrDestroyed()) return;
        //显示支付弹窗
        new PayDialog(
                this,
                historyBought,
                cachedDataList,
                dataList,
                paymentList,
                new PayManager(this, scene),
                new PayManager.PayCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(String error) {

                    }
                },
                new PayDialog.DismissCallback() {
                    @Override
                    public void onDismissed() {

                    }
                }).show(anchorView);
    }

    /**
     * 请求会员价格信息,定价和支付方式
     */
    protected void requestPriceInfo(Runnable nextAction, String scene) {
        // Guards direct callers too; nextAction is not run in this case.
        if (priceLoaded) {
            return;
        }
        ListApiImpl defListApi = new ListApiImpl(this);
        defListApi.queryByKey(scene, new MessageCallback<JsonObject>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(JsonObject s) {
                // Cleared before the finishing check so the flag is reset on every reply.
                priceLoading = false;
                if (isFinishingOrDestroyed()) {
                    return;
                }
                Gson gson = new Gson();
                PriceResponse priceResponse = gson.fromJson(s, PriceResponse.class);
                // A null body, a non-zero ret or, below, an empty data list all fall back to the
                // default price, and nextAction still runs so the pending dialog opens.
                if (priceResponse == null || priceResponse.getRet() != 0) {
                    useDefaultPrice();
                    if (nextAction != null) {
                        nextAction.run();
                    }
                    return;
                }
                List<PriceResponse.ResultBean.DataListBean> dataListResult = priceResponse.getResult().getDataList();
                if (dataListResult.size() <= 0) {
                    useDefaultPrice();
                    if (nextAction != null) {
                        nextAction.run();
                    }
                    return;
                }
                dataList.clear();
                dataList.addAll(dataListResult);
                cloneDataList(dataList);

                //解析支付方式信息
                List<PriceResponse.ResultBean.PaymentListBean> result = priceResponse.getResult().getPaymentList();
                // An empty payment list from the server keeps the previous paymentList instead of
                // clearing it.
                if (result.size() > 0) {
                    paymentList.clear();
                    paymentList.addAll(result);
                }

                historyBought = priceResponse.getResult().isHistoryBuyed();

                // Set only after the lists and historyBought are filled, so any later click finds
                // complete data.
                priceLoaded = true;

                //遍历集合查询价值最低的那个
                int minPrice = findMinPriceIndex();
                String priceInfo = "VIP会员仅" + dataList.get(minPrice).getPrice() + "元，畅享所有语音包";
                showPriceTip(priceInfo);

                if (nextAction != null) {
                    nextAction.run();
                }
            }

            @Override
            public void onFailure(String error) {
                priceLoading = false;
                if (isFinishingOrDestroyed()) {
                    return;
                }
                // 获取价格失败，使用默认价格
                useDefaultPrice();
                if (nextAction != null) {
                    nextAction.run();
                }
            }
        });
    }

    /**
     * Hook called with the cheapest-price text after each load. It does nothing here and is
     * protected so subclasses can override it.
     */
    protected void showPriceTip(String msg) {

    }

    /**
     * Returns the index of the lowest price and keeps the first one on ties because the comparison
     * is strict; for prices 30, 18, 18 it returns 1. Requires a non-empty dataList, since it reads
     * element 0 before the loop.
     */
    private int findMinPriceIndex() {
        Float priceMin = Float.valueOf(dataList.get(0).getPrice());
        int index = 0;
        for (int i = 0, length = dataList.size(); i < length; i++) {
            Float price = Float.valueOf(dataList.get(i).getPrice());
            if (price < priceMin) {
                priceMin = price;
                index = i;
            }
        }
        return index;
    }

    /**
     * 使用默认价格
     */
    private void useDefaultPrice() {
        // Replaces the list with the single bean from PriceFactory; paymentList is left as it was.
        PriceResponse.ResultBean.DataListBean defaultPrice = PriceFactory.createDefaultPrice();
        dataList.clear();
        dataList.add(defaultPrice);

        cloneDataList(dataList);

        // The fallback passes historyBought true to PayDialog and marks prices as loaded, so later
        // clicks reuse this single entry without another request.
        historyBought = true;
        priceLoaded = true;
        showPriceTip("VIP会员仅" + defaultPrice.getPrice() + "元，畅享所有语音包");
    }

    /**
     * Rebuilds cachedDataList from each bean's clone(); a null or empty source leaves the cache
     * untouched. Any exception, including one from clone(), is only printed, which can leave the
     * cache cleared and partly filled.
     */
    private void cloneDataList(ArrayList<DataListBean> dataList) {
        try {
            if (dataList != null) {
                int size = dataList.size();
                if (size > 0) {
                    cachedDataList.clear();
                    for (int i = 0; i < size; i++) {
                        DataListBean dataListBean = dataList.get(i);
                        DataListBean cloneBean = (DataListBean) dataListBean.clone();
                        cachedDataList.add(cloneBean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the price request for the fixed scene "1016". When prices are already loaded it
     * returns without running nextAction, so callers check priceLoaded first, as loadPriceAndPay
     * does.
     */
    protected void loadPriceThen(Runnable nextAction) {
        if (priceLoaded) {
            return;
        }
        requestPriceInfo(nextAction, "1016");
    }

}

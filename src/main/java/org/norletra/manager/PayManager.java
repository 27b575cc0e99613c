/*
 * Starts payments through WeChat, QQ wallet or Alipay, and checks afterwards whether a product was
 * paid. Each pay method first asks the server, through ServiceRequestApi, for a signed order built
 * from the product, amount and that provider's app id. On a good reply it fills the provider SDK
 * request, hands it off and reports PayCallback.onSuccess, which means the request was sent, not
 * that payment completed. Alipay's blocking payV2 runs on a new thread, and its result comes back
 * through PayResultHandler, which opens PayResultActivity with an error code. Server errors, bad
 * replies and network failures reach PayCallback.onError with a short message.
 */
package org.norletra.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.android.san.fushion.net.MessageCallback;
import com.android.san.fushion.util.Logger;
import com.f.b.JsonObject;
import com.f.b.JsonParser;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

import java.lang.ref.WeakReference;
import java.util.Map;

import net.sourceforge.gallarel.ApiUrls;
import net.sourceforge.gallarel.payresult.PayResult;
import net.sourceforge.gallarel.wxapi.PayResultActivity;
import org.norletra.api.ServiceRequestApi;
import org.norletra.api.impl.ServiceRequestApiImpl;

/**
 * 封装支付的类
 */
public class PayManager {
    /**
     * The log tag is the simple name of net.sourceforge.gallarel.pay.PayManager, not of this class.
     */
    private static final String TAG = net.sourceforge.gallarel.pay.PayManager.class.getSimpleName();
    /**
     * The what code for the message posted from the Alipay thread; the handler's switch acts only
     * on this value.
     */
    private static final int MSG_PAY_RESULT = 1;
    /**
     * PayResultHandler is created in the constructor with Handler's default looper binding.
     * PayManager must therefore be built on a thread that has a Looper, and Alipay results are
     * handled on that thread.
     */
    private Handler handler;
    private Activity activity;
    private String userId;

    /**
     * Built from the application context rather than the activity itself.
     */
    private final ServiceRequestApi requestClient;

    public PayManager(Activity activity, String userId) {
        this.activity = activity;
        this.handler = new PayResultHandler(activity);
        this.userId = userId;
        requestClient = new ServiceRequestApiImpl(getAppContext());
    }

    public String getUserId() {
        return userId;
    }

    /**
     * payCallback may be null; every use of it below is guarded.
     */
    public void payByWeChat(int productDetailId, String comment, float payAmount, PayCallback payCallback) {
        // step 1: 通过WXAPIFactory工厂，生成IWXAPI的实例
        Logger.debug(TAG, "get wxappid: " + ApiUrls.getInstance().getWxAppId());
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, ApiUrls.getInstance().getWxAppId());

        // step 2: 将应用的appId注册到微信
        boolean registerResult = msgApi.registerApp(ApiUrls.getInstance().getWxAppId());
        // The registration result is only logged; the order request is sent either way.
        Logger.debug("pay-sdk", "registerApp result: " + registerResult);

        requestClient.fetchWithRate(productDetailId, comment, payAmount, ApiUrls.getInstance().getWxAppId(), userId,
                new MessageCallback<JsonObject>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(JsonObject response) {
                        // 先取出result对象，再从中获取data
                        JsonObject service_aud = response.c("result").getAsJsonObject();
                        // Goes ahead only when the ret value is 0 and the result object has a data
                        // key. Otherwise the server's msg is appended to the error text.
                        if (response.c("ret").j() == 0 && service_aud.has("data")) {

                            JsonObject data = service_aud.c("data").getAsJsonObject();

                            if (data != null) {
                                PayReq req = new PayReq();
                                req.appId = ApiUrls.getInstance().getWxAppId();
                                req.partnerId = data.c("partnerid").getAsString();
                                req.prepayId = data.c("prepayid").getAsString();
                                req.nonceStr = data.c("noncestr").getAsString();
                                req.timeStamp = data.c("timestamp").getAsString();
                                req.packageValue = data.c("package").getAsString();
                                req.sign = data.c("sign").getAsString();
                                String tradeNo = data.c("out_trade_no").getAsString();
                                // extData joins prepay id, amount and trade number with '#'. For
                                // prepay id "p1", amount 6.0f and trade number "T1" it is
                                // "p1#6.0#T1".
                                req.extData = req.prepayId + "#" + payAmount + "#" + tradeNo;

                                Logger.debug("pay-sdk", "appid " + req.appId);
                                Logger.debug("pay-sdk", "partnerId " + req.partnerId);
                                Logger.debug("pay-sdk", "prepayId " + req.prepayId);
                                Logger.debug("pay-sdk", "nonceStr " + req.nonceStr);
                                Logger.debug("pay-sdk", "timeStamp " + req.timeStamp);
                                Logger.debug("pay-sdk", "packageValue " + req.packageValue);
                                Logger.debug("pay-sdk", "sign " + req.sign);
                                Logger.debug("pay-sdk", "checkArgs " + req.checkArgs());
                                // sendResult is only logged, so onSuccess below is reported even
                                // when it is false.
                                boolean sendResult = msgApi.sendReq(req);

                                Logger.debug("pay-sdk", "sendReq result:" + sendResult);
                                if (payCallback != null) {
                                    payCallback.onSuccess();
                                }
                            } else {
                                Logger.error("PAY_GET", "date is empty");
                                if (payCallback != null) {
                                    payCallback.onError("返回错误");
                                }
                            }
                            return;
                        }

                        Logger.error("PAY_GET", "返回错误" + response.c("msg").getAsString());
                        if (payCallback != null) {
                            payCallback.onError("返回错误" + response.c("msg").getAsString());
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        Logger.error(TAG, "send Pay Order Error :" + errorMsg);
                        if (payCallback != null) {
                            payCallback.onError("返回错误, 请稍后重试");
                        }


                    }

                });
    }

    /**
     * Shared by all instances and never reset, so QQ requests in one process get serial numbers
     * "1", "2", "3" and so on.
     */
    private static int serialCounter = 1;

    public void payByQQ(int productDetailId, final String comment, final float payAmount,
                        final PayCallback payCallback) {
        final String appId = ApiUrls.getInstance().getQqAppId();

        requestClient.fetchWithRateAlt(productDetailId, comment, payAmount, appId, userId,
                new MessageCallback<JsonObject>() {
                    @Override
                    public void onStart() {

                    }


                    @Override
                    public void onSuccess(JsonObject response) {
                        // 先取出result对象，再从中获取data
                        JsonObject service_aud = response.c("result").getAsJsonObject();
                        if (response.c("ret").j() == 0 && service_aud.has("data")) {

                            JsonObject data = service_aud.c("data").getAsJsonObject();

                            if (data != null) {
                                final PayApi api = new PayApi();
                                api.appId = appId;
                                // Post-increment: the current counter value is used and then
                                // advanced, even if checkParams later rejects the request.
                                api.serialNumber = "" + (serialCounter++);
                                api.callbackScheme = callbackScheme;
                                api.tokenId = data.c("tokenId").getAsString();
                                api.pubAcc = data.c("pubAcc").getAsString();
                                api.pubAccHint = "更多有趣的玩法请关注微信公众号:声音变变";
                                api.nonce = data.c("nonce").getAsString();
                                // The timestamp is set locally in whole seconds (milliseconds
                                // divided by 1000). The WeChat path takes its timestamp from the
                                // server instead.
                                api.timeStamp = System.currentTimeMillis() / 1000;
                                api.bargainorId = data.c("bargainorId").getAsString();
                                api.sig = data.c("sign").getAsString();
                                api.sigType = "HMAC-SHA1";
                                // If checkParams rejects the request, flow falls through to the
                                // shared onError("返回错误") below, as it does for a null data object.
                                if (api.checkParams()) {
                                    boolean sendResult = OpenApiFactory.getInstance(activity, appId).execApi(api);
                                    Logger.debug("pay-sdk", "sendReq result:" + sendResult);

                                    if (payCallback != null) {
                                        payCallback.onSuccess();
                                    }
                                    return;
                                } else {
                                    Logger.debug("pay-sdk", "api param invalid");
                                }
                            } else {
                                Logger.error("pay-sdk", "date is empty");
                            }
                            if (payCallback != null) {
                                payCallback.onError("返回错误");
                            }
                        } else {
                            Logger.error("pay-sdk", "返回错误" + response.c("msg").getAsString());
                            if (payCallback != null) {
                                payCallback.onError("返回错误" + response.c("msg").getAsString());
                            }
                        }

                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        Logger.error(TAG, "send Pay Order Error :" + errorMsg);
                        if (payCallback != null) {
                            payCallback.onError("返回错误, 请稍后重试");
                        }

                    }

                });

    }

    public void payByAlipay(int productDetailId, String comment, float payAmount, PayCallback payCallback) {


        // Unlike the other two paths, result.data is read as a single order string and handed to
        // Alipay unchanged.
        requestClient.fetchWithRateExtra(productDetailId, comment, payAmount, ApiUrls.getInstance().getAliAppId(), userId,
                new MessageCallback<JsonObject>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(JsonObject response) {
                        try {
                            // Any exception while reading the reply lands in the catch, which
                            // reports onError without starting the payment thread.
                            String orderInfo = response.c("result").getAsJsonObject().c("data").getAsString();
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    // 构造PayTask 对象
                                    PayTask alipay = new PayTask(activity);
                                    // 调用支付接口，获取支付结果
                                    Map<String, String> result = alipay.payV2(orderInfo, true);

                                    Log.i("msp", result.toString());

                                    Message msg = new Message();
                                    msg.what = MSG_PAY_RESULT;
                                    msg.obj = result;
                                    // The result map goes to the handler, so it is processed on
                                    // the handler's thread rather than on this worker.
                                    handler.sendMessage(msg);
                                }
                            };
                            // 在子线程中调用支付接口
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();

                            // Reported as soon as the thread starts, before Alipay has returned
                            // any result.
                            if (payCallback != null) {
                                payCallback.onSuccess();
                            }

                        } catch (Exception e) {
                            if (payCallback != null) {
                                payCallback.onError("返回错误");
                            }
                        }
                    }


                    @Override
                    public void onFailure(String errorMsg) {
                        Logger.debug(TAG, "errorMsg: " + errorMsg);
                        if (payCallback != null) {
                            payCallback.onError("返回错误, 请稍后重试");
                        }


                    }


        });
    }

    /**
     * Passed to the QQ PayApi as its callbackScheme in payByQQ.
     */
    String callbackScheme = "qwallet87884646456687237632738214265";

    /**
     * onSuccess means an order was handed to a provider SDK; onError receives one of the short
     * messages built in the pay methods.
     */
    public interface PayCallback {
        public void onSuccess();

        public void onError(String reason);
    }


    /**
     * checkPayStatus reports through these two methods, passing back the product id it was asked
     * about.
     */
    public interface PayStatusCallback {
        public void onPaid(int productDetailId);

        public void onFailed(int productDetailId, String reason);
    }


    /**
     * 检查是否支付成功
     */
    public void checkPayStatus(final int productDetailId, final PayStatusCallback statusCallback) {

        // statusCallback is used without a null check, so callers must supply one. onPaid fires
        // only when the ret value is 0, result is non-null and the isPay check passes; every other
        // reply, and any network failure, gives onFailed.
        requestClient.fetchById(productDetailId, new MessageCallback<JsonObject>() {
            @Override
            public void onStart() {

            }


            @Override
            public void onSuccess(JsonObject response) {
                if (response.c("ret").j() == 0) {
                    JsonObject resultJo = response.c("result").getAsJsonObject();
                    if (resultJo != null) {
                        if (resultJo.c("isPay").n()) {
                            statusCallback.onPaid(productDetailId);
                            return;
                        }
                    }
                }
                statusCallback.onFailed(productDetailId, "返回错误");
            }


            @Override
            public void onFailure(String errorMsg) {
                statusCallback.onFailed(productDetailId, "返回错误, 请稍后重试");
            }


        });
    }

    /**
     * Static, holding only a weak activity reference, so a pending result does not keep the
     * activity alive. If the activity is gone, no screen opens, but the log line is still written.
     */
    static class PayResultHandler extends Handler {
        WeakReference<Activity> activityRef;

        PayResultHandler(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_PAY_RESULT:
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                Logger.debug(TAG, "ali pay resutlInfo:" + resultInfo);

                // Each branch opens PayResultActivity with payType 2. Status "6001" (logged as
                // cancelled) sends errorCode -2; "9000" (logged as success) sends 9000 plus
                // outTradeNo; any other status sends -999.
                if (TextUtils.equals(resultStatus, "6001")) {
                    Activity activity = activityRef.get();
                    if (activity != null) {
                        Intent intent = new Intent(activity, PayResultActivity.class);
                        intent.putExtra("payType", 2);
                        intent.putExtra("errorCode", -2);
                        activity.startActivity(intent);
                    }
                    Logger.debug(TAG, "交易已取消");
                } else if (TextUtils.equals(resultStatus, "9000")) {
                    // If this parsing chain throws IllegalStateException, the exception is
                    // swallowed: no activity starts and no success line is logged.
                    try {
                        // out_trade_no is read from the alipay_trade_app_pay_response object
                        // inside the result info JSON.
                        String outTradeNo = new JsonParser().parse(resultInfo)
                            .getAsJsonObject().c("alipay_trade_app_pay_response")
                            .getAsJsonObject().c("out_trade_no").getAsString();

                        Activity activity = activityRef.get();
                        if (activity != null) {
                            Intent intent = new Intent(activity, PayResultActivity.class);
                            intent.putExtra("payType", 2);
                            intent.putExtra("errorCode", 9000);
                            intent.putExtra("outTradeNo", outTradeNo);
                            activity.startActivity(intent);
                        }
                        Logger.debug(TAG, "支付成功");
                    } catch (IllegalStateException ignored) {
                    }
                } else {
                    Activity activity = activityRef.get();
                    if (activity != null) {
                        Intent intent = new Intent(activity, PayResultActivity.class);
                        intent.putExtra("payType", 2);
                        intent.putExtra("errorCode", -999);
                        activity.startActivity(intent);
                    }
                    Logger.debug(TAG, "支付失败");
                }
                break;
        }
        }
    }


    /**
     * Called from the constructor after activity is assigned, so that assignment must stay ahead
     * of the requestClient line.
     */
    private Context getAppContext() {
        return this.activity.getApplicationContext();
    }

}

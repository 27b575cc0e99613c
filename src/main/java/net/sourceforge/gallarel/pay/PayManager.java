/*
 * Starts in-app payments through the WeChat, QQ wallet and Alipay SDKs. Each start method first
 * submits an order to the backend through an API helper, then turns the signing data in the reply
 * into that SDK's request. Every channel has two entry points: one fills in a PriceItem, the other
 * passes item id, shop id and price directly. Both read replies the same way, as a JSON object
 * with "ret", "msg" and "result". The caller's PayCallback gets onSuccess once the request is
 * handed to the SDK, not when money moves. Alipay's blocking pay call runs on a worker thread and
 * reports back through PayResultHandler, which opens PayResultActivity with a mapped error code.
 */
package net.sourceforge.gallarel.pay;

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
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

import java.lang.ref.WeakReference;
import java.util.Map;

import net.sourceforge.gallarel.ApiUrls;
import net.sourceforge.gallarel.item.PriceItem;
import net.sourceforge.gallarel.payresult.PayResult;
import net.sourceforge.gallarel.pay.api.impl.PayApiImpl;
import net.sourceforge.gallarel.util.DeviceUtil;
import net.sourceforge.gallarel.wxapi.PayResultActivity;
import net.sourceforge.gallarel.wxapi.api.impl.ApiCallFactoryImpl;
import net.sourceforge.gallarel.wxapi.api.impl.PaymentApiImpl;

public class PayManager {

    private static final String TAG = "d";

    /**
     * Message code for Alipay results posted from the worker thread; handleMessage reacts only to
     * this value and ignores any other.
     */
    private static final int MSG_PAY_RESULT = 1;

    public static final String EMPTY_VALUE = "";

    /**
     * Callback scheme handed to the QQ wallet SDK with each QQ request; both QQ paths copy it
     * unchanged into PayApi.callbackScheme.
     */
    String callbackScheme = "qwalletYOURQQAPPID";

    private Activity activity;
    /**
     * Static, so the counter continues across all PayManager instances. Each QQ reply that reaches
     * the data stage takes the current value and then increments it, so the first request sends
     * "1", the next "2", and so on.
     */
    private static int serialNumber = 1;
    private Handler handler;
    private String userId;

    /**
     * The no-argument Handler constructor inside PayResultHandler binds to the Looper of the
     * calling thread, so PayManager must be built on a thread that has one, normally the main
     * thread; Alipay results are then handled on that thread. userId is sent with every order.
     */
    public PayManager(Activity activity, String userId) {
        this.activity = activity;
        handler = new PayResultHandler(activity);
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Submits the item as a WeChat order, then builds a PayReq from the reply's "result.data"
     * object and passes it to the WeChat SDK. Errors go to callback.onError with a message; a sent
     * request goes to callback.onSuccess.
     */
    public void startWeChatPay(PriceItem item, final PayCallback callback) {
        Logger.debug(TAG, "get wxappid: " + ApiUrls.getInstance().getWxAppId());
        // The API object is created and registered with the app id on every call, before the order
        // is submitted, so the sendReq made later in the reply handler goes through a registered
        // app.
        final IWXAPI api = WXAPIFactory.createWXAPI(activity, ApiUrls.getInstance().getWxAppId());
        Logger.debug("pay-sdk", "registerApp result: " + api.registerApp(ApiUrls.getInstance().getWxAppId()));
        // The caller's item is changed before submission: its appid becomes the WeChat app id
        // and its refer becomes the user id.
        item.setAppid(ApiUrls.getInstance().getWxAppId());
        item.setRefer(userId);
        PaymentApiImpl paymentApiImpl = new PaymentApiImpl(getAppContext());
        paymentApiImpl.submitByRequest(item, new MessageCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jo) {
                JsonObject result = new JsonObject();
                // getAsJsonObject throws IllegalStateException when "result" is present but not a
                // JSON object; that case ends here with the server's "msg" appended to the error.
                try {
                    result = jo.get("result").getAsJsonObject();
                } catch (IllegalStateException e) {
                    if (callback != null) {
                        callback.onError("返回错误" + jo.get("msg").getAsString());
                    }
                    return;
                }
                // Proceeding needs both ret == 0 and a "data" key; otherwise the else branch below
                // reports the server's "msg".
                int ret = jo.get("ret").getAsInt();
                if (ret == 0 && result.has("data")) {
                    JsonObject data;
                    try {
                        data = result.get("data").getAsJsonObject();
                    } catch (IllegalStateException e) {
                        if (callback != null) {
                            callback.onError("返回错误" + jo.get("msg").getAsString());
                        }
                        return;
                    }
                    if (data != null) {
                        PayReq request = new PayReq();
                        // The app id comes from ApiUrls rather than the reply; all other fields
                        // are copied verbatim from "data" because they must match the signature
                        // the server computed.
                        request.appId = ApiUrls.getInstance().getWxAppId();
                        request.partnerId = data.get("partnerid").getAsString();
                        request.prepayId = data.get("prepayid").getAsString();
                        request.nonceStr = data.get("noncestr").getAsString();
                        request.timeStamp = data.get("timestamp").getAsString();
                        request.packageValue = data.get("package").getAsString();
                        request.sign = data.get("sign").getAsString();
                        String outTradeNo = data.get("out_trade_no").getAsString();
                        // extData joins prepay id, price and trade number with '#', e.g. prepayid
                        // "p1", price 6.0 and out_trade_no "T1" give "p1#6.0#T1".
                        request.extData = request.prepayId + "#" + item.getPrice() + "#" + outTradeNo;

                        Logger.debug("pay-sdk", "appid " + request.appId);
                        Logger.debug("pay-sdk", "partnerId " + request.partnerId);
                        Logger.debug("pay-sdk", "prepayId " + request.prepayId);
                        Logger.debug("pay-sdk", "nonceStr " + request.nonceStr);
                        Logger.debug("pay-sdk", "timeStamp " + request.timeStamp);
                        Logger.debug("pay-sdk", "packageValue " + request.packageValue);
                        Logger.debug("pay-sdk", "sign " + request.sign);
                        Logger.debug("pay-sdk", "checkArgs " + request.checkArgs());
                        // 调用微信SDK发起支付
                        Logger.debug("pay-sdk", "sendReq result:" + api.sendReq(request));

                        // onSuccess is reported whatever sendReq returned; it only means the
                        // request was passed to the SDK, and the payment outcome comes back
                        // elsewhere.
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else {
                        Logger.error("PAY_GET", "date is empty");
                        if (callback != null) {
                            callback.onError("返回错误");
                        }
                    }
                } else {
                    Logger.error("PAY_GET", "返回错误" + jo.get("msg").getAsString());
                    if (callback != null) {
                        callback.onError("返回错误" + jo.get("msg").getAsString());
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // Transport-level failures only log the detail; the caller always gets the same
                // generic retry message.
                Logger.error(TAG, "send Pay Order Error :" + errorMsg);
                if (callback != null) {
                    callback.onError("返回错误, 请稍后重试");
                }
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * Same flow as startWeChatPay, but the order fields go to submitWithParams directly, so no
     * PriceItem is modified.
     */
    public void startWeChatPayByAmount(String itemId, int shopId, float price, final PayCallback callback) {
        Logger.debug(TAG, "get wxappid: " + ApiUrls.getInstance().getWxAppId());
        final IWXAPI api = WXAPIFactory.createWXAPI(activity, ApiUrls.getInstance().getWxAppId());
        Logger.debug("pay-sdk", "registerApp result: " + api.registerApp(ApiUrls.getInstance().getWxAppId()));
        PaymentApiImpl paymentApiImpl = new PaymentApiImpl(getAppContext());
        paymentApiImpl.submitWithParams(itemId, shopId, price, ApiUrls.getInstance().getWxAppId(), userId,
                new MessageCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jo) {
                        JsonObject result = new JsonObject();
                        try {
                            result = jo.get("result").getAsJsonObject();
                        } catch (IllegalStateException e) {
                            if (callback != null) {
                                callback.onError("返回错误" + jo.get("msg").getAsString());
                            }
                            return;
                        }
                        int ret = jo.get("ret").getAsInt();
                        if (ret == 0 && result.has("data")) {
                            JsonObject data;
                            try {
                                data = result.get("data").getAsJsonObject();
                            } catch (IllegalStateException e) {
                                if (callback != null) {
                                    callback.onError("返回错误" + jo.get("msg").getAsString());
                                }
                                return;
                            }
                            if (data != null) {
                                PayReq request = new PayReq();
                                request.appId = ApiUrls.getInstance().getWxAppId();
                                request.partnerId = data.get("partnerid").getAsString();
                                request.prepayId = data.get("prepayid").getAsString();
                                request.nonceStr = data.get("noncestr").getAsString();
                                request.timeStamp = data.get("timestamp").getAsString();
                                request.packageValue = data.get("package").getAsString();
                                request.sign = data.get("sign").getAsString();
                                String outTradeNo = data.get("out_trade_no").getAsString();
                                // price is a float, so it is rendered with a decimal point, e.g.
                                // 6f becomes "6.0" in "p1#6.0#T1".
                                request.extData = request.prepayId + "#" + price + "#" + outTradeNo;

                                Logger.debug("pay-sdk", "appid " + request.appId);
                                Logger.debug("pay-sdk", "partnerId " + request.partnerId);
                                Logger.debug("pay-sdk", "prepayId " + request.prepayId);
                                Logger.debug("pay-sdk", "nonceStr " + request.nonceStr);
                                Logger.debug("pay-sdk", "timeStamp " + request.timeStamp);
                                Logger.debug("pay-sdk", "packageValue " + request.packageValue);
                                Logger.debug("pay-sdk", "sign " + request.sign);
                                Logger.debug("pay-sdk", "checkArgs " + request.checkArgs());
                                // 调用微信SDK发起支付
                                Logger.debug("pay-sdk", "sendReq result:" + api.sendReq(request));

                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            } else {
                                Logger.error("PAY_GET", "date is empty");
                                if (callback != null) {
                                    callback.onError("返回错误");
                                }
                            }
                        } else {
                            Logger.error("PAY_GET", "返回错误" + jo.get("msg").getAsString());
                            if (callback != null) {
                                callback.onError("返回错误" + jo.get("msg").getAsString());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        Logger.error(TAG, "send Pay Order Error :" + errorMsg);
                        if (callback != null) {
                            callback.onError("返回错误, 请稍后重试");
                        }
                    }

                    @Override
                    public void onStart() {

                    }
                });
    }

    /**
     * Submits the item as a QQ wallet order, overwriting its appid with the QQ app id and its
     * refer with userId. It then fills a PayApi from the reply's "result.data" and runs it through
     * OpenApiFactory.
     */
    public void startQqPay(PriceItem item, final PayCallback callback) {
        final String appId = ApiUrls.getInstance().getQqAppId();
        item.setAppid(appId);
        item.setRefer(userId);
        PayApiImpl payApiImpl = new PayApiImpl(getAppContext());
        payApiImpl.submitOrder(item, new MessageCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jo) {
                JsonObject result;
                try {
                    // A "result" that is present but not a JSON object throws
                    // IllegalStateException here and ends with the server's "msg" in the error.
                    result = jo.get("result").getAsJsonObject();
                } catch (IllegalStateException e) {
                    if (callback != null) {
                        callback.onError("返回错误" + jo.get("msg").getAsString());
                    }
                    return;
                }
                int ret = jo.get("ret").getAsInt();
                if (ret == 0 && result.has("data")) {
                    JsonObject data;
                    try {
                        data = result.get("data").getAsJsonObject();
                    } catch (IllegalStateException e) {
                        if (callback != null) {
                            callback.onError("返回错误" + jo.get("msg").getAsString());
                        }
                        return;
                    }

                    if (data != null) {
                        PayApi api = new PayApi();
                        api.appId = appId;
                        // Takes the shared static counter and then advances it; the value is
                        // turned into a string by concatenating with "".
                        api.serialNumber = "" + serialNumber++;
                        api.callbackScheme = callbackScheme;
                        api.tokenId = data.get("tokenId").getAsString();
                        api.pubAcc = data.get("pubAcc").getAsString();
                        api.pubAccHint = "更多有趣的玩法请关注微信公众号:示例公众号";
                        api.nonce = data.get("nonce").getAsString();
                        // The timestamp is made locally in seconds (milliseconds / 1000), while
                        // nonce, token and signature all come from the server's "data".
                        api.timeStamp = System.currentTimeMillis() / 1000;
                        api.bargainorId = data.get("bargainorId").getAsString();
                        api.sig = data.get("sign").getAsString();
                        api.sigType = "HMAC-SHA1";

                        // Only parameters that pass the SDK's own check are executed. A failed
                        // check just logs here and falls through to the generic onError below.
                        if (api.checkParams()) {
                            Logger.debug("pay-sdk", "sendReq result:" + OpenApiFactory
                                    .getInstance(activity, appId).execApi(api));

                            if (callback != null) {
                                callback.onSuccess();
                            }
                            return;
                        } else {
                            Logger.debug("pay-sdk", "api param invalid");
                        }
                    } else {
                        Logger.error("pay-sdk", "date is empty");
                    }
                    // Reached when checkParams fails or when data is null; the successful path has
                    // already returned above.
                    if (callback != null) {
                        callback.onError("返回错误");
                    }
                } else {
                    Logger.error("pay-sdk", "返回错误" + jo.get("msg").getAsString());
                    if (callback != null) {
                        callback.onError("返回错误" + jo.get("msg").getAsString());
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                Logger.error(TAG, "send Pay Order Error :" + errorMsg);
                if (callback != null) {
                    callback.onError("返回错误, 请稍后重试");
                }
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * Same QQ wallet flow as startQqPay, but the order goes to submitPayment with itemId, shopId,
     * price, app id and userId passed directly, leaving no PriceItem to modify.
     */
    public void startQqPayByAmount(String itemId, int shopId, float price, final PayCallback callback) {
        final String appId = ApiUrls.getInstance().getQqAppId();
        PayApiImpl payApiImpl = new PayApiImpl(getAppContext());
        payApiImpl.submitPayment(itemId, shopId, price, appId, userId,
                new MessageCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jo) {
                        JsonObject result;
                        try {
                            result = jo.get("result").getAsJsonObject();
                        } catch (IllegalStateException e) {
                            if (callback != null) {
                                callback.onError("返回错误" + jo.get("msg").getAsString());
                            }
                            return;
                        }
                        int ret = jo.get("ret").getAsInt();
                        if (ret == 0 && result.has("data")) {
                            JsonObject data;
                            try {
                                data = result.get("data").getAsJsonObject();
                            } catch (IllegalStateException e) {
                                if (callback != null) {
                                    callback.onError("返回错误" + jo.get("msg").getAsString());
                                }
                                return;
                            }

                            if (data != null) {
                                PayApi api = new PayApi();
                                api.appId = appId;
                                // Shares the same static counter as startQqPay, so serial numbers
                                // stay in one sequence across both entry points.
                                api.serialNumber = "" + serialNumber++;
                                api.callbackScheme = callbackScheme;
                                api.tokenId = data.get("tokenId").getAsString();
                                api.pubAcc = data.get("pubAcc").getAsString();
                                api.pubAccHint = "更多有趣的玩法请关注微信公众号:示例公众号";
                                api.nonce = data.get("nonce").getAsString();
                                api.timeStamp = System.currentTimeMillis() / 1000;
                                api.bargainorId = data.get("bargainorId").getAsString();
                                api.sig = data.get("sign").getAsString();
                                api.sigType = "HMAC-SHA1";

                                // Execution and onSuccess happen only when checkParams passes;
                                // otherwise control falls through to onError("返回错误") below.
                                if (api.checkParams()) {
                                    Logger.debug("pay-sdk", "sendReq result:" + OpenApiFactory
                                            .getInstance(activity, appId).execApi(api));

                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                    return;
                                } else {
                                    Logger.debug("pay-sdk", "api param invalid");
                                }
                            } else {
                                Logger.error("pay-sdk", "date is empty");
                            }
                            if (callback != null) {
                                callback.onError("返回错误");
                            }
                        } else {
                            Logger.error("pay-sdk", "返回错误" + jo.get("msg").getAsString());
                            if (callback != null) {
                                callback.onError("返回错误" + jo.get("msg").getAsString());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        Logger.error(TAG, "send Pay Order Error :" + errorMsg);
                        if (callback != null) {
                            callback.onError("返回错误, 请稍后重试");
                        }
                    }

                    @Override
                    public void onStart() {
                    }
                });
    }

    /**
     * Submits the item as an Alipay order, overwriting its appid and refer, and expects
     * "result.data" to be a ready-made order string. That string goes to PayTask.payV2 on a new
     * thread.
     */
    public void startAlipay(PriceItem item, final PayCallback callback) {
        item.setAppid(ApiUrls.getInstance().getAliAppId());
        item.setRefer(userId);
        ApiCallFactoryImpl factoryImpl = new ApiCallFactoryImpl(getAppContext());
        factoryImpl.queryByRequest(item, new MessageCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jo) {
                // The broad catch covers a missing "result" or "data", a non-object "result" or a
                // non-string "data"; each gives the generic onError instead of starting payment.
                try {
                    final String orderString = jo.get("result").getAsJsonObject()
                            .get("data").getAsString();
                    // payV2 blocks until the payment flow finishes, so it runs on its own thread
                    // rather than the thread that delivered this reply.
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(activity);
                            Map<String, String> result = alipay.payV2(orderString, true);
                            Log.i("msp", result.toString());

                            // The result map is posted to the handler so it is processed on the
                            // handler's Looper thread, where activities can be started.
                            Message msg = new Message();
                            msg.what = MSG_PAY_RESULT;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }
                    };

                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                    // onSuccess fires right after the thread starts, before payV2 returns; the
                    // real outcome arrives later through PayResultHandler.
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onError("返回错误");
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                Logger.debug(TAG, "errorMsg: " + errorMsg);
                if (callback != null) {
                    callback.onError("返回错误, 请稍后重试");
                }
            }

            @Override
            public void onStart() {
            }
        });

    }

    /**
     * Same Alipay flow as startAlipay, with the order fields passed straight to queryByParams
     * instead of through a PriceItem.
     */
    public void startAlipayByAmount(String itemId, int shopId, float price, final PayCallback callback) {
        ApiCallFactoryImpl factoryImpl = new ApiCallFactoryImpl(getAppContext());
        factoryImpl.queryByParams(itemId, shopId, price, ApiUrls.getInstance().getAliAppId(), userId,
                new MessageCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jo) {
                        try {
                            final String orderString = jo.get("result").getAsJsonObject()
                                    .get("data").getAsString();
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(activity);
                                    Map<String, String> result = alipay.payV2(orderString, true);
                                    Log.i("msp", result.toString());

                                    Message msg = new Message();
                                    msg.what = MSG_PAY_RESULT;
                                    msg.obj = result;
                                    handler.sendMessage(msg);
                                }
                            };

                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                            // As in startAlipay, this reports only that the pay thread started,
                            // not the outcome of the payment.
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        } catch (Exception e) {
                            if (callback != null) {
                                callback.onError("返回错误");
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        Logger.debug(TAG, "errorMsg: " + errorMsg);
                        if (callback != null) {
                            callback.onError("返回错误, 请稍后重试");
                        }
                    }

                    @Override
                    public void onStart() {
                    }
                });

    }

    /**
     * Static nested class with a weak activity reference, so pending Alipay messages hold neither
     * PayManager nor the Activity. If the Activity has been collected, results are dropped.
     */
    static class PayResultHandler extends Handler {

        WeakReference<Activity> activityRef;

        PayResultHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only MSG_PAY_RESULT is handled; any other message code is ignored.
            switch (msg.what) {
                case MSG_PAY_RESULT: {
                    if (activityRef.get() == null) {
                        return;
                    }
                    // The unchecked cast holds because, within this class, only the Alipay
                    // runnables post MSG_PAY_RESULT, and they always attach the Map returned by
                    // payV2.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    Logger.debug(TAG, "ali pay resutlInfo:" + resultInfo);
                    // On devices where DeviceUtil.isOppo() is true, the handler thread sleeps one
                    // second before opening the result screen. The Activity is checked again
                    // afterwards because it may have been collected during the wait.
                    if (DeviceUtil.isOppo()) {
                        try {
                            Thread.sleep(1 * 1000L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (activityRef.get() == null) {
                            return;
                        }
                    }
                    // Status mapping, all with payType 2: "6001" gives errorCode -2. "9000",
                    // "8000" and "6004" give the parsed status with the trade number. Any other
                    // status, including null, gives -999.
                    if (TextUtils.equals(resultStatus, "6001")) {
                        Intent intent = new Intent(activityRef.get(), PayResultActivity.class);
                        intent.putExtra("payType", 2);
                        intent.putExtra("errorCode", -2);
                        intent.putExtra("oriCode", resultStatus);
                        if (activityRef.get() != null) {
                            activityRef.get().startActivity(intent);
                        }
                        Logger.debug(TAG, "交易已取消");
                    } else if (TextUtils.equals(resultStatus, String.valueOf(9000))
                            || TextUtils.equals(resultStatus, String.valueOf(8000))
                            || TextUtils.equals(resultStatus, String.valueOf(6004))) {
                        try {
                            // Extracts out_trade_no from the alipay_trade_app_pay_response object
                            // inside the result JSON string so the result screen can look up the
                            // order.
                            JsonObject jo = new JsonParser()
                                    .parse(resultInfo).getAsJsonObject();
                            final String outTradeNo = jo
                                    .get("alipay_trade_app_pay_response")
                                    .getAsJsonObject()
                                    .get("out_trade_no")
                                    .getAsString();
                            Intent intent = new Intent(activityRef.get(), PayResultActivity.class);
                            intent.putExtra("payType", 2);
                            // errorCode is the numeric form of the status, e.g. "8000" becomes
                            // 8000, while oriCode keeps the original string.
                            intent.putExtra("errorCode", Integer.parseInt(resultStatus));
                            intent.putExtra("oriCode", resultStatus);
                            intent.putExtra("outTradeNo", outTradeNo);
                            if (activityRef.get() != null) {
                                activityRef.get().startActivity(intent);
                            }
                            Logger.debug(TAG, "支付成功");
                        } catch (IllegalStateException e) {
                            // Reached when resultInfo parses but is not shaped as the expected
                            // nested object; the screen then gets errorCode -998 and no trade
                            // number.
                            Intent intent = new Intent(activityRef.get(), PayResultActivity.class);
                            intent.putExtra("payType", 2);
                            intent.putExtra("errorCode", -998);
                            intent.putExtra("oriCode", resultStatus);
                            if (activityRef.get() != null) {
                                activityRef.get().startActivity(intent);
                            }
                            Logger.debug(TAG, "支付失败");
                        }
                    } else {
                        // Any status not matched above lands here with errorCode -999, keeping the
                        // raw status in oriCode.
                        Intent intent = new Intent(activityRef.get(), PayResultActivity.class);
                        intent.putExtra("payType", 2);
                        intent.putExtra("errorCode", -999);
                        intent.putExtra("oriCode", resultStatus);
                        if (activityRef.get() != null) {
                            activityRef.get().startActivity(intent);
                        }
                        Logger.debug(TAG, "支付失败");
                    }
                    break;
                }
            }
        }
    }

    /**
     * Outcome of order submission and SDK hand-off. onSuccess means the request reached the
     * payment SDK; onError carries a message, with the server's "msg" appended where the reply had
     * one.
     */
    public interface PayCallback {
        void onSuccess();

        void onError(String errorMsg);
    }

    /**
     * The application context, not the Activity, is given to the API helpers, so network calls do
     * not keep the Activity reachable.
     */
    private Context getAppContext() {
        return activity.getApplicationContext();
    }

    public static final String EMPTY = "";

    public static final String ANIM_TYPE = "ANIM";
}

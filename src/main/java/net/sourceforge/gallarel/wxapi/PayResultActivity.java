/*
 * Shows the outcome of a payment once one of three channels hands control back. onCreate waits
 * 2000 ms on the main looper, then reads the payType extra and calls the matching handler. Each
 * handler turns the extras' errorCode into either an immediate failure display or a server query.
 * Before querying, the handler stores prepayId and outTradeNo in fields that the query reads.
 * Every query callback ends in showPayResult, which hides the loading layout and reveals the
 * success or error layout using view fields assigned in initData. Each resume also clears VIP info
 * and sends a local broadcast.
 */
package net.sourceforge.gallarel.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.san.fushion.net.MessageCallback;
import com.android.san.fushion.util.RxBus;
import com.android.san.fushion.util.Logger;
import com.google.gson.JsonObject;

import net.sourceforge.gallarel.ApiUrls;
import net.sourceforge.gallarel.pay2.PayService;
import net.sourceforge.gallarel.pay.api.impl.OrderApiImpl;
import net.sourceforge.gallarel.stat.StatUtil;
import net.sourceforge.gallarel.util.CouponCache;
import net.sourceforge.gallarel.util.PayLauncher;
import net.sourceforge.gallarel.wxapi.api.impl.QueryApiImpl;
import net.sourceforge.gallarel.wxapi.api.impl.TripleStringApiImpl;
import net.sourceforge.gallarel.wxapi.reserved.ReservedHolder;

import org.norletra.login.VipManager;

public class PayResultActivity extends BaseActivity {

  /**
   * Values of the payType extra. QPayCallbackActivity sends PAY_TYPE_QPAY, and any other value
   * makes the delayed task in onCreate do nothing.
   */
  public static final int PAY_TYPE_WECHAT = 1;
  public static final int PAY_TYPE_ALIPAY = 2;
  public static final int PAY_TYPE_QPAY = 3;

  ImageView backIcon;
  TextView toolbarTitle;
  TextView instructionText;
  ImageView resultImage;
  TextView resultTipText;
  TextView returnButton;
  ImageView lotteryIcon;
  LinearLayout loadingLayout;
  LinearLayout resultLayout;
  LinearLayout resultErrorLayout;

  /**
   * A handler fills these from the extras just before calling its query method, which reads the
   * fields instead of taking parameters; handleAlipayResult sets only outTradeNo.
   */
  private String prepayId;
  private String outTradeNo;
  /**
   * Stays 0 until the delayed task reads the extra, and 0 matches none of the three types.
   */
  private int payType = 0;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    final Bundle extras = getIntent().getExtras();
    // Without extras no handler runs, so showPayResult is never called for this instance.
    if (extras == null) {
      return;
    }

    // Posting to the main looper keeps the handlers and their view updates on the main thread;
    // extras is final so the Runnable can capture it.
    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
      @Override public void run() {
        payType = extras.getInt("payType");
        if (payType == PAY_TYPE_WECHAT) {
          handleWechatResult(extras);
        } else if (payType == PAY_TYPE_ALIPAY) {
          handleAlipayResult(extras);
        } else if (payType == PAY_TYPE_QPAY) {
          handleQPayResult(extras);
        }
      }
    }, 2000);
  }

  @Override protected void onResume() {
    super.onResume();
    // This runs on every resume, including the first one after onCreate, so it happens before the
    // 2000 ms dispatch has produced any result.
    VipManager.clearVipInfo();
    sendPayResultBroadcast();
  }

  private void sendPayResultBroadcast() {
    // The receiver can match only on this action string, since the Intent carries nothing about
    // success or failure.
    Intent intent = new Intent("com.ACTION_DD_XX");
    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
  }

  /**
   * 微信支付
   */
  private void handleWechatResult(Bundle extras) {
    // -999 is the fallback when errorCode is missing and lands in the generic failure branch.
    // Example: 0 stores prepayId and outTradeNo and calls queryAlipayResult, -2 shows the cancel
    // text, and -1 shows the failure text.
    int errorCode = -999;
    if (extras == null) {
      errorCode = -2;
    } else {
      errorCode = extras.getInt("errorCode", -999);
    }

    if (errorCode == -2) {
      showPayResult(false, "交易取消");
    } else if (errorCode == 0) {
      prepayId = extras.getString("prepayId");
      outTradeNo = extras.getString("outTradeNo");
      queryAlipayResult();
    } else {
      showPayResult(false, "支付失败");
    }

    // Tracked for every outcome with the raw code as a string; on the success path the query is
    // still running at this point.
    StatUtil.trackEvent("10101", String.valueOf(errorCode), PayLauncher.lastRefer);
  }

  /**
   * 支付宝
   */
  private void handleAlipayResult(Bundle extras) {
    // A missing errorCode gives -999, which reaches the last failure branch.
    int errorCode = extras.getInt("errorCode", -999);
    String oriCode = extras.getString("oriCode", "");

    // Success and both pending codes go to queryWechatPayResult. Only the pending codes first
    // require a non-empty outTradeNo, and an empty one is shown as a failure.
    int ALIPAY_SUCCESS = 9000;
    int ALIPAY_WAITING_RESULT = 8000;
    int ALIPAY_NET_ERROR_DEALING = 6004;

    if (errorCode == ALIPAY_SUCCESS) {
      outTradeNo = extras.getString("outTradeNo");
      queryWechatPayResult();
    } else if (ALIPAY_WAITING_RESULT == errorCode || ALIPAY_NET_ERROR_DEALING == errorCode) {
      outTradeNo = extras.getString("outTradeNo");

      if (TextUtils.isEmpty(outTradeNo)) {
        showPayResult(false, "支付失败");
      } else {
        queryWechatPayResult();
      }
    } else if (errorCode == -2) {
      showPayResult(false, "交易已取消");
    } else {
      showPayResult(false, "支付失败");
    }

    // Unlike the other two handlers, this event also carries oriCode.
    StatUtil.trackEvent("10102", String.valueOf(errorCode), PayLauncher.lastRefer, oriCode);
  }

  private void handleQPayResult(Bundle extras) {
    int errorCode = -999;
    if (extras == null) {
      errorCode = -2;
    } else {
      errorCode = extras.getInt("errorCode", -999);
    }

    // -1001 is what QPayCallbackActivity sends for a user cancel. Its -1000 (null response) and
    // -1002 (non-pay response) both end in the failure branch here.
    if (errorCode == -1001) { //QQ钱包用户取消了支付
      showPayResult(false, "交易取消");
    } else if (errorCode == 0) {  //QQ钱包回调支付结果验证成功
      prepayId = extras.getString("prepayId");
      outTradeNo = extras.getString("outTradeNo");
      queryQPayResult();
    } else {
      showPayResult(false, "支付失败");
    }

    StatUtil.trackEvent("10103", String.valueOf(errorCode), PayLauncher.lastRefer);
  }

  /**
   * Queries by outTradeNo plus the Alipay app id. Only the top-level ret field decides the result,
   * with 0 meaning success; the response must contain ret.
   */
  private void queryWechatPayResult() {
    final QueryApiImpl wxApiImpl = new QueryApiImpl(getApplicationContext());
    wxApiImpl.queryByPair(outTradeNo, ApiUrls.getInstance().getAlipayAppId(),
        new MessageCallback<JsonObject>() {
      @Override public void onStart() {

      }

      @Override public void onSuccess(JsonObject response) {
        int ret = response.get("ret").getAsInt();
        if (ret == 0) {
          showPayResult(true, "支付成功");
          // Only a confirmed success posts a ReservedHolder on RxBus.
          RxBus.getInstance().post(new ReservedHolder());
        } else {
          // A nonzero ret is shown as an uncertain result rather than a failure. The text asks the
          // user to return to the app and refresh if they are sure they paid.
          showPayResult(false, "查询支付结果异常，如确定支付成功，可尝试返回应用刷新状态。如有疑问,"
              + " 请联系我们的客服");
        }
      }

      @Override public void onFailure(String errMsg) {
        Logger.e("pay-sdk", "errMsg : " + errMsg);
        // A request failure is shown as a plain payment failure, not the uncertain-result text.
        showPayResult(false, "支付失败");
      }
    });
  }

  /**
   * Sends prepayId, outTradeNo and the WeChat app id. Success needs ret 0, a data object under
   * result, and data.trade_state equal to SUCCESS.
   */
  private void queryAlipayResult() {
    TripleStringApiImpl TripleStringApi = new TripleStringApiImpl(getApplicationContext());
    TripleStringApi.queryByTriple(prepayId, outTradeNo, ApiUrls.getInstance().getWechatAppId(),
        new MessageCallback<JsonObject>() {
          @Override public void onStart() {

          }

          @Override public void onSuccess(JsonObject response) {
            // result is read before ret is checked, so the response must hold a result object even
            // when ret is nonzero.
            JsonObject result = response.get("result").getAsJsonObject();
            int ret = response.get("ret").getAsInt();

            if (ret == 0 && result.has("data")) {
              JsonObject data = result.get("data").getAsJsonObject();
              // Example: ret 0 with any trade_state other than SUCCESS logs the response and shows
              // the uncertain-result text, not a failure.
              if (data != null && data.get("trade_state").getAsString().equals("SUCCESS")) {
                showPayResult(true, "支付成功");
                RxBus.getInstance().post(new ReservedHolder());
              } else {
                Logger.e("pay-sdk", "err-msg" + response);
                showPayResult(false, "查询支付结果异常，如确定支付成功，可尝试返回应用刷新状态。如有疑问,"
                    + " 请联系我们的客服");
              }
            } else {
              Logger.e("pay-sdk", "err-msg" + response);
              showPayResult(false,
                  "查询支付结果异常，如确定支付成功，可尝试返回应用刷新状态。如有疑问, 请联系我们的客服");
            }
          }

          @Override public void onFailure(String errMsg) {
            Logger.e("pay-sdk", "errMsg : " + errMsg);
            showPayResult(false, "支付失败");
          }
        });
  }

  private void queryQPayResult() {
    // Parses the response the same way as queryAlipayResult but calls OrderApiImpl.createOrder
    // with the QQ app id. When the extras come from QPayCallbackActivity, prepayId is "0".
    OrderApiImpl qpayApiImpl = new OrderApiImpl(getApplicationContext());
    qpayApiImpl.createOrder(prepayId, outTradeNo, ApiUrls.getInstance().getQqAppId(),
        new MessageCallback<JsonObject>() {
          @Override public void onStart() {

          }

          @Override public void onSuccess(JsonObject response) {
            // The whole response is logged at error level on every success callback, before any
            // parsing.
            Logger.e("pay-sdk", "err-msg" + response);
            JsonObject result = response.get("result").getAsJsonObject();
            int ret = response.get("ret").getAsInt();

            if (ret == 0 && result.has("data")) {
              JsonObject data = result.get("data").getAsJsonObject();
              if (data != null && data.get("trade_state").getAsString().equals("SUCCESS")) {
                showPayResult(true, "支付成功");
                RxBus.getInstance().post(new ReservedHolder());
              } else {
                Logger.e("pay-sdk", "err-msg" + response);
                showPayResult(false, "查询支付结果异常，如确定支付成功，可尝试返回应用刷新状态。如有疑问,"
                    + " 请联系我们的客服");
              }
            } else {
              Logger.e("pay-sdk", "err-msg" + response);
              showPayResult(false,
                  "查询支付结果异常，如确定支付成功，可尝试返回应用刷新状态。如有疑问, 请联系我们的客服");
            }
          }

          @Override public void onFailure(String errMsg) {
            Logger.e("pay-sdk", "errMsg : " + errMsg);
            showPayResult(false, "支付失败");
          }
        });
  }

  /**
   * Success and failure reveal different layouts, and only success clears the cached coupon info.
   * Neither branch hides the other result layout.
   */
  private void showPayResult(boolean success, String result) {
    if (success) {
      resultImage.setImageResource(R.drawable.success);
      CouponCache.clearCouponInfo(this);
      resultTipText.setText(result);
      loadingLayout.setVisibility(View.GONE);
      resultLayout.setVisibility(View.VISIBLE);
    } else {
      resultImage.setImageResource(R.drawable.fail);
      resultTipText.setText(result);
      loadingLayout.setVisibility(View.GONE);
      resultErrorLayout.setVisibility(View.VISIBLE);
    }
  }

  @Override protected int getLayoutId() {
    return R.layout.pay_result;
  }

  @Override protected void initView() {
    super.initView();
  }

  @Override protected void initData() {
    super.initData();
    // Views are looked up here rather than in initView, and showPayResult and initListener use
    // these fields.
    backIcon = (ImageView) findViewById(R.id.back_icon);
    toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
    instructionText = (TextView) findViewById(R.id.shuoming);
    instructionText.setVisibility(View.INVISIBLE);
    toolbarTitle.setText("支付结果");
    findViewById(R.id.help_icon).setVisibility(View.GONE);
    resultImage = (ImageView) findViewById(R.id.pay_result_img);
    resultTipText = (TextView) findViewById(R.id.pay_result_tip);
    returnButton = (TextView) findViewById(R.id.return_btn);
    loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
    resultErrorLayout = (LinearLayout) findViewById(R.id.layout_result_error);
    resultLayout = (LinearLayout) findViewById(R.id.layout_result);
    lotteryIcon = (ImageView) findViewById(R.id.iv_go_lottery);
    lotteryIcon.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The lottery icon opens PayWebActivity on the URL resolved by PayService and passes a
        // finish-on-stop flag. It then finishes this screen, so going back does not return to the
        // result.
        String url = PayService.getInstance(PayResultActivity.this, 2)
            .resolveUrl(ApiUrls.getInstance().getLotteryUrl());
        Intent web = new Intent(PayResultActivity.this, PayWebActivity.class);
        web.putExtra("key_intent_url", url);
        web.putExtra("key_intent_toolbar_title", "优惠折扣即刻领取");
        web.putExtra("key_intent_should_finish_when_onstop", true);
        startActivity(web);
        StatUtil.trackEvent("10300");
        finish();
      }
    });
  }

  @Override protected void initListener() {
    super.initListener();
    // The back icon and the return button both just close the screen.
    backIcon.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
    returnButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
  }

  @Override protected void initImmersionBar() {
    super.initImmersionBar();
    // Failures while setting up the status bar are caught and printed, so screen setup continues.
    try {
      immersionBar.statusBarColor(R.color.main_color)
          .fitsSystemWindows(true)
          .init();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}

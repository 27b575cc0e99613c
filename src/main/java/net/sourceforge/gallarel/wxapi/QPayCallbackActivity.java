/*
 * Receives the QQ wallet SDK callback intent and lets IOpenApi parse it. The outcome is forwarded
 * to PayResultActivity with payType PAY_TYPE_QPAY, and then this activity finishes. onCreate and
 * onNewIntent both pass their intent to handleIntent with this activity as listener, so
 * onOpenResponse runs for either. Codes sent are 0 for a verified payment, -1001 for a user
 * cancel, -1000 for a null response, -1002 for a non-pay response, and otherwise the SDK's
 * retCode.
 */
package net.sourceforge.gallarel.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import net.sourceforge.gallarel.ApiUrls;
import net.sourceforge.gallarel.util.DeviceUtil;

/**
 * QQ钱包回调接口
 */

public class QPayCallbackActivity extends Activity implements IOpenApiListener {

  private static final String TAG = "QPayCallbackActivity";
  IOpenApi openApi;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_qpaycallback);

    //获取api接口实例
    openApi = OpenApiFactory.getInstance(this, ApiUrls.getInstance().getQqAppId());

    //处理url传递过来的数据
    if (openApi != null) {
      openApi.handleIntent(getIntent(), this);
    }
  }

  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    setIntent(intent);
    // Reuses the openApi created in onCreate; setIntent keeps getIntent current.
    openApi.handleIntent(intent, this);
  }

  /**
   * 处理QQ钱包SDK返回的结果
   */
  @Override public void onOpenResponse(BaseResponse response) {
    // On devices DeviceUtil reports as Oppo, this thread sleeps 1000 ms before starting the result
    // screen.
    if (DeviceUtil.isOppo()) {
      try {
        Thread.sleep(1000);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }

    Intent intent = new Intent(this, PayResultActivity.class);
    intent.putExtra("payType", PayResultActivity.PAY_TYPE_QPAY);

    //QQ钱包支付结果回调
    if (response == null) {
      intent.putExtra("errorCode", -1000);
      startActivity(intent);
      finish();
      return;
    }
    if (response instanceof PayResponse) {

      PayResponse mPayReponse = (PayResponse) response;

      if (mPayReponse.isSuccess()) {  //QQ钱包回调验证成功
        Map<String, Object> numMap = new HashMap<>();
        try {
          // spData is URL-decoded as UTF-8 and split into key=value pairs. Example:
          // "sp_billno=A1&x=2" gives outTradeNo A1.
          String[] params = URLDecoder.decode(mPayReponse.spData, "utf-8").split("&");
          for (int i = 0; i < params.length; i++) {
            String[] param = params[i].split("=");
            numMap.put(param[0], param[1]);
          }
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
        }
        intent.putExtra("errorCode", 0);
        // prepayId is fixed to "0", and PayResultActivity passes it unchanged to the QQ query.
        intent.putExtra("prepayId", "0");
        intent.putExtra("outTradeNo", (String) numMap.get("sp_billno"));
      } else {
        if (response.retCode == -1) { //QQ钱包用户取消了支付
          intent.putExtra("errorCode", -1001);
        } else {
          intent.putExtra("errorCode", mPayReponse.retCode);  //QQ钱包回调失败
        }
      }
    } else {
      intent.putExtra("errorCode", -1002);  //不处理
    }
    startActivity(intent);
    finish();
  }
}

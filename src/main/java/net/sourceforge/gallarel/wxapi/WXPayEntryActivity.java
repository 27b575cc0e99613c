package net.sourceforge.gallarel.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.sourceforge.gallarel.ApiUrls;

/**
 * 微信支付回调接口: WeChat returns a payment's result here, and it is passed on to
 * PayResultActivity as payType 1.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

  IWXAPI api;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    api = WXAPIFactory.createWXAPI(this, ApiUrls.getInstance().getWxAppId());
    if (!api.handleIntent(getIntent(), this)) {
      finish();
    }
  }

  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    setIntent(intent);
    api.handleIntent(intent, this);
  }

  @Override public void onReq(BaseReq req) {
  }

  /**
   * errCode goes on as it is (0 paid, -2 cancelled). extData is "prepayId#price#outTradeNo" as
   * PayManager built it; the ids are needed to ask the server about the order.
   */
  @Override public void onResp(BaseResp resp) {
    Intent intent = new Intent(this, PayResultActivity.class);
    intent.putExtra("payType", PayResultActivity.PAY_TYPE_WECHAT);
    intent.putExtra("errorCode", resp.errCode);
    if (resp instanceof PayResp && ((PayResp) resp).extData != null) {
      String[] parts = ((PayResp) resp).extData.split("#");
      intent.putExtra("prepayId", parts[0]);
      if (parts.length > 2) {
        intent.putExtra("outTradeNo", parts[2]);
      }
    }
    startActivity(intent);
    finish();
  }
}

/*
 * Shows a fixed list of VIP privileges and, when the buy button is pressed, starts a payment
 * through PayManager. The OrderRecord passed in the intent chooses the channel. onCreate loads
 * that record and creates the PayManager, while initData builds the list, the RecyclerView and the
 * click listeners. Once a payment has started, payFinished makes onStop close this screen. The
 * PayManager callback only records the outcome with StatUtil.
 */
package net.sourceforge.gallarel.wxapi;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.san.fushion.util.AppUtils;
import com.android.san.fushion.util.DeviceInfo;
import com.android.san.fushion.util.Logger;
import com.android.san.fushion.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.gallarel.adapter.PrivilegeAdapter;
import net.sourceforge.gallarel.item.OrderRecord;
import net.sourceforge.gallarel.item.PriceItem;
import net.sourceforge.gallarel.item.ProductInfo;
import net.sourceforge.gallarel.pay.PayManager;
import net.sourceforge.gallarel.pay.PriceConverter;
import net.sourceforge.gallarel.stat.StatUtil;

public class VipPrivilegeDetailActivity extends BaseActivity {
  private RecyclerView privilegeRecyclerView;
  private PrivilegeAdapter privilegeAdapter;
  /**
   * Filled by initPrivilegeList before the adapter is built from it.
   */
  private List<ProductInfo> privilegeList = new ArrayList<>();
  /**
   * Null when the intent lacks the extra; startPay then finishes without paying, and productId
   * stays null.
   */
  private OrderRecord payInfoBean;
  private String productId;
  /**
   * Set by markPayStarted; once true, the next onStop finishes the activity, for example when
   * another screen covers this one.
   */
  private boolean payFinished;

  private PayManager payManager;
  /**
   * Only records event 10400 with the product id and the outcome; the UI is not changed.
   */
  private PayManager.PayCallback payCallback = new PayManager.PayCallback() {
    @Override public void onSuccess() {
      StatUtil.trackEvent("10400", productId, String.valueOf(true));
    }

    @Override public void onError(String errorMsg) {
      StatUtil.trackEvent("10400", productId, String.valueOf(false));
    }
  };

  @Override protected void initImmersionBar() {
    super.initImmersionBar();

    try {
      immersionBar.statusBarColor(R.color.main_color)
          .fitsSystemWindows(true)
          .init();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Loads payInfoBean and creates payManager, both of which startPay reads.
    readPayInfo();
  }

  @Override protected void onStop() {
    super.onStop();
    if (payFinished) {
      finish();
    }
  }

  private void readPayInfo() {
    payInfoBean =
        (OrderRecord) getIntent().getSerializableExtra("intent_key_privilege_pay_info_bean");
    if (payInfoBean != null) {
      // The record's remark serves as the product id for PayManager and for the tracked events.
      productId = payInfoBean.getRemark();
    }

    // Created even when payInfoBean is null, in which case productId is null.
    payManager = new PayManager(this, productId);
  }

  @Override protected void initData() {
    super.initData();
    findViewById(R.id.help_icon).setVisibility(View.GONE);
    ((TextView) findViewById(R.id.toolbar_title)).setText("会员特权详情");
    findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        VipPrivilegeDetailActivity.this.finish();
      }
    });
    findViewById(R.id.tv_buy_now).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        startPay();
      }
    });
    initPrivilegeList();
    privilegeRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_detail);
    LinearLayoutManager linearLayoutManager =
        new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    privilegeRecyclerView.setLayoutManager(linearLayoutManager);
    privilegeRecyclerView.setHasFixedSize(true);
    privilegeRecyclerView.setItemAnimator(new DefaultItemAnimator());
    privilegeAdapter = new PrivilegeAdapter(this, privilegeList);
    privilegeRecyclerView.setAdapter(privilegeAdapter);
    privilegeRecyclerView.setNestedScrollingEnabled(false);
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_vip_privilege_detail;
  }

  /**
   * Clears first so that calling it again cannot add duplicates. Here setCount receives a color
   * resource id and setAmount a drawable resource id.
   */
  private void initPrivilegeList() {
    privilegeList.clear();
    ProductInfo privilegeA = new ProductInfo();
    privilegeA.setCount(R.color.det_cartoon);
    privilegeA.setAmount(R.drawable.detail_cartoon);
    privilegeA.setName("卡通变声");
    privilegeA.setDescription("多样卡通形象说出真情、玩出精彩");
    privilegeList.add(privilegeA);

    // The voice-chat entry is left out on emulators, so the list has seven entries there and eight
    // on a device.
    if (!DeviceInfo.getInstance(getApplicationContext()).isEmulator()) {
      ProductInfo privilegeGroupA = new ProductInfo();
      privilegeGroupA.setCount(R.color.det_yu_liao);
      privilegeGroupA.setAmount(R.drawable.detail_yu_liao_bian_sheng);
      privilegeGroupA.setName("语聊变声");
      privilegeGroupA.setDescription("微信QQ发变声语音聊天");
      privilegeList.add(privilegeGroupA);
    }

    ProductInfo privilegeGroupB = new ProductInfo();
    privilegeGroupB.setCount(R.color.det_you_xi);
    privilegeGroupB.setAmount(R.drawable.detail_you_xi_yu_yin_bao);
    privilegeGroupB.setName("游戏语音包");
    privilegeGroupB.setDescription("游戏中秒变名人主播");
    privilegeList.add(privilegeGroupB);

    ProductInfo privilegeGroupC = new ProductInfo();
    privilegeGroupC.setCount(R.color.det_jing_pin);
    privilegeGroupC.setAmount(R.drawable.detail_jing_ping);
    privilegeGroupC.setName("精品变声类型");
    privilegeGroupC.setDescription("更多精品变声类型供你选择");
    privilegeList.add(privilegeGroupC);

    ProductInfo privilegeGroupD = new ProductInfo();
    privilegeGroupD.setCount(R.color.det_yu_yin_ku);
    privilegeGroupD.setAmount(R.drawable.detail_yu_yin_ku);
    privilegeGroupD.setName("语音库变声");
    privilegeGroupD.setDescription("让你的语音包更加个性化");
    privilegeList.add(privilegeGroupD);

    ProductInfo privilegeGroupE = new ProductInfo();
    privilegeGroupE.setCount(R.color.det_share_file);
    privilegeGroupE.setAmount(R.drawable.detail_wen_jian_share);
    privilegeGroupE.setName("文件分享");
    privilegeGroupE.setDescription("支持音频源文件分享");
    privilegeList.add(privilegeGroupE);

    ProductInfo privilegeGroupF = new ProductInfo();
    privilegeGroupF.setCount(R.color.det_xuan_fu_chuang);
    privilegeGroupF.setAmount(R.drawable.detail_xuan_fu_chuang);
    privilegeGroupF.setName("悬浮窗");
    privilegeGroupF.setDescription("悬浮窗操作更加方便快捷");
    privilegeList.add(privilegeGroupF);

    ProductInfo privilegeGroupG = new ProductInfo();
    privilegeGroupG.setCount(R.color.det_mian_fei_sheng_ji);
    privilegeGroupG.setAmount(R.drawable.detail_mian_fei_sheng_ji);
    privilegeGroupG.setName("免费升级新版本");
    privilegeGroupG.setDescription("未来我们会提供更加有趣好玩的功能");
    privilegeList.add(privilegeGroupG);

    ProductInfo privilegeGroupH = new ProductInfo();
    privilegeGroupH.setCount(R.color.det_shi_ping);
    privilegeGroupH.setAmount(R.drawable.detail_shi_ping_bian_sheng);
    privilegeGroupH.setName("专属客服");
    privilegeGroupH.setDescription("为您在使用过程中答疑解惑");
    privilegeList.add(privilegeGroupH);
  }

  /**
   * Checks the network, then the order record, then dispatches on getIndex: 1 Alipay, 2 WeChat, 3
   * QQ. Any other index does nothing and leaves the screen open.
   */
  private void startPay() {
    if (!NetworkUtils.isNetworkAvailable(this)) {
      Toast.makeText(this, R.string.open_network_tip, Toast.LENGTH_SHORT).show();
      return;
    }

    // Without an order record there is nothing to pay, so the screen just closes.
    if (payInfoBean == null) {
      Logger.d("pay", "mPayInfoBean============为空");
      finish();
      return;
    } else {
      Logger.d("pay", "mPayInfoBean============不为空");
    }

    switch (payInfoBean.getIndex()) {
      case 1:
        payByAlipay();
        break;
      case 2:
        payByWeChat();
        break;
      case 3:
        payByQQ();
        break;
    }
  }

  /**
   * All three channels use the same PriceItem, built from the record's status, title, price,
   * payUrl and trade number.
   */
  private PriceItem buildPayRequest() {
    return PriceConverter.newPriceItem(payInfoBean.getStatus(), payInfoBean.getTitle(),
        payInfoBean.getPrice(), payInfoBean.getPayUrl(), payInfoBean.getTradeNo());
  }

  private void payByWeChat() {
    // WeChat and QQ check that their app is installed and otherwise close the screen silently;
    // Alipay has no such check.
    if (!AppUtils.isAppInstalled(this, "com.tencent.mm")) {
      finish();
    } else {
      PriceItem wechatPrice = buildPayRequest();
      payManager.startWeChatPay(wechatPrice, payCallback);
      markPayStarted();
    }
  }

  private void payByQQ() {
    if (!AppUtils.isQqInstalled(this)) {
      finish();
    } else {
      PriceItem qqPrice = buildPayRequest();
      payManager.startQqPay(qqPrice, payCallback);
      markPayStarted();
    }
  }

  private void payByAlipay() {
    PriceItem aliPrice = buildPayRequest();
    payManager.startAlipay(aliPrice, payCallback);
    markPayStarted();
  }

  /**
   * Called only after a PayManager start call, so a missing app never sets these flags.
   * PayActivity.finishOnResume is a static flag shared with that class.
   */
  private void markPayStarted() {
    payFinished = true;
    PayActivity.finishOnResume = true;
  }
}

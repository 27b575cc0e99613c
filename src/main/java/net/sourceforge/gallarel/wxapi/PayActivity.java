/*
 * Runs the membership purchase screen: it fetches the price list from the server, or falls back to
 * a single default price, shows it next to a list of payment methods, and starts a payment through
 * PayManager for the chosen price and method. Prices are kept twice: prices is what is shown and
 * charged, and originalPrices is a cloned, undiscounted backup. Every discount is computed from
 * the backup into prices, and every reset copies the backup back. A coupon (lotteryCode) and an
 * invite code (inviteCode) exclude each other, because applying one clears the other. Both are
 * passed into the PriceItem sent to payment. Once a payment is launched, the screen finishes as
 * soon as it stops.
 */
package net.sourceforge.gallarel.wxapi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.san.fushion.net.MessageCallback;
import com.android.san.fushion.util.AppUtils;
import com.android.san.fushion.util.DeviceInfo;
import com.android.san.fushion.util.Logger;
import com.android.san.fushion.util.NetworkUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.gallarel.ApiUrls;
import net.sourceforge.gallarel.adapter.FunctionAdapter;
import net.sourceforge.gallarel.adapter.MemberOpinionAdapter;
import net.sourceforge.gallarel.pay.coupon.CouponApiImpl;
import net.sourceforge.gallarel.pay.coupon.InviteCodeCallback;
import net.sourceforge.gallarel.item.ItemRef;
import net.sourceforge.gallarel.item.OrderRecord;
import net.sourceforge.gallarel.item.PriceItem;
import net.sourceforge.gallarel.model.ItemState;
import net.sourceforge.gallarel.model.net.CouponInfo;
import net.sourceforge.gallarel.model.net.InviteCodeDiscountInfo;
import net.sourceforge.gallarel.model.net.PriceResponse;
import net.sourceforge.gallarel.pay.CouponHelper;
import net.sourceforge.gallarel.pay.InviteCodeHelper;
import net.sourceforge.gallarel.pay.PayManager;
import net.sourceforge.gallarel.pay.PriceConverter;
import net.sourceforge.gallarel.price.ConfigStore;
import net.sourceforge.gallarel.price.PriceFactory;
import net.sourceforge.gallarel.stat.StatUtil;
import net.sourceforge.gallarel.util.CouponCache;
import net.sourceforge.gallarel.util.DateFormatUtil;
import net.sourceforge.gallarel.util.DiscountUtil;
import net.sourceforge.gallarel.view.CouponSelectDialog;
import net.sourceforge.gallarel.wxapi.promotion.CouponManager;
import net.sourceforge.gallarel.wxapi.promotion.InviteCodeStore;
import net.sourceforge.gallarel.wxapi.dialog.ExplainDialog;
import net.sourceforge.gallarel.wxapi.pay.decoration.ListDivider;
import net.sourceforge.gallarel.wxapi.pay.adapter.PayItemAdapter;
import net.sourceforge.gallarel.wxapi.pay.adapter.PayTypeAdapter;
import net.sourceforge.gallarel.wxapi.pay.model.PayType;
import net.sourceforge.gallarel.wxapi.api.impl.ListApiImpl;

public class PayActivity extends BaseActivity {

    Toolbar toolbar;
    FrameLayout invitationFrame;
    FrameLayout couponFrame;


    /**
     * Starts with the three local methods added in initView, in the order PAY_WECHAT, PAY_ALIPAY,
     * PAY_QQ. filterPayTypes may later shrink and reorder it. The same list instance is shared
     * with payTypeAdapter, so it is changed in place and the adapter is then notified.
     */
    private ArrayList<PayType> payTypes = new ArrayList<>();

    /**
     * Shared by reference with priceItemAdapter and charged by buildPaymentInfo. Its entries are
     * changed in place by DiscountUtil and restorePrices, so it must stay index-aligned with
     * originalPrices.
     */
    ArrayList<PriceResponse.ResultBean.DataListBean> prices = new ArrayList<>();
    /**
     * Cloned, undiscounted copy of prices. Discounts are applied against it, and resets copy its
     * prices back.
     */
    ArrayList<PriceResponse.ResultBean.DataListBean> originalPrices = new ArrayList<>();

    RecyclerView payTypeList;
    RecyclerView payItemList;

    PayTypeAdapter payTypeAdapter;
    PayItemAdapter priceItemAdapter;

    TextView payNowButton;

    /**
     * Read from the intent and sent with referCode to the price query. It is 0 when the extra is
     * missing.
     */
    private int collectType;
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_FAILED = 2;
    private static final String TAG = "PayActivity";
    public static final String REFER_KEY = "refer";
    public static final String COLLECT_TYPE_KEY = "collectType";
    public static final String LOTTERY_CODE_KEY = "lotteryCode";

    ImageView backIcon;
    TextView explainText;
    ExplainDialog explainDialog;
    ImageView helpIcon;

    ImageView vipPrivilegeIcon;

    RelativeLayout couponLayout;
    RelativeLayout invitationLayout;

    LinearLayout couponDetailLayout;
    LinearLayout invitationDetailLayout;

    TextView couponNameText;
    TextView couponExpireText;
    TextView curPayText;

    ImageView expandIcon;
    RelativeLayout expandLayout;
    ImageView curPayIcon;
    TextView moreLabelText;

    TextView invitationNameText;
    TextView invitationTimeText;

    RecyclerView vipFunctions;

    /**
     * 支付方式
     */
    public static final int PAY_WECHAT = 2;
    /**
     * These ids are compared with the ids in the server's payment list in filterPayTypes, and with
     * payTypeAdapter.getSelectedId() in startPayment.
     */
    public static final int PAY_ALIPAY = 1;
    public static final int PAY_QQ = 3;

    /**
     * Set only after one of the payWith methods has handed a PriceItem to PaymentHelper. From then
     * on, onStop finishes the activity.
     */
    private boolean payLaunched;
    Context context;
    private ConfigStore vipChecker;
    private String referCode;
    private PayManager paymentHelper;
    private CouponManager couponManager;
    FunctionAdapter functionAdapter;

    /**
     * True once either server or default prices are in prices. Until then, startPayment refuses to
     * pay and reloads, and the privilege link sends no price info.
     */
    public boolean priceLoaded;


    /**
     * lotteryCode holds the active coupon code and inviteCode the active invite code.
     * useLotteryCode, useInviteCode and the two "no coupon" handlers keep at most one of them
     * non-empty. Both start out that way, since inviteCode is empty and only the intent can set
     * lotteryCode.
     */
    private String lotteryCode = "";
    private String inviteCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // referCode is "0" when there are no extras, but "" when extras exist without REFER_KEY,
        // because the fallback given to getString is "". Any exception while reading extras keeps
        // whatever was already assigned.
        final Bundle bundle = getIntent().getExtras();
        referCode = "0";
        if (bundle != null) {
            try {
                referCode = bundle.getString(REFER_KEY, "");
                collectType = bundle.getInt(COLLECT_TYPE_KEY, 0);
                lotteryCode = bundle.getString(LOTTERY_CODE_KEY, "");
            } catch (Exception e) {
                //ignore
            }
        }
        context = this;
        // PaymentHelper and vipChecker are created before loadPrice, because its callbacks use
        // vipChecker through updateInvitationVisibility and tryStoredDiscount.
        paymentHelper = new PayManager(this, referCode);
        vipChecker = new ConfigStore(this);
        loadPrice();
        StatUtil.trackEvent("10001", referCode);
        // finishOnResume is static and outlives this instance, so it is cleared here. Otherwise a
        // flag left set would make onResume close the new screen at once.
        finishOnResume = false;
        // couponManager is assigned after loadPrice has been started. The callback that reads it
        // through loadDiscount runs later, once the query has answered.
        couponManager = new CouponManager(this);
    }

    private void loadPrice() {
        // Queries prices for referCode and collectType. The server list is used only when the
        // parsed response has ret 0 and a non-empty data list. A null bean, another ret, an empty
        // list or a failure all fall through to useDefaultPrices. onStart does nothing.
        new ListApiImpl(this).queryWithCount(referCode, collectType, new MessageCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {
                Logger.debug(TAG, "PayActivity==getPrice==" + data.toString());
                Gson gson = new Gson();
                PriceResponse bean = gson.fromJson(data, PriceResponse.class);
                if (bean != null && bean.getRet() == 0) {
                    List<PriceResponse.ResultBean.DataListBean> dataBeanList = bean.getResult().getDataList();
                    if (dataBeanList.size() > 0) {
                        prices.clear();
                        prices.addAll(dataBeanList);
                        // The backup must be taken before any discount is applied, because
                        // discounts and resets both read originalPrices.
                        backupPrices(prices);
                        priceLoaded = true;

                        // The server's history flag drives both whether the invite code panel is
                        // shown and whether a stored invite code may be used.
                        boolean isHistoryBuyed = bean.getResult().isHistoryBuyed();
                        updateInvitationVisibility(isHistoryBuyed);
                        loadDiscount(isHistoryBuyed);
                        // The first price is selected even if loadDiscount has already started a
                        // request. The discount result later reselects index 0 again.
                        selectPrice(0);

                        List<PriceResponse.ResultBean.PaymentListBean> payMethod = bean.getResult().getPaymentList();
                        // An empty payment list keeps all three local methods. Otherwise only
                        // methods the server names survive.
                        if (payMethod.size() > 0) {
                            filterPayTypes(payMethod);
                        }
                        return;
                    }
                }

                useDefaultPrices();
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(String reason) {
                useDefaultPrices();
            }
        });
    }

    /**
     * 根据服务器返回的 paymentList列表过滤支付方式
     */
    private void filterPayTypes(List<PriceResponse.ResultBean.PaymentListBean> paymentList) {
        // Builds the new list in server order, keeping the local PayType object whose id matches
        // each server id. Example: server ids [1, 2] with local [2, 1, 3] give [PAY_ALIPAY,
        // PAY_WECHAT], so the alipay entry becomes selected. Server ids with no local match are
        // skipped. A repeated server id adds the same local object twice.
        int serverCount = paymentList.size();
        ArrayList<PayType> newPayTypes = new ArrayList<>();
        int localCount = payTypes.size();
        for (int i = 0; i < serverCount; i++) {
            PriceResponse.ResultBean.PaymentListBean server = paymentList.get(i);
            for (int j = 0; j < localCount; j++) {
                PayType local = payTypes.get(j);
                if (server.getId() == local.getId()) {
                    newPayTypes.add(local);
                    break;
                }
            }
        }

        // If no server id matched, the local list, its selection and the shown current method are
        // all left unchanged.
        if (newPayTypes.size() > 0) {
            int newCount = newPayTypes.size();
            for (int i = 0; i < newCount; i++) {
                // Clears every flag first so exactly one method, the first, ends up selected
                // before the list is swapped in.
                newPayTypes.get(i).setSelected(false);
            }
            newPayTypes.get(0).setSelected(true);
            payTypes.clear();
            payTypes.addAll(newPayTypes);
            payTypeAdapter.notifyDataSetChanged();
            updateCurrentPayType(0);
        }
    }

    /**
     * 备份价格数据，当打折或优惠卷失效，可恢复原始状态
     */
    private void backupPrices(ArrayList<PriceResponse.ResultBean.DataListBean> prices) {
        if (prices != null) {
            // Clones each entry so that later in-place price changes on prices do not touch the
            // backup. If prices is empty, the existing backup is kept. If a clone throws, the
            // exception is only printed and originalPrices stays cleared or partly filled, so
            // restorePrices then copies back fewer entries.
            try {
                int count = prices.size();
                if (count > 0) {
                    originalPrices.clear();
                    for (int i = 0; i < count; i++) {
                        PriceResponse.ResultBean.DataListBean data
                                = (PriceResponse.ResultBean.DataListBean) prices.get(i).clone();
                        originalPrices.add(data);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void useDefaultPrices() {
        // Treated as loaded and as a repeat buyer: the invite code panel is hidden and any stored
        // invite code is cleared. A coupon from the intent or from couponManager can still apply.
        priceLoaded = true;
        prices.clear();
        prices.add(PriceFactory.createDefaultPrice());
        backupPrices(prices);
        updateInvitationVisibility(true);

        loadDiscount(true);

        selectPrice(0);
    }

    /**
     * 选择会员订购价格
     */
    private void selectPrice(int index) {
        // index must be valid for prices, because prices.get throws otherwise. A subTypeId of 2
        // switches the privilege banner to the voice-pack image; every other value uses the
        // default image.
        priceItemAdapter.selectItem(index);
        if (prices.get(index).getSubTypeId() == 2) {
            vipPrivilegeIcon.setImageResource(R.drawable.voicepack_vip_privilege_bg);
        } else {
            vipPrivilegeIcon.setImageResource(R.drawable.vip_privilege_bg);
        }
    }

    /**
     * 更新推广码控件
     */
    private void updateInvitationVisibility(boolean isHistoryBuyed) {
        // 如果不是第一次购买开通会员，或者有vip，不能使用推广码或优惠券抵用
        if (isHistoryBuyed || vipChecker.isIoDisabled()) {
            invitationFrame.setVisibility(View.GONE);
        } else {
            invitationFrame.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载折扣：先检查缓存的推广码，有则查询并使用；
     * 没有则使用传入的优惠券码，再没有则使用缓存的优惠券码。
     */
    private void loadDiscount(boolean isHistoryBuyed) {
        // Order of precedence: a usable stored invite code, then the intent's coupon sent with
        // isLotteryCode true, then a coupon code saved by couponManager sent with false. If none
        // exists, prices stay undiscounted.
        if (tryStoredDiscount(isHistoryBuyed)) {
            return;
        }
        if (TextUtils.isEmpty(lotteryCode)) {
            String code = couponManager.getCouponCode();
            if (!TextUtils.isEmpty(code)) {
                fetchCoupon(code, false);
            }
        } else {
            fetchCoupon(lotteryCode, true);
        }
    }

    private boolean tryStoredDiscount(boolean isHistoryBuyed) {
        // Whenever the stored invite code cannot be used, it is also cleared, so a repeat buyer
        // loses it permanently. A return of true only means a request was sent, yet it still keeps
        // coupons from loading even if the code later turns out to be invalid.
        if (isHistoryBuyed || !hasStoredInviteCode() || vipChecker.isIoDisabled()) {
            InviteCodeStore.clearInviteCode(PayActivity.this);
            return false;
        }
        String inviteCode = InviteCodeStore.getInviteCode(PayActivity.this);
        fetchInviteCode(inviteCode);
        return true;
    }

    private boolean hasStoredInviteCode() {
        String code = InviteCodeStore.getInviteCode(PayActivity.this);
        return !TextUtils.isEmpty(code);
    }

    private void fetchInviteCode(final String inviteCode) {
        new CouponApiImpl(getApplicationContext()).queryInviteDiscount(inviteCode, new InviteCodeCallback() {
            @Override
            public void onSuccess(InviteCodeDiscountInfo.ResultBean data) {
                // Replies arriving after the activity is gone are dropped. A code the server
                // reports as unavailable is removed from the store, and the UI keeps the
                // undiscounted prices. Errors are only logged.
                if (isActivityGone() || data == null) {
                    return;
                }
                if (data.isIsAvailable()) {
                    applyInviteCode(inviteCode, data);
                } else {
                    InviteCodeStore.clearInviteCode(PayActivity.this);
                }
            }

            @Override
            public void onError(String message) {
                Logger.info(TAG, message);
            }
        });
    }

    private void fetchCoupon(final String coupon, boolean isLotteryCode) {
        couponManager.requestCoupon(coupon, isLotteryCode, new CouponManager.CouponCallback() {
            @Override
            public void onSuccess(CouponInfo.ResultBean data) {
                // On success the fetched coupon becomes the active code, clearing inviteCode,
                // before its discount is shown. A null data here resets both panels through
                // applyDiscounts. onComplete does nothing.
                if (isActivityGone()) {
                    return;
                }
                useLotteryCode(coupon);
                applyDiscounts(data, null);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Chooses a state from which argument is non-null. (null, null) shows both entry panels with
     * original prices. A coupon alone clears the invite display first. An invite code alone clears
     * the coupon display first. Every call in this class passes at least one null; if both were
     * given, nothing would change.
     */
    private void applyDiscounts(CouponInfo.ResultBean data, InviteCodeDiscountInfo.ResultBean storedData) {
        if (data == null && storedData == null) {
            resetCoupon();
            resetInvitation();
        } else if (data != null && storedData == null) {
            resetInvitation();
            showCoupon(data);
        } else if (data == null && storedData != null) {
            resetCoupon();
            showInviteDiscount(storedData);
        }
    }

    /**
     * Shows the entry panel again and the undiscounted prices, then reselects the first price.
     */
    private void resetInvitation() {
        // Visibility is switched before prices are restored and reselected, so the list and banner
        // match the undiscounted prices.
        invitationLayout.setVisibility(View.VISIBLE);
        invitationDetailLayout.setVisibility(View.GONE);
        restorePrices();
        priceItemAdapter.setItems(prices);
        selectPrice(0);

    }

    private void showInviteDiscount(InviteCodeDiscountInfo.ResultBean data) {
        // The discount string is parsed with Float.valueOf, so a non-numeric value throws
        // NumberFormatException here. The discount is applied from originalPrices, which stops it
        // from stacking on an earlier discount.
        invitationLayout.setVisibility(View.GONE);
        invitationDetailLayout.setVisibility(View.VISIBLE);
        invitationNameText.setText(data.getName());
        DiscountUtil.applyDiscount(Float.valueOf(data.getDiscount()), originalPrices, prices);
        priceItemAdapter.setItems(prices);
        selectPrice(0);
    }

    private void resetCoupon() {
        couponLayout.setVisibility(View.VISIBLE);
        couponDetailLayout.setVisibility(View.GONE);
        // 优惠价恢复原始价格
        restorePrices();
        priceItemAdapter.setItems(prices);
        selectPrice(0);
    }

    /**
     * Puts the undiscounted prices back into prices, the list that is charged.
     */
    private void restorePrices() {
        // Copies only the price field, index by index, up to the shorter of the two lists.
        // Example: with three prices and three backups, each shown price gets its backup's value
        // back, and other fields are untouched.
        for (int i = 0; i < prices.size() && i < originalPrices.size(); i++) {
            prices.get(i).setPrice(originalPrices.get(i).getPrice());
        }
    }

    private void showCoupon(CouponInfo.ResultBean data) {
        couponLayout.setVisibility(View.GONE);
        couponDetailLayout.setVisibility(View.VISIBLE);

        couponNameText.setText(data.getName());
        // Shows the coupon's expiry time formatted by DateFormatUtil after a fixed label.
        String expireText = "有效期至：" + DateFormatUtil.formatDate(data.getExpireTime());
        couponExpireText.setText(expireText);

        // 打折
        DiscountUtil.applyDiscount(Float.valueOf(data.getDiscount()), originalPrices, prices);
        // 更新价格
        priceItemAdapter.setItems(prices);
        selectPrice(0);
    }

    /**
     * Created when the activity instance is constructed, so posted runnables run on that thread's
     * looper. The payment callbacks use it to touch views from there.
     */
    private Handler handler = new Handler();
    /**
     * Shared by all three payment routes. The stat event is sent before the activity-gone check,
     * so it is recorded even after the screen has closed. On error, the message is shown as a
     * toast. Either way the pay button, disabled when the payment started, is enabled again.
     */
    private PayManager.PayCallback paymentCallback = new PayManager.PayCallback() {
        @Override
        public void onSuccess() {
            StatUtil.trackEvent("10003", referCode, String.valueOf(true));
            if (isActivityGone()) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    payNowButton.setEnabled(true);
                }
            });
        }

        @Override
        public void onError(final String message) {
            StatUtil.trackEvent("10003", referCode, String.valueOf(false));
            if (isActivityGone()) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(PayActivity.this, message, Toast.LENGTH_SHORT).show();
                    payNowButton.setEnabled(true);
                }
            });
        }
    };

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();

        try {
            // Any failure while tinting the status bar is printed and ignored, so the screen still
            // opens.
            immersionBar.statusBarColor(R.color.main_color).fitsSystemWindows(true).init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pay_activity;
    }

    @Override
    protected void initData() {
        super.initData();
        backIcon = (ImageView) findViewById(R.id.back_icon);
        explainText = (TextView) findViewById(R.id.shuoming);
        helpIcon = (ImageView) findViewById(R.id.help_icon);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        payTypeList = (RecyclerView) findViewById(R.id.pay_type_list);
        payNowButton = (TextView) findViewById(R.id.pay_now);

        vipPrivilegeIcon = (ImageView) findViewById(R.id.iv_vip_privilege);

        // On an emulator the privilege banner gets a different image. selectPrice later replaces
        // it with one of its own two images.
        if (DeviceInfo.getInstance(getApplicationContext()).isEmulator()){
            vipPrivilegeIcon.setImageResource(R.drawable.vip_privilege_bg_vivo);
        }

        couponFrame = (FrameLayout) findViewById(R.id.fl_you_hui);

        couponLayout = (RelativeLayout) findViewById(R.id.rl_you_hui);
        couponDetailLayout = (LinearLayout) findViewById(R.id.ll_you_hui);

        couponNameText = (TextView) findViewById(R.id.tv_you_hui_name);
        couponExpireText = (TextView) findViewById(R.id.tv_you_hui_time);

        expandIcon = (ImageView) findViewById(R.id.icon_expand);
        expandLayout = (RelativeLayout) findViewById(R.id.ll_expand);
        curPayIcon = (ImageView) findViewById(R.id.icon_cur_pay);
        curPayText = (TextView) findViewById(R.id.cur_pay_text);
        moreLabelText = (TextView) findViewById(R.id.tv_label_more);
        //初始化支付选择列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The pay method list is vertical and the price list horizontal. Both have nested
        // scrolling turned off so they scroll with the outer page rather than on their own.
        payTypeList.setLayoutManager(layoutManager);
        payTypeAdapter = new PayTypeAdapter(payTypes);
        payTypeList.setAdapter(payTypeAdapter);
        payTypeList.addItemDecoration(new ListDivider(this, LinearLayoutManager.VERTICAL));
        payTypeList.setNestedScrollingEnabled(false);
        //初始化支付价格选择列表
        payItemList = (RecyclerView) findViewById(R.id.pay_item_list);
        // priceItemAdapter must exist before selectPrice or the discount methods run, because all
        // of them call it.
        priceItemAdapter = new PayItemAdapter(prices);
        payItemList.setAdapter(priceItemAdapter);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        payItemList.setLayoutManager(layoutManager2);
        payItemList.setNestedScrollingEnabled(false);

        initFunctionList();
        //初始好评列表
        initOpinionList();

        // invitationFrame must be found before initInvitationViews attaches its click listener.
        // updateInvitationVisibility also needs it once prices load.
        invitationFrame = (FrameLayout) findViewById(R.id.fl_invitation);
        // 邀请码
        initInvitationViews();
    }

    private void initFunctionList() {
        vipFunctions = (RecyclerView) findViewById(R.id.vip_functions);
        // Fixed rows of the membership feature list. The two boolean arguments of each ItemState
        // are passed on to FunctionAdapter unchanged.
        List<ItemState> functionItems = new ArrayList<>();
        functionItems.add(new ItemState("悬浮窗语音包", true, true));
        functionItems.add(new ItemState("悬浮窗录音、变声", false, true));
        functionItems.add(new ItemState("精品语音库", true, true));
        functionItems.add(new ItemState("语音库变声", false, true));
        functionItems.add(new ItemState("视频实时变声", false, true));
        functionItems.add(new ItemState("卡通变声", false, true));
        functionItems.add(new ItemState("VIP变声音效", false, true));
        functionItems.add(new ItemState("文件分享", false, true));
        functionAdapter = new FunctionAdapter(functionItems, this);
        functionAdapter.setLayoutRes(R.layout.function_tips_item_pay_activity);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        vipFunctions.setLayoutManager(linearLayoutManager);
        vipFunctions.setAdapter(functionAdapter);
    }

    private void initInvitationViews() {
        invitationLayout = (RelativeLayout) findViewById(R.id.rl_invitation);
        invitationDetailLayout = (LinearLayout) findViewById(R.id.ll_invitation);

        invitationDetailLayout = (LinearLayout) findViewById(R.id.ll_invitation);
        invitationNameText = (TextView) findViewById(R.id.tv_invitation_name);
        invitationTimeText = (TextView) findViewById(R.id.tv_invitation_time);

        // With an active invite code, a tap offers options for it; without one, it asks for a new
        // code.
        invitationFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(inviteCode)) {
                    showInvitationOptions();
                } else {
                    pickInviteCode();
                }
            }
        });
    }

    private void initOpinions() {
        // Cleared first so that calling this again rebuilds the same four entries instead of
        // adding duplicates. In each ItemRef, the id field carries the avatar drawable and the
        // name field carries the text.
        opinions.clear();
        ItemRef item = new ItemRef();
        item.setId(R.drawable.ic_avatar_1);
        String content = "自从发现了这个软件。我拍抖音都是用这个拍变声版的，" +
                "超级搞笑，粉丝越来越多了，在这个雪糕都卖5块的年代，还有这么便宜好用的软件也是良心的不行。";
        item.setName(content);
        opinions.add(item);

        item = new ItemRef();
        item.setId(R.drawable.ic_avatar_2);
        content = "语音包特别有趣，我最喜欢打游戏的时候用李云龙、卢本伟的语音包，队友都拿我当大哥。";
        item.setName(content);
        opinions.add(item);

        item = new ItemRef();
        item.setId(R.drawable.ic_avatar_3);
        content = "变声效果特别好，我经常使用变声功能，骗我老妈说我找了男朋友，给你101分不怕你骄傲。";
        item.setName(content);
        opinions.add(item);

        item = new ItemRef();
        item.setId(R.drawable.ic_avatar_4);
        content = "超级喜欢本地导入功能，别的软件都没有这个功能，我自己唱的歌终于可以放给别人听了。";
        item.setName(content);
        opinions.add(item);
    }

    private void initOpinionList() {
        initOpinions();
        RecyclerView opinionList = (RecyclerView) findViewById(R.id.recyclerview_member_opinion);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        opinionList.setLayoutManager(layoutManager);
        opinionList.setHasFixedSize(true);
        //实现增加缩减动画效果
        opinionList.setItemAnimator(new DefaultItemAnimator());
        opinionList.setAdapter(opinionAdapter = new MemberOpinionAdapter(opinions));
        opinionList.setNestedScrollingEnabled(false);
    }

    private List<ItemRef> opinions = new ArrayList<>();
    private MemberOpinionAdapter opinionAdapter;

    /**
     * 更新支付方式
     */
    private void updateCurrentPayType(int index) {
        // index must be valid for payTypes. The collapsed header uses this title and icon to show
        // the chosen method.
        curPayText.setText(payTypes.get(index).getTitle());
        curPayIcon.setImageResource(payTypes.get(index).getIconRes());
    }

    @Override
    protected void initListener() {
        super.initListener();
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        payNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pays with the adapter's selected method id and selected price position.
                // startPayment checks network and loading before either is used.
                startPayment(payTypeAdapter.getSelectedId(), priceItemAdapter.getSelectedPosition());
            }
        });

        payTypeAdapter.setOnItemClickListener(new PayTypeAdapter.OnPayTypeClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Clears every selection, marks only the tapped method, and refreshes the adapter.
                // The header is then updated from the adapter's own selected position.
                payTypeAdapter.clearSelection();
                payTypes.get(position).setSelected(true);
                payTypeAdapter.setItems(payTypes);
                updateCurrentPayType(payTypeAdapter.getSelectedPosition());
            }
        });

        priceItemAdapter.setOnItemClickListener(new PayItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectPrice(position);
            }
        });

        explainText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                explainDialog = new ExplainDialog(context, R.style.dialog);
                explainDialog.show();
            }
        });

        helpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(PayActivity.this, HelpActivity.class));
                StatUtil.trackEvent("10301");
            }
        });

        expandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles between the full method list and a collapsed header. The current
                // method's icon and text are made invisible, not gone, while the list is open,
                // which keeps their space.
                if (payTypeList.getVisibility() == View.GONE) {
                    //展开
                    payTypeList.setVisibility(View.VISIBLE);
                    expandIcon.setImageResource(R.drawable.pay_ic_up_black);
                    curPayIcon.setVisibility(View.INVISIBLE);
                    curPayText.setVisibility(View.INVISIBLE);
                } else {
                    //收起
                    payTypeList.setVisibility(View.GONE);
                    expandIcon.setImageResource(R.drawable.pay_ic_bottom_black);
                    curPayIcon.setVisibility(View.VISIBLE);
                    curPayText.setVisibility(View.VISIBLE);
                }

            }
        });

        couponFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 推广码与优惠券不能叠加使用
                if (!TextUtils.isEmpty(inviteCode)) {
                    Toast.makeText(PayActivity.this, "优惠券不能与推广码同时使用", Toast.LENGTH_LONG).show();
                    return;
                }
                if (!TextUtils.isEmpty(lotteryCode)) {
                    showCouponOptions();
                } else {
                    pickCoupon();
                }

            }
        });

        moreLabelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(PayActivity.this, VipPrivilegeDetailActivity.class);
                // Price info is attached only after prices have loaded, since the selected
                // position would not be valid before that. OrderRecord fields are reused as
                // follows: index holds the pay method id, status the price id, remark referCode,
                // payUrl lotteryCode and tradeNo inviteCode.
                int priceIndex = priceItemAdapter.getSelectedPosition();
                if (priceLoaded) {
                    PriceResponse.ResultBean.DataListBean data = prices.get(priceIndex);

                    OrderRecord bean = new OrderRecord();
                    bean.setIndex(payTypeAdapter.getSelectedId());
                    String name = data.getPriceType();
                    // The price string is parsed with Float.valueOf, so a non-numeric price throws
                    // NumberFormatException here.
                    float price = Float.valueOf(data.getPrice());
                    bean.setStatus(data.getId());
                    bean.setTitle(name);
                    bean.setPrice(price);
                    bean.setRemark(referCode);
                    bean.setPayUrl(lotteryCode);
                    bean.setTradeNo(inviteCode);
                    intent.putExtra("intent_key_privilege_pay_info_bean", bean);
                }
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        // The final constructor argument is true only for the PAY_WECHAT entry. That is the
        // selection shown until the user picks another method or filterPayTypes resets it.
        PayType wechatPayType = new PayType(PAY_WECHAT, "微信支付",
                "需要安装微信5.0以上版本", R.drawable.weixin_icon, true);
        PayType qqPayType = new PayType(PAY_QQ, "QQ钱包支付",
                "需要安装手机QQ", R.drawable.qpay_icon, false);
        PayType alipayPayType = new PayType(PAY_ALIPAY, "支付宝支付",
                "需要安装支付宝钱包", R.drawable.zhifubao_icon, false);

        payTypes.add(wechatPayType);
        payTypes.add(alipayPayType);
        payTypes.add(qqPayType);
    }

    /**
     * 支付
     */
    private void startPayment(int id, int index) {
        // Checks run in order: no network stops with a toast; unloaded prices show a toast and
        // start another price query; then the stat event is sent. An id that matches no constant
        // sends the event but starts no payment.
        if (!NetworkUtils.isNetworkAvailable(PayActivity.this)) {
            Toast.makeText(PayActivity.this, R.string.open_network_tip, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!priceLoaded) {
            Toast.makeText(PayActivity.this, "正在获取价格", Toast.LENGTH_LONG).show();
            loadPrice();
            return;
        }
        StatUtil.trackEvent("10002", referCode, String.valueOf(id));
        switch (id) {
            case PAY_WECHAT:
                payWithWechat(index);
                break;
            case PAY_ALIPAY:
                payWithAlipay(index);
                break;
            case PAY_QQ:
                payWithQQ(index);
                break;
        }
    }

    private PriceItem buildPaymentInfo(int priceIndex) {
        // priceIndex must be valid for prices. Both codes are passed on; at most one of them is
        // non-empty, so the order carries at most one discount code.
        PriceResponse.ResultBean.DataListBean data = prices.get(priceIndex);
        return PriceConverter.toPriceItem(data, lotteryCode, inviteCode);
    }

    private void payWithAlipay(int priceIndex) {
        Logger.info(TAG, "pay in alipay.." + "id:" + ApiUrls.getInstance().getId());
        // The button stays disabled until paymentCallback reports success or error. payLaunched is
        // set after the request is handed over.
        payNowButton.setEnabled(false);
        PriceItem priceItem = buildPaymentInfo(priceIndex);
        paymentHelper.startAlipay(priceItem, paymentCallback);
        payLaunched = true;
    }

    private void payWithWechat(int priceIndex) {
        // If the package checked by AppUtils.isAppInstalled is missing, a dialog that cannot be
        // cancelled is shown, and nothing is disabled or launched.
        if (!AppUtils.isAppInstalled(this, "com.tencent.mm")) {
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("请先安装微信")
                    .setCancelable(false)
                    .setPositiveButton("确定", null)
                    .show();
            return;
        }
        payNowButton.setEnabled(false);
        PriceItem priceItem = buildPaymentInfo(priceIndex);
        paymentHelper.startWeChatPay(priceItem, paymentCallback);
        payLaunched = true;
    }

    private void payWithQQ(int priceIndex) {
        // Same guard as the other payment app route, using AppUtils.isQqInstalled; without it,
        // only the dialog is shown.
        if (!AppUtils.isQqInstalled(this)) {
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("请先安装QQ")
                    .setCancelable(false)
                    .setPositiveButton("确定", null)
                    .show();
            return;
        }
        payNowButton.setEnabled(false);
        PriceItem priceItem = buildPaymentInfo(priceIndex);
        paymentHelper.startQqPay(priceItem, paymentCallback);
        payLaunched = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Once a payment has been launched, any stop of this screen finishes it, including leaving
        // for the payment app. The user does not return to it afterwards.
        if (payLaunched) {
            finish();
        }
    }

    /**
     * Public and static so it can be set from outside this instance. onCreate resets it.
     */
    public static boolean finishOnResume;

    @Override
    protected void onResume() {
        super.onResume();
        // A set flag finishes the screen on resume. Otherwise only a missing network is reported.
        if (finishOnResume) {
            finish();
        } else if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(PayActivity.this, R.string.open_network_tip, Toast.LENGTH_SHORT).show();
        }
    }

    private void showCouponOptions() {
        new CouponSelectDialog(this, new CouponSelectDialog.SelectionListener() {
            @Override
            public void onNoCouponSelected() {
                // Dropping the coupon clears the active code, restores both panels and prices, and
                // clears the coupon cached in CouponCache. "Use now" and dismissal change nothing,
                // and the dialog is anchored to couponFrame.
                lotteryCode = "";
                applyDiscounts(null, null);
                CouponCache.clearCouponInfo(getApplicationContext());
            }

            @Override
            public void onUseNow() {
            }

            @Override
            public void onExchangeOtherSelected() {
                pickCoupon();
            }

            @Override
            public void onDismissed() {
            }
        }).show(couponFrame);
    }

    /**
     * 选择优惠券
     */
    private void pickCoupon() {
        CouponHelper helper = new CouponHelper(this);
        helper.inputCoupon(new CouponHelper.CouponCallback() {
            @Override
            public void onCouponVerified(String coupon, CouponInfo.ResultBean data) {
                // The entered coupon becomes active, clearing any invite code, and its discount is
                // shown. It is saved through couponManager only when its status is 0, so
                // loadDiscount can find it next time.
                useLotteryCode(coupon);
                if (data.getStatus() == 0) {
                    couponManager.saveCoupon(coupon, data);
                }
                applyDiscounts(data, null);
            }
        });
    }

    private void showInvitationOptions() {
        new CouponSelectDialog(this, 1, new CouponSelectDialog.SelectionListener() {
            @Override
            public void onNoCouponSelected() {
                // Dropping the invite code only clears the active field and resets the display;
                // the code in InviteCodeStore is left as it is. The extra constructor argument 1
                // is passed straight to CouponSelectDialog.
                inviteCode = "";
                applyDiscounts(null, null);
            }

            @Override
            public void onExchangeOtherSelected() {
                pickInviteCode();
            }

            @Override
            public void onDismissed() {
            }

            @Override
            public void onUseNow() {
            }
        }).show(invitationFrame);
    }

    private void pickInviteCode() {
        InviteCodeHelper helper = new InviteCodeHelper(this);
        helper.inputInviteCode(new InviteCodeHelper.InviteCodeCallback() {
            @Override
            public void onInviteCodeVerified(String code, InviteCodeDiscountInfo.ResultBean data) {
                // Codes entered by hand go through the same path as a stored code that the server
                // has confirmed.
                applyInviteCode(code, data);
            }
        });
    }

    private void applyInviteCode(String code, InviteCodeDiscountInfo.ResultBean data) {
        // The codes are switched before the display changes, so buildPaymentInfo and the click
        // handlers see the new code right away.
        useInviteCode(code);
        applyDiscounts(null, data);
    }

    private void useLotteryCode(String lotteryCode) {
        // Activating a coupon always clears the invite code, which keeps the two mutually
        // exclusive.
        this.lotteryCode = lotteryCode;
        inviteCode = "";
    }

    private void useInviteCode(String inviteCode) {
        // Activating an invite code always clears the coupon code, which is the other half of the
        // same rule.
        this.lotteryCode = "";
        this.inviteCode = inviteCode;
    }
}

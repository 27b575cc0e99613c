/*
 * Shows a bottom popup where the user picks a goods item and a payment channel, optionally with
 * either a coupon or an invite (promo) code, then builds a PriceItem and hands it to PayManager.
 * The constructor only stores the data and builds the default channel list. show() inflates the
 * layout, wires each section, and once the popup is displayed restores a stored invite code or a
 * cached coupon. The coupon code and the promo code live in two fields that the setters keep
 * mutually exclusive. Every discount change goes through applyDiscounts, which swaps the goods
 * adapter between the original and the discounted list, and a channel tap dispatches on the
 * channel id and closes the popup.
 */
package org.norletra.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.san.fushion.util.AppUtils;
import com.android.san.fushion.util.Logger;
import com.android.san.fushion.util.NetworkUtils;
import com.wannengbxq.qwer.R;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.gallarel.pay.coupon.CouponApiImpl;
import net.sourceforge.gallarel.pay.coupon.InviteCodeCallback;
import net.sourceforge.gallarel.item.PriceItem;
import net.sourceforge.gallarel.model.net.CouponInfo;
import net.sourceforge.gallarel.model.net.InviteCodeDiscountInfo;
import net.sourceforge.gallarel.model.net.PriceResponse;
import net.sourceforge.gallarel.pay.CouponHelper;
import net.sourceforge.gallarel.pay.InviteCodeHelper;
import net.sourceforge.gallarel.pay.PayManager;
import net.sourceforge.gallarel.pay.PriceConverter;
import net.sourceforge.gallarel.util.CouponCache;
import net.sourceforge.gallarel.util.DateFormatUtil;
import net.sourceforge.gallarel.util.DiscountUtil;
import net.sourceforge.gallarel.view.CouponSelectDialog;
import net.sourceforge.gallarel.wxapi.promotion.CouponManager;
import net.sourceforge.gallarel.wxapi.promotion.InviteCodeStore;
import net.sourceforge.gallarel.wxapi.pay.decoration.ListDivider;
import net.sourceforge.gallarel.wxapi.pay.adapter.PayItemAdapter;
import net.sourceforge.gallarel.wxapi.pay.adapter.PayTypeAdapter;
import net.sourceforge.gallarel.wxapi.pay.model.PayType;
import org.norletra.analytics.AnalyticsManager;

public class PayDialog {
    private static final String LOG_TAG = "";
    private Activity activity;
    private PayManager.PayCallback payCallback;
    private View anchorView;
    private RecyclerView payItemList;
    private RecyclerView payTypeList;
    private PayItemAdapter payItemAdapter;
    private PayTypeAdapter payTypeAdapter;
    /**
     * Holds the default channels from initPayItems. updatePayTypes filters and reorders this same
     * list in place. It is the list handed to PayTypeAdapter, and channel click positions index
     * into it.
     */
    private ArrayList<PayType> payItems = new ArrayList<>();
    //优惠券
    private RelativeLayout youHuiContainer;
    private LinearLayout youHuiLayout;
    private TextView youHuiName;
    private TextView youHuiTime;
    private FrameLayout youHuiFrame;
    /**
     * Indexed by the same positions as goodsList. restoreDiscountedGoods copies original prices
     * back into it and the discount paths rewrite them, so buildPayParams reads prices that match
     * what the user currently sees.
     */
    private ArrayList<PriceResponse.ResultBean.DataListBean> discountedGoods = new ArrayList<>();
    /**
     * Original prices, read as the source both for restoring prices and for computing discounts.
     */
    private ArrayList<PriceResponse.ResultBean.DataListBean> goodsList = new ArrayList<>();
    private ArrayList<PriceResponse.ResultBean.PaymentListBean> paymentList = new ArrayList<>();
    private ImageView expandIcon;
    private ImageView curPayIcon;
    private TextView curPayText;
    RelativeLayout invitationContainer;
    LinearLayout invitationLayout;
    TextView invitationName;
    TextView invitationTime;
    FrameLayout invitationFrame;
    /**
     * Persists verified coupons through saveCoupon and supplies the stored coupon code that
     * loadCode reads when the popup opens.
     */
    private CouponManager couponCache;
    /**
     * At most one of couponCode and promoCode is non-empty, because setCouponCode and setPromoCode
     * each blank the other; both start empty.
     */
    private String couponCode = "";
    private String promoCode = "";
    /**
     * When true, the invite-code row is hidden and any stored invite code is discarded instead of
     * applied (see loadCode).
     */
    private boolean autoPay;
    DismissCallback dismissListener;
    private PayManager payManager;


    /**
     * Stores the lists by reference. The views are only created in show, so no method that touches
     * the UI fields may run before that.
     */
    public PayDialog(Activity activity, boolean autoPay, ArrayList<PriceResponse.ResultBean.DataListBean> goodsList,
                     ArrayList<PriceResponse.ResultBean.DataListBean> discountedGoods, ArrayList<PriceResponse.ResultBean.PaymentListBean> paymentList,
                     PayManager payManager, PayManager.PayCallback payCallback, DismissCallback callback
    ) {
        this.activity = activity;
        this.payCallback = payCallback;
        this.dismissListener = callback;
        this.autoPay = autoPay;
        this.goodsList = goodsList;
        this.discountedGoods = discountedGoods;
        this.paymentList = paymentList;
        this.payManager = payManager;
        initPayItems();
        couponCache = new CouponManager(activity);
    }

    /**
     * Builds the default channels with ids 2, 3 and 1, in that order. dispatchPay switches on
     * these ids, and updatePayTypes matches them against the server's payment ids.
     */
    private void initPayItems() {
        PayType zhihu = new PayType(2, "", "需要安装微信5.0以上版本", R.drawable.weixin_icon, false);
        PayType baidu = new PayType(3, "", "需要安装手机QQ", R.drawable.qpay_icon, false);
        PayType leshi = new PayType(1, "", "", R.drawable.zhifubao_icon, false);
        payItems.add(zhihu);
        payItems.add(baidu);
        payItems.add(leshi);
    }

    public void show(View view) {
        showPopup(view);
        AnalyticsManager.trackEvent("7400");
    }

    private void showPopup(View anchor) {
        anchorView = anchor;
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_pay_layout, null);
        PopupWindow popupWindow = new PopupWindow(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, true);
        // A non-null background is set because PopupWindow needs one on older platform levels for
        // outside taps and the back key to dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAnimationStyle(R.style.myAnimationstyle);
        // Every dismissal path ends here and notifies the caller: the outside view, the cancel
        // button, and a dispatched channel tap.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismissed();
                }
            }
        });
        view.findViewById(R.id.view_dissmiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // These setup calls assign the view and adapter fields that setInvitationHidden, loadCode
        // and the click listeners rely on, so they must run before anything below.
        initYouHuiView(view);

        initInvitationView(view);

        initCurPayView(view);


        // Creates payItemAdapter ahead of the channel list, so it exists before any channel tap
        // reads its selected goods position.
        initPayItemList(view);

        initPayTypeList(view, popupWindow);

        TextView cancel = view.findViewById(R.id.dialog_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Anchored to the bottom of the anchor's window with no offset.
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        // Runs after the popup is shown. loadCode may start network queries whose callbacks update
        // the coupon, invite and goods sections set up above.
        setInvitationHidden(autoPay);
        loadCode(autoPay);
    }

    private void initYouHuiView(View view) {
        youHuiFrame = view.findViewById(R.id.fl_you_hui);
        youHuiContainer = view.findViewById(R.id.rl_you_hui);
        youHuiLayout = view.findViewById(R.id.ll_you_hui);
        youHuiName = view.findViewById(R.id.tv_you_hui_name);
        youHuiTime = view.findViewById(R.id.tv_you_hui_time);
        // Coupons are refused while a promo code is active. Otherwise an existing coupon opens the
        // chooser, and having no coupon opens the entry flow.
        youHuiFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!TextUtils.isEmpty(promoCode)) {
                    Toast.makeText(activity, "优惠券不能与推广码同时使用", Toast.LENGTH_LONG).show();
                    return;
                }

                if (!TextUtils.isEmpty(couponCode)) {
                    showCouponDialog();
                } else {
                    scanCoupon();
                }
            }
        });
    }

    private void initInvitationView(View view) {
        invitationContainer = view.findViewById(R.id.rl_invitation);
        invitationLayout = view.findViewById(R.id.ll_invitation);
        invitationLayout = view.findViewById(R.id.ll_invitation);
        invitationName = view.findViewById(R.id.tv_invitation_name);
        invitationTime = view.findViewById(R.id.tv_invitation_time);
        invitationFrame = view.findViewById(R.id.fl_invitation);
        // Unlike the coupon row, nothing blocks this one: applying an invite code goes through
        // setPromoCode, which clears any coupon code.
        invitationFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!TextUtils.isEmpty(promoCode)) {
                    showInvitationDialog();
                } else {
                    scanInviteCode();
                }
            }
        });
    }


    private void initCurPayView(View view) {
        expandIcon = view.findViewById(R.id.icon_expand);
        curPayIcon = view.findViewById(R.id.icon_cur_pay);
        curPayText = view.findViewById(R.id.cur_pay_text);

        // All three views start hidden. The expand toggle below switches between the full channel
        // list and a compact summary of the current channel.
        expandIcon.setVisibility(View.GONE);
        curPayIcon.setVisibility(View.GONE);
        curPayText.setVisibility(View.GONE);

        expandIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The expanded state is read from the channel list's visibility, so no separate
                // flag is kept.
                if (payTypeList.getVisibility() == View.GONE) {
                    payTypeList.setVisibility(View.VISIBLE);
                    expandIcon.setImageResource(R.drawable.pay_ic_up_black);
                    curPayIcon.setVisibility(View.INVISIBLE);
                    curPayText.setVisibility(View.INVISIBLE);
                } else {
                    payTypeList.setVisibility(View.GONE);
                    expandIcon.setImageResource(R.drawable.pay_ic_bottom_black);
                    curPayIcon.setVisibility(View.VISIBLE);
                    curPayText.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Rebuilds payItems in the server's order, keeping only the default channels whose id appears
     * in payments. Example: payment ids [1, 2] with defaults [2, 3, 1] give [1, 2], and 3 is
     * dropped. A payment id with no matching default is skipped; a repeated id adds the same
     * PayType twice.
     */
    private void updatePayTypes(List<PriceResponse.ResultBean.PaymentListBean> payments) {
        ArrayList<PayType> tempList = new ArrayList<>();
        int pSize = payments.size();
        int dSize = payItems.size();
        PriceResponse.ResultBean.PaymentListBean paymentListBean = null;
        PayType payType = null;
        for (int i = 0; i < pSize; i++) {
            paymentListBean = payments.get(i);
            for (int k = 0; k < dSize; k++) {
                payType = payItems.get(k);
                if (paymentListBean.getId() == payType.getId()) {
                    tempList.add(payType);
                    break;
                }
            }
        }
        // If nothing matched, the defaults are kept rather than leaving an empty list. The list is
        // cleared and refilled instead of replaced, so the object given to the adapter stays the
        // same.
        if (tempList.size() > 0) {
            payItems.clear();
            payItems.addAll(tempList);
            // Needs payTypeAdapter to exist, which is why this is only called from initPayTypeList
            // after the adapter is created.
            payTypeAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Copies the title and icon of the channel at selectedPosition into the collapsed summary
     * views.
     */
    private void showPayType(int selectedPosition) {
        curPayText.setText(payItems.get(selectedPosition).getTitle());
        curPayIcon.setImageResource(payItems.get(selectedPosition).getIconRes());
    }


    private void initPayItemList(View view) {
        payItemList = view.findViewById(R.id.pay_item_list);
        payItemAdapter = new PayItemAdapter(goodsList);
        payItemList.setAdapter(payItemAdapter);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        payItemList.setLayoutManager(layoutManager1);
        payItemList.setNestedScrollingEnabled(false);
        payItemAdapter.setOnItemClickListener(new PayItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectGoods(position);
            }
        });
        // Selects the first goods item by default. Each discount path also reselects index 0 after
        // swapping lists.
        selectGoods(0);
    }

    private void selectGoods(int position) {
        payItemAdapter.selectItem(position);
    }

    /**
     * Called with autoPay to hide the invite-code row in that mode.
     */
    private void setInvitationHidden(boolean hide) {
        if (hide) {
            invitationFrame.setVisibility(View.GONE);
        } else {
            invitationFrame.setVisibility(View.VISIBLE);
        }
    }

    private void initPayTypeList(View view, final PopupWindow popupWindow) {
        payTypeList = view.findViewById(R.id.pay_type_list);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(activity);
        payTypeList.setLayoutManager(layoutManager2);
        payTypeAdapter = new PayTypeAdapter(payItems);
        payTypeList.setAdapter(payTypeAdapter);
        payTypeList.addItemDecoration(new ListDivider(activity, LinearLayoutManager.VERTICAL));
        payTypeList.setNestedScrollingEnabled(false);
        //渠道选择
        payTypeAdapter.setOnItemClickListener(new PayTypeAdapter.OnPayTypeClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The selection is cleared and then set on payItems directly. The list is pushed
                // back to the adapter before its selected position and id are read.
                payTypeAdapter.clearSelection();
                payItems.get(position).setSelected(true);
                payTypeAdapter.setItems(payItems);
                showPayType(payTypeAdapter.getSelectedPosition());
                // When offline, the toast is shown and the popup stays open so the user can retry;
                // only a dispatched payment closes it.
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    Toast.makeText(activity, R.string.open_network_tip, Toast.LENGTH_SHORT).show();
                    return;
                }
                dispatchPay(payTypeAdapter.getSelectedId(), payItemAdapter.getSelectedPosition());
                popupWindow.dismiss();
            }
        });

        // A non-empty server payment list replaces the default channel order.
        if (paymentList != null && paymentList.size() > 0) {
            updatePayTypes(paymentList);
        }
    }

    /**
     * Channel ids 1, 2 and 3 each start a different PayManager flow. Any other id starts nothing,
     * but the analytics event below is still recorded with that id.
     */
    private void dispatchPay(int selectedId, int selectedPosition) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            Toast.makeText(activity, R.string.open_network_tip, Toast.LENGTH_SHORT).show();
            return;
        }
        switch (selectedId) {
            case 1:
                payAlipay(selectedPosition);
                break;
            case 2:
                payWeChat(selectedPosition);
                break;
            case 3:
                payQq(selectedPosition);
                break;
            default:
                break;
        }
        AnalyticsManager.trackEvent("7401", String.valueOf(selectedId));
    }


    /**
     * pos is the goods adapter's selected position, used to index discountedGoods. With no
     * discount active, that list holds original prices because restoreDiscountedGoods copied them
     * back. Both codes are passed, and at most one is non-empty.
     */
    private PriceItem buildPayParams(int pos) {
        PriceResponse.ResultBean.DataListBean dataListBean = discountedGoods.get(pos);
        return PriceConverter.toPriceItem(dataListBean, couponCode, promoCode);
    }

    private void payAlipay(int pos) {
        PriceItem priceItem = buildPayParams(pos);
        payManager.startAlipay(priceItem, payCallback);
    }

    private void payWeChat(int pos) {
        // If the required app package is missing, a non-cancelable alert with one no-op button is
        // shown and no payment starts. The channel click listener still dismisses the popup
        // afterwards.
        if (!AppUtils.isAppInstalled(activity, "com.tencent.mm")) {
            new AlertDialog.Builder(activity)
                    .setTitle("")
                    .setMessage("")
                    .setCancelable(false)
                    .setPositiveButton("", null).show();
        } else {
            PriceItem priceItem = buildPayParams(pos);
            payManager.startWeChatPay(priceItem, payCallback);
        }
    }


    private void payQq(int pos) {
        PriceItem priceItem = buildPayParams(pos);
        payManager.startQqPay(priceItem, payCallback);
    }


    //优惠券
    private void showCouponDialog() {
        try {
            // Chooser for the current coupon; onUseNow and onDismissed leave all state unchanged.
            CouponSelectDialog selectDialog = new CouponSelectDialog(activity, new CouponSelectDialog.SelectionListener() {
                @Override
                public void onExchangeOtherSelected() {
                    scanCoupon();
                }

                @Override
                public void onUseNow() {

                }

                @Override
                public void onDismissed() {

                }

                // Removing the coupon clears the code, resets both discount rows to original
                // prices, and deletes the coupon info held by CouponCache.
                @Override
                public void onNoCouponSelected() {
                    couponCode = "";
                    applyDiscounts(null, null);
                    CouponCache.clearCouponInfo(activity.getApplicationContext());
                }
            });

            selectDialog.show(anchorView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void scanCoupon() {
        // The verified code replaces any promo code. It is persisted only when the status is 0,
        // but its discount is applied for any status.
        new CouponHelper(activity).inputCoupon(new CouponHelper.CouponCallback() {
            @Override
            public void onCouponVerified(String couponCode, CouponInfo.ResultBean resultBean) {
                setCouponCode(couponCode);
                if (resultBean.getStatus() == 0) {
                    couponCache.saveCoupon(couponCode, resultBean);
                }
                applyDiscounts(resultBean, null);
            }
        });
    }

    /**
     * Every caller passes at least one null. Both null resets both rows to original prices; one
     * non-null shows that discount and resets the other row.
     */
    private void applyDiscounts(CouponInfo.ResultBean discountResultBean, InviteCodeDiscountInfo.ResultBean inviteCodeDiscount) {
        if (discountResultBean == null && inviteCodeDiscount == null) {
            // 都为空的逻辑
            showYouHuiEmpty();
            showInviteEmpty();
        } else if (discountResultBean != null && inviteCodeDiscount == null) {
            //优惠券不为空
            showInviteEmpty();
            showCouponDiscount(discountResultBean);
        } else if (discountResultBean == null && inviteCodeDiscount != null) {
            //邀请码不为空
            showYouHuiEmpty();
            showInviteDiscount(inviteCodeDiscount);
        }
    }


    /**
     * Shows the entry prompt instead of the applied-code row, restores the charged prices,
     * displays original prices, and reselects the first item because the adapter's list changed.
     */
    private void showInviteEmpty() {
        invitationContainer.setVisibility(View.VISIBLE);
        invitationLayout.setVisibility(View.GONE);
        restoreDiscountedGoods();
        payItemAdapter.setItems(goodsList);
        selectGoods(0);
    }


    /**
     * DiscountUtil receives both the original list and the charged list, so discounted prices are
     * derived from the untouched originals; the adapter then shows the discounted list.
     */
    private void showInviteDiscount(InviteCodeDiscountInfo.ResultBean resultBean) {
        invitationContainer.setVisibility(View.GONE);
        invitationLayout.setVisibility(View.VISIBLE);
        invitationName.setText(resultBean.getName());
        DiscountUtil.applyDiscount(resultBean.getDiscount(), goodsList, discountedGoods);
        payItemAdapter.setItems(discountedGoods);
        selectGoods(0);
    }


    private void showYouHuiEmpty() {
        youHuiContainer.setVisibility(View.VISIBLE);
        youHuiLayout.setVisibility(View.GONE);
        restoreDiscountedGoods();
        payItemAdapter.setItems(goodsList);
        selectGoods(0);

    }

    // 恢复原价: discountedGoods is what gets charged
    private void restoreDiscountedGoods() {
        for (int i = 0; i < discountedGoods.size() && i < goodsList.size(); i++) {
            discountedGoods.get(i).setPrice(goodsList.get(i).getPrice());
        }
    }

    /**
     * Same flow as showInviteDiscount, plus the formatted expiry date.
     */
    private void showCouponDiscount(CouponInfo.ResultBean resultBean) {
        youHuiContainer.setVisibility(View.GONE);
        youHuiLayout.setVisibility(View.VISIBLE);
        youHuiName.setText(resultBean.getName());
        String expireTime = "";
        expireTime += DateFormatUtil.formatDate(resultBean.getExpireTime());
        youHuiTime.setText(expireTime);
        DiscountUtil.applyDiscount(resultBean.getDiscount(), goodsList, discountedGoods);
        payItemAdapter.setItems(discountedGoods);
        selectGoods(0);
    }


    public interface DismissCallback {
        void onDismissed();
    }

    /**
     * fromScreen receives autoPay. A stored invite code takes priority. Otherwise a coupon is
     * restored: the cached one silently when this instance has no coupon yet, or the current one
     * with a toast when show runs again on the same dialog.
     */
    private void loadCode(boolean fromScreen) {
        if (applySavedCode(fromScreen)) return;
        if (TextUtils.isEmpty(couponCode)) {
            String cachedCouponCode = couponCache.getCouponCode();
            if (!TextUtils.isEmpty(cachedCouponCode)) {
                queryCoupon(cachedCouponCode, false);
            }
        } else {
            queryCoupon(couponCode, true);
        }
    }

    // Applies a stored invite code unless disabled; otherwise clears the stored code.
    private boolean applySavedCode(boolean fromScreen) {
        if (!fromScreen) {
            if (hasSavedCode()) {
                String code = InviteCodeStore.getInviteCode(activity);
                queryInviteCode(code);
                return true;
            }
        }
        InviteCodeStore.clearInviteCode(activity);
        return false;
    }


    private boolean hasSavedCode() {
        return !TextUtils.isEmpty(InviteCodeStore.getInviteCode(activity));
    }

    /**
     * A null result is ignored. An unavailable code is removed from storage so it is not retried
     * on the next opening. Errors are only logged.
     */
    private void queryInviteCode(final String code) {
        CouponApiImpl couponApi = new CouponApiImpl(activity.getApplicationContext());
        couponApi.queryInviteDiscount(code, new InviteCodeCallback() {
            @Override
            public void onSuccess(InviteCodeDiscountInfo.ResultBean info) {
                if (info == null) return;
                if (info.isIsAvailable()) {
                    applyPromo(code, info);
                } else {
                    InviteCodeStore.clearInviteCode(activity);
                }
            }

            @Override
            public void onError(String message) {
                Logger.error(LOG_TAG, message);
            }
        });
    }

    /**
     * On success the code becomes the active coupon, clearing any promo code, and its discount is
     * shown; showToast is passed through to CouponManager.
     */
    private void queryCoupon(final String code, boolean showToast) {

        couponCache.requestCoupon(code, showToast, new CouponManager.CouponCallback() {
            @Override
            public void onSuccess(CouponInfo.ResultBean result) {
                setCouponCode(code);
                applyDiscounts(result, null);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void showInvitationDialog() {
        // Same chooser in a second mode, selected by the extra argument; choosing no code clears
        // the promo code and resets both rows.
        CouponSelectDialog selectDialog = new CouponSelectDialog(activity, 1, new CouponSelectDialog.SelectionListener() {
            @Override
            public void onExchangeOtherSelected() {

                scanInviteCode();
            }

            @Override
            public void onUseNow() {

            }

            @Override
            public void onDismissed() {

            }

            @Override
            public void onNoCouponSelected() {
                promoCode = "";
                applyDiscounts(null, null);
            }
        });
        selectDialog.show(anchorView);
    }

    private void scanInviteCode() {
        new InviteCodeHelper(activity).inputInviteCode(new InviteCodeHelper.InviteCodeCallback() {
            @Override
            public void onInviteCodeVerified(String inviteCode, InviteCodeDiscountInfo.ResultBean discountInfo) {
                applyPromo(inviteCode, discountInfo);
            }
        });
    }

    /**
     * Shared by manual entry and the stored-code query: makes the code the promo code, clearing
     * any coupon, then shows its discount.
     */
    private void applyPromo(String inviteCode, InviteCodeDiscountInfo.ResultBean discountInfo) {
        setPromoCode(inviteCode);
        applyDiscounts(null, discountInfo);
    }

    private void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
        this.promoCode = "";
    }

    private void setPromoCode(String promoCode) {
        this.couponCode = "";
        this.promoCode = promoCode;
    }


}

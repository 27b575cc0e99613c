package net.sourceforge.gallarel.wxapi;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norletra.HostApplication;
import org.norletra.LocalServerTest;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Price, coupon and invite rules of the VIP screen against the local server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class PayRulesTest extends LocalServerTest {

    /**
     * A coupon from the intent (the lottery's) is applied; choosing "no coupon" charges the full
     * price again.
     */
    @Test
    public void removedCouponChargesTheFullPriceAgain() throws Exception {
        PayActivity pay = open("LOCAL8");
        assertTrue(await(() -> price(pay) < 18.80f));
        assertEquals(15.04f, price(pay), 0.001f);

        pay.findViewById(R.id.fl_you_hui).performClick();
        View select = latestPopup().getContentView();
        select.findViewById(R.id.ll_no_coupon).performClick();
        select.findViewById(R.id.tv_ok).performClick();
        assertEquals(18.80f, price(pay), 0.001f);
        assertEquals(View.VISIBLE, pay.findViewById(R.id.rl_you_hui).getVisibility());
    }

    /**
     * Another user's invite code gives its discount, a made-up one is refused, and a coupon can't
     * be added on top of an invite code.
     */
    @Test
    public void inviteCodeOfAnotherUserDiscountsAndExcludesCoupons() throws Exception {
        // the inviter asks for their invite info, which gives them a code
        try (InputStream in = new URL(server.baseUrl() + "wnbsq/api/1043?openid=inviter").openStream()) {
            while (in.read() != -1) {
                // read the answer to its end
            }
        }
        String inviterCode = localserverInviteCode("inviter");
        PayActivity pay = open("");

        enterInviteCode(pay, "NOSUCH");
        AlertDialog exchange = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(await(() -> exchange.findViewById(R.id.tv_no_valid_result).getVisibility() == View.VISIBLE));
        exchange.dismiss();

        enterInviteCode(pay, inviterCode);
        AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != second));
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_use_right_now).performClick();
        assertEquals(16.92f, price(pay), 0.001f);

        pay.findViewById(R.id.fl_you_hui).performClick();
        assertEquals("优惠券不能与推广码同时使用", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A repeat buyer gets no invite-code option; without prices from the server the screen
     * offers the one default price.
     */
    @Test
    public void repeatBuyerHasNoInviteOptionAndFailedPricesFallBack() throws Exception {
        try {
            server.on("pay/collect", r -> collect(true));
            PayActivity repeat = open("");
            assertEquals(View.GONE, repeat.findViewById(R.id.fl_invitation).getVisibility());

            server.on("pay/collect", r -> map("ret", 1, "msg", "error", "result", map()));
            PayActivity fallback = open("");
            assertEquals(1, fallback.prices.size());
            assertEquals(18.80f, price(fallback), 0.001f);
        } finally {
            server.on("pay/collect", r -> collect(false));
        }
    }

    private static Map<String, Object> collect(boolean historyBuyed) {
        return map("ret", 0, "msg", "", "result", map("dataList", server.table("prices.tsv"),
                "paymentList", server.table("payments.tsv"), "historyBuyed", historyBuyed));
    }

    private static void enterInviteCode(PayActivity pay, String code) {
        pay.findViewById(R.id.fl_invitation).performClick();
        AlertDialog exchange = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) exchange.findViewById(R.id.et_coupon)).setText(code);
        exchange.findViewById(R.id.iv_commit).performClick();
    }

    /** The invite code the local server gives a user (Endpoints.inviteCode). */
    private static String localserverInviteCode(String user) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(user.getBytes("UTF-8"))) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.substring(0, 6).toUpperCase();
    }

    private static PayActivity open(String lotteryCode) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class);
        intent.putExtra(PayActivity.REFER_KEY, "test");
        intent.putExtra(PayActivity.LOTTERY_CODE_KEY, lotteryCode);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        assertTrue(await(() -> pay.priceLoaded));
        return pay;
    }

    /** The price the pay button charges: the selected one. */
    private static float price(PayActivity pay) {
        return Float.parseFloat(pay.prices.get(pay.priceItemAdapter.getSelectedPosition()).getPrice());
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }
}

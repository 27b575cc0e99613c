package net.sourceforge.gallarel.wxapi;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import net.sourceforge.gallarel.wxapi.pay.adapter.PayTypeAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norletra.HostApplication;
import org.norletra.LocalServerTest;
import org.norletra.login.VipManager;
import org.norletra.util.VipStatusChecker;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The full-screen VIP purchase against the local server, whose pay stand-ins cancel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class PayActivityTest extends LocalServerTest {

    /**
     * Prices from the server, coupon LOCAL8 takes 20 % off, then each pay type ends cancelled on
     * the result screen and the user is still not VIP.
     */
    @Test
    public void pricesCouponAndEachPayTypeEndCancelled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (String pkg : new String[]{"com.tencent.mm", "com.tencent.mobileqq"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        for (int payType : new int[]{PayActivity.PAY_WECHAT, PayActivity.PAY_ALIPAY, PayActivity.PAY_QQ}) {
            PayActivity pay = openPayActivity();
            RecyclerView priceList = pay.findViewById(R.id.pay_item_list);
            assertEquals(3, priceList.getAdapter().getItemCount());
            if (payType == PayActivity.PAY_WECHAT) {
                assertEquals(18.80f, Float.parseFloat(pay.prices.get(0).getPrice()), 0.001f);
                pay.findViewById(R.id.fl_you_hui).performClick();
                AlertDialog exchange = (AlertDialog) ShadowDialog.getLatestDialog();
                ((EditText) exchange.findViewById(R.id.et_coupon)).setText("LOCAL8");
                exchange.findViewById(R.id.iv_commit).performClick();
                assertTrue(await(() -> ShadowDialog.getLatestDialog() != exchange));
                ShadowDialog.getLatestDialog().findViewById(R.id.iv_use_right_now).performClick();
            } else {
                // the coupon is kept for later visits
                assertTrue(await(() -> Float.parseFloat(pay.prices.get(0).getPrice()) < 18.80f));
            }
            assertEquals(15.04f, Float.parseFloat(pay.prices.get(0).getPrice()), 0.001f);
            assertEquals(View.VISIBLE, pay.findViewById(R.id.ll_you_hui).getVisibility());

            selectPayType(pay, payType);
            pay.findViewById(R.id.pay_now).performClick();
            Intent result = awaitStarted(pay, PayResultActivity.class);
            PayResultActivity resultScreen = Robolectric.buildActivity(PayResultActivity.class, result).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
            String tip = ((TextView) resultScreen.findViewById(R.id.pay_result_tip)).getText().toString();
            assertTrue(payType + ": " + tip, tip.contains("取消"));
        }
        AtomicReference<Boolean> vip = new AtomicReference<>();
        VipStatusChecker.check(app, new VipManager.VipCallbackAdapter() {
            @Override
            public void onResult(boolean isVip) {
                vip.set(isVip);
            }
        });
        assertTrue(await(() -> vip.get() != null));
        assertFalse(vip.get());
    }

    /**
     * From the VIP screen: the FAQ's feedback reaches the server; the privilege detail pays with
     * the pay type chosen on the VIP screen (Alipay, the server's first) and ends cancelled.
     */
    @Test
    public void helpFeedbackAndPrivilegeDetailPurchase() throws Exception {
        PayActivity pay = openPayActivity();
        pay.findViewById(R.id.help_icon).performClick();
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, shadowOf(pay).getNextStartedActivity()).setup().get();
        help.findViewById(R.id.tv_feed_back).performClick();
        android.app.Dialog feedback = ShadowDialog.getLatestDialog();
        ((EditText) feedback.findViewById(R.id.pay_feedback_content)).setText("价格能再便宜点吗");
        ((EditText) feedback.findViewById(R.id.pay_feedback_contact)).setText("12345");
        feedback.findViewById(R.id.tv_feed_back).performClick();
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != feedback));
        try (java.util.Scanner posts = new java.util.Scanner(
                new java.net.URL(server.baseUrl() + "local/posts?kind=payFeedback").openStream(), "UTF-8")) {
            assertTrue(posts.useDelimiter("\\A").next().contains("价格能再便宜点吗"));
        }

        pay.findViewById(R.id.tv_label_more).performClick();
        Intent detail = shadowOf(pay).getNextStartedActivity();
        VipPrivilegeDetailActivity privileges = Robolectric.buildActivity(VipPrivilegeDetailActivity.class, detail)
                .setup().get();
        privileges.findViewById(R.id.tv_buy_now).performClick();
        Intent result = awaitStarted(privileges, PayResultActivity.class);
        assertEquals(PayResultActivity.PAY_TYPE_ALIPAY, result.getIntExtra("payType", 0));
        assertEquals(-2, result.getIntExtra("errorCode", 0));
    }

    private static PayActivity openPayActivity() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class);
        intent.putExtra(PayActivity.REFER_KEY, "test");
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        assertTrue(await(() -> pay.priceLoaded));
        return pay;
    }

    private static void selectPayType(PayActivity pay, int payType) {
        RecyclerView types = pay.findViewById(R.id.pay_type_list);
        pay.findViewById(R.id.ll_expand).performClick();
        types.measure(0, 0);
        types.layout(0, 0, 1000, 2000);
        for (int i = 0; i < types.getChildCount(); i++) {
            types.getChildAt(i).performClick();
            if (((PayTypeAdapter) types.getAdapter()).getSelectedId() == payType) {
                return;
            }
        }
        throw new AssertionError("no pay type " + payType);
    }

    /**
     * Follows the pay stand-ins' answers (WeChat's entry screen, QQ's callback screen) until the
     * result screen is started.
     */
    private static Intent awaitStarted(Activity from, Class<?> target) throws Exception {
        AtomicReference<Intent> found = new AtomicReference<>();
        assertTrue(await(() -> {
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next == null) {
                return false;
            }
            if (next.getComponent() != null && next.getComponent().getClassName().equals(target.getName())) {
                found.set(next);
                return true;
            }
            // The manifest names the screen that takes the pay app's answer.
            String name = RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(next, 0).activityInfo.name;
            Activity step = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), next)
                    .setup().get();
            Intent result = shadowOf(step).getNextStartedActivity();
            if (result != null) {
                found.set(result);
            }
            return result != null;
        }));
        assertNotNull(found.get());
        assertEquals(target.getName(), found.get().getComponent().getClassName());
        return found.get();
    }
}

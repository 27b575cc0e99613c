package net.sourceforge.gallarel.js;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import net.sourceforge.gallarel.wxapi.PayActivity;
import net.sourceforge.gallarel.wxapi.PayResultActivity;
import net.sourceforge.gallarel.wxapi.PayWebActivity;
import net.sourceforge.gallarel.wxapi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norletra.HostApplication;
import org.norletra.LocalServerTest;
import org.norletra.js.JsBridge;
import org.norletra.newactivities.DialogLoginActivity;
import org.norletra.newactivities.WebX5Activity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A web page's pay button (JsBridge.goPayAct) and the lottery page after a payment
 * (PayJsBridge.goPayAct). Robolectric's WebView runs no script: the tests call the bridge the page
 * registered, as its button does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class WebPayTest extends LocalServerTest {

    /**
     * A signed-out user who taps the page's pay button is asked to sign in first.
     */
    @Test
    public void webPagePayButtonAsksToSignIn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebX5Activity.class);
        intent.putExtra("url", server.baseUrl() + "wnbsq/page/changliao");
        WebX5Activity page = Robolectric.buildActivity(WebX5Activity.class, intent).setup().get();
        JsBridge bridge = (JsBridge) shadowOf(findWebView(page.getWindow().getDecorView()))
                .getJavascriptInterface("JsBridge");
        bridge.goPayAct("1017");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DialogLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1017", next.getStringExtra("refer"));
    }

    /**
     * Once the server confirms an order (only this test answers so), the result screen offers the
     * lottery page, whose coupon opens the VIP screen with the code.
     */
    @Test
    public void lotteryPageAfterPaymentOpensVipScreenWithItsCoupon() {
        server.on("pay/checkOrder", r -> map0());
        Intent result = new Intent(RuntimeEnvironment.getApplication(), PayResultActivity.class);
        result.putExtra("payType", PayResultActivity.PAY_TYPE_ALIPAY);
        result.putExtra("errorCode", 9000);
        result.putExtra("outTradeNo", "T1");
        PayResultActivity resultScreen = Robolectric.buildActivity(PayResultActivity.class, result).setup().get();
        long end = System.currentTimeMillis() + 10000;
        while (!resultScreen.findViewById(R.id.iv_go_lottery).isShown() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        resultScreen.findViewById(R.id.iv_go_lottery).performClick();
        Intent web = shadowOf(resultScreen).getNextStartedActivity();
        assertEquals(PayWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("key_intent_url"), web.getStringExtra("key_intent_url")
                .startsWith(server.baseUrl() + "pay/lottery"));

        PayWebActivity lottery = Robolectric.buildActivity(PayWebActivity.class, web).setup().get();
        WebView view = findWebView(lottery.getWindow().getDecorView());
        assertEquals(web.getStringExtra("key_intent_url"), shadowOf(view).getLastLoadedUrl());
        ((PayJsBridge) shadowOf(view).getJavascriptInterface("PayJsBridge")).goPayAct("lottery", "LOCAL8");
        Application app = RuntimeEnvironment.getApplication();
        Intent pay = shadowOf(app).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("LOCAL8", pay.getStringExtra(PayActivity.LOTTERY_CODE_KEY));
    }

    private static Object map0() {
        java.util.Map<String, Object> answer = new java.util.LinkedHashMap<>();
        answer.put("ret", 0);
        answer.put("msg", "");
        answer.put("result", new java.util.LinkedHashMap<>());
        return answer;
    }

    private static WebView findWebView(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

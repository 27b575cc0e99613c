package org.norletra.pay;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torletor.login.LoginCallback;
import com.torletor.login.SocialLoginManager;
import com.torletor.login.UserInfo;

import net.sourceforge.gallarel.wxapi.PayResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norletra.LocalServerTest;
import org.norletra.HostApplication;
import org.norletra.R;
import org.norletra.activitis.BaseGetPriceShareActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The bottom price popup (PayDialog) and the share-count purchase (PayShareDialog) of a
 * signed-in user's voice screen; the pay stand-ins cancel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class PayPopupTest extends LocalServerTest {

    /**
     * A voice screen as FunnyVoiceActivity and HotSearchActivity are: their lock taps call
     * onPriceClick; the share limit opens showShareLimitPopup.
     */
    public static class VoiceScreen extends BaseGetPriceShareActivity {
        void tapLocked(View anchor) {
            onPriceClick(anchor, "1015");
        }

        void shareLimitReached(View anchor) {
            showShareLimitPopup(anchor, "1015");
        }
    }

    @Test
    public void pricePopupPaysAndEndsCancelled() throws Exception {
        VoiceScreen screen = signedInScreen();
        screen.tapLocked(screen.getWindow().getDecorView());
        assertEquals("正在获取会员价格", ShadowToast.getTextOfLatestToast());
        PopupWindow popup = awaitPopup(null);
        RecyclerView prices = popup.getContentView().findViewById(R.id.pay_item_list);
        assertEquals(3, prices.getAdapter().getItemCount());

        clickAt(popup.getContentView().findViewById(R.id.pay_type_list), 0);
        assertCancelled(awaitResult(screen));
    }

    @Test
    public void shareCountPurchaseEndsCancelled() throws Exception {
        VoiceScreen screen = signedInScreen();
        screen.shareLimitReached(screen.getWindow().getDecorView());
        PopupWindow limit = awaitPopup(null);
        limit.getContentView().findViewById(R.id.tv_pay_for_share).performClick();
        PopupWindow pay = awaitPopup(limit);
        View content = pay.getContentView();
        content.findViewById(R.id.tv_add_decrease).performClick();
        assertEquals("2条", ((TextView) content.findViewById(R.id.tv_count)).getText().toString());

        clickAt(content.findViewById(R.id.pay_type_list), 2); // Alipay
        assertCancelled(awaitResult(screen));
    }

    /**
     * Signs in with QQ through the app's login (the sign-in stand-in authorizes a local account).
     */
    private static VoiceScreen signedInScreen() throws Exception {
        ActivityController<VoiceScreen> controller = Robolectric.buildActivity(VoiceScreen.class).create();
        SocialLoginManager.getInstance((Context) controller.get()).login(controller.get(), "QQ", new LoginCallback() {
        });
        assertTrue(await(() -> UserInfo.getInstance().getLoggedIn()));
        return controller.start().resume().visible().get();
    }

    private static PopupWindow awaitPopup(PopupWindow previous) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(await(() -> {
            PopupWindow latest = shadowOf(app).getLatestPopupWindow();
            return latest != null && latest != previous && latest.isShowing();
        }));
        return shadowOf(app).getLatestPopupWindow();
    }

    private static void clickAt(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(position).findViewById(R.id.pay_type_item_layout).performClick();
    }

    private static Intent awaitResult(VoiceScreen screen) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] found = new Intent[1];
        assertTrue(await(() -> {
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(app).getNextStartedActivity();
            }
            if (next == null) {
                return false;
            }
            if (!PayResultActivity.class.getName().equals(next.getComponent() == null ? ""
                    : next.getComponent().getClassName())) {
                // the pay app's answer comes back through the screen the manifest names for it
                String name = app.getPackageManager().resolveActivity(next, 0).activityInfo.name;
                next = shadowOf(Robolectric.buildActivity(Class.forName(name).asSubclass(android.app.Activity.class), next)
                        .setup().get()).getNextStartedActivity();
            }
            found[0] = next;
            return true;
        }));
        assertNotNull(found[0]);
        return found[0];
    }

    private static void assertCancelled(Intent result) {
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        PayResultActivity screen = Robolectric.buildActivity(PayResultActivity.class, result).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        String tip = ((TextView) screen.findViewById(R.id.pay_result_tip)).getText().toString();
        assertTrue(tip, tip.contains("取消"));
    }
}

package org.norletra.newactivities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torletor.login.LoginCallback;
import com.torletor.login.SocialLoginManager;
import com.wannengbxq.qwer.R;

import localserver.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.norletra.HostApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.norletra.newactivities.LoginJobTest.await;
import static org.robolectric.Shadows.shadowOf;

/**
 * J35: the invite screen's code and counts from the server, a withdrawal, the earnings history
 * and the customer service dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class InviteJobTest {

    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Signs in as the login dialog does; the wallet belongs to the signed-in account. */
    static void login(String platform) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicBoolean done = new AtomicBoolean();
        SocialLoginManager.getInstance(activity).login(activity, platform, new LoginCallback() {
            @Override
            public void onLoginSuccess() {
                done.set(true);
            }
        });
        assertTrue(await(done::get));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void inviteWithdrawHistoryAndCustomerService() throws Exception {
        login("WEIXIN");
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        assertTrue(await(() -> !text(invite, R.id.tv_invite_code).isEmpty()));
        assertEquals("3", text(invite, R.id.tv_number));
        assertEquals("8.50", text(invite, R.id.tv_money));

        invite.findViewById(R.id.ll_exchange).performClick();
        Intent exchange = shadowOf(invite).getNextStartedActivity();
        ExtractMoneyActivity extract = Robolectric.buildActivity(ExtractMoneyActivity.class, exchange).setup().get();
        assertEquals("8.50", text(extract, R.id.tv_money));
        extract.findViewById(R.id.tv_extract_money).performClick();
        assertTrue(await(() -> "0.00".equals(text(extract, R.id.tv_money))));
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        // the invite screen hears of it and reloads
        assertTrue(await(() -> "0.00".equals(text(invite, R.id.tv_money))));

        invite.findViewById(R.id.ll_history).performClick();
        EarningsHistoryActivity history = Robolectric.buildActivity(EarningsHistoryActivity.class,
                shadowOf(invite).getNextStartedActivity()).setup().get();
        RecyclerView list = history.findViewById(R.id.x_recyclerview);
        assertTrue(await(() -> list.getAdapter().getItemCount() == 4));

        TextView service = history.findViewById(R.id.titleBar).findViewById(R.id.iv_text_right);
        service.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(await(() -> "10001".equals(((TextView) dialog.findViewById(R.id.tv_qq_number)).getText().toString())));
    }
}

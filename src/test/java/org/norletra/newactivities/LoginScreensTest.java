package org.norletra.newactivities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.torletor.login.UserInfo;
import com.wannengbxq.qwer.R;

import localserver.Json;

import net.sourceforge.gallarel.wxapi.PayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Where the login screens lead after a login, what a refused login leaves, and the account
 * screens closing for nobody signed in.
 */
public class LoginScreensTest extends AccountTestBase {

    @Test
    public void aRefusedLoginShowsWhyAndOffersTheChoicesAgain() throws Exception {
        server.on("wnbsq/user/login", r -> Json.map("ret", -2, "msg", "该账号已停用", "result", Json.map()));
        try {
            DialogLoginActivity dialog = Robolectric.buildActivity(DialogLoginActivity.class).setup().get();
            dialog.findViewById(R.id.iv_login_wechat).performClick();
            assertTrue(await(() -> "该账号已停用".equals(ShadowToast.getTextOfLatestToast())));
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_content).getVisibility());
            assertEquals(View.GONE, dialog.findViewById(R.id.ll_progress).getVisibility());
            assertTrue(dialog.findViewById(R.id.iv_login_qq).isEnabled());
            assertFalse(dialog.isFinishing());
        } finally {
            // the other tests log in at the server as it is
            stopServer();
            startServer();
        }
    }

    @Test
    public void fromTheHalfScreenTheDialogReturnsOkInsteadOfOpeningThePurchase() throws Exception {
        Intent intent = new Intent().putExtra(DialogLoginActivity.EXTRA_IS_FROM_HALF_SCREEN, true);
        DialogLoginActivity dialog = Robolectric.buildActivity(DialogLoginActivity.class, intent).setup().get();
        dialog.findViewById(R.id.iv_login_qq).performClick();
        assertTrue(await(dialog::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        assertNull(shadowOf(dialog).getNextStartedActivity());
    }

    @Test
    public void theLoginPageLeadsANonVipToThePurchaseWithItsRefer() throws Exception {
        Intent intent = new Intent().putExtra("KEY_REFER", "4600");
        LoginSkinTwoActivity page = Robolectric.buildActivity(LoginSkinTwoActivity.class, intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof Button && "QQ登录".contentEquals(((Button) root.getChildAt(i)).getText())) {
                root.getChildAt(i).performClick();
            }
        }
        assertTrue(await(page::isFinishing));
        Intent pay = shadowOf(page).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("4600", pay.getStringExtra("refer"));
    }

    @Test
    public void accountScreensCloseForNobodySignedIn() {
        assertFalse(UserInfo.getInstance().getLoggedIn());
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        assertTrue(invite.isFinishing());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }
}

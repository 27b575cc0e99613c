package org.norletra.newactivities;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.wannengbxq.qwer.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The invite screen's code and counts from the server, a withdrawal, the earnings history
 * and the customer service dialog; a QQ account binds WeChat before it can withdraw.
 */
public class InviteJobTest extends AccountTestBase {

    @Test
    public void inviteWithdrawHistoryAndCustomerService() throws Exception {
        signIn("WEIXIN");
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        assertTrue(await(() -> !text(invite, R.id.tv_invite_code).isEmpty()));
        assertEquals("3", text(invite, R.id.tv_number));
        assertEquals("8.50", text(invite, R.id.tv_money));

        invite.findViewById(R.id.ll_exchange).performClick();
        ExtractMoneyActivity extract = Robolectric.buildActivity(ExtractMoneyActivity.class,
                shadowOf(invite).getNextStartedActivity()).setup().get();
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

    @Test
    public void aQqAccountBindsWeChatBeforeItsFirstWithdrawal() throws Exception {
        signIn("QQ");
        ExtractMoneyActivity screen = Robolectric.buildActivity(ExtractMoneyActivity.class, new Intent()).setup().get();
        assertTrue(await(() -> "8.50".equals(text(screen, R.id.tv_money))));
        screen.findViewById(R.id.tv_extract_money).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.oktv).performClick();
        // the WeChat account it authorized, to confirm
        assertTrue(await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_name) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.oktv).performClick();
        assertTrue(await(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast())));
        // the account is read again
        Dialog reload = ShadowDialog.getLatestDialog();
        assertTrue(await(() -> !reload.isShowing()));

        screen.findViewById(R.id.tv_extract_money).performClick();
        assertTrue(await(() -> "提现成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(await(() -> "0.00".equals(text(screen, R.id.tv_money))));
    }
}

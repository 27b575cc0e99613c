package org.norletra.newactivities;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.wannengbxq.qwer.R;

import localserver.Json;

import org.junit.Test;
import org.norletra.account.AccountManager;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The checks a withdrawal passes, the history's empty and failed first page, and the customer
 * service dialog's retry.
 */
public class WalletRulesTest extends AccountTestBase {

    private final AtomicInteger withdrawals = new AtomicInteger();

    private ExtractMoneyActivity extractScreen(String money) throws Exception {
        server.on("wnbsq/api/1043", r -> Json.map("ret", 0, "result", Json.map("userInfo",
                Json.map("inviteCode", "A1", "money", money, "isBindWeixinOpenid", false))));
        server.on("wnbsq/api/1047", r -> {
            withdrawals.incrementAndGet();
            return Json.map("ret", 1, "msg", "余额不足");
        });
        ExtractMoneyActivity screen = Robolectric.buildActivity(ExtractMoneyActivity.class, new Intent()).setup().get();
        assertTrue(await(() -> money.equals(text(screen, R.id.tv_money))));
        return screen;
    }

    private static void withdraw(ExtractMoneyActivity screen, String toast) throws Exception {
        screen.findViewById(R.id.tv_extract_money).performClick();
        assertTrue(await(() -> toast.equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aWithdrawalNeedsTheLimitWhileInvitesRunThenAPositiveBalanceThenTheServer() throws Exception {
        signIn("WEIXIN");
        withdraw(extractScreen("3.00"), "提现金额需大于5.0元");
        // invites ended: no minimum, but something to take
        new AccountManager().updateInviteInfo(false, "", "", "5");
        withdraw(extractScreen("0"), "当前余额不足,无法提现");
        assertEquals(0, withdrawals.get());

        withdraw(extractScreen("6.00"), "提现失败，请稍后重试");
        assertEquals(1, withdrawals.get());
    }

    @Test
    public void historyShowsAnEmptyOrFailedFirstPageAndRetriesOnATap() throws Exception {
        signIn("WEIXIN");
        List<Integer> pages = new ArrayList<>();
        server.on("wnbsq/api/1046", r -> {
            pages.add(r.intParam("pageNo", 0));
            return pages.size() == 1 ? Json.map("ret", 1) : Json.map("ret", 0, "result", Json.map("dataList", new ArrayList<>()));
        });
        EarningsHistoryActivity history = Robolectric.buildActivity(EarningsHistoryActivity.class).setup().get();
        assertTrue(await(() -> "获取数据失败，请稍后再试".equals(text(history, R.id.tv_nodata_tips))));
        history.findViewById(R.id.tv_nodata_tips).performClick();
        assertTrue(await(() -> "目前还没有推广收入".equals(text(history, R.id.tv_nodata_tips))));
        assertEquals("[1, 1]", pages.toString());
    }

    @Test
    public void customerServiceRetriesTheQqNumberOnATap() throws Exception {
        signIn("WEIXIN");
        EarningsHistoryActivity history = Robolectric.buildActivity(EarningsHistoryActivity.class).setup().get();
        server.on("demoapp/api/1031", r -> Json.map("ret", 1));
        history.findViewById(R.id.titleBar).findViewById(R.id.iv_text_right).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView number = dialog.findViewById(R.id.tv_qq_number);
        assertTrue(await(() -> "获取失败，点击重试".equals(number.getText().toString())));
        assertFalse(dialog.findViewById(R.id.copy_qq_id).isShown());
        server.on("demoapp/api/1031", r -> Json.map("ret", 0, "result", Json.map("other", Json.map("kefuqq", "20002"))));
        number.performClick();
        assertTrue(await(() -> "20002".equals(number.getText().toString())));
    }
}

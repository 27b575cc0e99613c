package org.norletra.login;

import android.app.Application;
import android.os.Looper;

import com.android.san.fushion.util.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.norletra.HostApplication;
import org.norletra.LocalServerTest;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The VIP rules against answers of the server's VIP check that only this test gives: a
 * membership counts for its own type while unexpired by the server's clock; full VIP covers
 * every type; the paid flag follows the answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class VipManagerTest extends LocalServerTest {

    private static final long NOW = 1800000000L;
    @Before
    public void clearCache() {
        VipManager.clearVipInfo();
    }

    @Test
    public void voicePackMembershipCountsOnlyForVoicePacksUntilItExpires() throws Exception {
        answer("{\"info\":{\"isVip\":0,\"isForever\":0,\"expireTime\":0,\"net_timestamp\":" + NOW
                + ",\"subInfoList\":[{\"subTypeId\":2,\"subTypeName\":\"音包\",\"isVip\":1,\"isForever\":0,\"expireTime\":"
                + (NOW + 3600) + "}]}}");
        assertFalse(check(VipManager.STATUS_NONE));
        assertTrue(check(VipManager.STATUS_SUB));
        assertTrue(VipManager.hasSubVip(VipManager.STATUS_SUB));

        VipManager.clearVipInfo();
        answer("{\"info\":{\"isVip\":0,\"isForever\":0,\"expireTime\":0,\"net_timestamp\":" + NOW
                + ",\"subInfoList\":[{\"subTypeId\":2,\"subTypeName\":\"音包\",\"isVip\":1,\"isForever\":0,\"expireTime\":"
                + (NOW - 1) + "}]}}");
        assertFalse(check(VipManager.STATUS_SUB));
        assertFalse(paidFlag());
    }

    @Test
    public void fullMembershipCoversEveryTypeAndSetsThePaidFlagUntilItsExpiry() throws Exception {
        answer("{\"info\":{\"isVip\":1,\"isForever\":0,\"expireTime\":" + (NOW + 60) + ",\"net_timestamp\":" + NOW
                + ",\"subInfoList\":[]}}");
        assertTrue(check(VipManager.STATUS_SUB));
        assertTrue(paidFlag());
        assertTrue(check(VipManager.STATUS_NONE)); // from the cache

        // the cached membership is dropped once the server's clock passes its expiry
        VipManager.checkExpired(NOW + 61);
        server.on("pay/fetch", r -> map("ret", 1, "msg", "not vip", "result", map()));
        assertFalse(check(VipManager.STATUS_NONE));
        assertFalse(paidFlag());
    }

    private static void answer(String kinfo) {
        // the engine stand-in hands the VIP blob back as it came, so the server sends the JSON
        server.on("pay/fetch", r -> map("ret", 0, "msg", "", "result", map("data", kinfo)));
    }

    private static boolean check(int type) throws Exception {
        AtomicReference<Boolean> vip = new AtomicReference<>();
        new VipManager().checkVip(RuntimeEnvironment.getApplication(), type, new VipManager.VipCallbackAdapter() {
            @Override
            public void onResult(boolean isVip) {
                vip.set(isVip);
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (vip.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(true, vip.get() != null);
        return vip.get();
    }

    private static boolean paidFlag() {
        Application app = RuntimeEnvironment.getApplication();
        return (Boolean) PrefsUtil.getValue(app, VipManager.getPrefName(), VipManager.getKeyPaid(), false);
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }
}

package net.sourceforge.gallarel.wxapi.promotion;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import com.android.san.fushion.net.SignedApp;
import com.network.common.config.ApiConfig;

import net.sourceforge.gallarel.ApiUrls;
import net.sourceforge.gallarel.model.net.CouponInfo;
import net.sourceforge.gallarel.model.net.MyCouponInfo;
import net.sourceforge.gallarel.util.CouponCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Coupon rules against the local server's coupons (LOCAL8 usable, OLD8 expired).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CouponManagerTest {

    private Context app;
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        app = SignedApp.configure();
        ApiUrls.getInstance().init(app, "test", ApiConfig.webIndexUrl());
        server = LocalServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void onlyAnUnexpiredUsableCouponIsAppliedAndKept() {
        CouponManager manager = new CouponManager(app);
        AtomicReference<CouponInfo.ResultBean> applied = new AtomicReference<>();
        CouponManager.CouponCallback callback = new CouponManager.CouponCallback() {
            @Override
            public void onSuccess(CouponInfo.ResultBean result) {
                applied.set(result);
            }

            @Override
            public void onComplete() {
            }
        };

        manager.requestCoupon("LOCAL8", true, callback);
        awaitMain(() -> applied.get() != null);
        assertEquals(8f, applied.get().getDiscount(), 0f);
        assertEquals("LOCAL8", manager.getCouponCode());

        // an expired coupon is not applied and drops the kept one
        applied.set(null);
        manager.requestCoupon("OLD8", false, callback);
        awaitMain(() -> manager.getCouponCode().isEmpty());
        assertNull(applied.get());

        // an unknown code shows the server's message and is not applied
        manager.requestCoupon("NOPE", false, callback);
        awaitMain(() -> "优惠码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(applied.get());
    }

    @Test
    public void keptCouponEndsAtItsExpiry() throws Exception {
        MyCouponInfo kept = new MyCouponInfo();
        kept.setLotteryCode("LOCAL8");
        kept.setExpireTime(System.currentTimeMillis() - 1);
        CouponCache.saveCouponInfo(app, kept);

        assertEquals("", new CouponManager(app).getCouponCode());
        assertNull(CouponCache.loadCouponInfo(app));
    }

    /** Runs the main looper until the condition holds (answers come on the main thread). */
    private static void awaitMain(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(10);
        }
    }
}

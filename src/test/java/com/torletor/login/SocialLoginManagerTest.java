package com.torletor.login;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.android.san.fushion.net.MessageCallback;
import com.android.san.fushion.net.SignedApp;
import com.google.gson.JsonObject;
import com.torletor.login.fetcher.impl.DefaultPageFetcher;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import localserver.Json;
import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * QQ / WeChat sign-in: the authorized account logs in at the local server, whose token and the
 * account's openid then go with every request; a refused login or a logout leaves no session.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SocialLoginManagerTest {

    private Context app;
    private Activity activity;
    private LocalServer server;
    private SocialLoginManager manager;

    @Before
    public void setUp() throws Exception {
        app = SignedApp.configure();
        server = LocalServer.start();
        forget(SocialLoginManager.class);
        forget(UMShareAPI.class);
        UserInfo.getInstance().setLoggedIn(false);
        UserInfo.getInstance().setPlatform(null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager = SocialLoginManager.getInstance(app);
    }

    @After
    public void tearDown() {
        // the device keeps the account's openid and token for the requests of later tests
        manager.clearSession();
        server.stop();
    }

    private static void forget(Class<?> singleton) throws Exception {
        Field field = singleton.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    @Test
    public void qqLoginTakesTheServerTokenAndRequestsThenCarryTheAccount() {
        assertEquals("ok", login("QQ"));
        UserInfo user = UserInfo.getInstance();
        assertTrue(user.getLoggedIn());
        assertEquals("QQ", manager.getPlatform());
        assertTrue(manager.isAuthorized(activity));
        assertFalse(user.getToken().isEmpty());

        AtomicReference<Map<String, String>> seen = new AtomicReference<>();
        server.on("wnbsq/user/status", r -> {
            seen.set(r.params);
            return Json.map("ret", 0, "result", Json.map("otherDeviceLogin", false, "net_timestamp", 1));
        });
        new DefaultPageFetcher(app).loadPageAlt(new MessageCallback<JsonObject>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(JsonObject data) {
            }

            @Override
            public void onFailure(String exception) {
            }
        });
        awaitMain(() -> seen.get() != null);
        assertEquals(user.getOpenId(), seen.get().get("openid"));
        assertEquals(user.getToken(), seen.get().get("token"));
    }

    @Test
    public void aRefusedLoginShowsTheServerTextOnlyForRetMinus2AndLeavesNoSession() {
        server.on("wnbsq/user/login", r -> Json.map("ret", -2, "msg", "该账号已停用", "result", Json.map()));
        assertEquals("该账号已停用", login("WEIXIN"));
        assertFalse(UserInfo.getInstance().getLoggedIn());
        assertEquals("", manager.getPlatform());
        assertFalse(UMShareAPI.get(app).isAuthorize(activity, SHARE_MEDIA.WEIXIN));

        server.on("wnbsq/user/login", r -> Json.map("ret", 1, "msg", "内部错误", "result", Json.map()));
        assertEquals("登录异常，请稍后重试", login("WEIXIN"));
    }

    @Test
    public void logoutEndsTheSessionAndTheAuthorization() {
        assertEquals("ok", login("WEIXIN"));
        AtomicReference<String> result = new AtomicReference<>();
        // the kick-out screen's names
        manager.logout(activity, new LogoutCallback() {
            @Override
            public void onLogoutSuccess() {
                result.set("ok");
            }

            @Override
            public void onLogoutFail(String msg) {
                result.set(msg);
            }
        });
        awaitMain(() -> result.get() != null);
        assertEquals("ok", result.get());
        assertFalse(UserInfo.getInstance().getLoggedIn());
        assertEquals("", manager.getPlatform());
        assertFalse(UMShareAPI.get(app).isAuthorize(activity, SHARE_MEDIA.WEIXIN));
    }

    /** Logs in as the login dialog does (its callback names); "ok" or the message it shows. */
    private String login(String platform) {
        AtomicReference<String> result = new AtomicReference<>();
        manager.login(activity, platform, new LoginCallback() {
            @Override
            public void onLoginSuccess() {
                result.set("ok");
            }

            @Override
            public void onLoginFailed(String msg) {
                result.set(msg);
            }
        });
        awaitMain(() -> result.get() != null);
        return result.get();
    }

    /** Runs the main looper until the condition holds (callbacks come on the main thread). */
    private static void awaitMain(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

package com.android.san.fushion.net;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.DateUtils;

import com.android.media.handler.Effect;
import com.android.san.fushion.ssl.SslCrtUpdater;
import com.android.san.fushion.util.DeviceInfo;
import com.android.san.fushion.util.PrefsUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.norletra.api.impl.EffectApiImpl;
import org.norletra.api.impl.KeyedPairRequestApiImpl;
import org.norletra.net.TopicVideoService;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import localserver.Json;
import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkLayerTest {

    private Context app;
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        app = SignedApp.configure();
        server = LocalServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void requestsCarryCommonParamsAndSignature() {
        AtomicReference<Map<String, String>> seen = new AtomicReference<>();
        server.on("test/echo", r -> {
            seen.set(r.params);
            return Json.map("ret", 0);
        });
        TopicVideoService.getInstance(app, 1).fetchByUrl("test/echo?x=1").blockingFirst();
        Map<String, String> params = seen.get();
        assertEquals("1", params.get("x"));
        assertEquals("Android", params.get("os"));
        assertEquals(app.getPackageName(), params.get("packageName"));
        assertEquals(DeviceInfo.getInstance(app).getSignatureMd5(), params.get("s"));
        // m signs the whole query the app sent before it
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getKey().equals("m")) break;
            query.append(query.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        assertEquals(Effect.SignArgs(query.toString()), params.get("m"));

        // a form post is stored by the server with the caller's fields and the device's uuid
        AtomicReference<Object> posted = new AtomicReference<>();
        new KeyedPairRequestApiImpl(app).fetchByKeys("声音太小", "qq 10001", callback(posted));
        awaitMain(posted);
        JsonObject stored = TopicVideoService.getInstance(app, 1).fetchByUrl("local/posts?kind=feedback").blockingFirst()
                .getAsJsonObject("result").getAsJsonArray("dataList").get(0).getAsJsonObject();
        assertEquals("声音太小", stored.get("content").getAsString());
        assertEquals("qq 10001", stored.get("contact").getAsString());
        assertFalse(params.get("uuid").isEmpty());
        assertEquals(params.get("uuid"), stored.get("user").getAsString());
    }

    @Test
    public void certificateRefreshStoresTheServersList() throws Exception {
        PrefsUtil.remove(app, "sp_ssl", "ts");
        // Robolectric's clock starts on 1 Jan 1970, the day "no update yet" (0) falls on.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + 2 * DateUtils.DAY_IN_MILLIS);
        new SslCrtUpdater(app).updateCrt();
        File crt = new File(app.getDir("crt", Context.MODE_PRIVATE), "local.crt");
        awaitMain(() -> crt.length() > 0);
        assertEquals(new String(Files.readAllBytes(Paths.get("stubs/server-data/crt/local.crt")), "UTF-8"),
                new String(Files.readAllBytes(crt.toPath()), "UTF-8"));
        assertTrue((Long) PrefsUtil.getValue(app, "sp_ssl", "ts", 0L) > 0);
    }

    @Test
    public void pagesAndSearchFollowTheirInput() {
        TopicVideoService service = TopicVideoService.getInstance(app, 1);
        JsonArray first = service.fetchCategoryPage("demoapp/api/1013", 5, 1, 1).blockingFirst()
                .getAsJsonObject("result").getAsJsonArray("dataList");
        JsonArray second = service.fetchCategoryPage("demoapp/api/1013", 5, 2, 1).blockingFirst()
                .getAsJsonObject("result").getAsJsonArray("dataList");
        JsonArray past = service.fetchCategoryPage("demoapp/api/1013", 5, 3, 1).blockingFirst()
                .getAsJsonObject("result").getAsJsonArray("dataList");
        assertEquals(102, first.get(0).getAsJsonObject().get("id").getAsInt());
        assertEquals(107, second.get(0).getAsJsonObject().get("id").getAsInt());
        assertEquals(0, past.size());

        JsonArray cells = service.fetchTypedCategoryPage("demoapp/api/1024", 103, 1, 1000).blockingFirst()
                .getAsJsonObject("result").getAsJsonArray("list");
        assertEquals(2, cells.size());
        assertEquals("游戏音效", cells.get(0).getAsJsonObject().get("packName").getAsString());

        JsonObject found = service.searchByKeyword("demoapp/api/1014", "哈").blockingFirst().getAsJsonObject("result");
        assertEquals(2, found.getAsJsonArray("voiceList").size());
        for (int i = 0; i < 2; i++) {
            assertTrue(found.getAsJsonArray("voiceList").get(i).getAsJsonObject().get("title").getAsString().contains("哈"));
        }
        assertEquals(0, service.searchByKeyword("demoapp/api/1014", "无此词").blockingFirst()
                .getAsJsonObject("result").getAsJsonArray("voiceTypeList").size());
    }

    @Test
    public void serverErrorReachesTheErrorCallback() {
        server.on("wnbsq/api/1039", r -> {
            throw new IllegalStateException("broken");
        });
        AtomicReference<Throwable> error = new AtomicReference<>();
        AtomicReference<JsonObject> data = new AtomicReference<>();
        new EffectApiImpl(app).fetchPage(EffectApiImpl.EFFECT_TYPE_FIRST, new ApiCallback<JsonObject>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(JsonObject json) {
                data.set(json);
            }

            @Override
            public void onError(Throwable e) {
                error.set(e);
            }
        });
        awaitMain(() -> error.get() != null || data.get() != null);
        assertEquals(null, data.get());
        assertEquals(ExceptionHandler.ErrorCode.NETWORK_ERROR, ExceptionHandler.handleException(error.get()).code);
    }

    private static <T> MessageCallback<T> callback(AtomicReference<Object> result) {
        return new MessageCallback<T>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(T data) {
                result.set(data);
            }

            @Override
            public void onFailure(String exception) {
                result.set(exception);
            }
        };
    }

    private static void awaitMain(AtomicReference<Object> result) {
        awaitMain(() -> result.get() != null);
        assertFalse(String.valueOf(result.get()), result.get() instanceof String);
    }

    /** Runs the main looper until the condition holds (callbacks come on the main thread). */
    private static void awaitMain(java.util.function.BooleanSupplier condition) {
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

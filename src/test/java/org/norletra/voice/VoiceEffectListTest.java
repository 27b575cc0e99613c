package org.norletra.voice;

import com.android.san.fushion.net.SignedApp;
import android.app.Application;
import android.content.Context;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.norletra.db.entity.NewVoiceType;
import org.norletra.db.entity.VideoVoiceTypeV2;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import localserver.Json;
import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The convert screen's voice and mix lists: fetched from the local server (wnbsq/api/1039) and
 * split by mode into voices (type 1) and reverb mixes (type 2), with the VIP flag carried.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoiceEffectListTest {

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
    public void serverEffectsSplitIntoVoicesAndMixes() throws Exception {
        List<String> mm = fetch(1);
        List<NewVoiceType> mixes = new ArrayList<>();
        List<NewVoiceType> voices = new ArrayList<>();
        new VoiceTypeLoader().splitVoiceTypes(mixes, voices, mm);

        assertEquals(4, voices.size());
        assertEquals(2, mixes.size());
        NewVoiceType robot = voices.get(2);
        assertEquals("机器人", robot.getName());
        assertEquals(1, robot.getType());
        assertEquals(1, robot.getValueType());
        assertEquals(1, robot.getCreator());
        assertEquals("1", robot.getMaleType());
        NewVoiceType valley = mixes.get(1);
        assertEquals("山谷", valley.getName());
        assertEquals(2, valley.getType());
        assertEquals(1, valley.getValueType());
        assertEquals("0", valley.getMaleType());
        assertTrue(VoiceTypeLoader.isValidMm(robot.getMm()));
    }

    @Test
    public void aFailedDecodeKeepsTheListsAndAFailedAnswerReportsTheServerText() throws Exception {
        List<NewVoiceType> mixes = new ArrayList<>(Collections.singletonList(new NewVoiceType()));
        List<NewVoiceType> voices = new ArrayList<>();
        new VoiceTypeLoader().splitVoiceTypes(mixes, voices, Collections.singletonList("{not json"));
        assertEquals(1, mixes.size());

        server.on("wnbsq/api/1039", r -> Json.map("ret", 1));
        String[] error = new String[1];
        CountDownLatch done = new CountDownLatch(1);
        new EffectFetcher(app).fetchEffects(1, new EffectLoadCallback() {
            @Override
            public void onLoaded(List mmList) {
                done.countDown();
            }

            @Override
            public void onError(String msg, Throwable err) {
                error[0] = msg;
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(app.getString(com.wannengbxq.qwer.R.string.tyt_tips_err_server), error[0]);
    }

    @Test
    public void videoVoicesComeFromTheirOwnList() throws Exception {
        List<VideoVoiceTypeV2> videoVoices = new ArrayList<>();
        new VideoEffectParser().fillVideoVoices(videoVoices, fetch(2));
        assertEquals(3, videoVoices.size());
        assertEquals("视频大叔", videoVoices.get(0).getName());
    }

    private List<String> fetch(int type) throws InterruptedException {
        List<String> result = new ArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        new EffectFetcher(app).fetchEffects(type, new EffectLoadCallback() {
            @Override
            public void onLoaded(List mmList) {
                for (Object mm : mmList) {
                    result.add((String) mm);
                }
                done.countDown();
            }

            @Override
            public void onError(String msg, Throwable err) {
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result;
    }
}

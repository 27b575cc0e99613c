package org.norletra.newactivities;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.wannengbxq.qwer.R;

import localserver.Json;
import localserver.LocalServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.norletra.HostApplication;
import org.norletra.voicepack.FavoFolderRepository;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My voices (J18-J21, J23): favourite folders and sound-pack folders are made there, a name is
 * taken once, a favoured voice is found in its folder, and the backup meets its gate as a non-VIP
 * user sees it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class MyVoicesTest {

    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signIn() throws Exception {
        StoreUser.signIn();
    }

    @Test
    public void newFolderIsListedAndItsNameTakenOnce() throws Exception {
        MyVoiceActivity activity = Robolectric.buildActivity(MyVoiceActivity.class).setup().get();
        RecyclerView folders = activity.findViewById(R.id.voice_pack_list_fragment).findViewById(R.id.recyclerview);
        int before = folders.getAdapter().getItemCount();

        createFolder(activity, "游戏");
        assertTrue(StoreUser.await(() -> folders.getAdapter().getItemCount() == before + 1));
        assertEquals("游戏", FavoFolderRepository.getInstance(activity).loadAll().get(before).getName());

        Dialog again = createFolder(activity, "游戏");
        assertEquals("跟已有名字重复，请输入一个新名字", ShadowToast.getTextOfLatestToast());
        assertTrue(again.isShowing());
        assertEquals(before + 1, FavoFolderRepository.getInstance(activity).loadAll().size());
    }

    @Test
    public void voiceFavouredIntoANewFolderIsFoundInMyVoices() throws Exception {
        FunnyVoiceActivity pack = Robolectric.buildActivity(FunnyVoiceActivity.class, FunnyVoiceTest.packIntent(101, 0)).setup().get();
        RecyclerView voices = pack.findViewById(R.id.x_recyclerview);
        assertTrue(StoreUser.await(() -> voices.getAdapter().getItemCount() == 2));
        FunnyVoiceTest.layout(voices);
        voices.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_collect).performClick();
        ShadowLooper.idleMainLooper();
        Dialog pick = ShadowDialog.getLatestDialog();
        pick.findViewById(R.id.addfav).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.et_input_name)).setText("搞笑");
        name.findViewById(R.id.oktv).performClick();
        ShadowLooper.idleMainLooper();
        pick.findViewById(R.id.oktv).performClick();

        MyVoiceActivity my = Robolectric.buildActivity(MyVoiceActivity.class).setup().get();
        RecyclerView folders = my.findViewById(R.id.voice_pack_list_fragment).findViewById(R.id.recyclerview);
        int last = FavoFolderRepository.getInstance(my).loadAll().size() - 1;
        assertTrue(StoreUser.await(() -> folders.getAdapter().getItemCount() == last + 1));
        FunnyVoiceTest.layout(folders);
        folders.findViewHolderForAdapterPosition(last).itemView.performClick();
        Intent opened = shadowOf(my).getNextStartedActivity();
        VoiceFavoListActivity folder = Robolectric.buildActivity(VoiceFavoListActivity.class, opened).setup().get();
        RecyclerView inFolder = folder.findViewById(R.id.recyclerview);
        assertTrue(StoreUser.await(() -> inFolder.getAdapter() != null && inFolder.getAdapter().getItemCount() == 1));
    }

    @Test
    public void newSoundPackFolderOpensItsDetail() throws Exception {
        MyVoiceActivity activity = Robolectric.buildActivity(MyVoiceActivity.class).setup().get();
        RecyclerView packs = activity.findViewById(R.id.sound_pack_list_fragment).findViewById(R.id.recyclerview);
        int before = packs.getAdapter().getItemCount();
        activity.findViewById(R.id.sound_pack_list_fragment).findViewById(R.id.new_folder).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input_name)).setText("台词");
        dialog.findViewById(R.id.oktv).performClick();
        assertTrue(StoreUser.await(() -> packs.getAdapter().getItemCount() == before + 1));
        FunnyVoiceTest.layout(packs);
        packs.findViewHolderForAdapterPosition(before).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(SoundPackDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("台词", detail.getStringExtra("sound_pack_name"));
        assertTrue(new File(detail.getStringExtra("sound_pack_path")).isDirectory());
        assertFalse(Robolectric.buildActivity(SoundPackDetailActivity.class, detail).setup().get().isFinishing());
    }

    @Test
    public void backupOffersTheAdUnlockAndUploadsNothingWithoutAnAd() throws Exception {
        AtomicInteger uploads = new AtomicInteger();
        server.on("demoapp/api/1041", r -> {
            uploads.incrementAndGet();
            return Json.map("ret", 0, "result", Json.map());
        });
        MyVoiceActivity activity = Robolectric.buildActivity(MyVoiceActivity.class).setup().get();
        activity.findViewById(R.id.ic_upload).performClick();
        Dialog unlock = ShadowDialog.getLatestDialog();
        assertEquals("观看视频广告可解锁收藏夹备份功能，备份收藏夹内容防止丢失。",
                ((TextView) unlock.findViewById(R.id.tv_title)).getText().toString());
        // the ad stand-ins have no ad: nothing unlocks, nothing goes up
        unlock.findViewById(R.id.oktv).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(unlock.isShowing());
        assertEquals(0, uploads.get());
    }

    private static Dialog createFolder(MyVoiceActivity activity, String name) {
        activity.findViewById(R.id.ic_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input_name)).setText(name);
        dialog.findViewById(R.id.oktv).performClick();
        return dialog;
    }
}

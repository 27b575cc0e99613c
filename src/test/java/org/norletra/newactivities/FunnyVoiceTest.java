package org.norletra.newactivities;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.wannengbxq.qwer.R;

import net.sourceforge.gallarel.wxapi.PayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.norletra.HostApplication;
import org.norletra.LocalServerTest;
import org.norletra.audio.AudioPlayer;
import org.norletra.manager.VoicePackAdGate;
import org.norletra.util.DownloadPathHelper;
import org.norletra.voicepack.model.VoicePack;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A voice pack: its voices come from the local server, and a tapped voice downloads
 * through FileDownloader and plays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class FunnyVoiceTest extends LocalServerTest {

    @Before
    public void signIn() throws Exception {
        StoreUser.setUp();
    }

    @Test
    public void tappedVoiceDownloadsAndPlays() throws Exception {
        FunnyVoiceActivity activity = Robolectric.buildActivity(FunnyVoiceActivity.class, packIntent(101, 0)).setup().get();
        RecyclerView list = activity.findViewById(R.id.x_recyclerview);
        assertTrue(StoreUser.await(() -> list.getAdapter().getItemCount() == 2));
        layout(list);
        File file = new File(DownloadPathHelper.buildDownloadPath(server.baseUrl() + "static/audio/laugh.wav"));
        // Robolectric's player plays what it is told the file holds
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(StoreUser.await(file::exists));
        assertTrue(StoreUser.await(() -> file.length() == new File("stubs/server-data/static/audio/laugh.wav").length()));
        assertTrue(StoreUser.await(() -> playing(activity)));
    }

    @Test
    public void adVoiceBeyondTheFirstThreeAsksForAnAdAndStaysLockedWithoutOne() throws Exception {
        FunnyVoiceActivity activity = Robolectric.buildActivity(FunnyVoiceActivity.class, packIntent(104, 2)).setup().get();
        RecyclerView list = activity.findViewById(R.id.x_recyclerview);
        assertTrue(StoreUser.await(() -> list.getAdapter().getItemCount() == 4));
        layout(list);
        // list position 4 is the fourth voice (the list counts from 1 past its first row)
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("观看30秒视频广告，即可解锁此语音包!", ((TextView) ask.findViewById(R.id.tv_title)).getText().toString());
        ask.findViewById(R.id.oktv).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // no ad to fill: the retry / open-VIP dialog
        Dialog retry = ShadowDialog.getLatestDialog();
        assertEquals("当前视频广告无法获取，您可以重新再试或开通VIP畅享更多功能。", ((TextView) retry.findViewById(R.id.tv_title)).getText().toString());
        assertFalse(playing(activity));
        assertFalse(new VoicePackAdGate(activity, null).isUnlocked((VoicePack) packIntent(104, 2).getSerializableExtra("VPACK")));
    }

    @Test
    public void pricedPackVoiceBeyondTheFirstThreeOpensThePricePopupAndPlaysNothing() throws Exception {
        FunnyVoiceActivity activity = Robolectric.buildActivity(FunnyVoiceActivity.class, packIntent(107, 1)).setup().get();
        RecyclerView list = activity.findViewById(R.id.x_recyclerview);
        assertTrue(StoreUser.await(() -> list.getAdapter().getItemCount() == 4));
        layout(list);
        // the price layer names the cheapest price the server gave
        assertEquals("VIP会员仅6.80元，畅享所有语音包", ((TextView) activity.findViewById(R.id.tv_vip_price_tips)).getText().toString());
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // the server's three prices and three pay types
        assertEquals(3, ((RecyclerView) popup.getContentView().findViewById(R.id.pay_item_list)).getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) popup.getContentView().findViewById(R.id.pay_type_list)).getAdapter().getItemCount());
        // no download started (its row would spin) and nothing plays
        layout(list);
        assertEquals(View.INVISIBLE, list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.iv_download_anim).getVisibility());
        assertFalse(playing(activity));
    }

    @Test
    public void voiceSharedAsAFileIsDownloadedThenMeetsTheVipGate() throws Exception {
        FunnyVoiceActivity activity = Robolectric.buildActivity(FunnyVoiceActivity.class, packIntent(101, 0)).setup().get();
        RecyclerView list = activity.findViewById(R.id.x_recyclerview);
        assertTrue(StoreUser.await(() -> list.getAdapter().getItemCount() == 2));
        layout(list);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_share).performClick();
        // the share menu waits for the file
        File file = new File(DownloadPathHelper.buildDownloadPath(server.baseUrl() + "static/audio/laugh.wav"));
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(StoreUser.await(() -> file.exists() && shadowOf(app).getLatestPopupWindow() != null));
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.origin_file_qq_friend).performClick();
        // not VIP: the pay screen instead of the share
        assertTrue(StoreUser.await(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            return next != null && PayActivity.class.getName().equals(next.getComponent().getClassName());
        }));
    }

    /** The screen's player is started (Robolectric's player keeps its state). */
    static boolean playing(Object screen) throws Exception {
        Field field = screen.getClass().getDeclaredField("audioPlayer");
        field.setAccessible(true);
        Field inner = AudioPlayer.class.getDeclaredField("mediaPlayer");
        inner.setAccessible(true);
        MediaPlayer player = (MediaPlayer) inner.get(field.get(screen));
        return shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED;
    }

    static Intent packIntent(int id, int type) {
        VoicePack pack = new Gson().fromJson("{\"id\":" + id + ",\"type\":" + type + "}", VoicePack.class);
        return new Intent(RuntimeEnvironment.getApplication(), FunnyVoiceActivity.class).putExtra("VPACK", pack);
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}

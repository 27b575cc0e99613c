package org.norletra.floatwindow;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torletor.login.SocialLoginManager;
import com.wannengbxq.qwer.R;

import net.sourceforge.gallarel.wxapi.PayActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.norletra.HostApplication;
import org.norletra.LocalServerTest;
import org.norletra.floatwindow.service.FloatMonkService;
import org.norletra.floatwindow.view.PayGuideFloatWindowLayout;
import org.norletra.floatwindow.view.SmallFloatWindowLayout;
import org.norletra.newactivities.SettingsActivity;
import org.norletra.view.NewVoiceFavoLayout;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.concurrent.TimeUnit;

import static localserver.Json.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.norletra.floatwindow.FloatWindowJobsTest.openPanel;
import static org.norletra.floatwindow.FloatWindowJobsTest.window;
import static org.robolectric.Shadows.shadowOf;

/**
 * The big panel's pay guide as a signed-in user who is not VIP sees it: the server's config
 * (openAd "1", read at start-up) lets such a user turn the float window on in its trial mode, where
 * the VIP parts of the panel show the pay-guide bar and the VIP label leads to the pay page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class FloatPayGuideTest extends LocalServerTest {

    @BeforeClass
    public static void openAd() {
        server.on("demoapp/api/1031", r -> map("ret", 0, "msg", "", "result", map("other", map("openAd", "1"))));
    }

    @After
    public void tearDown() {
        FloatMonkManager.getInstance().stopMonkService(RuntimeEnvironment.getApplication());
        SocialLoginManager.getInstance(RuntimeEnvironment.getApplication()).clearSession();
    }

    @Test
    public void nonVipPanelShowsThePayGuideBarAndItsVipLabelOpensThePayPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        signIn("QQ");
        ShadowSettings.setCanDrawOverlays(true);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.flower_window_switch).performClick();
        assertTrue(await(() -> shadowOf(app).peekNextStartedService() != null));
        Robolectric.buildService(FloatMonkService.class, shadowOf(app).getNextStartedService()).create();
        NewVoiceFavoLayout panel = openPanel(window(SmallFloatWindowLayout.class));
        // the panel's own VIP check answers not VIP; the trial keeps it open
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(FloatMonkManager.getInstance().isRunning());

        // the recordings entry is grayed: a tap shows the bar for 1.5 s
        panel.findViewById(R.id.ll_my_record).performClick();
        TextView tips = window(PayGuideFloatWindowLayout.class).findViewById(R.id.tv_tips);
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals("黄钻专享", tips.getText().toString());
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertNull(window(PayGuideFloatWindowLayout.class));

        // on the play screen a voice change shows the VIP label, whose tap opens the pay page
        panel.findViewById(R.id.ll_type_text).performClick();
        panel.findViewById(R.id.tts_btn_bian_sheng).performClick();
        panel.findViewById(R.id.ll_bian_sheng).performClick();
        View vipLabel = panel.findViewById(R.id.tv_label_vip_more_effect);
        assertEquals(View.VISIBLE, vipLabel.getVisibility());
        vipLabel.performClick();
        Intent pay = shadowOf(app).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("2001", pay.getStringExtra("refer"));
    }
}

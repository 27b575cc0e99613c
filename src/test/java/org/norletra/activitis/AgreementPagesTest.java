package org.norletra.activitis;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The agreement and privacy links of the privacy dialog and of Settings open the server's pages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AgreementPagesTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void agreementAndPrivacyShowTheServersTexts() throws Exception {
        assertPage(ProtocolActivity.class, "服务协议");
        assertPage(PolicyActivity.class, "隐私政策");
    }

    private void assertPage(Class<? extends Activity> page, String title) throws Exception {
        Activity activity = Robolectric.buildActivity(page).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        String url = shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl()));
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        assertTrue(connection.getContentType().startsWith("text/html"));
        try (InputStream in = connection.getInputStream(); Scanner text = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            assertTrue(text.next().contains("<h3>" + title + "</h3>"));
        }
    }
}

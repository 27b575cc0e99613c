package org.norletra.newactivities;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.wannengbxq.qwer.R;

import localserver.LocalServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.norletra.HostApplication;
import org.norletra.util.MediaFileUtils;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Imported audio (J22): the imported files are listed, and after a search a row converts its
 * own file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class ImportedListTest {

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
    public void importTwoFiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        StoreUser.signIn();
        File dir = new File(MediaFileUtils.getRecordImportDir(app));
        dir.mkdirs();
        for (String name : new String[]{"hello.wav", "laugh.wav"}) {
            Files.copy(new File("stubs/server-data/static/audio/" + name).toPath(), new File(dir, name).toPath());
        }
    }

    @Test
    public void searchedRowConvertsItsOwnFile() throws Exception {
        ImportedListActivity activity = Robolectric.buildActivity(ImportedListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.imported_list);
        assertTrue(StoreUser.await(() -> list.getAdapter().getCount() == 2));

        ((EditText) activity.findViewById(R.id.et_search)).setText("laugh");
        activity.findViewById(R.id.tv_search).performClick();
        assertTrue(StoreUser.await(() -> list.getAdapter().getCount() == 1));
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.iv_go_convert_voice).performClick();
        Intent convert = shadowOf(activity).getNextStartedActivity();
        assertTrue(convert.getStringExtra("source_file_path").endsWith("/laugh.wav"));
        assertEquals("laugh.wav", convert.getStringExtra("source_file_name"));
    }
}

package org.norletra.voicepack;

import android.app.Application;
import android.content.Context;

import com.android.san.fushion.net.SignedApp;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.norletra.db.DatabaseManager;
import org.norletra.db.entity.VoiceFavo;
import org.norletra.db.entity.VoiceFavoFolder;
import org.norletra.voicepack.callback.DownloadCallback;
import org.norletra.voicepack.callback.SyncCallback;
import org.norletra.voicepack.model.VoiceCell;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import localserver.Json;
import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Favourite folders: their order, and their backup to the server (demoapp/api/1041) and restore
 * from it (1042).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FavouritesBackupTest {

    private static final long DEFAULT_FOLDER_ID = 1L;

    private Context app;
    private LocalServer server;
    private FavoFolderRepository folders;
    private FavoRepository favos;

    @Before
    public void setUp() throws Exception {
        app = SignedApp.configure();
        server = LocalServer.start();
        forgetInstances();
        folders = FavoFolderRepository.getInstance(app);
        favos = new FavoRepository(app);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        forgetInstances();
    }

    /** Both are singletons; each test opens its own database. */
    private static void forgetInstances() throws Exception {
        Field db = DatabaseManager.class.getDeclaredField("instance");
        db.setAccessible(true);
        DatabaseManager manager = (DatabaseManager) db.get(null);
        if (manager != null) {
            manager.getDatabase().close();
        }
        db.set(null, null);
        Field repo = FavoFolderRepository.class.getDeclaredField("instance");
        repo.setAccessible(true);
        repo.set(null, null);
    }

    @Test
    public void foldersAndFavouritesKeepTheOrderTheyWereMadeOrSortedIn() {
        long games = folders.createFolder("游戏");
        long movies = folders.createFolder("电影");
        List<VoiceFavoFolder> all = folders.loadAll();
        assertEquals(Arrays.asList(DEFAULT_FOLDER_ID, games, movies), ids(all));

        // a drag swaps the sort indexes of two folders
        VoiceFavoFolder first = all.get(1);
        VoiceFavoFolder second = all.get(2);
        float index = first.getSortIndex();
        first.setSortIndex(second.getSortIndex());
        second.setSortIndex(index);
        folders.update(first);
        folders.update(second);
        assertEquals(Arrays.asList(DEFAULT_FOLDER_ID, movies, games), ids(folders.loadAll()));

        // one favourite per cell in each folder picked, in the order of the cells
        favos.insertCells(Arrays.asList(cell(1001, "哈哈大笑"), cell(1002, "你好")), new HashSet<>(Arrays.asList(games, movies)));
        for (long folder : new long[]{games, movies}) {
            List<VoiceFavo> inFolder = favos.findByFolder(folder);
            assertEquals(2, inFolder.size());
            assertEquals("哈哈大笑", inFolder.get(0).getTitle());
            assertEquals("101", inFolder.get(0).getPackId());
            assertEquals("1001", inFolder.get(0).getCellId());
        }
    }

    @Test
    public void backupRestoresFoldersAndFavouritesUnderTheirNewIds() throws Exception {
        long games = folders.createFolder("游戏");
        favos.insertCells(Collections.singletonList(cell(1001, "哈哈大笑")), Collections.singleton(DEFAULT_FOLDER_ID));
        favos.insertCells(Collections.singletonList(cell(1002, "你好")), Collections.singleton(games));

        AtomicReference<String> uploaded = new AtomicReference<>();
        CountDownLatch uploadDone = new CountDownLatch(1);
        SyncCallback upload = new SyncCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(String msg) {
                uploaded.set(msg);
                uploadDone.countDown();
            }

            @Override
            public void onSuccess() {
                uploaded.set("ok");
                uploadDone.countDown();
            }
        };
        AtomicReference<Object> restored = new AtomicReference<>();
        CountDownLatch restoreDone = new CountDownLatch(1);
        DownloadCallback restore = new DownloadCallback() {
            @Override
            public void onResult(boolean success) {
                restored.set(success);
                restoreDone.countDown();
            }

            @Override
            public void onError(String msg) {
                restored.set(msg);
                restoreDone.countDown();
            }

            @Override
            public void onStart() {
            }
        };
        VoicePackManager manager = new VoicePackManager(app, folders, favos, upload, restore);

        manager.startBackup();
        assertTrue(uploadDone.await(10, TimeUnit.SECONDS));
        assertEquals("ok", uploaded.get());

        // a new phone: only the default folder
        favos.deleteAll();
        folders.delete(folders.load(games));
        manager.startRestore();
        assertTrue(restoreDone.await(10, TimeUnit.SECONDS));
        assertEquals(true, restored.get());

        List<VoiceFavoFolder> all = folders.loadAll();
        assertEquals(2, all.size());
        VoiceFavoFolder restoredGames = all.get(1);
        assertEquals("游戏", restoredGames.getName());
        assertNotEquals(games, (long) restoredGames.getId());
        assertEquals(String.valueOf(games), restoredGames.getP1());
        assertEquals("哈哈大笑", favos.findByFolder(DEFAULT_FOLDER_ID).get(0).getTitle());
        assertEquals("你好", favos.findByFolder(restoredGames.getId()).get(0).getTitle());
    }

    @Test
    public void restoreRefusesABackupWhoseDigestDoesNotMatch() throws Exception {
        server.on("demoapp/api/1042", r -> Json.map("ret", 0, "result", Json.map("hadData", true, "content", "{}", "md5", "0")));
        AtomicReference<Object> restored = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        new VoicePackManager(app, folders, favos, null, new DownloadCallback() {
            @Override
            public void onResult(boolean success) {
                restored.set(success);
                done.countDown();
            }

            @Override
            public void onError(String msg) {
                restored.set(msg);
                done.countDown();
            }

            @Override
            public void onStart() {
            }
        }).startRestore();
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("出错了，请稍后重试", restored.get());
        assertEquals(1, folders.loadAll().size());
    }

    private static VoiceCell cell(int id, String title) {
        return new Gson().fromJson("{\"id\":" + id + ",\"typeId\":101,\"title\":\"" + title + "\",\"etype\":0,\"type\":0}", VoiceCell.class);
    }

    private static List<Long> ids(List<VoiceFavoFolder> list) {
        Long[] ids = new Long[list.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = list.get(i).getId();
        }
        return Arrays.asList(ids);
    }
}

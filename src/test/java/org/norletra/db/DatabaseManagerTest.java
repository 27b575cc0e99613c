package org.norletra.db;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.norletra.bean.EqualizerPreset;
import org.norletra.db.entity.CartoonEffectEntityDao;
import org.norletra.db.entity.DaoMaster;
import org.norletra.db.entity.DaoSession;
import org.norletra.db.entity.NewVoiceTypeDao;
import org.norletra.db.entity.PackWatchAdEntityDao;
import org.norletra.db.entity.SoundBgEntityDao;
import org.norletra.db.entity.VideoVoiceTypeDao;
import org.norletra.db.entity.VideoVoiceTypeV2Dao;
import org.norletra.db.entity.VoiceEqualizerDao;
import org.norletra.db.entity.VoiceFavo;
import org.norletra.db.entity.VoiceFavoDao;
import org.norletra.db.entity.VoiceFavoFolderDao;
import org.norletra.db.entity.VoiceTypeDao;
import org.norletra.db.entity.VoiceWatchAdEntityDao;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseManagerTest {

    private static final String[] TABLES = {CartoonEffectEntityDao.TABLENAME, NewVoiceTypeDao.TABLENAME,
            PackWatchAdEntityDao.TABLENAME, SoundBgEntityDao.TABLENAME, VideoVoiceTypeDao.TABLENAME,
            VideoVoiceTypeV2Dao.TABLENAME, VoiceEqualizerDao.TABLENAME, VoiceFavoDao.TABLENAME,
            VoiceFavoFolderDao.TABLENAME, VoiceTypeDao.TABLENAME, VoiceWatchAdEntityDao.TABLENAME};

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void forgetInstance() throws Exception {
        // DatabaseManager is a singleton; each test opens its own database file.
        Field instance = DatabaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        DatabaseManager manager = (DatabaseManager) instance.get(null);
        if (manager != null) {
            manager.getDatabase().close();
        }
        instance.set(null, null);
    }

    @Test
    public void opensAtSchemaVersionWithEveryTableAndSeeds() {
        SQLiteDatabase db = DatabaseManager.getInstance(context).getDatabase();
        assertEquals(DaoMaster.SCHEMA_VERSION, db.getVersion());
        for (String table : TABLES) {
            assertEquals(table, 1, count(db, "sqlite_master", "type = 'table' AND name = '" + table + "'"));
        }
        assertEquals(1, count(db, VoiceFavoFolderDao.TABLENAME, "CREATOR = 'sys'"));
        assertEquals(EqualizerPreset.PRESETS.length, count(db, VoiceEqualizerDao.TABLENAME, null));
        assertTrue(count(db, SoundBgEntityDao.TABLENAME, null) > 0);
        assertTrue(count(db, VideoVoiceTypeDao.TABLENAME, null) > 0);
    }

    @Test
    public void savedFavouriteLoadsBackAndUpdatesInPlace() {
        DaoSession session = DatabaseManager.getInstance(context).getDaoSession();
        VoiceFavo favo = new VoiceFavo();
        favo.setTitle("hello");
        favo.setFolderId(7L);
        favo.setCellId("42");
        favo.setSortIndex(3.5f);
        long id = session.getVoiceFavoDao().insert(favo);

        session.clear();
        VoiceFavo loaded = session.getVoiceFavoDao().load(id);
        assertEquals("hello", loaded.getTitle());
        assertEquals(Long.valueOf(7), loaded.getFolderId());
        assertEquals("42", loaded.getCellId());
        assertEquals(3.5f, loaded.getSortIndex(), 0f);

        loaded.setTitle("renamed");
        new BaseDao<VoiceFavo>(session.getVoiceFavoDao()) {
        }.updateInTx(Arrays.asList(loaded));
        session.clear();
        assertEquals("renamed", session.getVoiceFavoDao().load(id).getTitle());
    }

    @Test
    public void upgradeFromVersion15KeepsRows() {
        SQLiteDatabase old = context.openOrCreateDatabase("qianduoduo3", Context.MODE_PRIVATE, null);
        StandardDatabase oldDb = new StandardDatabase(old);
        DaoMaster.createAllTables(oldDb, false);
        VoiceEqualizerDao.dropTable(oldDb, false);
        old.execSQL("INSERT INTO VOICE_FAVO_FOLDER (NAME, CREATOR, SORT_INDEX) VALUES ('mine', 'user', 1)");
        old.execSQL("INSERT INTO VOICE_FAVO (TITLE, FOLDER_ID, SORT_INDEX) VALUES ('kept', 1, 1)");
        old.setVersion(15);
        old.close();

        SQLiteDatabase db = DatabaseManager.getInstance(context).getDatabase();
        assertEquals(DaoMaster.SCHEMA_VERSION, db.getVersion());
        assertEquals(1, count(db, VoiceFavoFolderDao.TABLENAME, "NAME = 'mine'"));
        assertEquals(1, count(db, VoiceFavoDao.TABLENAME, "TITLE = 'kept'"));
        assertEquals(EqualizerPreset.PRESETS.length, count(db, VoiceEqualizerDao.TABLENAME, null));
    }

    private static int count(SQLiteDatabase db, String table, String where) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + table + (where == null ? "" : " WHERE " + where), null);
        try {
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            cursor.close();
        }
    }
}

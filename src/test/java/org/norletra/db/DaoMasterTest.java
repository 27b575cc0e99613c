package org.norletra.db;

import android.app.Application;
import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.norletra.db.entity.DaoMaster;
import org.norletra.db.entity.DaoSession;
import org.norletra.db.entity.VoiceFavo;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DaoMasterTest {

    private Database db;
    private DaoSession session;

    @Before
    public void open() {
        db = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "test.db").getWritableDb();
        session = new DaoMaster(db).newSession();
    }

    @After
    public void close() {
        db.close();
    }

    @Test
    public void opensWithATableForEveryDao() {
        assertEquals(11, session.getAllDaos().size());
        for (AbstractDao<?, ?> dao : session.getAllDaos()) {
            Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                    new String[]{dao.getTablename()});
            cursor.moveToFirst();
            assertEquals(dao.getTablename(), 1, cursor.getInt(0));
            cursor.close();
        }
    }

    @Test
    public void savedFavouriteLoadsBackAndUpdatesInPlace() {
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
}

/*
 * Sets up the SQLite schema for eleven entity tables through greenDAO and hands out sessions over
 * it. Each table's DAO class supplies its own create and drop statements; this class only calls
 * them in a fixed list. The constructor registers the same eleven DAO classes, so their configs
 * land in daoConfigMap, which every DaoSession copies. An OpenHelper subclass opens the file at
 * SCHEMA_VERSION and creates all tables on first open, and DevOpenHelper rebuilds them when the
 * stored version is older. The usual order is to open a helper, get a Database, build a DaoMaster,
 * then call newSession.
 */
package org.norletra.db.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * The same number goes to both the open helper and the master. Raising it makes an existing
     * file older than the helper's version, so onUpgrade runs on the next open. A new table must
     * be added to createAllTables, dropAllTables and the constructor, or it is never created or
     * its DAO has no config.
     */
    public static final int SCHEMA_VERSION = 16;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, an existing table makes its create fail, so this form only suits
        // an empty database; true skips tables that are already there.
        CartoonEffectEntityDao.createTable(db, ifNotExists);
        NewVoiceTypeDao.createTable(db, ifNotExists);
        PackWatchAdEntityDao.createTable(db, ifNotExists);
        SoundBgEntityDao.createTable(db, ifNotExists);
        VideoVoiceTypeDao.createTable(db, ifNotExists);
        VideoVoiceTypeV2Dao.createTable(db, ifNotExists);
        VoiceEqualizerDao.createTable(db, ifNotExists);
        VoiceFavoDao.createTable(db, ifNotExists);
        VoiceFavoFolderDao.createTable(db, ifNotExists);
        VoiceTypeDao.createTable(db, ifNotExists);
        VoiceWatchAdEntityDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        CartoonEffectEntityDao.dropTable(db, ifExists);
        NewVoiceTypeDao.dropTable(db, ifExists);
        PackWatchAdEntityDao.dropTable(db, ifExists);
        SoundBgEntityDao.dropTable(db, ifExists);
        VideoVoiceTypeDao.dropTable(db, ifExists);
        VideoVoiceTypeV2Dao.dropTable(db, ifExists);
        VoiceEqualizerDao.dropTable(db, ifExists);
        VoiceFavoDao.dropTable(db, ifExists);
        VoiceFavoFolderDao.dropTable(db, ifExists);
        VoiceTypeDao.dropTable(db, ifExists);
        VoiceWatchAdEntityDao.dropTable(db, ifExists);
    }

    /**
     * Abstract: it only handles first creation and leaves upgrade handling to subclasses such as
     * DevOpenHelper.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Runs when the helper finds a brand-new database, so false is fine because no table
            // exists yet.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists true lets the drop pass even when an older schema never had some table.
            // onCreate then rebuilds every table empty, so stored rows are lost. For example, a
            // file at version 15 opened here at 16 takes this path.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the file and runs onCreate or onUpgrade before it
        // returns.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in greenDAO's StandardDatabase so both constructors share one
        // path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(CartoonEffectEntityDao.class);
        registerDaoClass(NewVoiceTypeDao.class);
        registerDaoClass(PackWatchAdEntityDao.class);
        registerDaoClass(SoundBgEntityDao.class);
        registerDaoClass(VideoVoiceTypeDao.class);
        registerDaoClass(VideoVoiceTypeV2Dao.class);
        registerDaoClass(VoiceEqualizerDao.class);
        registerDaoClass(VoiceFavoDao.class);
        registerDaoClass(VoiceFavoFolderDao.class);
        registerDaoClass(VoiceTypeDao.class);
        registerDaoClass(VoiceWatchAdEntityDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope caches loaded entities by key for the life of the session, so two loads of
        // one row return the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}

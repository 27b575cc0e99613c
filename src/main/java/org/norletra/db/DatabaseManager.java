/*
 * Opens the app database once per process as a lazily created singleton and hands out the greenDAO
 * session built on it. The open helper forwards create and upgrade callbacks to DatabaseUpgrader
 * after greenDAO's own handling. Seed data and migrations therefore run inside the first
 * getWritableDatabase call.
 */
package org.norletra.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;
import org.norletra.db.entity.DaoMaster;
import org.norletra.db.entity.DaoSession;

/**
 * 数据库管理器，通过DaoSession代理对数据库的访问。
 */
public class DatabaseManager {

    private static final String DATABASE_NAME = "qianduoduo3";

    private static DatabaseManager instance = null;
    private DaoSession daoSession;
    private SQLiteDatabase database;
    private DaoMaster daoMaster;
    private DaoMaster.OpenHelper openHelper;
    /**
     * The field initialiser runs before the constructor body. The upgrader therefore already
     * exists when getWritableDatabase fires the helper's callbacks.
     */
    private DatabaseUpgrader upgrader = new DatabaseUpgrader(this);

    /**
     * Only the first call's context is used; contexts passed in later calls are ignored.
     */
    public static synchronized DatabaseManager getInstance(Context context) {

        if (null == instance) {
            instance = new DatabaseManager(context);
        }

        return instance;
    }

    private DatabaseManager(Context context) {

        //不用CursorFactory
        openHelper = new DaoMaster.OpenHelper(context.getApplicationContext(), DATABASE_NAME, null) {
            // super.onCreate runs first so that the greenDAO tables exist before the upgrader
            // inserts its seed rows.
            @Override
            public void onCreate(Database db) {
                super.onCreate(db);
                upgrader.onCreate(db);
            }

            @Override
            public void onUpgrade(Database db, int oldVersion, int newVersion) {
                super.onUpgrade(db, oldVersion, newVersion);
                upgrader.onUpgrade(db, oldVersion, newVersion);
            }
        };
        database = openHelper.getWritableDatabase();
        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }
}

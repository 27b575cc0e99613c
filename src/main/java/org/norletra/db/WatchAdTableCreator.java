/*
 * Creates the two watch-ad tables, each in its own try so that a failure creating the first does
 * not stop the second; ifNotExists is true, so tables that already exist are left as they are.
 */
package org.norletra.db;

import org.greenrobot.greendao.database.Database;
import org.norletra.db.entity.PackWatchAdEntityDao;
import org.norletra.db.entity.VoiceWatchAdEntityDao;

public class WatchAdTableCreator {
    private static final String logTag = "e";

    public static void createWatchAdTables(Database db) {
        try {
            VoiceWatchAdEntityDao.createTable(db, true);
        } catch (Throwable th) {
            th.printStackTrace();
        }

        try {
            PackWatchAdEntityDao.createTable(db, true);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}

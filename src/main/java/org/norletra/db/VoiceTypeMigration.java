/*
 * Adds new columns to two existing tables during a schema upgrade, taking each column name from
 * the matching DAO's Properties so the SQL names match what those DAOs read and write. Each method
 * runs its ALTER TABLE statements in order inside a single try. If one statement throws
 * SQLException, for example because its column already exists, the statements after it are skipped
 * and the error is only logged.
 */
package org.norletra.db;

import android.database.SQLException;

import com.android.san.fushion.util.Logger;

import org.greenrobot.greendao.database.Database;
import org.norletra.db.entity.NewVoiceTypeDao;
import org.norletra.db.entity.VideoVoiceTypeV2Dao;

public class VoiceTypeMigration {
    /**
     * Log tag passed to Logger.error when a migration statement fails.
     */
    private static final String logTag = "d";

    /**
     * Adds Ad, HadWatchAd and ReserveP1 through ReserveP10 to VIDEO_VOICE_TYPE_V2 with no default,
     * so rows that existed before get NULL in each new column.
     */
    public static void addVideoVoiceTypeColumns(Database db) {
        try {
            db.execSQL("alter table VIDEO_VOICE_TYPE_V2 add column " + VideoVoiceTypeV2Dao.Properties.Ad.columnName + " int");
            db.execSQL("alter table VIDEO_VOICE_TYPE_V2 add column " + VideoVoiceTypeV2Dao.Properties.HadWatchAd.columnName + " boolean");
            db.execSQL("alter table VIDEO_VOICE_TYPE_V2 add column " + VideoVoiceTypeV2Dao.Properties.ReserveP1.columnName + " String");
            db.execSQL("alter table VIDEO_VOICE_TYPE_V2 add column " + VideoVoiceTypeV2Dao.Properties.ReserveP2.columnName + " String");
            db.execSQL("alter table VIDEO_VOICE_TYPE_V2 add column " + VideoVoiceTypeV2Dao.Properties.ReserveP3.columnName + " String");
            db.execSQL("alter table VIDEO_VOICE_TYPE_V2 add column " + VideoVoiceTypeV2Dao.Properties.ReserveP4.columnName + " String");
            db.execSQL("alter table VIDEO_VOICE_TYPE_V2 add column " + VideoVoiceTypeV2Dao.Properties.ReserveP5.columnName + " String");
            db.execSQL("alter table VIDEO_VOICE_TYPE_V2 add column " + VideoVoiceTypeV2Dao.Properties.ReserveP6.columnName + " String");
            db.execSQL("alter table VIDEO_VOICE_TYPE_V2 add column " + VideoVoiceTypeV2Dao.Properties.ReserveP7.columnName + " String");
            db.execSQL("alter table VIDEO_VOICE_TYPE_V2 add column " + VideoVoiceTypeV2Dao.Properties.ReserveP8.columnName + " String");
            db.execSQL("alter table VIDEO_VOICE_TYPE_V2 add column " + VideoVoiceTypeV2Dao.Properties.ReserveP9.columnName + " String");
            db.execSQL("alter table VIDEO_VOICE_TYPE_V2 add column " + VideoVoiceTypeV2Dao.Properties.ReserveP10.columnName + " String");
        } catch (SQLException e) {
            // The failure is logged and swallowed, so the caller carries on as if the upgrade
            // succeeded even when only some of the columns were added.
            Logger.error(logTag, "", e);
        }
    }

    /**
     * Adds three start/end column pairs to NEW_VOICE_TYPE; through the defaults, each existing row
     * gets 0 in P1start, P2start and P3start and 100 in P1end, P2end and P3end.
     */
    public static void addNewVoiceTypeColumns(Database db) {
        try {
            db.execSQL("alter table NEW_VOICE_TYPE add column " + NewVoiceTypeDao.Properties.P1start.columnName + " int default 0");
            db.execSQL("alter table NEW_VOICE_TYPE add column " + NewVoiceTypeDao.Properties.P2start.columnName + " int default 0");
            db.execSQL("alter table NEW_VOICE_TYPE add column " + NewVoiceTypeDao.Properties.P3start.columnName + " int default 0");
            db.execSQL("alter table NEW_VOICE_TYPE add column " + NewVoiceTypeDao.Properties.P1end.columnName + " int default 100");
            db.execSQL("alter table NEW_VOICE_TYPE add column " + NewVoiceTypeDao.Properties.P2end.columnName + " int default 100");
            db.execSQL("alter table NEW_VOICE_TYPE add column " + NewVoiceTypeDao.Properties.P3end.columnName + " int default 100");
        } catch (SQLException e) {
            Logger.error(logTag, "", e);
        }
    }

}

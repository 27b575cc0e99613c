package org.norletra.db;

import android.database.SQLException;

import com.android.san.fushion.util.Logger;

import org.norletra.db.entity.NewVoiceTypeDao;
import org.norletra.db.entity.VideoVoiceTypeV2Dao;

public class VoiceTypeMigration {
    private static final String logTag = "d";

    /**
     * Adds the ad flag and ten reserve columns to VIDEO_VOICE_TYPE_V2. None of them has a default,
     * so rows that already exist hold NULL in each.
     */
    public static void addVideoVoiceTypeColumns(org.a.a.d.a_2 db) {
        // One try covers all twelve statements. An SQLException from any of them skips every later
        // statement and is only logged, so this order decides which columns still get added.
        try {
            db.a("alter table VIDEO_VOICE_TYPE_V2 add column " + VideoVoiceTypeV2Dao.Properties.Ad.e + " int");
            db.a("alter table VIDEO_VOICE_TYPE_V2 add column " + VideoVoiceTypeV2Dao.Properties.HadWatchAd.e + " boolean");
            db.a("alter table VIDEO_VOICE_TYPE_V2 add column " + VideoVoiceTypeV2Dao.Properties.ReserveP1.e + " String");
            db.a("alter table VIDEO_VOICE_TYPE_V2 add column " + VideoVoiceTypeV2Dao.Properties.ReserveP2.e + " String");
            db.a("alter table VIDEO_VOICE_TYPE_V2 add column " + VideoVoiceTypeV2Dao.Properties.ReserveP3.e + " String");
            db.a("alter table VIDEO_VOICE_TYPE_V2 add column " + VideoVoiceTypeV2Dao.Properties.ReserveP4.e + " String");
            db.a("alter table VIDEO_VOICE_TYPE_V2 add column " + VideoVoiceTypeV2Dao.Properties.ReserveP5.e + " String");
            db.a("alter table VIDEO_VOICE_TYPE_V2 add column " + VideoVoiceTypeV2Dao.Properties.ReserveP6.e + " String");
            db.a("alter table VIDEO_VOICE_TYPE_V2 add column " + VideoVoiceTypeV2Dao.Properties.ReserveP7.e + " String");
            db.a("alter table VIDEO_VOICE_TYPE_V2 add column " + VideoVoiceTypeV2Dao.Properties.ReserveP8.e + " String");
            db.a("alter table VIDEO_VOICE_TYPE_V2 add column " + VideoVoiceTypeV2Dao.Properties.ReserveP9.e + " String");
            db.a("alter table VIDEO_VOICE_TYPE_V2 add column " + VideoVoiceTypeV2Dao.Properties.ReserveP10.e + " String");
        } catch (SQLException e) {
            Logger.error(logTag, "", e);
        }
    }

    /**
     * Rows already in NEW_VOICE_TYPE take the column defaults, so each of the three pairs reads
     * start 0 and end 100.
     */
    public static void addNewVoiceTypeColumns(org.a.a.d.a_2 db) {
        try {
            db.a("alter table NEW_VOICE_TYPE add column " + NewVoiceTypeDao.Properties.P1start.e + " int default 0");
            db.a("alter table NEW_VOICE_TYPE add column " + NewVoiceTypeDao.Properties.P2start.e + " int default 0");
            db.a("alter table NEW_VOICE_TYPE add column " + NewVoiceTypeDao.Properties.P3start.e + " int default 0");
            db.a("alter table NEW_VOICE_TYPE add column " + NewVoiceTypeDao.Properties.P1end.e + " int default 100");
            db.a("alter table NEW_VOICE_TYPE add column " + NewVoiceTypeDao.Properties.P2end.e + " int default 100");
            db.a("alter table NEW_VOICE_TYPE add column " + NewVoiceTypeDao.Properties.P3end.e + " int default 100");
        } catch (SQLException e) {
            // Only SQLException is swallowed here; any other exception reaches the caller.
            Logger.error(logTag, "", e);
        }
    }

}

/*
 * Seeds a newly created database and migrates older ones. onCreate inserts a default favorite
 * folder, video voice type presets, equalizer presets and sound background presets. onUpgrade runs
 * a chain of blocks gated on the old version, and each "oldVersion <= n" block also runs for every
 * older version, so an old database replays each later step in order. Most steps catch and log or
 * swallow SQL errors, so an existing table or column does not abort the upgrade. Rows are written
 * with raw SQL or ContentValues against fixed table names rather than through the DAOs.
 */
package org.norletra.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.android.san.fushion.util.Logger;

import org.greenrobot.greendao.database.Database;
import org.norletra.bean.EqualizerPreset;
import org.norletra.bean.MusicFile;
import org.norletra.bean.VoiceTypeInfo;
import org.norletra.db.entity.CartoonEffectEntityDao;
import org.norletra.db.entity.NewVoiceTypeDao;
import org.norletra.db.entity.SoundBgEntity;
import org.norletra.db.entity.SoundBgEntityDao;
import org.norletra.db.entity.VideoVoiceType;
import org.norletra.db.entity.VideoVoiceTypeDao;
import org.norletra.db.entity.VideoVoiceTypeV2Dao;
import org.norletra.db.entity.VoiceEqualizer;
import org.norletra.db.entity.VoiceEqualizerDao;
import org.norletra.db.entity.VoiceFavoDao;
import org.norletra.db.entity.VoiceFavoFolderDao;
import org.norletra.db.entity.VoiceType;
import org.norletra.db.entity.VoiceTypeDao;
import org.norletra.soundbg.SoundBgPresets;

/**
 * 数据库版本升级处理器
 */
public class DatabaseUpgrader {

    private static final String TAG = "upgrade";
    /**
     * Comma-joined VOICE_TYPE column list used on both sides of the INSERT ... SELECT in
     * rebuildVoiceTypeP7, so the copy lines up column for column. No Id property appears in it, so
     * the key is not copied, and ParamType and ValueType are not copied either.
     */
    private static final String VOICE_TYPE_COLUMNS = new StringBuilder().append(VoiceTypeDao.Properties.Name.columnName)
            .append(",").append(VoiceTypeDao.Properties.Icon.columnName)
            .append(",").append(VoiceTypeDao.Properties.Type.columnName)
            .append(",").append(VoiceTypeDao.Properties.Mode.columnName)
            .append(",").append(VoiceTypeDao.Properties.CreateTime.columnName)
            .append(",").append(VoiceTypeDao.Properties.ModifyTime.columnName)
            .append(",").append(VoiceTypeDao.Properties.Like.columnName)
            .append(",").append(VoiceTypeDao.Properties.Creator.columnName)
            .append(",").append(VoiceTypeDao.Properties.Price.columnName)
            .append(",").append(VoiceTypeDao.Properties.PriceType.columnName)
            .append(",").append(VoiceTypeDao.Properties.Tempo.columnName)
            .append(",").append(VoiceTypeDao.Properties.Pitch.columnName)
            .append(",").append(VoiceTypeDao.Properties.Rate.columnName)
            .append(",").append(VoiceTypeDao.Properties.P1.columnName)
            .append(",").append(VoiceTypeDao.Properties.P2.columnName)
            .append(",").append(VoiceTypeDao.Properties.P3.columnName)
            .append(",").append(VoiceTypeDao.Properties.P4.columnName)
            .append(",").append(VoiceTypeDao.Properties.P5.columnName)
            .append(",").append(VoiceTypeDao.Properties.P6.columnName)
            .append(",").append(VoiceTypeDao.Properties.P7.columnName)
            .append(",").append(VoiceTypeDao.Properties.P8.columnName)
            .append(",").append(VoiceTypeDao.Properties.P9.columnName)
            .toString();

    /**
     * Keeps no reference to the manager; every method works only on the Database passed to it.
     */
    public DatabaseUpgrader(DatabaseManager databaseManager) {

    }

    /**
     * Called from the helper's onCreate after greenDAO has created the tables, so the inserts
     * below have tables to write into.
     */
    public void onCreate(Database db) {
        createTables(db);
    }

    /**
     * 数据库版本升级
     */
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Logger.info(TAG, "onUpgrade" + " ============ " + oldVersion + " to " + newVersion);


        // A version-3 database takes the first branch only; versions 1, 2, 4, 5 and 6 take the
        // second. Both branches drop system voice types first, so the column edits that follow
        // touch only the remaining rows.
        if (oldVersion == 3) {
            deleteSystemVoiceTypes(db);
            updateVoiceTypeP6(db);
            rebuildVoiceTypeP7(db);
            ensureSchema(db);
            markFavoFolderCreators(db);
        } else if (oldVersion <= 6) {
            deleteSystemVoiceTypes(db);
            ensureSchema(db);
        }

        // From here on the checks are independent ifs, so the blocks accumulate. A version-9
        // database skips this block and the version-8 one, then runs the blocks for 10, 11, 12,
        // 13, 14 and 15 in that order before the final cleanup.
        if (oldVersion <= 7) {
            addFavoSortColumns(db);
            upgradeFromV7(db);
        }

        // createTable with true issues CREATE TABLE IF NOT EXISTS, so an existing table is kept.
        // Any other failure is swallowed and the seeding still runs.
        if (oldVersion <= 8) {
            try {
                VideoVoiceTypeDao.createTable(db, true);
            } catch (Throwable t) {

            }
            insertSoundBgs(db);
        }

        // Clearing before each insert keeps a single set of presets. Starting from an empty table,
        // a version-8 database inserts N rows in the block above, clears and reinserts N here,
        // then does the same in the next block, ending with N rows rather than 3N.
        if (oldVersion <= 10) {
            clearVideoVoiceTypes(db);
            insertSoundBgs(db);
        }

        if (oldVersion <= 11) {
            clearVideoVoiceTypes(db);
            insertSoundBgs(db);
        }

        // Drops and recreates NEW_VOICE_TYPE, so any rows it held are lost, then adds the
        // VideoVoiceTypeV2 and cartoon effect tables.
        if (oldVersion <= 12) {
            recreateNewVoiceType(db);
            createCartoonEffect(db);
        }

        // Creates and seeds the sound background table, then adds further columns and tables
        // through the helper classes.
        if (oldVersion <= 13) {
            upgradeSoundBgTable(oldVersion, db);
            VoiceTypeMigration.addVideoVoiceTypeColumns(db);
            WatchAdTableCreator.createWatchAdTables(db);
        }

        if (oldVersion <= 14) {
            VoiceTypeMigration.addNewVoiceTypeColumns(db);
        }

        // Deleting before inserting stops the presets from being duplicated when the equalizer
        // table already existed.
        if (oldVersion <= 15) {
            try {
                VoiceEqualizerDao.createTable(db, true);
            } catch (Throwable th) {

            }
            deleteEqualizers(db);
            insertEqualizers(db);
        }

        // Runs for every upgrade whatever the old version, so rows with Creator 1 in VOICE_TYPE
        // never survive an upgrade.
        deleteSystemVoiceTypes(db);
        ensureSchema(db);

    }

    private void deleteEqualizers(Database db) {
        String sql = "delete from VOICE_EQUALIZER";
        try {
            db.execSQL(sql);
        } catch (Throwable th) {

        }
    }

    /**
     * The guard repeats the caller's check, so it always passes when reached from onUpgrade. The
     * seeding runs even if createTable failed; SQLiteDatabase.insert reports such failures by
     * returning -1 rather than throwing.
     */
    private void upgradeSoundBgTable(int oldVersion, Database db) {
        if (oldVersion <= 13) {
            try {
                SoundBgEntityDao.createTable(db, true);
            } catch (Throwable th) {

            }
            insertDefaultVoiceTypes(db);
        }
    }

    /**
     * A missing NEW_VOICE_TYPE table makes the DROP throw. That exception is caught and printed,
     * so the recreate steps still run.
     */
    private void recreateNewVoiceType(Database db) {
        try {
            String sql = "DROP TABLE NEW_VOICE_TYPE;";
            db.execSQL(sql);

        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            NewVoiceTypeDao.createTable(db, true);
        } catch (Throwable th) {

        }

        try {
            VideoVoiceTypeV2Dao.createTable(db, true);
        } catch (Throwable th) {

        }
    }

    private void createCartoonEffect(Database db) {
        try {
            CartoonEffectEntityDao.createTable(db, true);
        } catch (Throwable th) {

        }
    }

    /**
     * There is no try block here, so an SQL error propagates out of onUpgrade.
     */
    private void clearVideoVoiceTypes(Database db) {
        String sql = "delete from VIDEO_VOICE_TYPE";
        db.execSQL(sql);
    }

    /**
     * Creator 1 marks seeded rows (insertVoiceTypeRows sets it), so this removes system voice
     * types and keeps rows with any other creator value.
     */
    private void deleteSystemVoiceTypes(Database db) {
        String sql = "DELETE FROM VOICE_TYPE WHERE " + VoiceTypeDao.Properties.Creator.columnName + " = 1;";
        try {
            db.execSQL(sql);
        } catch (SQLException e) {
            Logger.error(TAG, "", e);
        }

    }

    /**
     * The first UPDATE cannot match NULL creators, because a != comparison with NULL yields NULL
     * in SQL, so a second UPDATE handles them. After both run, every folder whose creator is not
     * "user" reads "sys".
     */
    private void markFavoFolderCreators(Database db) {
        String sql = "UPDATE VOICE_FAVO_FOLDER" + " SET " + VoiceFavoFolderDao.Properties.Creator.columnName + " = \"sys\" WHERE "
                + VoiceFavoFolderDao.Properties.Creator.columnName + " != \"user\";";
        try {
            db.execSQL(sql);

            sql = "UPDATE VOICE_FAVO_FOLDER" + " SET " + VoiceFavoFolderDao.Properties.Creator.columnName + " = \"sys\" WHERE "
                    + VoiceFavoFolderDao.Properties.Creator.columnName + " IS NULL;";
            db.execSQL(sql);
        } catch (SQLException exception) {
            Logger.error(TAG, "", exception);
        }
    }

    /**
     * Leaves every Creator-2 row twice: the original with P7 '1' and a copy with P7 '2'. Trace:
     * user row A goes into the temp table and gets P7 '2' there. A itself is set to '1' along with
     * all other rows. The temp copy is then inserted back as a second row.
     */
    private void rebuildVoiceTypeP7(Database db) {
        try {
            // 创建临时表
            db.execSQL("create table VOICE_TYPE_tmp as select * from VOICE_TYPE where " + VoiceTypeDao.Properties.Creator.columnName + " = 2;");

            // 修改临时表的P7为2
            db.execSQL("UPDATE VOICE_TYPE_tmp" + " SET " + VoiceTypeDao.Properties.P7.columnName + " = '2';");

            // 修改原表P7为1
            db.execSQL("UPDATE VOICE_TYPE" + " SET " + VoiceTypeDao.Properties.P7.columnName + " = '1';");

            // 把修改后的数据插回原表
            db.execSQL("INSERT INTO VOICE_TYPE(" + VOICE_TYPE_COLUMNS + ") "
                    + "SELECT " + VOICE_TYPE_COLUMNS + " FROM VOICE_TYPE_tmp;");

            // 删除临时表
            db.execSQL("DROP TABLE VOICE_TYPE_tmp;");
        } catch (SQLException exception) {
            Logger.error(TAG, "", exception);
        }
    }

    /**
     * Sets P6 to '2' on every row; the caller has already deleted Creator-1 rows, so this affects
     * only the rows that remain.
     */
    private void updateVoiceTypeP6(Database db) {
        String sql = "UPDATE VOICE_TYPE" + " SET " + VoiceTypeDao.Properties.P6.columnName + " = '2'";
        try {
            db.execSQL(sql);
        } catch (SQLException exception) {
            Logger.error(TAG, "", exception);
        }
    }

    /**
     * 新增参数类型列，重置用户变声的P5，并删除系统变声
     */
    private void upgradeFromV7(Database db) {
        addVoiceTypeColumns(db);
        resetVoiceTypeP5(db);

        // Unlike most steps, this DELETE has no try block, so its failure ends the upgrade with an
        // exception.
        String sql = "DELETE FROM VOICE_TYPE where " + VoiceTypeDao.Properties.Creator.columnName + " = 1";
        db.execSQL(sql);

        ensureSchema(db);
    }

    private void addVoiceTypeColumns(Database db) {
        // PARAM_TYPE is set to 1 only when the ALTER succeeds. If the column already exists, the
        // ALTER throws and the existing values are left untouched.
        String sql = "alter table VOICE_TYPE add column " + VoiceTypeDao.Properties.ParamType.columnName + " int";
        try {
            db.execSQL(sql);
            sql = "UPDATE VOICE_TYPE" + " SET " + VoiceTypeDao.Properties.ParamType.columnName + " = 1";
            db.execSQL(sql);
        } catch (SQLException exception) {
            Logger.error(TAG, "", exception);
        }

        sql = "alter table VOICE_TYPE add column " + VoiceTypeDao.Properties.ValueType.columnName + " int";
        try {
            db.execSQL(sql);
        } catch (SQLException exception) {
            Logger.error(TAG, "", exception);
        }
    }

    private void resetVoiceTypeP5(Database db) {
        String sql = "UPDATE VOICE_TYPE" + " SET " + VoiceTypeDao.Properties.P5.columnName + " = 0 where " + VoiceTypeDao.Properties.Creator.columnName + " = 2";
        try {
            db.execSQL(sql);
        } catch (SQLException exception) {
            Logger.error(TAG, "", exception);
        }
    }

    /**
     * Each column's sort values are seeded inside the same try as its ALTER. They are therefore
     * filled only when the column is first added, and a rerun that finds the column present keeps
     * the stored order.
     */
    private void addFavoSortColumns(Database db) {
        String sql = "alter table VOICE_FAVO add column " + VoiceFavoDao.Properties.SortIndex.columnName + " float";
        try {
            db.execSQL(sql);
            initFavoSortIndex(db);
        } catch (SQLException exception) {
            Logger.error(TAG, "", exception);
        }

        sql = "alter table VOICE_FAVO_FOLDER add column " + VoiceFavoFolderDao.Properties.SortIndex.columnName + " float";
        try {
            db.execSQL(sql);
            initFavoFolderSortIndex(db);
        } catch (SQLException exception) {
            Logger.error(TAG, "", exception);
        }
    }

    /**
     * Copies each row's id into SORT_INDEX, so the initial order follows id order; the row with id
     * 5 gets SORT_INDEX 5. On an empty table moveToFirst is false and nothing is updated.
     */
    private void initFavoSortIndex(Database db) {
        String query = "select * from VOICE_FAVO";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                Long id = cursor.getLong(cursor.getColumnIndex(VoiceFavoDao.Properties.Id.columnName));
                String sql = "UPDATE VOICE_FAVO" + " SET " + VoiceFavoDao.Properties.SortIndex.columnName
                        + " = " + id + " where " + VoiceFavoDao.Properties.Id.columnName + " = " + id;
                db.execSQL(sql);
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * Same id-to-SORT_INDEX seeding as initFavoSortIndex, applied to the folder table.
     */
    private void initFavoFolderSortIndex(Database db) {
        String query = "select * from VOICE_FAVO_FOLDER";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                Long id = cursor.getLong(cursor.getColumnIndex(VoiceFavoFolderDao.Properties.Id.columnName));
                String sql = "UPDATE VOICE_FAVO_FOLDER" + " SET " + VoiceFavoFolderDao.Properties.SortIndex.columnName
                        + " = " + id + " where " + VoiceFavoFolderDao.Properties.Id.columnName + " = " + id;
                db.execSQL(sql);
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * 插入默认数据
     */
    private void createTables(Database db) {

        ensureSchema(db);
        insertDefaultFavoFolder(db);
        insertSoundBgs(db);

        insertEqualizers(db);
        insertDefaultVoiceTypes(db);
    }

    private void insertDefaultFavoFolder(Database db) {
        // 插入默认的收藏夹表
        ContentValues favorFolderValues = new ContentValues();
        favorFolderValues.put("NAME", "默认收藏夹");
        favorFolderValues.put("CREATOR", "sys");
        favorFolderValues.put("SORT_INDEX", 0);

        // The cast requires the greenDAO wrapper to hold an android SQLiteDatabase.
        SQLiteDatabase database = (SQLiteDatabase) db.getRawDatabase();
        database.insert("VOICE_FAVO_FOLDER", null, favorFolderValues);
    }

    /**
     * Fills VIDEO_VOICE_TYPE from VoiceTypeInfo.PRESET_TYPES; despite the method name, no
     * SOUND_BG_ENTITY rows are written here.
     */
    private void insertSoundBgs(Database db) {
        VoiceTypeInfo[] soundBgs = VoiceTypeInfo.PRESET_TYPES;
        insertVideoVoiceTypeRows(db, soundBgs);
    }

    private void insertEqualizers(Database db) {
        EqualizerPreset[] eqs = EqualizerPreset.PRESETS;
        insertEqualizerRows(db, eqs);
    }

    /**
     * Fills SOUND_BG_ENTITY from SoundBgPresets.presets; despite the method name, VOICE_TYPE is
     * not written.
     */
    private void insertDefaultVoiceTypes(Database db) {
        MusicFile[] array = SoundBgPresets.presets;
        insertSoundBgRows(db, array);
    }

    /**
     * Each SoundBgEntity serves only to carry values to insertSoundBgRow; nothing is saved through
     * a DAO.
     */
    private void insertSoundBgRows(Database db, MusicFile[] array) {
        for (MusicFile item : array) {
            SoundBgEntity entity = new SoundBgEntity();
            entity.setName(item.getFilePath());
            entity.setIcon(String.valueOf(item.getRate()));
            entity.setFileName(item.getExtension());
            entity.setMd5(item.getFolder());
            entity.setValue(item.getSize());
            entity.setIsLike(item.isHidden());
            entity.setIsShow(item.isVisible());
            entity.setHadWatchAd(item.isStarred());
            entity.setSortIndex(item.getOrder());

            boolean result = insertSoundBgRow(db, "SOUND_BG_ENTITY", entity);
            Logger.debug(TAG, "insert==============" + result);
        }
    }

    /**
     * Always returns true; the row id returned by insert is discarded.
     */
    private boolean insertSoundBgRow(Database db, String tableName, SoundBgEntity item) {
        ContentValues values = new ContentValues();
        values.put("NAME", item.getName());
        values.put("ICON", item.getIcon());
        values.put("FILE_NAME", item.getFileName());
        values.put("MD5", item.getMd5());
        values.put("VALUE", item.getValue());
        values.put("IS_LIKE", item.getIsLike());
        values.put("IS_SHOW", item.getIsShow());
        values.put("HAD_WATCH_AD", item.getHadWatchAd());
        values.put("SORT_INDEX", item.getSortIndex());

        SQLiteDatabase database = (SQLiteDatabase) db.getRawDatabase();
        database.insert(tableName, null, values);
        return true;
    }

    /**
     * Maps each EqualizerPreset onto a VoiceEqualizer field by field; its ten band values become
     * PARAM1 to PARAM10.
     */
    private void insertEqualizerRows(Database db, EqualizerPreset[] array) {
        for (EqualizerPreset item : array) {
            VoiceEqualizer voiceType = new VoiceEqualizer();
            voiceType.setUniId(item.getPresetId());
            voiceType.setName(item.getName());
            voiceType.setIcon(item.getIdText());
            voiceType.setValueType(item.getCategory());
            voiceType.setSortIndex(item.getParamId());
            voiceType.setCreator(item.getVisible());
            voiceType.setLike(item.getEnabled());
            voiceType.setParam1(item.getBand1());
            voiceType.setParam2(item.getBand2());
            voiceType.setParam3(item.getBand3());
            voiceType.setParam4(item.getBand4());
            voiceType.setParam5(item.getBand5());
            voiceType.setParam6(item.getBand6());
            voiceType.setParam7(item.getBand7());
            voiceType.setParam8(item.getBand8());
            voiceType.setParam9(item.getBand9());

            voiceType.setParam10(item.getBand10());

            boolean result = insertEqualizerRow(db, "VOICE_EQUALIZER", voiceType);
            Logger.debug(TAG, "insert==============" + result);
        }
    }

    /**
     * The keys match the VOICE_EQUALIZER column names, and the method returns true in every case.
     */
    private boolean insertEqualizerRow(Database db, String tableName, VoiceEqualizer item) {
        ContentValues values = new ContentValues();
        values.put("UNI_ID", item.getUniId());
        values.put("NAME", item.getName());
        values.put("ICON", item.getIcon());
        values.put("VALUE_TYPE", item.getValueType());
        values.put("SORT_INDEX", item.getSortIndex());
        values.put("CREATOR", item.getCreator());
        values.put("LIKE", item.getLike());
        values.put("PARAM1", item.getParam1());
        values.put("PARAM2", item.getParam2());
        values.put("PARAM3", item.getParam3());
        values.put("PARAM4", item.getParam4());
        values.put("PARAM5", item.getParam5());
        values.put("PARAM6", item.getParam6());
        values.put("PARAM7", item.getParam7());
        values.put("PARAM8", item.getParam8());
        values.put("PARAM9", item.getParam9());
        values.put("PARAM10", item.getParam10());

        SQLiteDatabase database = (SQLiteDatabase) db.getRawDatabase();
        database.insert(tableName, null, values);
        return true;
    }


    /**
     * Each row gets its own currentTimeMillis for both create and modify time, with Like and
     * Creator fixed at 1 and P6 at "2".
     */
    private void insertVideoVoiceTypeRows(Database db, VoiceTypeInfo[] array) {
        for (VoiceTypeInfo item : array) {
            VideoVoiceType voiceType = new VideoVoiceType();
            voiceType.setName(item.name);
            voiceType.setIcon(String.valueOf(item.valueType));
            voiceType.setType(item.kind);
            long time = System.currentTimeMillis();
            voiceType.setCreateTime(time);
            voiceType.setModifyTime(time);
            voiceType.setLike(1);
            voiceType.setCreator(1);
            voiceType.setMode(item.sortIndex);
            voiceType.setPitch(item.priority);
            voiceType.setRate(item.tempoLimit);
            voiceType.setTempo(item.pitchLimit);
            voiceType.setP5(item.code);
            voiceType.setP6("2");
            voiceType.setP7(item.genderCode);
            voiceType.setParamType(item.rateLimit);
            voiceType.setValueType(item.extraFlag);

            boolean result = insertVideoVoiceTypeRow(db, "VIDEO_VOICE_TYPE", voiceType);
            Log.e(TAG, "insert==============" + result);
        }
    }

    /**
     * PRICE, P1 to P4, P8 and P9 are read from the entity but are never set by
     * insertVideoVoiceTypeRows, so they carry the entity's initial values.
     */
    private boolean insertVideoVoiceTypeRow(Database db, String tableName, VideoVoiceType item) {
        ContentValues values = new ContentValues();
        values.put("NAME", item.getName());
        values.put("ICON", item.getIcon());
        values.put("TYPE", item.getType());
        values.put("MODE", item.getMode());
        values.put("CREATE_TIME", item.getCreateTime());
        values.put("MODIFY_TIME", item.getModifyTime());
        values.put("LIKE", item.getLike());
        values.put("CREATOR", item.getCreator());
        values.put("PRICE", item.getPrice());
        values.put("TEMPO", item.getTempo());
        values.put("PITCH", item.getPitch());
        values.put("RATE", item.getRate());
        values.put("P1", item.getP1());
        values.put("P2", item.getP2());
        values.put("P3", item.getP3());
        values.put("P4", item.getP4());
        values.put("P5", item.getP5());
        values.put("P6", item.getP6());
        values.put("P7", item.getP7());
        values.put("P8", item.getP8());
        values.put("P9", item.getP9());
        values.put("PARAM_TYPE", item.getParamType());
        values.put("VALUE_TYPE", item.getValueType());

        SQLiteDatabase database = (SQLiteDatabase) db.getRawDatabase();
        database.insert(tableName, null, values);
        return true;
    }

    /**
     * Builds VOICE_TYPE rows with the same mapping as insertVideoVoiceTypeRows, Creator 1
     * included, so deleteSystemVoiceTypes removes rows written this way.
     */
    private void insertVoiceTypeRows(Database db, VoiceTypeInfo[] array) {
        for (VoiceTypeInfo item : array) {
            VoiceType voiceType = new VoiceType();
            voiceType.setName(item.name);
            voiceType.setIcon(String.valueOf(item.valueType));
            voiceType.setType(item.kind);
            long time = System.currentTimeMillis();
            voiceType.setCreateTime(time);
            voiceType.setModifyTime(time);
            voiceType.setLike(1);
            voiceType.setCreator(1);
            voiceType.setMode(item.sortIndex);
            voiceType.setPitch(item.priority);
            voiceType.setRate(item.tempoLimit);
            voiceType.setTempo(item.pitchLimit);
            voiceType.setP5(item.code);
            voiceType.setP6("2");
            voiceType.setP7(item.genderCode);
            voiceType.setParamType(item.rateLimit);
            voiceType.setValueType(item.extraFlag);

            insertVoiceTypeRow(db, "VOICE_TYPE", voiceType);
        }
    }

    /**
     * Writes the same column set as insertVideoVoiceTypeRow into the table passed in.
     */
    private boolean insertVoiceTypeRow(Database db, String tableName, VoiceType item) {
        ContentValues values = new ContentValues();
        values.put("NAME", item.getName());
        values.put("ICON", item.getIcon());
        values.put("TYPE", item.getType());
        values.put("MODE", item.getMode());
        values.put("CREATE_TIME", item.getCreateTime());
        values.put("MODIFY_TIME", item.getModifyTime());
        values.put("LIKE", item.getLike());
        values.put("CREATOR", item.getCreator());
        values.put("PRICE", item.getPrice());
        values.put("TEMPO", item.getTempo());
        values.put("PITCH", item.getPitch());
        values.put("RATE", item.getRate());
        values.put("P1", item.getP1());
        values.put("P2", item.getP2());
        values.put("P3", item.getP3());
        values.put("P4", item.getP4());
        values.put("P5", item.getP5());
        values.put("P6", item.getP6());
        values.put("P7", item.getP7());
        values.put("P8", item.getP8());
        values.put("P9", item.getP9());
        values.put("PARAM_TYPE", item.getParamType());
        values.put("VALUE_TYPE", item.getValueType());

        SQLiteDatabase database = (SQLiteDatabase) db.getRawDatabase();
        database.insert(tableName, null, values);
        return true;
    }

    private void ensureSchema(Database db) {

    }
}

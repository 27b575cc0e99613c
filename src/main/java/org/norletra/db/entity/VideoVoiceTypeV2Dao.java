/*
 * Maps VideoVoiceTypeV2 objects to and from rows of a twenty-column SQLite table through
 * greenDAO's AbstractDao. The ordinals in Properties set the shared column order. createTable
 * declares the columns in that order. bindValues writes field k to statement parameter k+1.
 * readEntity reads field k from cursor column offset+k. Any column added or moved must change all
 * of these together. The Long id is nullable: SQLite assigns it on insert and updateKeyAfterInsert
 * copies it back onto the object.
 */
package org.norletra.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VIDEO_VOICE_TYPE_V2".
*/
public class VideoVoiceTypeV2Dao extends AbstractDao<VideoVoiceTypeV2, Long> {

    /**
     * Must match the quoted table name used in the createTable and dropTable SQL strings.
     */
    public static final String TABLENAME = "VIDEO_VOICE_TYPE_V2";

    /**
     * Properties of entity VideoVoiceTypeV2.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal used throughout this class: cursor column
         * offset+ordinal and bind parameter ordinal+1. The true flag marks id as the primary key,
         * stored in the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UId = new Property(1, int.class, "uId", false, "U_ID");
        public final static Property Mm = new Property(2, String.class, "mm", false, "MM");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Icon_url = new Property(4, String.class, "icon_url", false, "ICON_URL");
        public final static Property BgName = new Property(5, String.class, "bgName", false, "BG_NAME");
        public final static Property ValueType = new Property(6, int.class, "valueType", false, "VALUE_TYPE");
        /**
         * INDEX is an SQL keyword; createTable quotes every column name, which is what lets it be
         * used as a column here.
         */
        public final static Property Index = new Property(7, int.class, "index", false, "INDEX");
        public final static Property Ad = new Property(8, int.class, "ad", false, "AD");
        /**
         * Stored as an INTEGER column, written as 1 or 0 and read back as true for any nonzero
         * value.
         */
        public final static Property HadWatchAd = new Property(9, boolean.class, "hadWatchAd", false, "HAD_WATCH_AD");
        public final static Property ReserveP1 = new Property(10, String.class, "reserveP1", false, "RESERVE_P1");
        public final static Property ReserveP2 = new Property(11, String.class, "reserveP2", false, "RESERVE_P2");
        public final static Property ReserveP3 = new Property(12, String.class, "reserveP3", false, "RESERVE_P3");
        public final static Property ReserveP4 = new Property(13, String.class, "reserveP4", false, "RESERVE_P4");
        public final static Property ReserveP5 = new Property(14, String.class, "reserveP5", false, "RESERVE_P5");
        public final static Property ReserveP6 = new Property(15, String.class, "reserveP6", false, "RESERVE_P6");
        public final static Property ReserveP7 = new Property(16, String.class, "reserveP7", false, "RESERVE_P7");
        public final static Property ReserveP8 = new Property(17, String.class, "reserveP8", false, "RESERVE_P8");
        public final static Property ReserveP9 = new Property(18, String.class, "reserveP9", false, "RESERVE_P9");
        public final static Property ReserveP10 = new Property(19, String.class, "reserveP10", false, "RESERVE_P10");
    }


    /**
     * Builds the DAO with no session, so it has only the table configuration from DaoConfig.
     */
    public VideoVoiceTypeV2Dao(DaoConfig config) {
        super(config);
    }
    
    public VideoVoiceTypeV2Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes "CREATE TABLE IF NOT EXISTS ...", so running
        // it against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns backed by primitive fields are NOT NULL and the String columns accept NULL. That
        // matches bindValues, which skips only the String and id parameters when they are null.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_VOICE_TYPE_V2\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"U_ID\" INTEGER NOT NULL ," + // 1: uId
                "\"MM\" TEXT," + // 2: mm
                "\"NAME\" TEXT," + // 3: name
                "\"ICON_URL\" TEXT," + // 4: icon_url
                "\"BG_NAME\" TEXT," + // 5: bgName
                "\"VALUE_TYPE\" INTEGER NOT NULL ," + // 6: valueType
                "\"INDEX\" INTEGER NOT NULL ," + // 7: index
                "\"AD\" INTEGER NOT NULL ," + // 8: ad
                "\"HAD_WATCH_AD\" INTEGER NOT NULL ," + // 9: hadWatchAd
                "\"RESERVE_P1\" TEXT," + // 10: reserveP1
                "\"RESERVE_P2\" TEXT," + // 11: reserveP2
                "\"RESERVE_P3\" TEXT," + // 12: reserveP3
                "\"RESERVE_P4\" TEXT," + // 13: reserveP4
                "\"RESERVE_P5\" TEXT," + // 14: reserveP5
                "\"RESERVE_P6\" TEXT," + // 15: reserveP6
                "\"RESERVE_P7\" TEXT," + // 16: reserveP7
                "\"RESERVE_P8\" TEXT," + // 17: reserveP8
                "\"RESERVE_P9\" TEXT," + // 18: reserveP9
                "\"RESERVE_P10\" TEXT);"); // 19: reserveP10
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, the statement fails if the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_VOICE_TYPE_V2\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoVoiceTypeV2 entity) {
        // Parameters skipped below because a field is null must read as NULL. Clearing first keeps
        // a statement that is reused from carrying a value bound for an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, i.e. NULL, so SQLite picks the next AUTOINCREMENT
        // rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // SQLite parameters are 1-based, so uId with ordinal 1 binds to parameter 2. The int
        // widens to long without loss.
        stmt.bindLong(2, entity.getUId());
 
        String mm = entity.getMm();
        // A null string leaves the parameter NULL in a nullable TEXT column, and readEntity turns
        // it back into null.
        if (mm != null) {
            stmt.bindString(3, mm);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String icon_url = entity.getIcon_url();
        if (icon_url != null) {
            stmt.bindString(5, icon_url);
        }
 
        String bgName = entity.getBgName();
        if (bgName != null) {
            stmt.bindString(6, bgName);
        }
        // valueType, index and ad are primitives and are always bound, matching their NOT NULL
        // columns.
        stmt.bindLong(7, entity.getValueType());
        stmt.bindLong(8, entity.getIndex());
        stmt.bindLong(9, entity.getAd());
        // The boolean becomes 1L for true and 0L for false, since the column is INTEGER.
        stmt.bindLong(10, entity.getHadWatchAd() ? 1L: 0L);
 
        String reserveP1 = entity.getReserveP1();
        if (reserveP1 != null) {
            stmt.bindString(11, reserveP1);
        }
 
        String reserveP2 = entity.getReserveP2();
        if (reserveP2 != null) {
            stmt.bindString(12, reserveP2);
        }
 
        String reserveP3 = entity.getReserveP3();
        if (reserveP3 != null) {
            stmt.bindString(13, reserveP3);
        }
 
        String reserveP4 = entity.getReserveP4();
        if (reserveP4 != null) {
            stmt.bindString(14, reserveP4);
        }
 
        String reserveP5 = entity.getReserveP5();
        if (reserveP5 != null) {
            stmt.bindString(15, reserveP5);
        }
 
        String reserveP6 = entity.getReserveP6();
        if (reserveP6 != null) {
            stmt.bindString(16, reserveP6);
        }
 
        String reserveP7 = entity.getReserveP7();
        if (reserveP7 != null) {
            stmt.bindString(17, reserveP7);
        }
 
        String reserveP8 = entity.getReserveP8();
        if (reserveP8 != null) {
            stmt.bindString(18, reserveP8);
        }
 
        String reserveP9 = entity.getReserveP9();
        if (reserveP9 != null) {
            stmt.bindString(19, reserveP9);
        }
 
        String reserveP10 = entity.getReserveP10();
        if (reserveP10 != null) {
            // The last parameter is 20, i.e. reserveP10's ordinal 19 plus one, which accounts for
            // all twenty columns.
            stmt.bindString(20, reserveP10);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoVoiceTypeV2 entity) {
        // Does the same work as the DatabaseStatement overload, but on a raw Android
        // SQLiteStatement. The two bodies must bind the same indexes in the same way.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUId());
 
        String mm = entity.getMm();
        if (mm != null) {
            stmt.bindString(3, mm);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String icon_url = entity.getIcon_url();
        if (icon_url != null) {
            stmt.bindString(5, icon_url);
        }
 
        String bgName = entity.getBgName();
        if (bgName != null) {
            stmt.bindString(6, bgName);
        }
        stmt.bindLong(7, entity.getValueType());
        stmt.bindLong(8, entity.getIndex());
        stmt.bindLong(9, entity.getAd());
        stmt.bindLong(10, entity.getHadWatchAd() ? 1L: 0L);
 
        String reserveP1 = entity.getReserveP1();
        if (reserveP1 != null) {
            stmt.bindString(11, reserveP1);
        }
 
        String reserveP2 = entity.getReserveP2();
        if (reserveP2 != null) {
            stmt.bindString(12, reserveP2);
        }
 
        String reserveP3 = entity.getReserveP3();
        if (reserveP3 != null) {
            stmt.bindString(13, reserveP3);
        }
 
        String reserveP4 = entity.getReserveP4();
        if (reserveP4 != null) {
            stmt.bindString(14, reserveP4);
        }
 
        String reserveP5 = entity.getReserveP5();
        if (reserveP5 != null) {
            stmt.bindString(15, reserveP5);
        }
 
        String reserveP6 = entity.getReserveP6();
        if (reserveP6 != null) {
            stmt.bindString(16, reserveP6);
        }
 
        String reserveP7 = entity.getReserveP7();
        if (reserveP7 != null) {
            stmt.bindString(17, reserveP7);
        }
 
        String reserveP8 = entity.getReserveP8();
        if (reserveP8 != null) {
            stmt.bindString(18, reserveP8);
        }
 
        String reserveP9 = entity.getReserveP9();
        if (reserveP9 != null) {
            stmt.bindString(19, reserveP9);
        }
 
        String reserveP10 = entity.getReserveP10();
        if (reserveP10 != null) {
            stmt.bindString(20, reserveP10);
        }
    }

    /**
     * Reads only the id column at offset. It returns null when that column is NULL instead of
     * reading 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor: 0 for a plain select of
        // this table, higher when other columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public VideoVoiceTypeV2 readEntity(Cursor cursor, int offset) {
        // The argument order must match the VideoVoiceTypeV2 constructor's parameter order. Each
        // value comes from cursor column offset+ordinal.
        VideoVoiceTypeV2 entity = new VideoVoiceTypeV2(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // uId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mm
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // icon_url
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // bgName
            cursor.getInt(offset + 6), // valueType
            cursor.getInt(offset + 7), // index
            cursor.getInt(offset + 8), // ad
            cursor.getShort(offset + 9) != 0, // hadWatchAd
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // reserveP1
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // reserveP2
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // reserveP3
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // reserveP4
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // reserveP5
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // reserveP6
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // reserveP7
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // reserveP8
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // reserveP9
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19) // reserveP10
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VideoVoiceTypeV2 entity, int offset) {
        // Overwrites every field of an existing object from the row in place, using the same
        // column mapping as the constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUId(cursor.getInt(offset + 1));
        entity.setMm(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIcon_url(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBgName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setValueType(cursor.getInt(offset + 6));
        entity.setIndex(cursor.getInt(offset + 7));
        entity.setAd(cursor.getInt(offset + 8));
        entity.setHadWatchAd(cursor.getShort(offset + 9) != 0);
        entity.setReserveP1(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setReserveP2(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setReserveP3(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setReserveP4(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setReserveP5(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setReserveP6(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setReserveP7(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setReserveP8(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setReserveP9(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setReserveP10(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(VideoVoiceTypeV2 entity, long rowId) {
        // Copies the rowid that SQLite assigned onto the entity, so later updates or deletes of
        // this object address the new row. The same value is returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(VideoVoiceTypeV2 entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(VideoVoiceTypeV2 entity) {
        // Unlike getKey, this dereferences entity directly, so a null entity throws
        // NullPointerException. A false result means the object has not been inserted with a known
        // id.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update operations on this entity type.
        return true;
    }
    
}

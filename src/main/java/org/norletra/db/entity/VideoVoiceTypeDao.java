/*
 * Maps VideoVoiceType objects to rows of the VIDEO_VOICE_TYPE SQLite table for the greenDAO
 * AbstractDao base, keyed by a Long row id. The Properties ordinals, the createTable column order,
 * the 1-based bind indices and the cursor offsets all describe the same thirty columns in the same
 * order. A column added or moved must therefore change all four together. Writes go through the
 * bindValues pair and reads through readKey and the two readEntity methods. After an insert,
 * updateKeyAfterInsert copies the new row id back onto the entity.
 */
package org.norletra.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class VideoVoiceTypeDao extends AbstractDao<VideoVoiceType, Long> {

    /**
     * createTable and dropTable write this table name as a literal instead of reading this
     * constant, so renaming the table means changing all three places.
     */
    public static final String TABLENAME = "VIDEO_VOICE_TYPE";

    /**
     * Properties of entity VideoVoiceType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, primary-key flag and column
         * name. Ordinal n is cursor offset n and bind index n+1: Price has ordinal 9, is read at
         * offset+9 and is bound at index 10. Only Id is flagged as the primary key, and it maps to
         * the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Icon = new Property(2, String.class, "icon", false, "ICON");
        public final static Property Type = new Property(3, long.class, "type", false, "TYPE");
        public final static Property Mode = new Property(4, int.class, "mode", false, "MODE");
        public final static Property CreateTime = new Property(5, long.class, "createTime", false, "CREATE_TIME");
        public final static Property ModifyTime = new Property(6, long.class, "modifyTime", false, "MODIFY_TIME");
        public final static Property Like = new Property(7, int.class, "like", false, "LIKE");
        public final static Property Creator = new Property(8, int.class, "creator", false, "CREATOR");
        public final static Property Price = new Property(9, float.class, "price", false, "PRICE");
        public final static Property PriceType = new Property(10, String.class, "priceType", false, "PRICE_TYPE");
        public final static Property Tempo = new Property(11, float.class, "tempo", false, "TEMPO");
        public final static Property Pitch = new Property(12, float.class, "pitch", false, "PITCH");
        public final static Property Rate = new Property(13, float.class, "rate", false, "RATE");
        /**
         * P1 to P5 are float and map to NOT NULL REAL columns, while P6 to P14 are String and map
         * to nullable TEXT columns; the field type decides which reads below check for NULL.
         */
        public final static Property P1 = new Property(14, float.class, "p1", false, "P1");
        public final static Property P2 = new Property(15, float.class, "p2", false, "P2");
        public final static Property P3 = new Property(16, float.class, "p3", false, "P3");
        public final static Property P4 = new Property(17, float.class, "p4", false, "P4");
        public final static Property P5 = new Property(18, float.class, "p5", false, "P5");
        public final static Property P6 = new Property(19, String.class, "p6", false, "P6");
        public final static Property P7 = new Property(20, String.class, "p7", false, "P7");
        public final static Property P8 = new Property(21, String.class, "p8", false, "P8");
        public final static Property P9 = new Property(22, String.class, "p9", false, "P9");
        public final static Property P10 = new Property(23, String.class, "p10", false, "P10");
        public final static Property P11 = new Property(24, String.class, "p11", false, "P11");
        public final static Property P12 = new Property(25, String.class, "p12", false, "P12");
        public final static Property P13 = new Property(26, String.class, "p13", false, "P13");
        public final static Property P14 = new Property(27, String.class, "p14", false, "P14");
        public final static Property ParamType = new Property(28, int.class, "paramType", false, "PARAM_TYPE");
        public final static Property ValueType = new Property(29, int.class, "valueType", false, "VALUE_TYPE");
    }


    /**
     * Passes only the config to the base, with no session.
     */
    public VideoVoiceTypeDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes the session on to the base; nothing in this class reads it.
     */
    public VideoVoiceTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes "CREATE TABLE IF NOT EXISTS ...", so calling it on
        // an existing table does nothing; with false, SQLite fails if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns for Java primitives are NOT NULL, while the id and the String fields priceType
        // and p6 to p14 accept NULL. Name and icon are Strings but are still NOT NULL, so SQLite
        // rejects rows without them. Because _id is AUTOINCREMENT, a NULL id on insert gets a
        // fresh row id that is never reused.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_VOICE_TYPE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT NOT NULL ," + // 1: name
                "\"ICON\" TEXT NOT NULL ," + // 2: icon
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"MODE\" INTEGER NOT NULL ," + // 4: mode
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 5: createTime
                "\"MODIFY_TIME\" INTEGER NOT NULL ," + // 6: modifyTime
                "\"LIKE\" INTEGER NOT NULL ," + // 7: like
                "\"CREATOR\" INTEGER NOT NULL ," + // 8: creator
                "\"PRICE\" REAL NOT NULL ," + // 9: price
                "\"PRICE_TYPE\" TEXT," + // 10: priceType
                "\"TEMPO\" REAL NOT NULL ," + // 11: tempo
                "\"PITCH\" REAL NOT NULL ," + // 12: pitch
                "\"RATE\" REAL NOT NULL ," + // 13: rate
                "\"P1\" REAL NOT NULL ," + // 14: p1
                "\"P2\" REAL NOT NULL ," + // 15: p2
                "\"P3\" REAL NOT NULL ," + // 16: p3
                "\"P4\" REAL NOT NULL ," + // 17: p4
                "\"P5\" REAL NOT NULL ," + // 18: p5
                "\"P6\" TEXT," + // 19: p6
                "\"P7\" TEXT," + // 20: p7
                "\"P8\" TEXT," + // 21: p8
                "\"P9\" TEXT," + // 22: p9
                "\"P10\" TEXT," + // 23: p10
                "\"P11\" TEXT," + // 24: p11
                "\"P12\" TEXT," + // 25: p12
                "\"P13\" TEXT," + // 26: p13
                "\"P14\" TEXT," + // 27: p14
                "\"PARAM_TYPE\" INTEGER NOT NULL ," + // 28: paramType
                "\"VALUE_TYPE\" INTEGER NOT NULL );"); // 29: valueType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table does nothing; with false, SQLite raises an
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_VOICE_TYPE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoVoiceType entity) {
        // Statements are reused across rows, so clearing comes first; otherwise a nullable value
        // skipped below would keep the previous row's binding instead of becoming NULL.
        stmt.clearBindings();
 
        // A null id leaves index 1 unbound, so SQLite stores NULL and the AUTOINCREMENT column
        // assigns a new id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Name and icon are bound without a null check, to match their NOT NULL columns, so both
        // must be set before an insert or update.
        stmt.bindString(2, entity.getName());
        stmt.bindString(3, entity.getIcon());
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getMode());
        stmt.bindLong(6, entity.getCreateTime());
        stmt.bindLong(7, entity.getModifyTime());
        stmt.bindLong(8, entity.getLike());
        stmt.bindLong(9, entity.getCreator());
        // Float fields are widened to double for binding. The widening is exact: price 1.5f is
        // stored as 1.5 and read back by getFloat as 1.5f.
        stmt.bindDouble(10, entity.getPrice());
 
        // The bind index is the property ordinal plus one, so priceType (ordinal 10) goes to index
        // 11.
        String priceType = entity.getPriceType();
        if (priceType != null) {
            stmt.bindString(11, priceType);
        }
        stmt.bindDouble(12, entity.getTempo());
        stmt.bindDouble(13, entity.getPitch());
        stmt.bindDouble(14, entity.getRate());
        stmt.bindDouble(15, entity.getP1());
        stmt.bindDouble(16, entity.getP2());
        stmt.bindDouble(17, entity.getP3());
        stmt.bindDouble(18, entity.getP4());
        stmt.bindDouble(19, entity.getP5());
 
        // P6 to p14 follow the same rule of skipping nulls, at indices 20 to 28; a null leaves the
        // cleared slot as NULL.
        String p6 = entity.getP6();
        if (p6 != null) {
            stmt.bindString(20, p6);
        }
 
        String p7 = entity.getP7();
        if (p7 != null) {
            stmt.bindString(21, p7);
        }
 
        String p8 = entity.getP8();
        if (p8 != null) {
            stmt.bindString(22, p8);
        }
 
        String p9 = entity.getP9();
        if (p9 != null) {
            stmt.bindString(23, p9);
        }
 
        String p10 = entity.getP10();
        if (p10 != null) {
            stmt.bindString(24, p10);
        }
 
        String p11 = entity.getP11();
        if (p11 != null) {
            stmt.bindString(25, p11);
        }
 
        String p12 = entity.getP12();
        if (p12 != null) {
            stmt.bindString(26, p12);
        }
 
        String p13 = entity.getP13();
        if (p13 != null) {
            stmt.bindString(27, p13);
        }
 
        String p14 = entity.getP14();
        if (p14 != null) {
            stmt.bindString(28, p14);
        }
        // ParamType and valueType take the last two indices, 29 and 30, after the fourteen p
        // columns.
        stmt.bindLong(29, entity.getParamType());
        stmt.bindLong(30, entity.getValueType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoVoiceType entity) {
        // The bindings match the DatabaseStatement overload, here against the Android
        // SQLiteStatement type. The two must stay identical index for index, or the two write
        // paths store different rows.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getName());
        stmt.bindString(3, entity.getIcon());
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getMode());
        stmt.bindLong(6, entity.getCreateTime());
        stmt.bindLong(7, entity.getModifyTime());
        stmt.bindLong(8, entity.getLike());
        stmt.bindLong(9, entity.getCreator());
        stmt.bindDouble(10, entity.getPrice());
 
        String priceType = entity.getPriceType();
        if (priceType != null) {
            stmt.bindString(11, priceType);
        }
        stmt.bindDouble(12, entity.getTempo());
        stmt.bindDouble(13, entity.getPitch());
        stmt.bindDouble(14, entity.getRate());
        stmt.bindDouble(15, entity.getP1());
        stmt.bindDouble(16, entity.getP2());
        stmt.bindDouble(17, entity.getP3());
        stmt.bindDouble(18, entity.getP4());
        stmt.bindDouble(19, entity.getP5());
 
        String p6 = entity.getP6();
        if (p6 != null) {
            stmt.bindString(20, p6);
        }
 
        String p7 = entity.getP7();
        if (p7 != null) {
            stmt.bindString(21, p7);
        }
 
        String p8 = entity.getP8();
        if (p8 != null) {
            stmt.bindString(22, p8);
        }
 
        String p9 = entity.getP9();
        if (p9 != null) {
            stmt.bindString(23, p9);
        }
 
        String p10 = entity.getP10();
        if (p10 != null) {
            stmt.bindString(24, p10);
        }
 
        String p11 = entity.getP11();
        if (p11 != null) {
            stmt.bindString(25, p11);
        }
 
        String p12 = entity.getP12();
        if (p12 != null) {
            stmt.bindString(26, p12);
        }
 
        String p13 = entity.getP13();
        if (p13 != null) {
            stmt.bindString(27, p13);
        }
 
        String p14 = entity.getP14();
        if (p14 != null) {
            stmt.bindString(28, p14);
        }
        stmt.bindLong(29, entity.getParamType());
        stmt.bindLong(30, entity.getValueType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset is the column where this entity's columns start in the cursor, so the id is at
        // offset+0; a NULL id gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public VideoVoiceType readEntity(Cursor cursor, int offset) {
        // Arguments follow column order from offset+0 to offset+29, matching the order of the
        // VideoVoiceType constructor's parameters; with offset 5, for example, p6 is read from
        // column 24. Only columns declared nullable are checked with isNull, and the rest are read
        // directly.
        VideoVoiceType entity = new VideoVoiceType(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // name
            cursor.getString(offset + 2), // icon
            cursor.getLong(offset + 3), // type
            cursor.getInt(offset + 4), // mode
            cursor.getLong(offset + 5), // createTime
            cursor.getLong(offset + 6), // modifyTime
            cursor.getInt(offset + 7), // like
            cursor.getInt(offset + 8), // creator
            cursor.getFloat(offset + 9), // price
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // priceType
            cursor.getFloat(offset + 11), // tempo
            cursor.getFloat(offset + 12), // pitch
            cursor.getFloat(offset + 13), // rate
            cursor.getFloat(offset + 14), // p1
            cursor.getFloat(offset + 15), // p2
            cursor.getFloat(offset + 16), // p3
            cursor.getFloat(offset + 17), // p4
            cursor.getFloat(offset + 18), // p5
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // p6
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // p7
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // p8
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // p9
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // p10
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // p11
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // p12
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // p13
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // p14
            cursor.getInt(offset + 28), // paramType
            cursor.getInt(offset + 29) // valueType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VideoVoiceType entity, int offset) {
        // Fills an existing instance instead of creating one, using the same columns and offsets
        // as the constructing readEntity. Every field is overwritten, so none of the object's
        // earlier values survive.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.getString(offset + 1));
        entity.setIcon(cursor.getString(offset + 2));
        entity.setType(cursor.getLong(offset + 3));
        entity.setMode(cursor.getInt(offset + 4));
        entity.setCreateTime(cursor.getLong(offset + 5));
        entity.setModifyTime(cursor.getLong(offset + 6));
        entity.setLike(cursor.getInt(offset + 7));
        entity.setCreator(cursor.getInt(offset + 8));
        entity.setPrice(cursor.getFloat(offset + 9));
        entity.setPriceType(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTempo(cursor.getFloat(offset + 11));
        entity.setPitch(cursor.getFloat(offset + 12));
        entity.setRate(cursor.getFloat(offset + 13));
        entity.setP1(cursor.getFloat(offset + 14));
        entity.setP2(cursor.getFloat(offset + 15));
        entity.setP3(cursor.getFloat(offset + 16));
        entity.setP4(cursor.getFloat(offset + 17));
        entity.setP5(cursor.getFloat(offset + 18));
        entity.setP6(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setP7(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setP8(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setP9(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setP10(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setP11(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setP12(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setP13(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setP14(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setParamType(cursor.getInt(offset + 28));
        entity.setValueType(cursor.getInt(offset + 29));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(VideoVoiceType entity, long rowId) {
        // Stores the row id that SQLite returned from the insert as the entity's id, so later
        // operations on the same object target that row; the same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(VideoVoiceType entity) {
        // Returns null both for a null entity and for an entity whose id is not yet set.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(VideoVoiceType entity) {
        // Unlike getKey, this reads entity without a null check, so callers must pass a non-null
        // entity. True means only that the id field is set, not that a row with that id exists.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Reports to the AbstractDao base that this entity type allows updates.
        return true;
    }
    
}

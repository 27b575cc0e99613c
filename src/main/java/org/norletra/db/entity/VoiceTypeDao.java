/*
 * Maps VoiceType objects to rows of the VOICE_TYPE SQLite table for greenDAO's AbstractDao, which
 * drives inserts, updates and queries through the hooks defined here. Writes go through
 * bindValues, which fills a prepared statement's 1-based parameters from the entity's getters.
 * Reads go through readEntity and readKey, which pull columns starting at a cursor offset given by
 * the caller. The column order in createTable, the ordinals in Properties, the bind indices and
 * the cursor offsets all encode the same 30-column layout, so adding, removing or reordering a
 * column means editing every one of them together.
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
 * DAO for table "VOICE_TYPE".
*/
public class VoiceTypeDao extends AbstractDao<VoiceType, Long> {

    /**
     * Must stay equal to the quoted table name in createTable and dropTable, which spell the name
     * out rather than using this constant.
     */
    public static final String TABLENAME = "VOICE_TYPE";

    /**
     * Properties of entity VoiceType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes its ordinal, Java type, entity field name, primary-key flag and
         * column name; the ordinal is the column's position, so the bind index is ordinal + 1 and
         * the cursor column is offset + ordinal. Only Id is flagged as the key, and its column
         * name _id differs from the upper-case naming of the rest.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Icon = new Property(2, String.class, "icon", false, "ICON");
        /**
         * Type is declared long while Mode, Like, Creator, ParamType and ValueType are int; all
         * are SQLite INTEGER columns, and the reads below use getLong or getInt to match, so
         * changing a Java type here needs the matching cursor getter changed too.
         */
        public final static Property Type = new Property(3, long.class, "type", false, "TYPE");
        public final static Property Mode = new Property(4, int.class, "mode", false, "MODE");
        public final static Property CreateTime = new Property(5, long.class, "createTime", false, "CREATE_TIME");
        public final static Property ModifyTime = new Property(6, long.class, "modifyTime", false, "MODIFY_TIME");
        public final static Property Like = new Property(7, int.class, "like", false, "LIKE");
        public final static Property Creator = new Property(8, int.class, "creator", false, "CREATOR");
        /**
         * Float properties map to REAL columns; they are written with bindDouble and read back
         * with getFloat, so a stored value comes back at float precision.
         */
        public final static Property Price = new Property(9, float.class, "price", false, "PRICE");
        /**
         * PriceType and P6 through P14 are the only String properties allowed to be null; their
         * columns lack NOT NULL, unlike Name and Icon.
         */
        public final static Property PriceType = new Property(10, String.class, "priceType", false, "PRICE_TYPE");
        public final static Property Tempo = new Property(11, float.class, "tempo", false, "TEMPO");
        public final static Property Pitch = new Property(12, float.class, "pitch", false, "PITCH");
        public final static Property Rate = new Property(13, float.class, "rate", false, "RATE");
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


    public VoiceTypeDao(DaoConfig config) {
        super(config);
    }
    
    public VoiceTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in ordinal order, which is what lets offset + ordinal in readEntity
        // land on the right column when a query selects all columns in table order; _id uses
        // AUTOINCREMENT, so SQLite assigns a fresh key when none is bound.
        db.execSQL("CREATE TABLE " + constraint + "\"VOICE_TYPE\" (" + //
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
        // With ifExists true this yields DROP TABLE IF EXISTS "VOICE_TYPE", which succeeds when
        // the table is absent; with false, dropping a missing table fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VOICE_TYPE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VoiceType entity) {
        // Clearing first matters because the statement is reused: any parameter skipped below for
        // a null value is left NULL rather than holding the previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so on insert SQLite generates the key; a non-null
        // id is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Name and icon are bound without a null check, so callers must set both before saving;
        // their columns are NOT NULL.
        stmt.bindString(2, entity.getName());
        stmt.bindString(3, entity.getIcon());
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getMode());
        stmt.bindLong(6, entity.getCreateTime());
        stmt.bindLong(7, entity.getModifyTime());
        stmt.bindLong(8, entity.getLike());
        stmt.bindLong(9, entity.getCreator());
        // Parameter numbers are ordinal + 1: price has ordinal 9 and binds to parameter 10.
        stmt.bindDouble(10, entity.getPrice());
 
        // Nullable strings are bound only when present; a null leaves the slot NULL because of the
        // clearBindings call at the top.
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
        // ParamType and valueType fill parameters 29 and 30, the last two of the 30 columns.
        stmt.bindLong(29, entity.getParamType());
        stmt.bindLong(30, entity.getValueType());
    }

    /**
     * Same binding as the DatabaseStatement overload but on Android's SQLiteStatement; the two
     * must bind identical indices, or rows written through one path would read back differently
     * from rows written through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VoiceType entity) {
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
        // Reads only the key column at offset, returning null when that _id column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public VoiceType readEntity(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor row, so each field sits
        // at offset plus its ordinal; with offset 0 priceType comes from column 10, and with
        // offset 5 it would come from column 15. Nullable columns are checked with isNull first so
        // they yield null rather than a default value.
        VoiceType entity = new VoiceType( //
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
    public void readEntity(Cursor cursor, VoiceType entity, int offset) {
        // Overwrites every field of an existing instance from the same column positions used by
        // the creating readEntity, so the two methods must be kept in step.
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
    protected final Long updateKeyAfterInsert(VoiceType entity, long rowId) {
        // Writes the SQLite-assigned row id back into the entity so later updates and deletes find
        // the row; an insert that produced row 42 leaves getId() returning 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(VoiceType entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(VoiceType entity) {
        // Unlike getKey, entity must be non-null here; true means the entity already carries an
        // id, false that it has none yet, as before its first insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Declares VoiceType instances mutable, which matches the setters called by
        // updateKeyAfterInsert and the three-argument readEntity.
        return true;
    }
    
}

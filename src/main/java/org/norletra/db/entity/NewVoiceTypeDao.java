/*
 * Maps NewVoiceType objects to and from rows of the NEW_VOICE_TYPE SQLite table for the greenDAO
 * AbstractDao base class. Properties gives each of the 31 columns an ordinal that every other
 * method reuses. createTable declares the columns in that order, bindValues binds field n at
 * statement parameter n+1, and both readEntity methods read field n from cursor column offset+n.
 * The base class calls bindValues on insert and update, readKey and readEntity on queries, and
 * updateKeyAfterInsert after an insert, so all of these must agree on column order and types.
 * Object fields map to nullable columns and primitive fields map to NOT NULL columns.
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
 * The key type is Long, taken from the id field; a null id means no row key is known for the
 * entity yet.
 */
public class NewVoiceTypeDao extends AbstractDao<NewVoiceType, Long> {

    /**
     * This must match the table name written into createTable and dropTable, which build their SQL
     * from their own literal rather than from this constant.
     */
    public static final String TABLENAME = "NEW_VOICE_TYPE";

    /**
     * Properties of entity NewVoiceType.
     */
    public static class Properties {
        /**
         * The first argument is the column position used everywhere: Tempo, with ordinal 12, is
         * bound at parameter 13 and read at offset+12. Only Id is marked as the primary key, and
         * it maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UId = new Property(1, int.class, "uId", false, "U_ID");
        public final static Property Mm = new Property(2, String.class, "mm", false, "MM");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Icon = new Property(4, String.class, "icon", false, "ICON");
        public final static Property ValueType = new Property(5, int.class, "valueType", false, "VALUE_TYPE");
        public final static Property Creator = new Property(6, int.class, "creator", false, "CREATOR");
        public final static Property MaleType = new Property(7, String.class, "maleType", false, "MALE_TYPE");
        /**
         * INDEX and LIKE are SQL keywords, which is why createTable quotes every column name.
         */
        public final static Property Index = new Property(8, int.class, "index", false, "INDEX");
        public final static Property ParamType = new Property(9, int.class, "paramType", false, "PARAM_TYPE");
        public final static Property Like = new Property(10, int.class, "like", false, "LIKE");
        /**
         * Type is a long while the other integer fields are int, so readEntity reads it with
         * getLong at offset+11.
         */
        public final static Property Type = new Property(11, long.class, "type", false, "TYPE");
        public final static Property Tempo = new Property(12, float.class, "tempo", false, "TEMPO");
        public final static Property Pitch = new Property(13, float.class, "pitch", false, "PITCH");
        public final static Property Rate = new Property(14, float.class, "rate", false, "RATE");
        public final static Property P1start = new Property(15, int.class, "p1start", false, "P1START");
        public final static Property P2start = new Property(16, int.class, "p2start", false, "P2START");
        public final static Property P3start = new Property(17, int.class, "p3start", false, "P3START");
        public final static Property P1end = new Property(18, int.class, "p1end", false, "P1END");
        public final static Property P2end = new Property(19, int.class, "p2end", false, "P2END");
        public final static Property P3end = new Property(20, int.class, "p3end", false, "P3END");
        public final static Property ReserveP1 = new Property(21, String.class, "reserveP1", false, "RESERVE_P1");
        public final static Property ReserveP2 = new Property(22, String.class, "reserveP2", false, "RESERVE_P2");
        public final static Property ReserveP3 = new Property(23, String.class, "reserveP3", false, "RESERVE_P3");
        public final static Property ReserveP4 = new Property(24, String.class, "reserveP4", false, "RESERVE_P4");
        public final static Property ReserveP5 = new Property(25, String.class, "reserveP5", false, "RESERVE_P5");
        public final static Property ReserveP6 = new Property(26, String.class, "reserveP6", false, "RESERVE_P6");
        public final static Property ReserveP7 = new Property(27, String.class, "reserveP7", false, "RESERVE_P7");
        public final static Property ReserveP8 = new Property(28, String.class, "reserveP8", false, "RESERVE_P8");
        public final static Property ReserveP9 = new Property(29, String.class, "reserveP9", false, "RESERVE_P9");
        public final static Property ReserveP10 = new Property(30, String.class, "reserveP10", false, "RESERVE_P10");
    }


    public NewVoiceTypeDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes the session on to the base class together with the column configuration.
     */
    public NewVoiceTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS, so running it on a
        // database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every identifier is quoted so that keyword names such as INDEX and LIKE parse, and the
        // column order here must follow the Properties ordinals. Declaring _id as INTEGER PRIMARY
        // KEY makes it the SQLite rowid, and AUTOINCREMENT stops ids of deleted rows from being
        // handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"NEW_VOICE_TYPE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"U_ID\" INTEGER NOT NULL ," + // 1: uId
                "\"MM\" TEXT," + // 2: mm
                "\"NAME\" TEXT," + // 3: name
                "\"ICON\" TEXT," + // 4: icon
                "\"VALUE_TYPE\" INTEGER NOT NULL ," + // 5: valueType
                "\"CREATOR\" INTEGER NOT NULL ," + // 6: creator
                "\"MALE_TYPE\" TEXT," + // 7: maleType
                "\"INDEX\" INTEGER NOT NULL ," + // 8: index
                "\"PARAM_TYPE\" INTEGER NOT NULL ," + // 9: paramType
                "\"LIKE\" INTEGER NOT NULL ," + // 10: like
                "\"TYPE\" INTEGER NOT NULL ," + // 11: type
                "\"TEMPO\" REAL NOT NULL ," + // 12: tempo
                "\"PITCH\" REAL NOT NULL ," + // 13: pitch
                "\"RATE\" REAL NOT NULL ," + // 14: rate
                "\"P1START\" INTEGER NOT NULL ," + // 15: p1start
                "\"P2START\" INTEGER NOT NULL ," + // 16: p2start
                "\"P3START\" INTEGER NOT NULL ," + // 17: p3start
                "\"P1END\" INTEGER NOT NULL ," + // 18: p1end
                "\"P2END\" INTEGER NOT NULL ," + // 19: p2end
                "\"P3END\" INTEGER NOT NULL ," + // 20: p3end
                "\"RESERVE_P1\" TEXT," + // 21: reserveP1
                "\"RESERVE_P2\" TEXT," + // 22: reserveP2
                "\"RESERVE_P3\" TEXT," + // 23: reserveP3
                "\"RESERVE_P4\" TEXT," + // 24: reserveP4
                "\"RESERVE_P5\" TEXT," + // 25: reserveP5
                "\"RESERVE_P6\" TEXT," + // 26: reserveP6
                "\"RESERVE_P7\" TEXT," + // 27: reserveP7
                "\"RESERVE_P8\" TEXT," + // 28: reserveP8
                "\"RESERVE_P9\" TEXT," + // 29: reserveP9
                "\"RESERVE_P10\" TEXT);"); // 30: reserveP10
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists no error is raised when the table is absent; when the table exists,
        // dropping it deletes all its stored rows.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEW_VOICE_TYPE\"";
        db.execSQL(sql);
    }

    /**
     * Each bind index is the Properties ordinal plus one, because statement parameters start at 1;
     * for example, reserveP10 with ordinal 30 goes to parameter 31.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, NewVoiceType entity) {
        // Bindings are cleared first because the statement is reused across entities. A skipped
        // null field then leaves its parameter NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so on insert SQLite picks the next rowid, and
        // updateKeyAfterInsert later copies that rowid back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields are always bound, matching their NOT NULL columns; only object fields
        // need a null check.
        stmt.bindLong(2, entity.getUId());
 
        String mm = entity.getMm();
        if (mm != null) {
            stmt.bindString(3, mm);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(5, icon);
        }
        stmt.bindLong(6, entity.getValueType());
        stmt.bindLong(7, entity.getCreator());
 
        String maleType = entity.getMaleType();
        if (maleType != null) {
            stmt.bindString(8, maleType);
        }
        stmt.bindLong(9, entity.getIndex());
        stmt.bindLong(10, entity.getParamType());
        stmt.bindLong(11, entity.getLike());
        stmt.bindLong(12, entity.getType());
        // The float fields tempo, pitch and rate widen to double for bindDouble and come back
        // through getFloat in readEntity.
        stmt.bindDouble(13, entity.getTempo());
        stmt.bindDouble(14, entity.getPitch());
        stmt.bindDouble(15, entity.getRate());
        stmt.bindLong(16, entity.getP1start());
        stmt.bindLong(17, entity.getP2start());
        stmt.bindLong(18, entity.getP3start());
        stmt.bindLong(19, entity.getP1end());
        stmt.bindLong(20, entity.getP2end());
        stmt.bindLong(21, entity.getP3end());
 
        String reserveP1 = entity.getReserveP1();
        if (reserveP1 != null) {
            stmt.bindString(22, reserveP1);
        }
 
        String reserveP2 = entity.getReserveP2();
        if (reserveP2 != null) {
            stmt.bindString(23, reserveP2);
        }
 
        String reserveP3 = entity.getReserveP3();
        if (reserveP3 != null) {
            stmt.bindString(24, reserveP3);
        }
 
        String reserveP4 = entity.getReserveP4();
        if (reserveP4 != null) {
            stmt.bindString(25, reserveP4);
        }
 
        String reserveP5 = entity.getReserveP5();
        if (reserveP5 != null) {
            stmt.bindString(26, reserveP5);
        }
 
        String reserveP6 = entity.getReserveP6();
        if (reserveP6 != null) {
            stmt.bindString(27, reserveP6);
        }
 
        String reserveP7 = entity.getReserveP7();
        if (reserveP7 != null) {
            stmt.bindString(28, reserveP7);
        }
 
        String reserveP8 = entity.getReserveP8();
        if (reserveP8 != null) {
            stmt.bindString(29, reserveP8);
        }
 
        String reserveP9 = entity.getReserveP9();
        if (reserveP9 != null) {
            stmt.bindString(30, reserveP9);
        }
 
        String reserveP10 = entity.getReserveP10();
        if (reserveP10 != null) {
            stmt.bindString(31, reserveP10);
        }
    }

    /**
     * This overload binds the same values as the DatabaseStatement one, but on a raw Android
     * SQLiteStatement. Any change to the columns must be made in both overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NewVoiceType entity) {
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
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(5, icon);
        }
        stmt.bindLong(6, entity.getValueType());
        stmt.bindLong(7, entity.getCreator());
 
        String maleType = entity.getMaleType();
        if (maleType != null) {
            stmt.bindString(8, maleType);
        }
        stmt.bindLong(9, entity.getIndex());
        stmt.bindLong(10, entity.getParamType());
        stmt.bindLong(11, entity.getLike());
        stmt.bindLong(12, entity.getType());
        stmt.bindDouble(13, entity.getTempo());
        stmt.bindDouble(14, entity.getPitch());
        stmt.bindDouble(15, entity.getRate());
        stmt.bindLong(16, entity.getP1start());
        stmt.bindLong(17, entity.getP2start());
        stmt.bindLong(18, entity.getP3start());
        stmt.bindLong(19, entity.getP1end());
        stmt.bindLong(20, entity.getP2end());
        stmt.bindLong(21, entity.getP3end());
 
        String reserveP1 = entity.getReserveP1();
        if (reserveP1 != null) {
            stmt.bindString(22, reserveP1);
        }
 
        String reserveP2 = entity.getReserveP2();
        if (reserveP2 != null) {
            stmt.bindString(23, reserveP2);
        }
 
        String reserveP3 = entity.getReserveP3();
        if (reserveP3 != null) {
            stmt.bindString(24, reserveP3);
        }
 
        String reserveP4 = entity.getReserveP4();
        if (reserveP4 != null) {
            stmt.bindString(25, reserveP4);
        }
 
        String reserveP5 = entity.getReserveP5();
        if (reserveP5 != null) {
            stmt.bindString(26, reserveP5);
        }
 
        String reserveP6 = entity.getReserveP6();
        if (reserveP6 != null) {
            stmt.bindString(27, reserveP6);
        }
 
        String reserveP7 = entity.getReserveP7();
        if (reserveP7 != null) {
            stmt.bindString(28, reserveP7);
        }
 
        String reserveP8 = entity.getReserveP8();
        if (reserveP8 != null) {
            stmt.bindString(29, reserveP8);
        }
 
        String reserveP9 = entity.getReserveP9();
        if (reserveP9 != null) {
            stmt.bindString(30, reserveP9);
        }
 
        String reserveP10 = entity.getReserveP10();
        if (reserveP10 != null) {
            stmt.bindString(31, reserveP10);
        }
    }

    /**
     * offset is the cursor index of this entity's first column, so the row may hold other columns
     * before it. The key sits at offset+0, and a NULL there yields null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public NewVoiceType readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the all-field constructor, so the argument order must follow
        // the Properties ordinals. Text columns go through an isNull check so that NULL becomes
        // null, while numeric columns are read directly.
        NewVoiceType entity = new NewVoiceType( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // uId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mm
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // icon
            cursor.getInt(offset + 5), // valueType
            cursor.getInt(offset + 6), // creator
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // maleType
            cursor.getInt(offset + 8), // index
            cursor.getInt(offset + 9), // paramType
            cursor.getInt(offset + 10), // like
            cursor.getLong(offset + 11), // type
            cursor.getFloat(offset + 12), // tempo
            cursor.getFloat(offset + 13), // pitch
            cursor.getFloat(offset + 14), // rate
            cursor.getInt(offset + 15), // p1start
            cursor.getInt(offset + 16), // p2start
            cursor.getInt(offset + 17), // p3start
            cursor.getInt(offset + 18), // p1end
            cursor.getInt(offset + 19), // p2end
            cursor.getInt(offset + 20), // p3end
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // reserveP1
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // reserveP2
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // reserveP3
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // reserveP4
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // reserveP5
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // reserveP6
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // reserveP7
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // reserveP8
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // reserveP9
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30) // reserveP10
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NewVoiceType entity, int offset) {
        // Overwrites every field of an existing instance from the row instead of creating a new
        // object, using the same offsets as the constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUId(cursor.getInt(offset + 1));
        entity.setMm(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIcon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setValueType(cursor.getInt(offset + 5));
        entity.setCreator(cursor.getInt(offset + 6));
        entity.setMaleType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIndex(cursor.getInt(offset + 8));
        entity.setParamType(cursor.getInt(offset + 9));
        entity.setLike(cursor.getInt(offset + 10));
        entity.setType(cursor.getLong(offset + 11));
        entity.setTempo(cursor.getFloat(offset + 12));
        entity.setPitch(cursor.getFloat(offset + 13));
        entity.setRate(cursor.getFloat(offset + 14));
        entity.setP1start(cursor.getInt(offset + 15));
        entity.setP2start(cursor.getInt(offset + 16));
        entity.setP3start(cursor.getInt(offset + 17));
        entity.setP1end(cursor.getInt(offset + 18));
        entity.setP2end(cursor.getInt(offset + 19));
        entity.setP3end(cursor.getInt(offset + 20));
        entity.setReserveP1(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setReserveP2(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setReserveP3(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setReserveP4(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setReserveP5(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setReserveP6(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setReserveP7(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setReserveP8(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setReserveP9(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setReserveP10(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(NewVoiceType entity, long rowId) {
        // Copies the rowid SQLite assigned back into the entity, so later updates or deletes of
        // the same object find its row. For example, inserting with a null id when the largest id
        // ever used is 7 gives rowId 8 here.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(NewVoiceType entity) {
        // Returns null for a null entity instead of dereferencing it.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NewVoiceType entity) {
        // The result is true only once an id is set, either by the caller or by
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run updates against stored rows of this table.
        return true;
    }
    
}

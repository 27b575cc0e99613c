/*
 * Maps VoiceWatchAdEntity objects to rows of the VOICE_WATCH_AD_ENTITY SQLite table for greenDAO's
 * AbstractDao, which calls the methods here. createTable and dropTable manage the schema. The two
 * bindValues overloads write an entity into a prepared insert or update statement, and readKey and
 * both readEntity methods turn cursor columns back into objects. All of them share one column
 * layout: Properties ordinals 0 to 12, the CREATE TABLE column order, cursor offsets offset+0 to
 * offset+12, and statement bind indexes 1 to 13, which are one higher because SQLite parameters
 * are counted from 1. The nullable Long id is the key; SQLite assigns it on insert and
 * updateKeyAfterInsert copies it back into the entity.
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
 * DAO for table "VOICE_WATCH_AD_ENTITY".
 */
public class VoiceWatchAdEntityDao extends AbstractDao<VoiceWatchAdEntity, Long> {

    /**
     * The same name is also written literally into the SQL of createTable and dropTable, so
     * renaming the table means changing all three places.
     */
    public static final String TABLENAME = "VOICE_WATCH_AD_ENTITY";

    /**
     * Properties of entity VoiceWatchAdEntity.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds an ordinal, a Java type, a field name, a primary-key flag and a
         * column name. The ordinal must equal the column's position in CREATE TABLE and in cursor
         * reads. Id is the only property flagged as primary key, and it maps to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * packId and cellId are primitive ints, so their columns are NOT NULL and are read without
         * a null check. The unique index created in createTable allows only one row for each
         * (packId, cellId) pair.
         */
        public final static Property PackId = new Property(1, int.class, "packId", false, "PACK_ID");
        public final static Property CellId = new Property(2, int.class, "cellId", false, "CELL_ID");
        /**
         * ReserveP1 through ReserveP10 are nullable TEXT columns with ordinals 3 to 12; null
         * fields are stored as SQL NULL.
         */
        public final static Property ReserveP1 = new Property(3, String.class, "reserveP1", false, "RESERVE_P1");
        public final static Property ReserveP2 = new Property(4, String.class, "reserveP2", false, "RESERVE_P2");
        public final static Property ReserveP3 = new Property(5, String.class, "reserveP3", false, "RESERVE_P3");
        public final static Property ReserveP4 = new Property(6, String.class, "reserveP4", false, "RESERVE_P4");
        public final static Property ReserveP5 = new Property(7, String.class, "reserveP5", false, "RESERVE_P5");
        public final static Property ReserveP6 = new Property(8, String.class, "reserveP6", false, "RESERVE_P6");
        public final static Property ReserveP7 = new Property(9, String.class, "reserveP7", false, "RESERVE_P7");
        public final static Property ReserveP8 = new Property(10, String.class, "reserveP8", false, "RESERVE_P8");
        public final static Property ReserveP9 = new Property(11, String.class, "reserveP9", false, "RESERVE_P9");
        public final static Property ReserveP10 = new Property(12, String.class, "reserveP10", false, "RESERVE_P10");
    }

    public VoiceWatchAdEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the DaoSession on to AbstractDao. The single-argument constructor above builds the
     * same DAO without a session.
     */
    public VoiceWatchAdEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    @SuppressWarnings("unchecked")
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is used for both CREATE TABLE and CREATE UNIQUE INDEX. With ifNotExists
        // true, running this on an existing schema does nothing; with false, a second run fails
        // because the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id means a row inserted with no id gets a fresh id that SQLite never
        // hands out again. The unique index on (PACK_ID, CELL_ID) makes a second insert of, say,
        // packId 3 with cellId 7 fail with a constraint error.
        db.execSQL("CREATE TABLE " + constraint + "\"VOICE_WATCH_AD_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PACK_ID\" INTEGER NOT NULL ," + // 1: packId
                "\"CELL_ID\" INTEGER NOT NULL ," + // 2: cellId
                "\"RESERVE_P1\" TEXT," + // 3: reserveP1
                "\"RESERVE_P2\" TEXT," + // 4: reserveP2
                "\"RESERVE_P3\" TEXT," + // 5: reserveP3
                "\"RESERVE_P4\" TEXT," + // 6: reserveP4
                "\"RESERVE_P5\" TEXT," + // 7: reserveP5
                "\"RESERVE_P6\" TEXT," + // 8: reserveP6
                "\"RESERVE_P7\" TEXT," + // 9: reserveP7
                "\"RESERVE_P8\" TEXT," + // 10: reserveP8
                "\"RESERVE_P9\" TEXT," + // 11: reserveP9
                "\"RESERVE_P10\" TEXT);"); // 12: reserveP10
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_VOICE_WATCH_AD_ENTITY_PACK_ID_CELL_ID ON \"VOICE_WATCH_AD_ENTITY\"" +
                " (\"PACK_ID\" ASC,\"CELL_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there is a no-op. SQLite removes the
        // table's unique index along with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VOICE_WATCH_AD_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VoiceWatchAdEntity entity) {
        // Clearing first matters because the statement is reused: any field skipped below stays
        // NULL instead of keeping the value bound for the previous entity. For example, a null
        // reserveP3 leaves parameter 6 NULL.
        stmt.clearBindings();
 
        // When id is null, the _id parameter stays NULL and SQLite picks a new row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Both ints are always bound, since primitives cannot be null.
        stmt.bindLong(2, entity.getPackId());
        stmt.bindLong(3, entity.getCellId());
 
        String reserveP1 = entity.getReserveP1();
        if (reserveP1 != null) {
            stmt.bindString(4, reserveP1);
        }
 
        String reserveP2 = entity.getReserveP2();
        if (reserveP2 != null) {
            stmt.bindString(5, reserveP2);
        }
 
        String reserveP3 = entity.getReserveP3();
        if (reserveP3 != null) {
            stmt.bindString(6, reserveP3);
        }
 
        String reserveP4 = entity.getReserveP4();
        if (reserveP4 != null) {
            stmt.bindString(7, reserveP4);
        }
 
        String reserveP5 = entity.getReserveP5();
        if (reserveP5 != null) {
            stmt.bindString(8, reserveP5);
        }
 
        String reserveP6 = entity.getReserveP6();
        if (reserveP6 != null) {
            stmt.bindString(9, reserveP6);
        }
 
        String reserveP7 = entity.getReserveP7();
        if (reserveP7 != null) {
            stmt.bindString(10, reserveP7);
        }
 
        String reserveP8 = entity.getReserveP8();
        if (reserveP8 != null) {
            stmt.bindString(11, reserveP8);
        }
 
        String reserveP9 = entity.getReserveP9();
        if (reserveP9 != null) {
            stmt.bindString(12, reserveP9);
        }
 
        String reserveP10 = entity.getReserveP10();
        if (reserveP10 != null) {
            stmt.bindString(13, reserveP10);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, but for a raw Android SQLiteStatement. The
     * two must change together whenever a column is added or moved.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VoiceWatchAdEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPackId());
        stmt.bindLong(3, entity.getCellId());
 
        String reserveP1 = entity.getReserveP1();
        if (reserveP1 != null) {
            stmt.bindString(4, reserveP1);
        }
 
        String reserveP2 = entity.getReserveP2();
        if (reserveP2 != null) {
            stmt.bindString(5, reserveP2);
        }
 
        String reserveP3 = entity.getReserveP3();
        if (reserveP3 != null) {
            stmt.bindString(6, reserveP3);
        }
 
        String reserveP4 = entity.getReserveP4();
        if (reserveP4 != null) {
            stmt.bindString(7, reserveP4);
        }
 
        String reserveP5 = entity.getReserveP5();
        if (reserveP5 != null) {
            stmt.bindString(8, reserveP5);
        }
 
        String reserveP6 = entity.getReserveP6();
        if (reserveP6 != null) {
            stmt.bindString(9, reserveP6);
        }
 
        String reserveP7 = entity.getReserveP7();
        if (reserveP7 != null) {
            stmt.bindString(10, reserveP7);
        }
 
        String reserveP8 = entity.getReserveP8();
        if (reserveP8 != null) {
            stmt.bindString(11, reserveP8);
        }
 
        String reserveP9 = entity.getReserveP9();
        if (reserveP9 != null) {
            stmt.bindString(12, reserveP9);
        }
 
        String reserveP10 = entity.getReserveP10();
        if (reserveP10 != null) {
            stmt.bindString(13, reserveP10);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, returning null when _id is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public VoiceWatchAdEntity readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so the reader still works when
        // other columns come first. For example, with offset 5, packId comes from column 6 and
        // reserveP10 from column 17.
        VoiceWatchAdEntity entity = new VoiceWatchAdEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // packId
            cursor.getInt(offset + 2), // cellId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // reserveP1
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // reserveP2
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // reserveP3
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // reserveP4
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // reserveP5
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // reserveP6
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // reserveP7
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // reserveP8
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // reserveP9
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // reserveP10
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VoiceWatchAdEntity entity, int offset) {
        // Overwrites every field of an existing entity in place, using the same layout as the
        // constructing readEntity, so nothing from the old state is left.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPackId(cursor.getInt(offset + 1));
        entity.setCellId(cursor.getInt(offset + 2));
        entity.setReserveP1(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setReserveP2(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setReserveP3(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setReserveP4(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setReserveP5(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setReserveP6(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setReserveP7(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setReserveP8(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setReserveP9(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setReserveP10(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(VoiceWatchAdEntity entity, long rowId) {
        // rowId is the id SQLite returned for the insert. Storing it makes hasKey true afterwards,
        // so later updates and deletes target that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(VoiceWatchAdEntity entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(VoiceWatchAdEntity entity) {
        // Unlike getKey, this reads entity directly, so it needs a non-null argument.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run update operations for this entity type.
        return true;
    }
    
}

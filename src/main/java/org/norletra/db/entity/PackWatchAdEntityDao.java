/*
 * Maps PackWatchAdEntity objects to rows of the PACK_WATCH_AD_ENTITY SQLite table for greenDAO's
 * AbstractDao, which calls these hooks when inserting, updating and loading. Properties gives each
 * column one ordinal, and createTable declares the columns in that same order. The bindValues
 * methods bind each value at ordinal plus one, and the readEntity methods read it at cursor offset
 * plus ordinal, so all four must change together. After an insert, updateKeyAfterInsert writes the
 * new row id back into the entity, and getKey and hasKey then report it.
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
 * DAO for table "PACK_WATCH_AD_ENTITY".
*/
public class PackWatchAdEntityDao extends AbstractDao<PackWatchAdEntity, Long> {

    /**
     * createTable and dropTable spell this same quoted name in their SQL, so renaming the table
     * has to be done in all three places.
     */
    public static final String TABLENAME = "PACK_WATCH_AD_ENTITY";

    /**
     * Properties of entity PackWatchAdEntity.
     */
    public static class Properties {
        /**
         * Each Property pairs an ordinal with a Java field name and a column name, and Id is the
         * only one flagged as primary key, stored in column _id. The ordinal is the column's
         * position: ReserveP1 has ordinal 3, so it is bound at statement index 4 and read at
         * cursor offset + 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * packId and watchCount are primitive ints, matching the NOT NULL columns, while the ten
         * ReserveP properties are nullable TEXT columns.
         */
        public final static Property PackId = new Property(1, int.class, "packId", false, "PACK_ID");
        public final static Property WatchCount = new Property(2, int.class, "watchCount", false, "WATCH_COUNT");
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


    /**
     * Both constructors only pass the configuration, and optionally the owning DaoSession, on to
     * AbstractDao; this class keeps no state of its own.
     */
    public PackWatchAdEntityDao(DaoConfig config) {
        super(config);
    }
    
    public PackWatchAdEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // when the table already exists does nothing instead of failing with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so inserting NULL there makes SQLite assign a
        // fresh id that is not reused after a delete. Only PACK_ID and WATCH_COUNT reject NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"PACK_WATCH_AD_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PACK_ID\" INTEGER NOT NULL ," + // 1: packId
                "\"WATCH_COUNT\" INTEGER NOT NULL ," + // 2: watchCount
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
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true avoids an error when the table is absent; a successful drop discards every
        // stored row along with the schema.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PACK_WATCH_AD_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PackWatchAdEntity entity) {
        // The statement can be reused across entities, so clearing comes first. Without it, any
        // index this call skips, such as a null id or a null string, would keep the previous
        // entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        // A null id is left unbound, so the insert stores NULL in _id and SQLite picks the key,
        // which updateKeyAfterInsert then copies back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Both ints are bound unconditionally; as primitives they are never null, which suits the
        // NOT NULL columns.
        stmt.bindLong(2, entity.getPackId());
        stmt.bindLong(3, entity.getWatchCount());
 
        // Null strings are skipped rather than bound, so after clearBindings their columns are
        // stored as NULL.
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
            // Index 13 is the last parameter, matching the thirteen columns declared in
            // createTable.
            stmt.bindString(13, reserveP10);
        }
    }

    /**
     * Does the same binding as the DatabaseStatement overload, but on Android's SQLiteStatement
     * directly. Indices and null handling must stay identical in both, or rows written through one
     * path would differ from rows written through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PackWatchAdEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPackId());
        stmt.bindLong(3, entity.getWatchCount());
 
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
        // The key is the first column of this entity's group, so it is read at offset + 0. A NULL
        // _id yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PackWatchAdEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity through its all-arguments constructor, whose parameter order must
        // match the column order. The offset lets this entity's columns start partway into a wider
        // cursor row: with offset 5, packId comes from cursor column 6.
        PackWatchAdEntity entity = new PackWatchAdEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // packId
            cursor.getInt(offset + 2), // watchCount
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
    public void readEntity(Cursor cursor, PackWatchAdEntity entity, int offset) {
        // Refills an existing entity in place through its setters instead of allocating a new one,
        // using the same columns and null checks as the other readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // packId and watchCount are read with getInt and no null check, which relies on their
        // columns being NOT NULL.
        entity.setPackId(cursor.getInt(offset + 1));
        entity.setWatchCount(cursor.getInt(offset + 2));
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
    protected final Long updateKeyAfterInsert(PackWatchAdEntity entity, long rowId) {
        // rowId is the id SQLite returned for the inserted row, and because _id is the INTEGER
        // PRIMARY KEY it equals the key. Storing it keeps the entity matched to its row for later
        // updates or deletes.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PackWatchAdEntity entity) {
        // getKey returns null for a null entity, while hasKey below calls getId directly and so
        // needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(PackWatchAdEntity entity) {
        // A null id counts as having no key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true reports to AbstractDao that this entity type can be changed in place;
        // updateKeyAfterInsert and the setter-based readEntity both write into existing objects.
        return true;
    }
    
}

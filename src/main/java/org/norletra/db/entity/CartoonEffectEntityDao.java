/*
 * Maps CartoonEffectEntity objects to rows of the CARTOON_EFFECT_ENTITY SQLite table through
 * greenDAO's AbstractDao, keyed by the Long column _id. createTable and dropTable manage the
 * table, bindValues copies an entity's fields into an insert or update statement, and readKey and
 * readEntity turn a cursor row back into a key or an entity. All of these depend on one column
 * layout. The ordinal in Properties is the cursor offset when reading and one less than the bind
 * index when writing. For that reason the table definition, both bindValues overloads and both
 * readEntity overloads must change together.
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
 * DAO for table "CARTOON_EFFECT_ENTITY".
 */
public class CartoonEffectEntityDao extends AbstractDao<CartoonEffectEntity, Long> {

    /**
     * Table name constant; the SQL strings below spell the name out literally, so renaming the
     * table means editing those strings as well.
     */
    public static final String TABLENAME = "CARTOON_EFFECT_ENTITY";

    /**
     * Properties of entity CartoonEffectEntity.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, whether it is the primary key,
         * and the column name; only Id is the key, and its column is _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mm = new Property(1, String.class, "mm", false, "MM");
        public final static Property CartoonId = new Property(2, int.class, "cartoonId", false, "CARTOON_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Icon = new Property(4, String.class, "icon", false, "ICON");
        public final static Property Price = new Property(5, float.class, "price", false, "PRICE");
        public final static Property IsBuy = new Property(6, boolean.class, "isBuy", false, "IS_BUY");
        /**
         * The column is named INDEX, a SQL keyword, which works in createTable only because every
         * column name there is wrapped in double quotes.
         */
        public final static Property Index = new Property(7, int.class, "index", false, "INDEX");
        public final static Property AnimId = new Property(8, int.class, "animId", false, "ANIM_ID");
        public final static Property BgVoiceName = new Property(9, String.class, "bgVoiceName", false, "BG_VOICE_NAME");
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
     * Both constructors hand their arguments straight to AbstractDao; this one has no DaoSession,
     * while the next also attaches one.
     */
    public CartoonEffectEntityDao(DaoConfig config) {
        super(config);
    }

    public CartoonEffectEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns for primitive fields are NOT NULL because those fields can never hold null,
        // while String and Long fields map to nullable columns; _id uses AUTOINCREMENT, so SQLite
        // assigns a new id when none is bound.
        db.execSQL("CREATE TABLE " + constraint + "\"CARTOON_EFFECT_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MM\" TEXT," + // 1: mm
                "\"CARTOON_ID\" INTEGER NOT NULL ," + // 2: cartoonId
                "\"NAME\" TEXT," + // 3: name
                "\"ICON\" TEXT," + // 4: icon
                "\"PRICE\" REAL NOT NULL ," + // 5: price
                "\"IS_BUY\" INTEGER NOT NULL ," + // 6: isBuy
                "\"INDEX\" INTEGER NOT NULL ," + // 7: index
                "\"ANIM_ID\" INTEGER NOT NULL ," + // 8: animId
                "\"BG_VOICE_NAME\" TEXT," + // 9: bgVoiceName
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

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is missing makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CARTOON_EFFECT_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement for one entity; each bind index is the property ordinal
     * plus one, so reserveP10, with ordinal 19, goes to index 20.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CartoonEffectEntity entity) {
        // The statement is reused, so old values are cleared first; a null field is then simply
        // not bound and its parameter stays NULL, instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, which lets the AUTOINCREMENT column assign a new id
        // on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String mm = entity.getMm();
        if (mm != null) {
            stmt.bindString(2, mm);
        }
        // cartoonId is a primitive int, so it is bound with no null check.
        stmt.bindLong(3, entity.getCartoonId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(5, icon);
        }
        // The float price is widened to double for the REAL column.
        stmt.bindDouble(6, entity.getPrice());
        // The boolean is stored as 1 or 0 because SQLite has no boolean type.
        stmt.bindLong(7, entity.getIsBuy() ? 1L : 0L);
        stmt.bindLong(8, entity.getIndex());
        stmt.bindLong(9, entity.getAnimId());

        String bgVoiceName = entity.getBgVoiceName();
        if (bgVoiceName != null) {
            stmt.bindString(10, bgVoiceName);
        }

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
     * Same binding as the DatabaseStatement overload, for a raw Android SQLiteStatement; both
     * overloads must stay identical when a column is added or moved.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CartoonEffectEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String mm = entity.getMm();
        if (mm != null) {
            stmt.bindString(2, mm);
        }
        stmt.bindLong(3, entity.getCartoonId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(5, icon);
        }
        stmt.bindDouble(6, entity.getPrice());
        stmt.bindLong(7, entity.getIsBuy() ? 1L : 0L);
        stmt.bindLong(8, entity.getIndex());
        stmt.bindLong(9, entity.getAnimId());

        String bgVoiceName = entity.getBgVoiceName();
        if (bgVoiceName != null) {
            stmt.bindString(10, bgVoiceName);
        }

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
     * offset is the cursor column where this entity's columns begin, so the key is read at offset
     * + 0; a NULL there gives a null key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        Long key = (Long) null;
        int nullColumnIndex = offset + 0;
        if (!cursor.isNull(nullColumnIndex)) {
            key = cursor.getLong(nullColumnIndex);
        }
        return key;
    }

    /**
     * Builds a new entity from twenty consecutive cursor columns starting at offset; for example,
     * with offset 5, ICON is read from column 9.
     */
    @Override
    public CartoonEffectEntity readEntity(Cursor cursor, int offset) {
        Long id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        String mm = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        // cartoonId, price, index and animId come from NOT NULL columns, so they are read without
        // an isNull check.
        int cartoonId = cursor.getInt(offset + 2);
        String name = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        String icon = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        float price = cursor.getFloat(offset + 5);
        // Any nonzero stored value reads as true, matching the 1 or 0 written by bindValues.
        boolean isBuy = cursor.getShort(offset + 6) != 0;
        int index = cursor.getInt(offset + 7);
        int animId = cursor.getInt(offset + 8);
        String bgVoiceName = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        String reserveP1 = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        String reserveP2 = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        String reserveP3 = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        String reserveP4 = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        String reserveP5 = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
        String reserveP6 = cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15);
        String reserveP7 = cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16);
        String reserveP8 = cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17);
        String reserveP9 = cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18);
        String reserveP10 = cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19);
        // Values are passed by position in the constructor's parameter order.
        CartoonEffectEntity entity = new CartoonEffectEntity(
                id,
                mm,
                cartoonId,
                name,
                icon,
                price,
                isBuy,
                index,
                animId,
                bgVoiceName,
                reserveP1,
                reserveP2,
                reserveP3,
                reserveP4,
                reserveP5,
                reserveP6,
                reserveP7,
                reserveP8,
                reserveP9,
                reserveP10);
        return entity;
    }

    /**
     * Overwrites every field of an existing entity from the row at offset, using the same column
     * order and null handling as the overload that creates a new entity.
     */
    @Override
    public void readEntity(Cursor cursor, CartoonEffectEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMm(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCartoonId(cursor.getInt(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIcon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPrice(cursor.getFloat(offset + 5));
        entity.setIsBuy(cursor.getShort(offset + 6) != 0);
        entity.setIndex(cursor.getInt(offset + 7));
        entity.setAnimId(cursor.getInt(offset + 8));
        entity.setBgVoiceName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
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

    /**
     * After an insert, the row id SQLite assigned is written back into the entity, so later update
     * or delete calls on that same object find its row.
     */
    @Override
    protected final Long updateKeyAfterInsert(CartoonEffectEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null both for a null entity and for one that has not been inserted yet.
     */
    @Override
    public Long getKey(CartoonEffectEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * An entity counts as having a key only when its id is non-null.
     */
    @Override
    public boolean hasKey(CartoonEffectEntity entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true tells AbstractDao that rows of this table may be updated in place through
     * this DAO.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

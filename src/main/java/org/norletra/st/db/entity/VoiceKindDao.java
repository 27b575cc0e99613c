/*
 * Maps VoiceKind objects to rows of the VOICE_KIND SQLite table through greenDAO's AbstractDao,
 * keyed by the Long id. The Properties entries, the CREATE TABLE column list, the bind positions
 * and the cursor offsets all describe the same seventeen columns in the same order: property
 * ordinal n is cursor column offset+n and statement parameter n+1. On write, greenDAO fills a
 * prepared statement through a bindValues overload, and after an insert it copies the new row id
 * into the entity through updateKeyAfterInsert. On read, readKey and readEntity turn a cursor row
 * back into an object. Adding or moving a column means changing all of these places together.
 */
package org.norletra.st.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.norletra.db.entity.DaoSession;

public class VoiceKindDao extends AbstractDao<VoiceKind, Long> {

    public static final String TABLENAME = "VOICE_KIND";

    /**
     * Properties of entity VoiceKind.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth argument marks Id as the primary key, and its column is named _id rather than
         * ID, so queries have to go through this Property instead of a guessed column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Tempo = new Property(1, Float.class, "tempo", false, "TEMPO");
        public final static Property Pitch = new Property(2, Float.class, "pitch", false, "PITCH");
        public final static Property Rare = new Property(3, Float.class, "rare", false, "RARE");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        /**
         * LIKE is an SQL keyword, which is why the DDL double-quotes every column name.
         */
        public final static Property Like = new Property(5, Boolean.class, "like", false, "LIKE");
        public final static Property Icon = new Property(6, String.class, "icon", false, "ICON");
        public final static Property Custom = new Property(7, Boolean.class, "custom", false, "CUSTOM");
        public final static Property Free = new Property(8, Boolean.class, "free", false, "FREE");
        /**
         * Ordinals 9 and 10 come before the p columns, matching the argument order of the
         * VoiceKind constructor.
         */
        public final static Property CreateTime = new Property(9, long.class, "createTime", false, "CREATE_TIME");
        public final static Property ModifyTime = new Property(10, long.class, "modifyTime", false, "MODIFY_TIME");
        public final static Property P4 = new Property(11, Float.class, "p4", false, "P4");
        public final static Property P5 = new Property(12, Float.class, "p5", false, "P5");
        public final static Property P6 = new Property(13, Float.class, "p6", false, "P6");
        public final static Property P7 = new Property(14, String.class, "p7", false, "P7");
        public final static Property P8 = new Property(15, String.class, "p8", false, "P8");
        public final static Property P9 = new Property(16, String.class, "p9", false, "P9");
    }


    public VoiceKindDao(DaoConfig config) {
        super(config);
    }

    public VoiceKindDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on an existing table, so an older table
        // keeps its old columns; a table that lacks P9, for example, still lacks it afterwards.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"VOICE_KIND\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TEMPO\" REAL NOT NULL ," + // 1: tempo
                "\"PITCH\" REAL NOT NULL ," + // 2: pitch
                "\"RARE\" REAL NOT NULL ," + // 3: rare
                "\"NAME\" TEXT NOT NULL ," + // 4: name
                "\"LIKE\" INTEGER NOT NULL ," + // 5: like
                "\"ICON\" TEXT NOT NULL ," + // 6: icon
                "\"CUSTOM\" INTEGER NOT NULL ," + // 7: custom
                "\"FREE\" INTEGER NOT NULL ," + // 8: free
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 9: createTime
                "\"MODIFY_TIME\" INTEGER NOT NULL ," + // 10: modifyTime
                "\"P4\" REAL," + // 11: p4
                "\"P5\" REAL," + // 12: p5
                "\"P6\" REAL," + // 13: p6
                "\"P7\" TEXT," + // 14: p7
                "\"P8\" TEXT," + // 15: p8
                "\"P9\" TEXT);"); // 16: p9
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL raise an SQL
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VOICE_KIND\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VoiceKind entity) {
        // Clearing first matters because id and p4 to p9 are bound only when non-null; without it,
        // a reused statement would keep the previous entity's values in those parameters instead
        // of NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, that is NULL, so the INTEGER PRIMARY KEY column
        // gets a fresh id from SQLite.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // These getters return boxed values that are unboxed here, so a null tempo, pitch, rare,
        // like, custom or free throws NullPointerException; the booleans are stored as 1 or 0.
        stmt.bindDouble(2, entity.getTempo());
        stmt.bindDouble(3, entity.getPitch());
        stmt.bindDouble(4, entity.getRare());
        stmt.bindString(5, entity.getName());
        stmt.bindLong(6, entity.getLike() ? 1L : 0L);
        stmt.bindString(7, entity.getIcon());
        stmt.bindLong(8, entity.getCustom() ? 1L : 0L);
        stmt.bindLong(9, entity.getFree() ? 1L : 0L);
        stmt.bindLong(10, entity.getCreateTime());
        stmt.bindLong(11, entity.getModifyTime());

        // Parameter positions are the property ordinal plus one: p4 has ordinal 11 and binds at
        // 12, and p9 binds at 17.
        Float p4 = entity.getP4();
        if (p4 != null) {
            stmt.bindDouble(12, p4);
        }

        Float p5 = entity.getP5();
        if (p5 != null) {
            stmt.bindDouble(13, p5);
        }

        Float p6 = entity.getP6();
        if (p6 != null) {
            stmt.bindDouble(14, p6);
        }

        String p7 = entity.getP7();
        if (p7 != null) {
            stmt.bindString(15, p7);
        }

        String p8 = entity.getP8();
        if (p8 != null) {
            stmt.bindString(16, p8);
        }

        String p9 = entity.getP9();
        if (p9 != null) {
            stmt.bindString(17, p9);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VoiceKind entity) {
        // Binds the same values as the SQLiteStatement overload above, but through greenDAO's
        // statement wrapper; any column change has to be made in both overloads.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindDouble(2, entity.getTempo());
        stmt.bindDouble(3, entity.getPitch());
        stmt.bindDouble(4, entity.getRare());
        stmt.bindString(5, entity.getName());
        stmt.bindLong(6, entity.getLike() ? 1L : 0L);
        stmt.bindString(7, entity.getIcon());
        stmt.bindLong(8, entity.getCustom() ? 1L : 0L);
        stmt.bindLong(9, entity.getFree() ? 1L : 0L);
        stmt.bindLong(10, entity.getCreateTime());
        stmt.bindLong(11, entity.getModifyTime());

        Float p4 = entity.getP4();
        if (p4 != null) {
            stmt.bindDouble(12, p4);
        }

        Float p5 = entity.getP5();
        if (p5 != null) {
            stmt.bindDouble(13, p5);
        }

        Float p6 = entity.getP6();
        if (p6 != null) {
            stmt.bindDouble(14, p6);
        }

        String p7 = entity.getP7();
        if (p7 != null) {
            stmt.bindString(15, p7);
        }

        String p8 = entity.getP8();
        if (p8 != null) {
            stmt.bindString(16, p8);
        }

        String p9 = entity.getP9();
        if (p9 != null) {
            stmt.bindString(17, p9);
        }
    }

    @Override
    public Long getKey(VoiceKind entity) {
        // Null-safe, unlike hasKey below, which calls getId on the entity directly and so needs a
        // non-null argument.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VoiceKind entity) {
        // True once an id exists, whether it was set by hand or written back after an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public VoiceKind readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so one row can hold several
        // entities; with offset 0, p9 comes from column 16. Only id and p4 to p9 are checked with
        // isNull, because the other columns are NOT NULL, and a stored 0 in a boolean column reads
        // back as false while any other value reads back as true.
        VoiceKind entity = new VoiceKind(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getFloat(offset + 1), // tempo
                cursor.getFloat(offset + 2), // pitch
                cursor.getFloat(offset + 3), // rare
                cursor.getString(offset + 4), // name
                cursor.getShort(offset + 5) != 0, // like
                cursor.getString(offset + 6), // icon
                cursor.getShort(offset + 7) != 0, // custom
                cursor.getShort(offset + 8) != 0, // free
                cursor.getLong(offset + 9), // createTime
                cursor.getLong(offset + 10), // modifyTime
                cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11), // p4
                cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12), // p5
                cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13), // p6
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // p7
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // p8
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // p9
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VoiceKind entity, int offset) {
        // Overwrites every field of an existing instance from the same columns as the constructor
        // form, including setting id to null when column offset+0 is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTempo(cursor.getFloat(offset + 1));
        entity.setPitch(cursor.getFloat(offset + 2));
        entity.setRare(cursor.getFloat(offset + 3));
        entity.setName(cursor.getString(offset + 4));
        entity.setLike(cursor.getShort(offset + 5) != 0);
        entity.setIcon(cursor.getString(offset + 6));
        entity.setCustom(cursor.getShort(offset + 7) != 0);
        entity.setFree(cursor.getShort(offset + 8) != 0);
        entity.setCreateTime(cursor.getLong(offset + 9));
        entity.setModifyTime(cursor.getLong(offset + 10));
        entity.setP4(cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11));
        entity.setP5(cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12));
        entity.setP6(cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13));
        entity.setP7(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setP8(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setP9(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
    }

    @Override
    protected final Long updateKeyAfterInsert(VoiceKind entity, long rowId) {
        // For a table with an INTEGER PRIMARY KEY, rowId is the _id value, so after this call the
        // entity passes hasKey.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only column offset+0, so the key can be taken from a row without building the
        // entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
}

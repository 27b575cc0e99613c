/*
 * Maps VoiceEqualizer objects to and from an eighteen-column SQLite table through greenDAO's
 * AbstractDao. Properties ordinals set the column order that createTable, bindValues and
 * readEntity all follow. Bind parameter k+1 and cursor column offset+k carry field k. Only the id
 * may be null. The name and icon TEXT columns are NOT NULL, so they are bound and read without the
 * null checks used for the id.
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
 * DAO for table "VOICE_EQUALIZER".
*/
public class VoiceEqualizerDao extends AbstractDao<VoiceEqualizer, Long> {

    /**
     * Must match the quoted table name in the createTable and dropTable SQL strings.
     */
    public static final String TABLENAME = "VOICE_EQUALIZER";

    /**
     * Properties of entity VoiceEqualizer.
     */
    public static class Properties {
        /**
         * The ordinal is the cursor column offset+ordinal and the bind parameter ordinal+1. The id
         * is the primary key, stored in "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UniId = new Property(1, int.class, "uniId", false, "UNI_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Icon = new Property(3, String.class, "icon", false, "ICON");
        public final static Property ValueType = new Property(4, int.class, "valueType", false, "VALUE_TYPE");
        public final static Property SortIndex = new Property(5, int.class, "sortIndex", false, "SORT_INDEX");
        public final static Property Creator = new Property(6, int.class, "creator", false, "CREATOR");
        /**
         * LIKE is an SQL keyword, usable as a column name only because createTable quotes it.
         */
        public final static Property Like = new Property(7, int.class, "like", false, "LIKE");
        public final static Property Param1 = new Property(8, int.class, "param1", false, "PARAM1");
        public final static Property Param2 = new Property(9, int.class, "param2", false, "PARAM2");
        public final static Property Param3 = new Property(10, int.class, "param3", false, "PARAM3");
        public final static Property Param4 = new Property(11, int.class, "param4", false, "PARAM4");
        public final static Property Param5 = new Property(12, int.class, "param5", false, "PARAM5");
        public final static Property Param6 = new Property(13, int.class, "param6", false, "PARAM6");
        public final static Property Param7 = new Property(14, int.class, "param7", false, "PARAM7");
        public final static Property Param8 = new Property(15, int.class, "param8", false, "PARAM8");
        public final static Property Param9 = new Property(16, int.class, "param9", false, "PARAM9");
        /**
         * The last ordinal is 17, so bindValues ends at parameter 18 and readEntity at column
         * offset+17.
         */
        public final static Property Param10 = new Property(17, int.class, "param10", false, "PARAM10");
    }


    public VoiceEqualizerDao(DaoConfig config) {
        super(config);
    }
    
    public VoiceEqualizerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true adds "IF NOT EXISTS ", turning the statement into a no-op when the
        // table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except _id is NOT NULL. Inserting a row therefore needs non-null name and
        // icon strings, while the int fields always have a value.
        db.execSQL("CREATE TABLE " + constraint + "\"VOICE_EQUALIZER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UNI_ID\" INTEGER NOT NULL ," + // 1: uniId
                "\"NAME\" TEXT NOT NULL ," + // 2: name
                "\"ICON\" TEXT NOT NULL ," + // 3: icon
                "\"VALUE_TYPE\" INTEGER NOT NULL ," + // 4: valueType
                "\"SORT_INDEX\" INTEGER NOT NULL ," + // 5: sortIndex
                "\"CREATOR\" INTEGER NOT NULL ," + // 6: creator
                "\"LIKE\" INTEGER NOT NULL ," + // 7: like
                "\"PARAM1\" INTEGER NOT NULL ," + // 8: param1
                "\"PARAM2\" INTEGER NOT NULL ," + // 9: param2
                "\"PARAM3\" INTEGER NOT NULL ," + // 10: param3
                "\"PARAM4\" INTEGER NOT NULL ," + // 11: param4
                "\"PARAM5\" INTEGER NOT NULL ," + // 12: param5
                "\"PARAM6\" INTEGER NOT NULL ," + // 13: param6
                "\"PARAM7\" INTEGER NOT NULL ," + // 14: param7
                "\"PARAM8\" INTEGER NOT NULL ," + // 15: param8
                "\"PARAM9\" INTEGER NOT NULL ," + // 16: param9
                "\"PARAM10\" INTEGER NOT NULL );"); // 17: param10
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VOICE_EQUALIZER\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, VoiceEqualizer entity) {
        // Clears old bindings so that a skipped id parameter is NULL and not a value left from an
        // earlier binding.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns the next AUTOINCREMENT rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUniId());
        // name and icon are bound with no null check. Android's bindString rejects null with
        // IllegalArgumentException, and the columns are NOT NULL anyway.
        stmt.bindString(3, entity.getName());
        stmt.bindString(4, entity.getIcon());
        stmt.bindLong(5, entity.getValueType());
        stmt.bindLong(6, entity.getSortIndex());
        stmt.bindLong(7, entity.getCreator());
        stmt.bindLong(8, entity.getLike());
        // The ten params bind in order to parameters 9 through 18, e.g. param1 (ordinal 8) goes to
        // 9 and param10 (ordinal 17) goes to 18.
        stmt.bindLong(9, entity.getParam1());
        stmt.bindLong(10, entity.getParam2());
        stmt.bindLong(11, entity.getParam3());
        stmt.bindLong(12, entity.getParam4());
        stmt.bindLong(13, entity.getParam5());
        stmt.bindLong(14, entity.getParam6());
        stmt.bindLong(15, entity.getParam7());
        stmt.bindLong(16, entity.getParam8());
        stmt.bindLong(17, entity.getParam9());
        stmt.bindLong(18, entity.getParam10());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VoiceEqualizer entity) {
        // Same binding as the DatabaseStatement overload, on a raw Android SQLiteStatement. The
        // two must stay in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUniId());
        stmt.bindString(3, entity.getName());
        stmt.bindString(4, entity.getIcon());
        stmt.bindLong(5, entity.getValueType());
        stmt.bindLong(6, entity.getSortIndex());
        stmt.bindLong(7, entity.getCreator());
        stmt.bindLong(8, entity.getLike());
        stmt.bindLong(9, entity.getParam1());
        stmt.bindLong(10, entity.getParam2());
        stmt.bindLong(11, entity.getParam3());
        stmt.bindLong(12, entity.getParam4());
        stmt.bindLong(13, entity.getParam5());
        stmt.bindLong(14, entity.getParam6());
        stmt.bindLong(15, entity.getParam7());
        stmt.bindLong(16, entity.getParam8());
        stmt.bindLong(17, entity.getParam9());
        stmt.bindLong(18, entity.getParam10());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL id column instead of 0. offset is the position of this entity's
        // first column in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public VoiceEqualizer readEntity(Cursor cursor, int offset) {
        // The argument order must follow the VoiceEqualizer constructor. Every column except the
        // id is read without an isNull check because the table declares it NOT NULL.
        VoiceEqualizer entity = new VoiceEqualizer(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // uniId
            cursor.getString(offset + 2), // name
            cursor.getString(offset + 3), // icon
            cursor.getInt(offset + 4), // valueType
            cursor.getInt(offset + 5), // sortIndex
            cursor.getInt(offset + 6), // creator
            cursor.getInt(offset + 7), // like
            cursor.getInt(offset + 8), // param1
            cursor.getInt(offset + 9), // param2
            cursor.getInt(offset + 10), // param3
            cursor.getInt(offset + 11), // param4
            cursor.getInt(offset + 12), // param5
            cursor.getInt(offset + 13), // param6
            cursor.getInt(offset + 14), // param7
            cursor.getInt(offset + 15), // param8
            cursor.getInt(offset + 16), // param9
            cursor.getInt(offset + 17) // param10
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VoiceEqualizer entity, int offset) {
        // Refreshes an existing object in place from the row at offset, using the same column
        // mapping as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUniId(cursor.getInt(offset + 1));
        entity.setName(cursor.getString(offset + 2));
        entity.setIcon(cursor.getString(offset + 3));
        entity.setValueType(cursor.getInt(offset + 4));
        entity.setSortIndex(cursor.getInt(offset + 5));
        entity.setCreator(cursor.getInt(offset + 6));
        entity.setLike(cursor.getInt(offset + 7));
        entity.setParam1(cursor.getInt(offset + 8));
        entity.setParam2(cursor.getInt(offset + 9));
        entity.setParam3(cursor.getInt(offset + 10));
        entity.setParam4(cursor.getInt(offset + 11));
        entity.setParam5(cursor.getInt(offset + 12));
        entity.setParam6(cursor.getInt(offset + 13));
        entity.setParam7(cursor.getInt(offset + 14));
        entity.setParam8(cursor.getInt(offset + 15));
        entity.setParam9(cursor.getInt(offset + 16));
        entity.setParam10(cursor.getInt(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(VoiceEqualizer entity, long rowId) {
        // Stores the rowid SQLite assigned on the entity, so later updates and deletes reach the
        // inserted row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(VoiceEqualizer entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(VoiceEqualizer entity) {
        // Dereferences entity directly, so a null entity throws NullPointerException. A null id
        // means the object has no row yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update operations on this entity type.
        return true;
    }
    
}

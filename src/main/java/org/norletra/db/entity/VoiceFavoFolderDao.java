package org.norletra.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VOICE_FAVO_FOLDER".
 */
public class VoiceFavoFolderDao extends AbstractDao<VoiceFavoFolder, Long> {

    public static final String TABLENAME = "VOICE_FAVO_FOLDER";

    /**
     * Properties of entity VoiceFavoFolder.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Creator = new Property(2, String.class, "creator", false, "CREATOR");
        public final static Property Updator = new Property(3, String.class, "updator", false, "UPDATOR");
        public final static Property CreateTime = new Property(4, String.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(5, String.class, "updateTime", false, "UPDATE_TIME");
        public final static Property ExpireTime = new Property(6, String.class, "expireTime", false, "EXPIRE_TIME");
        public final static Property SortIndex = new Property(7, float.class, "sortIndex", false, "SORT_INDEX");
        public final static Property P1 = new Property(8, String.class, "p1", false, "P1");
        public final static Property P2 = new Property(9, String.class, "p2", false, "P2");
        public final static Property P3 = new Property(10, String.class, "p3", false, "P3");
        public final static Property P4 = new Property(11, String.class, "p4", false, "P4");
        public final static Property P5 = new Property(12, String.class, "p5", false, "P5");
        public final static Property P6 = new Property(13, String.class, "p6", false, "P6");
    }


    public VoiceFavoFolderDao(DaoConfig config) {
        super(config);
    }

    public VoiceFavoFolderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"VOICE_FAVO_FOLDER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"CREATOR\" TEXT," + // 2: creator
                "\"UPDATOR\" TEXT," + // 3: updator
                "\"CREATE_TIME\" TEXT," + // 4: createTime
                "\"UPDATE_TIME\" TEXT," + // 5: updateTime
                "\"EXPIRE_TIME\" TEXT," + // 6: expireTime
                "\"SORT_INDEX\" REAL NOT NULL ," + // 7: sortIndex
                "\"P1\" TEXT," + // 8: p1
                "\"P2\" TEXT," + // 9: p2
                "\"P3\" TEXT," + // 10: p3
                "\"P4\" TEXT," + // 11: p4
                "\"P5\" TEXT," + // 12: p5
                "\"P6\" TEXT);"); // 13: p6
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VOICE_FAVO_FOLDER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VoiceFavoFolder entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String creator = entity.getCreator();
        if (creator != null) {
            stmt.bindString(3, creator);
        }
 
        String updator = entity.getUpdator();
        if (updator != null) {
            stmt.bindString(4, updator);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(5, createTime);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(6, updateTime);
        }
 
        String expireTime = entity.getExpireTime();
        if (expireTime != null) {
            stmt.bindString(7, expireTime);
        }
        stmt.bindDouble(8, entity.getSortIndex());
 
        String p1 = entity.getP1();
        if (p1 != null) {
            stmt.bindString(9, p1);
        }
 
        String p2 = entity.getP2();
        if (p2 != null) {
            stmt.bindString(10, p2);
        }
 
        String p3 = entity.getP3();
        if (p3 != null) {
            stmt.bindString(11, p3);
        }
 
        String p4 = entity.getP4();
        if (p4 != null) {
            stmt.bindString(12, p4);
        }
 
        String p5 = entity.getP5();
        if (p5 != null) {
            stmt.bindString(13, p5);
        }
 
        String p6 = entity.getP6();
        if (p6 != null) {
            stmt.bindString(14, p6);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VoiceFavoFolder entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String creator = entity.getCreator();
        if (creator != null) {
            stmt.bindString(3, creator);
        }
 
        String updator = entity.getUpdator();
        if (updator != null) {
            stmt.bindString(4, updator);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(5, createTime);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(6, updateTime);
        }
 
        String expireTime = entity.getExpireTime();
        if (expireTime != null) {
            stmt.bindString(7, expireTime);
        }
        stmt.bindDouble(8, entity.getSortIndex());
 
        String p1 = entity.getP1();
        if (p1 != null) {
            stmt.bindString(9, p1);
        }
 
        String p2 = entity.getP2();
        if (p2 != null) {
            stmt.bindString(10, p2);
        }
 
        String p3 = entity.getP3();
        if (p3 != null) {
            stmt.bindString(11, p3);
        }
 
        String p4 = entity.getP4();
        if (p4 != null) {
            stmt.bindString(12, p4);
        }
 
        String p5 = entity.getP5();
        if (p5 != null) {
            stmt.bindString(13, p5);
        }
 
        String p6 = entity.getP6();
        if (p6 != null) {
            stmt.bindString(14, p6);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public VoiceFavoFolder readEntity(Cursor cursor, int offset) {
        VoiceFavoFolder entity = new VoiceFavoFolder( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // creator
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // updator
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // createTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // updateTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // expireTime
            cursor.getFloat(offset + 7), // sortIndex
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // p1
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // p2
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // p3
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // p4
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // p5
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // p6
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, VoiceFavoFolder entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreator(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUpdator(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreateTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUpdateTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setExpireTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSortIndex(cursor.getFloat(offset + 7));
        entity.setP1(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setP2(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setP3(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setP4(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setP5(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setP6(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(VoiceFavoFolder entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(VoiceFavoFolder entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VoiceFavoFolder entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

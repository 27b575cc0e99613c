package org.norletra.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SOUND_BG_ENTITY".
 */
public class SoundBgEntityDao extends AbstractDao<SoundBgEntity, Long> {

    public static final String TABLENAME = "SOUND_BG_ENTITY";

    /**
     * Properties of entity SoundBgEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Icon = new Property(2, String.class, "icon", false, "ICON");
        public final static Property FileName = new Property(3, String.class, "fileName", false, "FILE_NAME");
        public final static Property Md5 = new Property(4, String.class, "md5", false, "MD5");
        public final static Property Value = new Property(5, int.class, "value", false, "VALUE");
        public final static Property IsLike = new Property(6, boolean.class, "isLike", false, "IS_LIKE");
        public final static Property IsShow = new Property(7, boolean.class, "isShow", false, "IS_SHOW");
        public final static Property HadWatchAd = new Property(8, boolean.class, "hadWatchAd", false, "HAD_WATCH_AD");
        public final static Property SortIndex = new Property(9, int.class, "sortIndex", false, "SORT_INDEX");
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


    public SoundBgEntityDao(DaoConfig config) {
        super(config);
    }

    public SoundBgEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SOUND_BG_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"ICON\" TEXT," + // 2: icon
                "\"FILE_NAME\" TEXT," + // 3: fileName
                "\"MD5\" TEXT," + // 4: md5
                "\"VALUE\" INTEGER NOT NULL ," + // 5: value
                "\"IS_LIKE\" INTEGER NOT NULL ," + // 6: isLike
                "\"IS_SHOW\" INTEGER NOT NULL ," + // 7: isShow
                "\"HAD_WATCH_AD\" INTEGER NOT NULL ," + // 8: hadWatchAd
                "\"SORT_INDEX\" INTEGER NOT NULL ," + // 9: sortIndex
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
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SOUND_BG_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SoundBgEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(3, icon);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(4, fileName);
        }
 
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(5, md5);
        }
        stmt.bindLong(6, entity.getValue());
        stmt.bindLong(7, entity.getIsLike() ? 1L : 0L);
        stmt.bindLong(8, entity.getIsShow() ? 1L : 0L);
        stmt.bindLong(9, entity.getHadWatchAd() ? 1L : 0L);
        stmt.bindLong(10, entity.getSortIndex());
 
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

    @Override
    protected final void bindValues(SQLiteStatement stmt, SoundBgEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(3, icon);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(4, fileName);
        }
 
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(5, md5);
        }
        stmt.bindLong(6, entity.getValue());
        stmt.bindLong(7, entity.getIsLike() ? 1L : 0L);
        stmt.bindLong(8, entity.getIsShow() ? 1L : 0L);
        stmt.bindLong(9, entity.getHadWatchAd() ? 1L : 0L);
        stmt.bindLong(10, entity.getSortIndex());
 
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

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SoundBgEntity readEntity(Cursor cursor, int offset) {
        SoundBgEntity entity = new SoundBgEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // icon
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fileName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // md5
            cursor.getInt(offset + 5), // value
            cursor.getShort(offset + 6) != 0, // isLike
            cursor.getShort(offset + 7) != 0, // isShow
            cursor.getShort(offset + 8) != 0, // hadWatchAd
            cursor.getInt(offset + 9), // sortIndex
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
     
    @Override
    public void readEntity(Cursor cursor, SoundBgEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIcon(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFileName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMd5(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setValue(cursor.getInt(offset + 5));
        entity.setIsLike(cursor.getShort(offset + 6) != 0);
        entity.setIsShow(cursor.getShort(offset + 7) != 0);
        entity.setHadWatchAd(cursor.getShort(offset + 8) != 0);
        entity.setSortIndex(cursor.getInt(offset + 9));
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
    
    @Override
    protected final Long updateKeyAfterInsert(SoundBgEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SoundBgEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SoundBgEntity entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

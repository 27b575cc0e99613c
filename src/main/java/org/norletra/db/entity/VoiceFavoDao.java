package org.norletra.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VOICE_FAVO".
 */
public class VoiceFavoDao extends AbstractDao<VoiceFavo, Long> {

    public static final String TABLENAME = "VOICE_FAVO";

    /**
     * Properties of entity VoiceFavo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Creator = new Property(2, String.class, "creator", false, "CREATOR");
        public final static Property Updator = new Property(3, String.class, "updator", false, "UPDATOR");
        public final static Property CreateTime = new Property(4, String.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(5, String.class, "updateTime", false, "UPDATE_TIME");
        public final static Property ExpireTime = new Property(6, String.class, "expireTime", false, "EXPIRE_TIME");
        public final static Property FolderId = new Property(7, Long.class, "folderId", false, "FOLDER_ID");
        public final static Property Path = new Property(8, String.class, "path", false, "PATH");
        public final static Property Url = new Property(9, String.class, "url", false, "URL");
        public final static Property PackId = new Property(10, String.class, "packId", false, "PACK_ID");
        public final static Property PackName = new Property(11, String.class, "packName", false, "PACK_NAME");
        public final static Property CellId = new Property(12, String.class, "cellId", false, "CELL_ID");
        public final static Property CellName = new Property(13, String.class, "cellName", false, "CELL_NAME");
        public final static Property FileMd5 = new Property(14, String.class, "fileMd5", false, "FILE_MD5");
        public final static Property Type = new Property(15, String.class, "type", false, "TYPE");
        public final static Property Price = new Property(16, String.class, "price", false, "PRICE");
        public final static Property Img = new Property(17, String.class, "img", false, "IMG");
        public final static Property SubTitle = new Property(18, String.class, "subTitle", false, "SUB_TITLE");
        public final static Property SubImg = new Property(19, String.class, "subImg", false, "SUB_IMG");
        public final static Property SortIndex = new Property(20, float.class, "sortIndex", false, "SORT_INDEX");
        public final static Property P1 = new Property(21, String.class, "p1", false, "P1");
        public final static Property P2 = new Property(22, String.class, "p2", false, "P2");
        public final static Property P3 = new Property(23, String.class, "p3", false, "P3");
        public final static Property P4 = new Property(24, String.class, "p4", false, "P4");
        public final static Property P5 = new Property(25, String.class, "p5", false, "P5");
        public final static Property P6 = new Property(26, String.class, "p6", false, "P6");
    }


    public VoiceFavoDao(DaoConfig config) {
        super(config);
    }

    public VoiceFavoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"VOICE_FAVO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"CREATOR\" TEXT," + // 2: creator
                "\"UPDATOR\" TEXT," + // 3: updator
                "\"CREATE_TIME\" TEXT," + // 4: createTime
                "\"UPDATE_TIME\" TEXT," + // 5: updateTime
                "\"EXPIRE_TIME\" TEXT," + // 6: expireTime
                "\"FOLDER_ID\" INTEGER," + // 7: folderId
                "\"PATH\" TEXT," + // 8: path
                "\"URL\" TEXT," + // 9: url
                "\"PACK_ID\" TEXT," + // 10: packId
                "\"PACK_NAME\" TEXT," + // 11: packName
                "\"CELL_ID\" TEXT," + // 12: cellId
                "\"CELL_NAME\" TEXT," + // 13: cellName
                "\"FILE_MD5\" TEXT," + // 14: fileMd5
                "\"TYPE\" TEXT," + // 15: type
                "\"PRICE\" TEXT," + // 16: price
                "\"IMG\" TEXT," + // 17: img
                "\"SUB_TITLE\" TEXT," + // 18: subTitle
                "\"SUB_IMG\" TEXT," + // 19: subImg
                "\"SORT_INDEX\" REAL NOT NULL ," + // 20: sortIndex
                "\"P1\" TEXT," + // 21: p1
                "\"P2\" TEXT," + // 22: p2
                "\"P3\" TEXT," + // 23: p3
                "\"P4\" TEXT," + // 24: p4
                "\"P5\" TEXT," + // 25: p5
                "\"P6\" TEXT);"); // 26: p6
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VOICE_FAVO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VoiceFavo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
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
 
        Long folderId = entity.getFolderId();
        if (folderId != null) {
            stmt.bindLong(8, folderId);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(9, path);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(10, url);
        }
 
        String packId = entity.getPackId();
        if (packId != null) {
            stmt.bindString(11, packId);
        }
 
        String packName = entity.getPackName();
        if (packName != null) {
            stmt.bindString(12, packName);
        }
 
        String cellId = entity.getCellId();
        if (cellId != null) {
            stmt.bindString(13, cellId);
        }
 
        String cellName = entity.getCellName();
        if (cellName != null) {
            stmt.bindString(14, cellName);
        }
 
        String fileMd5 = entity.getFileMd5();
        if (fileMd5 != null) {
            stmt.bindString(15, fileMd5);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(16, type);
        }
 
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(17, price);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(18, img);
        }
 
        String subTitle = entity.getSubTitle();
        if (subTitle != null) {
            stmt.bindString(19, subTitle);
        }
 
        String subImg = entity.getSubImg();
        if (subImg != null) {
            stmt.bindString(20, subImg);
        }
        stmt.bindDouble(21, entity.getSortIndex());
 
        String p1 = entity.getP1();
        if (p1 != null) {
            stmt.bindString(22, p1);
        }
 
        String p2 = entity.getP2();
        if (p2 != null) {
            stmt.bindString(23, p2);
        }
 
        String p3 = entity.getP3();
        if (p3 != null) {
            stmt.bindString(24, p3);
        }
 
        String p4 = entity.getP4();
        if (p4 != null) {
            stmt.bindString(25, p4);
        }
 
        String p5 = entity.getP5();
        if (p5 != null) {
            stmt.bindString(26, p5);
        }
 
        String p6 = entity.getP6();
        if (p6 != null) {
            stmt.bindString(27, p6);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VoiceFavo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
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
 
        Long folderId = entity.getFolderId();
        if (folderId != null) {
            stmt.bindLong(8, folderId);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(9, path);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(10, url);
        }
 
        String packId = entity.getPackId();
        if (packId != null) {
            stmt.bindString(11, packId);
        }
 
        String packName = entity.getPackName();
        if (packName != null) {
            stmt.bindString(12, packName);
        }
 
        String cellId = entity.getCellId();
        if (cellId != null) {
            stmt.bindString(13, cellId);
        }
 
        String cellName = entity.getCellName();
        if (cellName != null) {
            stmt.bindString(14, cellName);
        }
 
        String fileMd5 = entity.getFileMd5();
        if (fileMd5 != null) {
            stmt.bindString(15, fileMd5);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(16, type);
        }
 
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(17, price);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(18, img);
        }
 
        String subTitle = entity.getSubTitle();
        if (subTitle != null) {
            stmt.bindString(19, subTitle);
        }
 
        String subImg = entity.getSubImg();
        if (subImg != null) {
            stmt.bindString(20, subImg);
        }
        stmt.bindDouble(21, entity.getSortIndex());
 
        String p1 = entity.getP1();
        if (p1 != null) {
            stmt.bindString(22, p1);
        }
 
        String p2 = entity.getP2();
        if (p2 != null) {
            stmt.bindString(23, p2);
        }
 
        String p3 = entity.getP3();
        if (p3 != null) {
            stmt.bindString(24, p3);
        }
 
        String p4 = entity.getP4();
        if (p4 != null) {
            stmt.bindString(25, p4);
        }
 
        String p5 = entity.getP5();
        if (p5 != null) {
            stmt.bindString(26, p5);
        }
 
        String p6 = entity.getP6();
        if (p6 != null) {
            stmt.bindString(27, p6);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public VoiceFavo readEntity(Cursor cursor, int offset) {
        VoiceFavo entity = new VoiceFavo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // creator
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // updator
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // createTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // updateTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // expireTime
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // folderId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // path
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // url
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // packId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // packName
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // cellId
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // cellName
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // fileMd5
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // type
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // price
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // img
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // subTitle
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // subImg
            cursor.getFloat(offset + 20), // sortIndex
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // p1
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // p2
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // p3
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // p4
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // p5
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26) // p6
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, VoiceFavo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreator(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUpdator(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreateTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUpdateTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setExpireTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFolderId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setPath(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPackId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPackName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCellId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCellName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setFileMd5(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setType(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setPrice(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setImg(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setSubTitle(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setSubImg(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setSortIndex(cursor.getFloat(offset + 20));
        entity.setP1(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setP2(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setP3(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setP4(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setP5(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setP6(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(VoiceFavo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(VoiceFavo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VoiceFavo entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

/*
 * Stores favourite folders in the database through the inherited dao. One shared instance is
 * created lazily from a context and kept in a static field. loadAll returns folders ordered by
 * sort index. createFolderWith gives each new folder its own row id as its sort index, so folders
 * sort in insertion order while row ids grow. notifyListeners makes sure at least one folder with
 * creator "sys" exists, and inserts one when none is found.
 */
package org.norletra.voicepack;

import android.content.Context;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.norletra.db.BaseDao;
import org.norletra.db.DatabaseManager;
import org.norletra.db.entity.VoiceFavoFolder;
import org.norletra.db.entity.VoiceFavoFolderDao;

public class FavoFolderRepository extends BaseDao<VoiceFavoFolder>{

    private static final String tag = "f";

    private static FavoFolderRepository instance;
    /**
     * Sorts by ascending sort index. Equal indexes compare as 0, and because Collections.sort is
     * stable, tied folders keep their query order.
     */
    private Comparator<? super VoiceFavoFolder> sortComparator = new Comparator<VoiceFavoFolder>(){

        @Override
        public int compare(VoiceFavoFolder o1, VoiceFavoFolder o2){
            int result;
            float sortIndex1 = o1.getSortIndex();
            float sortIndex2 = o2.getSortIndex();
            if(sortIndex1 != sortIndex2){
                result = sortIndex1 > sortIndex2 ? 1 : -1;
            }else{
                result = 0;
            }
            return result;
        }
    };

    /**
     * The context is used only on the first call. Later calls return the existing instance
     * whatever context they pass.
     */
    public static FavoFolderRepository getInstance(Context context){
        if(instance == null){
            instance = new FavoFolderRepository(context);
        }
        return instance;
    }

    private FavoFolderRepository(Context context){
        super(DatabaseManager.getInstance(context).getDaoSession().getVoiceFavoFolderDao());
    }

    @Override
    public List<VoiceFavoFolder> loadAll(){
        List<VoiceFavoFolder> list = dao.queryBuilder().list();
        // A null query result is passed through unsorted.
        if(list == null){
            return null;
        }
        Collections.sort(list, sortComparator);
        return list;
    }

    public List<VoiceFavoFolder> findByType(int type){
        return dao.queryBuilder().where(VoiceFavoFolderDao.Properties.P1.eq(type)).list();
    }

    

    /**
     * Synchronized so two threads on this instance cannot both find no "sys" folder and each
     * insert one. After the insert, the list is queried again so the returned folder carries its
     * database id.
     */
    public synchronized List<VoiceFavoFolder> notifyListeners(){
        List<VoiceFavoFolder> sysFolders = dao.queryBuilder()
                .where(VoiceFavoFolderDao.Properties.Creator.eq("sys"))
                .list();
        if(sysFolders == null || sysFolders.isEmpty()){
            VoiceFavoFolder folder = new VoiceFavoFolder();
            folder.setName("默认收藏夹"); // default folder
            folder.setCreator("sys");
            folder.setCreateTime(String.valueOf(System.currentTimeMillis()));
            folder.setUpdateTime(String.valueOf(System.currentTimeMillis()));
            insert(folder);
            sysFolders = dao.queryBuilder()
                    .where(VoiceFavoFolderDao.Properties.Creator.eq("sys"))
                    .list();
        }
        return sysFolders;
    }
    
    public long createFolder(String title){
        // Creates a user folder with an empty P1 and a P2 of "0".
        return createFolderWith(title, "", String.valueOf(0));
    }
    
    public long createFolderWith(String name, String id, String p2){
        VoiceFavoFolder folder = new VoiceFavoFolder();
        folder.setName(name);
        folder.setP1(id);
        folder.setP2(p2);
        long time = System.currentTimeMillis();
        folder.setCreateTime(String.valueOf(time));
        folder.setUpdateTime(String.valueOf(time));
        folder.setCreator("user");
        // A row id above 0 means the insert succeeded. The folder is then stored again with its
        // sort index set to that id, so row 7 gets sort index 7.0. The row id is returned whether
        // or not the insert succeeded.
        long rowId = insert(folder);
        if(rowId > 0){
            folder.setSortIndex(rowId);
            insert(folder);
        }
        return rowId;
    }
}

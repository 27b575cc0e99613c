/*
 * Stores favourite voice entries in the database through the inherited dao, and ties each entry to
 * a folder by folder id. Entries come from two sources. insertCells copies local voice cells into
 * each chosen folder, and insertFromUp rebuilds downloaded records under a given folder id.
 * findByFolder returns entries ordered by sort index, and local inserts set the sort index to the
 * new row id.
 */
package org.norletra.voicepack;

import android.content.Context;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import org.norletra.bean.net.UpVoiceFavo;
import org.norletra.db.BaseDao;
import org.norletra.db.DatabaseManager;
import org.norletra.db.entity.VoiceFavo;
import org.norletra.db.entity.VoiceFavoDao;
import org.norletra.voicepack.model.VoiceCell;

public class FavoRepository extends BaseDao<VoiceFavo>{

    private static final String tag = "h";
    /**
     * Sorts by ascending sort index. Ties return 0, and the stable sort keeps their query order.
     */
    private Comparator<? super VoiceFavo> sortComparator = new Comparator<VoiceFavo>(){

        @Override
        public int compare(VoiceFavo o1, VoiceFavo o2){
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

    public FavoRepository(Context context){
        super(DatabaseManager.getInstance(context).getDaoSession().getVoiceFavoDao());
    }

    public List<VoiceFavo> findByFolder(long folderId){
        List<VoiceFavo> list = dao.queryBuilder().where(VoiceFavoDao.Properties.FolderId.eq(folderId))
                .list();
        // A null query result is returned as is. Otherwise the list is sorted in place before it
        // is returned.
        if(list == null){
            return null;
        }
        Collections.sort(list, sortComparator);
        return list;
    }

    public void deleteByFolder(long folderId){
        // This greenDAO delete does not detach entities, so entity objects already loaded for this
        // folder may stay in the session cache after their rows are gone.
        dao.queryBuilder().where(VoiceFavoDao.Properties.FolderId.eq(folderId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Creates one entry per folder per cell, so 2 folders and 3 cells insert 6 rows. The pack id
     * comes from the cell's type id and the cell id from its id, which matches CellKeys.keyOfCell,
     * so the cache can map these rows back to the cell. The path is left empty.
     */
    public void insertCells(List<VoiceCell> cells, Set<Long> folderIds){

        int cellIdsSize = cells.size();
        for(Long id : folderIds){
            for(int i = 0; i <= cellIdsSize - 1; i++){
                VoiceCell voiceCell = cells.get(i);
                VoiceFavo voiceFavo = new VoiceFavo();
                voiceFavo.setTitle(voiceCell.getTitle());
                voiceFavo.setCreator("user");
                // The timestamp is taken per entry, so rows from one call can differ by a few
                // milliseconds.
                long createTime = System.currentTimeMillis();
                voiceFavo.setCreateTime(String.valueOf(createTime));
                voiceFavo.setUpdateTime(String.valueOf(createTime));
                voiceFavo.setFolderId(id);
                voiceFavo.setPath("");
                voiceFavo.setUrl(voiceCell.getUrl());
                voiceFavo.setPackId(String.valueOf(voiceCell.getTypeId()));
                voiceFavo.setCellId(String.valueOf(voiceCell.getId()));
                voiceFavo.setFileMd5(voiceCell.getUrlmd5());
                voiceFavo.setPackName(voiceCell.getVoiceTypeName());
                voiceFavo.setP1(String.valueOf(voiceCell.getEtype()));
                voiceFavo.setType(String.valueOf(voiceCell.getType()));
                // Uses the same two-step insert as folders: a positive row id becomes the sort
                // index and the entry is stored again.
                long id1 = insert(voiceFavo);
                if(id1 > 0){
                    voiceFavo.setSortIndex(id1);
                    insert(voiceFavo);
                }
            }
        }
    }

    /**
     * Called when downloaded favourites are applied. The sort index is copied from the download
     * instead of being derived from the new row id, so the downloaded order is kept.
     */
    void insertFromUp(UpVoiceFavo upFavo, long folderId){
        VoiceFavo voiceFavo = new VoiceFavo();
        voiceFavo.setTitle(upFavo.getTitle());
        voiceFavo.setCreator("user");
        long createTime = System.currentTimeMillis();
        voiceFavo.setCreateTime(String.valueOf(createTime));
        voiceFavo.setUpdateTime(String.valueOf(createTime));
        voiceFavo.setFolderId(folderId);
        voiceFavo.setPath(upFavo.getPath());
        voiceFavo.setUrl(upFavo.getUrl());
        voiceFavo.setPackId(upFavo.getPackId());
        voiceFavo.setCellId(upFavo.getCellId());
        voiceFavo.setFileMd5(upFavo.getFileMd5());
        voiceFavo.setPackName(upFavo.getPackName());
        voiceFavo.setP1(upFavo.getP1());
        voiceFavo.setType(upFavo.getType());
        voiceFavo.setSortIndex(upFavo.getSortIndex());
        insert(voiceFavo);
    }
}

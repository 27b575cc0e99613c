/*
 * Builds the folder list for a favourite picker and marks which folders already hold a given voice
 * cell. It looks the cell up in the FavoritesCache map by its pack-and-cell key. It then copies
 * each folder into a SelectableFolder and flags the folder when a cached favourite of that cell
 * has its id. The result reflects whatever the cache last loaded.
 */
package org.norletra.voicepack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.norletra.bean.SelectableFolder;
import org.norletra.db.entity.VoiceFavo;
import org.norletra.db.entity.VoiceFavoFolder;
import org.norletra.voicepack.model.VoiceCell;

public class FolderSelectionBuilder{

    private FavoritesCache cache;

    public FolderSelectionBuilder(FavoritesCache cache){
        this.cache = cache;
    }

    public List<SelectableFolder> buildSelections(VoiceCell cell, List<VoiceFavoFolder> folders){

        int folderSize;
        // Null or empty folders give null, not an empty list. Output order follows the folders
        // argument.
        if(folders == null || folders.isEmpty()){
            return null;
        }
        folderSize = folders.size();

        List<VoiceFavo> favos = findFavos(cell);
        boolean exists = false;
        if(favos != null && !favos.isEmpty()){
            exists = true;
        }

        List<SelectableFolder> selections = new ArrayList<>();
        for(int i = 0; i < folderSize; i++){
            SelectableFolder selection = new SelectableFolder();

            VoiceFavoFolder folder = folders.get(i);
            copyFolder(folder, selection);
            // If the cell is favourited in folders 1 and 4, only those two entries are selected.
            // With no cached favourites, every entry is unselected.
            selection.setSelected(exists && containsFolder(folder.getId(), favos));
            selections.add(selection);
        }
        return selections;
    }

    /**
     * voiceTypeId holds a folder id here. Both sides are compared by long value, because == on two
     * Long objects would compare references, and the loop stops at the first match.
     */
    private boolean containsFolder(Long voiceTypeId, List<VoiceFavo> favos){
        boolean contains = false;
        int size = favos.size();
        for(int j = 0; j < size; j++){
            VoiceFavo favo = favos.get(j);
            if(favo.getFolderId().longValue() == voiceTypeId.longValue()){
                contains = true;
                break;
            }
        }
        return contains;
    }

    private List<VoiceFavo> findFavos(VoiceCell cell){
        Map<String, List<VoiceFavo>> favoMap = cache.getFavoMap();
        // If the cache loaded only one folder's favourites, favourites in other folders are
        // missing here and those folders show as unselected.
        return favoMap.get(CellKeys.keyOfCell(cell));
    }

    private void copyFolder(VoiceFavoFolder favoFolder, SelectableFolder selectableFolder){
        selectableFolder.setId(favoFolder.getId());
        selectableFolder.setName(favoFolder.getName());

        selectableFolder.setCreator(favoFolder.getCreator());
        selectableFolder.setUpdator(favoFolder.getUpdator());
        selectableFolder.setCreateTime(favoFolder.getCreateTime());
        selectableFolder.setUpdateTime(favoFolder.getUpdateTime());

        selectableFolder.setExpireTime(favoFolder.getExpireTime());
        selectableFolder.setSortIndex(favoFolder.getSortIndex());
        selectableFolder.setP1(favoFolder.getP1());
        selectableFolder.setP2(favoFolder.getP2());
        selectableFolder.setP3(favoFolder.getP3());
        selectableFolder.setP4(favoFolder.getP4());
        selectableFolder.setP5(favoFolder.getP5());
        selectableFolder.setP6(favoFolder.getP6());
    }
}

/*
 * Keeps an in-memory copy of folders and favourites. They are loaded on a background executor and
 * handed back on the activity's UI thread. refresh reads all folders and then either every
 * favourite or only those of the first folder. It then rebuilds a map from pack-and-cell key to
 * favourites, so other code can check whether a cell is favourited. The list and map fields are
 * replaced with new objects rather than changed in place.
 */
package org.norletra.voicepack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.norletra.activitis.BaseActivity;
import org.norletra.db.entity.VoiceFavo;
import org.norletra.db.entity.VoiceFavoFolder;
import org.norletra.util.ExecutorManager;

public class FavoritesCache{

    private List<VoiceFavoFolder> folders = new ArrayList<>();
    private List<VoiceFavo> favos = new ArrayList<>();
    /**
     * The key comes from CellKeys.keyOfFavo. A cell favourited in several folders maps to a list
     * with one entry per folder.
     */
    private Map<String, List<VoiceFavo>> favoMap = new HashMap<>();
    
    private FavoFolderRepository folderRepo;
    private FavoRepository favoRepo;
    private BaseActivity activity;

    public FavoritesCache(FavoFolderRepository folderRepo, FavoRepository favoRepo, BaseActivity activity){
        this.folderRepo = folderRepo;
        this.favoRepo = favoRepo;
        this.activity = activity;
    }

    public Map<String, List<VoiceFavo>> getFavoMap(){
        return this.favoMap;
    }

    public List<VoiceFavoFolder> getFolders(){
        return this.folders;
    }
    
    /**
     * onStart runs on the calling thread before loading begins. onLoaded runs later on the UI
     * thread. When allFavFolders is false, the first folder in sort-index order supplies the
     * folder id.
     */
    public void refresh(boolean allFavFolders, Listener listener){
        listener.onStart();
        ExecutorManager.getCommonExecutor().execute(new Runnable(){
            @Override
            public void run(){
                
                loadFolders();

                if(allFavFolders){
                    loadFavos(-1L);
                }else{
                    VoiceFavoFolder selectedFolder = folders.get(0);
                    Long folderId = selectedFolder.getId();
                    loadFavos(folderId);
                }
                notifyLoaded(listener);
            }
        });
    }
    
    public List<VoiceFavoFolder> loadFolders(){
        folders = folderRepo.loadAll();
        return folders;
    }

    private void loadFavos(Long folderId){
        List<VoiceFavo> favoList;
        // -1 stands for all favourites; the Long is unboxed for the comparison.
        if(-1 == folderId){
            favoList = favoRepo.loadAll();
        }else{
            favoList = favoRepo.findByFolder(folderId);
        }

        // Starting from a copy of the current list means a null query result keeps the previous
        // favourites instead of emptying them.
        List<VoiceFavo> newFavos = new ArrayList<>(favos);
        if(favoList != null){
            newFavos.clear();
            newFavos.addAll(favoList);
        }

        Map<String, List<VoiceFavo>> newMap = new HashMap<>();
        // Groups entries by key, so two favourites of pack 3, cell 12 in different folders both
        // land under "3_12".
        for(VoiceFavo voiceFavo : newFavos){
            String key = CellKeys.keyOfFavo(voiceFavo);
            List<VoiceFavo> list = newMap.get(key);
            if(list == null){
                list = new ArrayList<>();
            }
            list.add(voiceFavo);
            newMap.put(CellKeys.keyOfFavo(voiceFavo), list);
        }
        favos = newFavos;
        favoMap = newMap;
    }

    private void notifyLoaded(final Listener listener){
        // Skips the callback once the activity is destroyed, so a late load does not reach a
        // closed screen.
        if(activity.isActivityDestroyed()){
            return;
        }
        if(listener != null){
            activity.runOnUiThread(new Runnable(){
                @Override
                public void run(){
                    // Passes the favos field as it stands when this runnable executes on the UI
                    // thread.
                    listener.onLoaded(favos);
                }
            });
        }
    }

    public interface Listener{
        void onStart();

        void onLoaded(List<VoiceFavo> selectedFolder);
    }
}

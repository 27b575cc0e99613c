/*
 * Restores favourites from the server into the local database. sync reports its start and fetches
 * a response through the api. When the response has data, sync checks the content against its MD5
 * and parses it as JSON. It then recreates each folder other than id 1 locally and inserts each
 * downloaded favourite under its folder's new id. The DownloadCallback gets true when data was
 * applied, false when the server had none, or an error message. Local rows are only added, and
 * nothing already stored is deleted first.
 */
package org.norletra.voicepack;

import com.android.san.fushion.net.MessageCallback;
import com.android.san.fushion.util.HashUtils;
import com.android.san.fushion.util.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.util.List;

import org.norletra.api.impl.KeyedRequestApiImpl;
import org.norletra.bean.net.DownFavorites;
import org.norletra.bean.net.UpFavorites;
import org.norletra.bean.net.UpVoiceFavo;
import org.norletra.bean.net.UpVoiceFavoFolder;
import org.norletra.voicepack.callback.DownloadCallback;
import org.norletra.voicepack.callback.FavoritesCallback;

class FavoritesDownloader{
    private final String tag = FavoritesDownloader.class.getSimpleName();
    private FavoFolderRepository folderRepo;
    private FavoRepository favoRepo;
    private KeyedRequestApiImpl api;
    private DownloadCallback callback;

    /**
     * Folder id 1 is the one downloaded folder that is not recreated, and its favourites are
     * inserted with folder id 1.
     */
    private static final long DEFAULT_FOLDER_ID = 1;

    FavoritesDownloader(FavoFolderRepository folderRepo, FavoRepository favoRepo, KeyedRequestApiImpl api, DownloadCallback callback){
        this.folderRepo = folderRepo;
        this.favoRepo = favoRepo;
        this.api = api;
        this.callback = callback;
    }

    void sync(){
        if(callback != null){
            callback.onStart();
        }

        fetchFavorites(new FavoritesCallback(){
            @Override
            public void onFavoritesLoaded(DownFavorites.ResultBean bean){
                // When there is no data, the server holds nothing to restore. This is reported as
                // onResult(false), not as an error.
                if(bean.isHadData()){
                    UpFavorites upFavorites = null;
                    // Parsing runs only when the checksum matches. A checksum mismatch and a parse
                    // that returns null both end in the same error message.
                    if(isChecksumValid(bean)
                            && (upFavorites = parseFavorites(bean)) != null){
                        applyFavorites(upFavorites);
                        if(callback != null){
                            callback.onResult(true);
                        }
                    }else{
                        if(callback != null){
                            callback.onError("出错了，请稍后重试");
                        }
                    }
                }else{
                    if(callback != null){
                        callback.onResult(false);
                    }
                }
            }

            @Override
            public void onError(String errorInfo){
                if(callback != null){
                    callback.onError(errorInfo);
                }
            }
        });
    }

    private boolean isChecksumValid(DownFavorites.ResultBean bean){
        // The hash of the content must equal the md5 field exactly, letter case included, because
        // String.equals is used.
        return HashUtils.stringMd5(bean.getContent()).equals(bean.getMd5());
    }

    private UpFavorites parseFavorites(DownFavorites.ResultBean bean){
        Gson gson = new Gson();
        UpFavorites upFavorites = null;
        try{
            // Malformed JSON is printed and yields null, which sync treats as a failure.
            upFavorites = gson.fromJson(bean.getContent(), UpFavorites.class);
        }catch(JsonSyntaxException vException){
            vException.printStackTrace();
        }
        return upFavorites;
    }

    private void applyFavorites(UpFavorites upFavorites){
        List<UpVoiceFavoFolder> upVoiceFavoFolders = upFavorites.getUpVoiceFavoFolders();
        List<UpVoiceFavo> upVoiceFavos = upFavorites.getUpVoiceFavos();
        // New ids must exist before favourites are applied, because applyFavos reads getNewId from
        // each folder.
        upVoiceFavoFolders = assignNewIds(upVoiceFavoFolders);
        applyFavos(upVoiceFavoFolders, upVoiceFavos);
    }

    private void applyFavos(List<UpVoiceFavoFolder> folders, List<UpVoiceFavo> favos){
        // With no favourites nothing is inserted, but the folders already recreated by
        // assignNewIds stay in the database.
        if(favos == null || favos.isEmpty()){
            return;
        }

        int folderSize;
        // Any exception stops the remaining inserts. Rows already inserted stay, and sync still
        // reports success because the exception does not leave this method.
        try{
            folderSize = folders.size();
            int favoSize = favos.size();
            // Scans folders times favourites and matches each favourite to a folder by its old
            // folder id. A favourite with folder id 5 goes under the new id of the folder that had
            // id 5.
            for(int i = 0; i < folderSize; i++){
                UpVoiceFavoFolder upFavFolder = folders.get(i);
                long oldFolderId = upFavFolder.getId();
                long newFolderId = upFavFolder.getNewId();
                for(int j = 0; j < favoSize; j++){
                    UpVoiceFavo upFavo = favos.get(j);
                    if(oldFolderId != upFavo.getFolderId()){
                        continue;
                    }
                    // the default folder keeps its id, the others were recreated locally
                    if(oldFolderId == DEFAULT_FOLDER_ID){
                        favoRepo.insertFromUp(upFavo, DEFAULT_FOLDER_ID);
                    }else{
                        favoRepo.insertFromUp(upFavo, newFolderId);
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Each downloaded folder except id 1 becomes a new local folder. Its P1 records the old id as
     * text, its P2 is carried over, and the local row id returned is stored as its newId. The same
     * list is returned, changed in place.
     */
    private List<UpVoiceFavoFolder> assignNewIds(List<UpVoiceFavoFolder> folders){
        for(int i = 0, folderSize = folders.size(); i < folderSize; i++){
            UpVoiceFavoFolder upVoiceFavoFolder = folders.get(i);
            if(upVoiceFavoFolder.getId() == 1L){
                continue;
            }
            String name = upVoiceFavoFolder.getName();
            String p1 = String.valueOf(upVoiceFavoFolder.getId());
            String p2 = String.valueOf(upVoiceFavoFolder.getP2());
            long newFolderId = folderRepo.createFolderWith(name, p1, p2);
            upVoiceFavoFolder.setNewId(newFolderId);
        }
        return folders;
    }

    private void fetchFavorites(FavoritesCallback favoritesCallback){
        // The response must be a JsonObject that parses to a DownFavorites with ret 0; otherwise
        // the favourites callback gets an error. A failed cast or parse also ends in an error.
        api.fetch(new MessageCallback(){
            @Override
            public void onStart(){

            }

            @Override
            public void onSuccess(Object result){
                Logger.log(tag, "success_" + result.toString());
                try{
                    JsonObject o = (JsonObject)result;
                    Gson gson = new Gson();
                    DownFavorites upFav = gson.fromJson(o, DownFavorites.class);
                    if(upFav != null && upFav.getRet() == 0){
                        if(favoritesCallback != null){
                            favoritesCallback.onFavoritesLoaded(upFav.getResult());
                        }
                    }else{
                        if(favoritesCallback != null){
                            favoritesCallback.onError("出错了噢, 请稍后再试");
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                    if(favoritesCallback != null){
                        favoritesCallback.onError("出错了噢, 请稍后再试");
                    }
                }
            }

            @Override
            public void onFailure(String strMsg){
                if(favoritesCallback != null){
                    favoritesCallback.onError("出错了, 请稍后再试");
                }
            }
        });
    }

}

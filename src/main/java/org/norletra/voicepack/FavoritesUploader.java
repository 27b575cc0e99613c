/*
 * Sends the local folders and favourites to the server as one JSON document. sync reports its
 * start, then reads every folder and favourite on a background executor. It maps them to upload
 * beans, serialises them with Gson, and passes the JSON with its MD5 to the api. The server's ret
 * code decides between onSuccess and onFailure on the SyncCallback. Nothing is sent when there are
 * no folders, or when there is only one folder and no favourites. Those two early failures are
 * reported on the executor thread.
 */
package org.norletra.voicepack;

import com.android.san.fushion.net.MessageCallback;
import com.android.san.fushion.util.HashUtils;
import com.android.san.fushion.util.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.norletra.api.impl.KeyedRequestApiImpl;
import org.norletra.bean.net.UpFavorites;
import org.norletra.bean.net.UpVoiceFavo;
import org.norletra.bean.net.UpVoiceFavoFolder;
import org.norletra.db.entity.VoiceFavo;
import org.norletra.db.entity.VoiceFavoFolder;
import org.norletra.util.ExecutorManager;
import org.norletra.voicepack.callback.CompletionCallback;
import org.norletra.voicepack.callback.SyncCallback;

class FavoritesUploader{

    private final String tag = FavoritesUploader.class.getSimpleName();
    private FavoFolderRepository folderRepo;
    private FavoRepository favoRepo;
    private KeyedRequestApiImpl api;
    
    private SyncCallback callback;
    /**
     * Replaced with the loaded folders on each sync and only read inside sync.
     */
    private List<VoiceFavoFolder> localFolders = new ArrayList<>();

    FavoritesUploader(FavoFolderRepository folderRepo, FavoRepository favoRepo, KeyedRequestApiImpl api, SyncCallback callback){
        
        this.folderRepo = folderRepo;
        this.favoRepo = favoRepo;
        this.api = api;
        this.callback = callback;
    }

    void sync(){
        if(callback != null){
            callback.onStart();
        }
        ExecutorManager.getCommonExecutor().execute(new Runnable(){
            @Override
            public void run(){
                // loadAll returns folders sorted by sort index, so the upload lists them in that
                // order.
                localFolders = folderRepo.loadAll();
                List<UpVoiceFavoFolder> upFolders = toUpFolders(localFolders);
                if(upFolders == null || upFolders.isEmpty()){
                    if(callback != null){
                        callback.onFailure("没有收藏夹");
                    }
                    return;
                }
                List<UpVoiceFavo> upFavos = buildUpFavos();

                // A single folder with no favourites counts as nothing to send. Two empty folders
                // are still uploaded.
                if(upFolders.size() == 1 && (upFavos == null || upFavos.isEmpty())){
                    if(callback != null){
                        callback.onFailure("没有需要同步的数据");
                    }
                    return;
                }

                // upFavos can be null here when there are several folders. Gson omits null fields
                // by default, and the downloader's applyFavos returns early when the favourites
                // list is missing.
                String uploadString = toJson(upFolders, upFavos);

                // The MD5 of the exact JSON string is sent with it. FavoritesDownloader later
                // checks downloaded content against its md5 in the same way.
                String upkey = HashUtils.stringMd5(uploadString);
                upload(uploadString, upkey, new CompletionCallback(){
                    @Override
                    public void onComplete(){
                        if(callback != null){
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onStatus(String statusInfo){
                        if(callback != null){
                            callback.onFailure(statusInfo);
                        }
                    }
                });
            }
        });
    }

    private String toJson(List<UpVoiceFavoFolder> upFolders, List<UpVoiceFavo> upFavos){
        UpFavorites upFavorites = new UpFavorites();
        upFavorites.setUpVoiceFavoFolders(upFolders);
        upFavorites.setUpVoiceFavos(upFavos);
        Gson gson = new Gson();
        String uploadString = gson.toJson(upFavorites);
        Logger.log(tag, "uploadString:" + uploadString);
        return uploadString;
    }

    /**
     * Returns null rather than an empty list when there are no favourites. Otherwise it gives one
     * upload bean per stored favourite, in loadAll order.
     */
    private List<UpVoiceFavo> buildUpFavos(){
        List<VoiceFavo> favos = favoRepo.loadAll();
        if(favos == null || favos.isEmpty()){
            return null;
        }
        List<UpVoiceFavo> upFavos = new ArrayList<>();
        for(int i = 0, size = favos.size(); i < size; i++){
            VoiceFavo voiceFavo = favos.get(i);
            UpVoiceFavo upVoiceFavo = toUpFavo(voiceFavo);
            upFavos.add(upVoiceFavo);
        }
        return upFavos;
    }

    private UpVoiceFavo toUpFavo(VoiceFavo voiceFavo){
        UpVoiceFavo upVoiceFavo = new UpVoiceFavo();
        upVoiceFavo.setId(voiceFavo.getId());

        // The local folder id is uploaded. On download it is matched against the uploaded folder
        // ids to put each favourite back into the right recreated folder.
        upVoiceFavo.setFolderId(voiceFavo.getFolderId());

        upVoiceFavo.setPackId(voiceFavo.getPackId());
        upVoiceFavo.setPackName(voiceFavo.getPackName());
        upVoiceFavo.setCellId(voiceFavo.getCellId());
        upVoiceFavo.setCellName(voiceFavo.getCellName());
        upVoiceFavo.setFileMd5(voiceFavo.getFileMd5());

        upVoiceFavo.setTitle(voiceFavo.getTitle());
        upVoiceFavo.setImg(voiceFavo.getImg());
        upVoiceFavo.setPath(voiceFavo.getPath());
        upVoiceFavo.setUrl(voiceFavo.getUrl());
        upVoiceFavo.setSubTitle(voiceFavo.getSubTitle());
        upVoiceFavo.setSubImg(voiceFavo.getSubImg());

        upVoiceFavo.setType(voiceFavo.getType());
        upVoiceFavo.setPrice(voiceFavo.getPrice());

        upVoiceFavo.setCreator(voiceFavo.getCreator());
        upVoiceFavo.setUpdator(voiceFavo.getUpdator());
        upVoiceFavo.setCreateTime(voiceFavo.getCreateTime());
        upVoiceFavo.setUpdateTime(voiceFavo.getUpdateTime());

        upVoiceFavo.setExpireTime(voiceFavo.getExpireTime());
        upVoiceFavo.setSortIndex(voiceFavo.getSortIndex());
        upVoiceFavo.setP1(voiceFavo.getP1());
        upVoiceFavo.setP2(voiceFavo.getP2());
        upVoiceFavo.setP3(voiceFavo.getP3());
        upVoiceFavo.setP4(voiceFavo.getP4());
        upVoiceFavo.setP5(voiceFavo.getP5());
        upVoiceFavo.setP6(voiceFavo.getP6());
        return upVoiceFavo;
    }

    /**
     * Folder ids are uploaded as they are. On download, folder 1 keeps its id, and each other
     * folder is recreated and found again by this old id.
     */
    private List<UpVoiceFavoFolder> toUpFolders(List<VoiceFavoFolder> folders){
        List<UpVoiceFavoFolder> upFolders = new ArrayList<>();
        for(int i = 0, size = folders.size(); i < size; i++){
            VoiceFavoFolder voiceFavoFolder = folders.get(i);
            UpVoiceFavoFolder upVoiceFavoFolder = new UpVoiceFavoFolder();

            upVoiceFavoFolder.setId(voiceFavoFolder.getId());
            upVoiceFavoFolder.setName(voiceFavoFolder.getName());

            upVoiceFavoFolder.setCreator(voiceFavoFolder.getCreator());
            upVoiceFavoFolder.setUpdator(voiceFavoFolder.getUpdator());
            upVoiceFavoFolder.setCreateTime(voiceFavoFolder.getCreateTime());
            upVoiceFavoFolder.setUpdateTime(voiceFavoFolder.getUpdateTime());

            upVoiceFavoFolder.setExpireTime(voiceFavoFolder.getExpireTime());
            upVoiceFavoFolder.setSortIndex(voiceFavoFolder.getSortIndex());

            upVoiceFavoFolder.setP1(voiceFavoFolder.getP1());
            upVoiceFavoFolder.setP2(voiceFavoFolder.getP2());
            upVoiceFavoFolder.setP3(voiceFavoFolder.getP3());
            upVoiceFavoFolder.setP4(voiceFavoFolder.getP4());
            upVoiceFavoFolder.setP5(voiceFavoFolder.getP5());
            upVoiceFavoFolder.setP6(voiceFavoFolder.getP6());
            upFolders.add(upVoiceFavoFolder);
        }
        return upFolders;
    }

    /**
     * The response's ret field must be 0 for success. Any other value, or a transport failure,
     * becomes a fixed error message passed to onStatus.
     */
    private void upload(String valueStr, String upKey, CompletionCallback completionCallback){
        api.fetchByKeys(valueStr, upKey, new MessageCallback(){
            @Override
            public void onStart(){

            }

            @Override
            public void onSuccess(Object result){
                Logger.log(tag, "success_" + result.toString());
                JsonObject o = (JsonObject)result;
                int rect = o.get("ret").getAsInt();
                if(rect == 0){
                    if(completionCallback != null){
                        completionCallback.onComplete();
                    }
                }else{
                    if(completionCallback != null){
                        completionCallback.onStatus("出错了噢, 请稍后再试");
                    }
                }
            }

            @Override
            public void onFailure(String strMsg){
                if(completionCallback != null){
                    completionCallback.onStatus("出错了, 请稍后再试");
                }

            }
        });

    }
    
}

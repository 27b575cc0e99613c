package org.norletra.voicepack;

import android.content.Context;

import org.norletra.api.impl.KeyedRequestApiImpl;
import org.norletra.voicepack.callback.DownloadCallback;
import org.norletra.voicepack.callback.SyncCallback;

public class VoicePackManager {
    private final static String TAG = "i";

    private KeyedRequestApiImpl api;
    private FavoRepository favoRepo;

    //上传者
    private FavoritesUploader uploader;
    //下载者
    private FavoritesDownloader downloader;

    public VoicePackManager(Context context, FavoFolderRepository folderRepo, FavoRepository favoRepo,
                            SyncCallback syncCallback, DownloadCallback downloadCallback) {
        api = new KeyedRequestApiImpl(context);
        this.favoRepo = favoRepo;
        uploader = new FavoritesUploader(folderRepo, this.favoRepo, api, syncCallback);
        downloader = new FavoritesDownloader(folderRepo, this.favoRepo, api, downloadCallback);
    }

    /**
     * 将收藏的数据上传到服务器
     */
    public void startBackup() {
        // This runs the FavoritesUploader held in uploader. Both helpers share the same
        // repositories and API client, so each sync sees the other's writes.
        uploader.sync();
    }

    /**
     * 从服务器同步一份数据到本地
     */
    public void startRestore() {
        // This runs the FavoritesDownloader held in downloader. It shares the folder repository,
        // the favorites repository and the API client with the uploader.
        downloader.sync();
    }

}

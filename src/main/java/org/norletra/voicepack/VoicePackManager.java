package org.norletra.voicepack;

import android.content.Context;

import org.norletra.api.impl.KeyedRequestApiImpl;
import org.norletra.voicepack.callback.DownloadCallback;
import org.norletra.voicepack.callback.SyncCallback;

public class VoicePackManager {
    private final static String TAG = "i";

    private KeyedRequestApiImpl localStore;
    private FavoRepository stateListener;

    //上传者
    private FavoritesUploader downloader;
    //下载者
    private FavoritesDownloader updater;

    public VoicePackManager(Context context, FavoFolderRepository folderRepo, FavoRepository favoRepo,
                            SyncCallback syncCallback, DownloadCallback downloadCallback) {
        localStore = new KeyedRequestApiImpl(context);
        stateListener = favoRepo;
        downloader = new FavoritesUploader(folderRepo, stateListener, localStore, syncCallback);
        updater = new FavoritesDownloader(folderRepo, stateListener, localStore, downloadCallback);
    }

    /**
     * 将收藏的数据上传到服务器
     */
    public void startDownload() {
        // This runs the FavoritesUploader held in downloader. Both helpers share the same
        // repositories and local store, so each sync sees the other's writes.
        downloader.sync();
    }

    /**
     * 从服务器同步一份数据到本地
     */
    public void startUpdate() {
        // This runs the FavoritesDownloader held in updater. It shares the folder repository, the
        // favorites repository and the local store with the uploader.
        updater.sync();
    }

}

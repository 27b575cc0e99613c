/*
 * Serves cartoon dubbing entries from the database when possible and from the server otherwise.
 * load checks whether the first stored entity has a valid mm; if so all stored entities are
 * converted to TrackDetails, else the list is fetched through CartoonEffectLoader, parsed with
 * CartoonEffectParser, written over the table and then read back from it. Results reach callers
 * through CartoonLoadCallback.
 */
package org.norletra.voice.cartoon;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.norletra.bean.TrackDetails;
import org.norletra.db.entity.CartoonEffectEntity;
import org.norletra.manager.VoiceTypeLoader;
import org.norletra.voice.EffectLoadCallback;

/**
 * 卡通配音数据管理器---保存或加载卡通配音数据
 */
public class CartoonEffectManager {

    private org.norletra.manager.CartoonEffectManager cartoonDao;
    private CartoonEffectLoader loader;
    private CartoonEffectParser parser;
    private Context context;

    public CartoonEffectManager(Context context) {
        this.context = context;
        cartoonDao = org.norletra.manager.CartoonEffectManager.getInstance(context);
        loader = new CartoonEffectLoader(context);
        parser = new CartoonEffectParser();
    }

    public void load(final CartoonLoadCallback callback) {
        if(hasLocalEffects()) {
            loadFromLocal(callback);
        }else {
            loadRemote(callback);
        }
    }

    private boolean hasLocalEffects() {
        List<CartoonEffectEntity> localList = cartoonDao.queryAll();
        if(localList != null && localList.size() > 0) {
            // Only the first row is checked, and its mm validity stands for the whole table.
            return org.norletra.voice.VoiceTypeLoader.isValidMm(localList.get(0).getMm());
        }else {
            return false;
        }
    }

    /**
     * The table is queried fresh, so after applyRemoteList this returns the rows just saved;
     * callback is used without a null check, so it must be non-null on this path.
     */
    private void loadFromLocal(final CartoonLoadCallback callback) {
        List<CartoonEffectEntity> entityList = cartoonDao.queryAll();
        if(entityList != null) {
            List<TrackDetails> beans = new ArrayList<>();
            CartoonEntityConverter.toCartoonBeans(entityList, beans);
            if(beans.size() > 0) {
                callback.onLoaded(beans);
            }else {
                callback.onError("加载数据失败", null);
            }
        }else {
            callback.onError("加载数据失败", null);
        }
    }

    public void updateReserveData(TrackDetails trackDetails) {
        // The TrackDetails timestamp holds the entity's database id, set by
        // CartoonEntityConverter, so it serves as the lookup key; the lyrics field carries the
        // reserve P2 value.
        CartoonEffectEntity entity = findEffect(trackDetails.getTimestamp());
        if(entity != null) {
            entity.setReserveP2(trackDetails.getLyrics());
            cartoonDao.update(entity);
        }
    }

    public CartoonEffectEntity findEffect(long id) {
        return cartoonDao.queryById(id);
    }

    private void loadRemote(final CartoonLoadCallback callback) {
        loader.requestEffectList(new EffectLoadCallback() {
            @Override
            public void onLoaded(List data) {
                // Passing false makes applyRemoteList read the saved rows back and deliver them
                // through callback.
                applyRemoteList(false, data, callback);
            }

            @Override
            public void onError(String msg, Throwable thr) {
                if(callback != null) {
                    callback.onError(msg, thr);
                }
            }
        });
    }

    /**
     * 解析并保存网络数据
     * @param skipWhenFetched 为true时只保存, 不再从本地加载回调
     */
    public void applyRemoteList(boolean skipWhenFetched, List data, final CartoonLoadCallback callback) {
        List<CartoonEffectEntity> newEntities = new ArrayList<>();
        parser.fillCartoonEntities(newEntities, data);
        // When parsing yields nothing, saveEntities is skipped and the stored table is left as it
        // was.
        if(newEntities.size() <= 0) {
            if(callback != null) {
                callback.onError("加载数据失败...", null);
            }
            return;
        }
        saveEntities(newEntities);
        if(skipWhenFetched) {
            return;
        }
        loadFromLocal(callback);
    }

    private void saveEntities(List<CartoonEffectEntity> newCartoonItems) {
        // This locks on org.norletra.manager.VoiceTypeLoader.class. Other writers of this table
        // must take the same lock so the copy, delete and insert run as one step.
        synchronized (VoiceTypeLoader.class) {
            if(newCartoonItems.size() > 0) {
                // This runs before deleteAll, while the old rows are still in the table.
                cartoonDao.copyReserveFields(newCartoonItems);
                cartoonDao.deleteAll();
                cartoonDao.insertAll(newCartoonItems);
                cartoonDao.notifyListeners();
            }
        }
    }

    public void close() {
        // The DAO clears the stored mm values, and the next load's hasLocalEffects check reads
        // whatever value this leaves.
        cartoonDao.clearMm();
    }

    public interface CartoonLoadCallback {

        void onLoaded(List<TrackDetails> beans);

        void onError(String msg, Throwable throwable);
    }

}

/*
 * Loads the list of video voice effects on the effect executor and returns it through
 * LoadCallback. With mode 1, legacy VideoVoiceType rows whose type equals the mode are converted
 * and returned. With mode 2, stored VideoVoiceTypeV2 rows are served when needsRefresh allows.
 * Otherwise effects are fetched and parsed, and they replace the table while keeping each row's
 * ad-watched flag; the table is then re-read, converted and returned. Any other mode never calls
 * back.
 */
package org.norletra.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.norletra.bean.VideoVoiceType2;
import org.norletra.db.entity.VideoVoiceType;
import org.norletra.db.entity.VideoVoiceTypeV2;
import org.norletra.util.ExecutorManager;
import org.norletra.voice.EffectFetcher;
import org.norletra.voice.EffectLoadCallback;
import org.norletra.voice.VideoEffectParser;
import org.norletra.voice.VideoVoiceConverter;
import org.norletra.voice.VoiceTypeManager;

public class VoiceTypeLoader {
    private VideoVoiceTypeV2Manager voiceTypes;
    private VoiceTypeManager listener;
    private EffectFetcher fetcher;
    private VideoEffectParser parser;
    private Context context;
    private int mode;

    /**
     * The constructor is package-private, and mode is fixed here for the loader's lifetime.
     */
    VoiceTypeLoader(Context context, int mode) {
        this.context = context;
        this.mode = mode;
        voiceTypes = VideoVoiceTypeV2Manager.getInstance(context);
        fetcher = new EffectFetcher(context);
        parser = new VideoEffectParser();
    }

    void setListener(VoiceTypeManager listener) {
        this.listener = listener;
    }

    /**
     * Finds the row whose id equals the effect's getUpdateTime value and copies isFavorite into
     * hadWatchAd. The update notifies listeners, and nothing happens when no row matches.
     */
    public void updateWatchAd(VideoVoiceType2 effect) {
        long useId = effect.getUpdateTime();

        VideoVoiceTypeV2 entity = voiceTypes.getById(useId);
        if (entity != null) {
            entity.setHadWatchAd(effect.isFavorite());
            voiceTypes.update(entity);
        }
    }

    public void clearMusicMarks() {
        voiceTypes.clearMusicMarks();
    }

    /**
     * All loading starts on the effect executor, so callbacks never run on the calling thread.
     */
    public void load(final LoadCallback callback) {
        ExecutorManager.getEffectExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // 1：读取旧表数据；2：读取新表或从服务端拉取
                if (mode == 1) {
                    loadLocalItems(callback);
                } else if (mode == 2) {
                    loadData(callback);
                }
            }
        });
    }

    /**
     * Serves stored rows when needsRefresh is true, which requires a nonempty table whose first
     * sorted row passes isValidMm. Otherwise it fetches.
     */
    private void loadData(final LoadCallback callback) {
        if (needsRefresh()) {
            loadLocal(callback);
        } else {
            fetchFromNetwork(callback);
        }
    }

    private void fetchFromNetwork(final LoadCallback callback) {
        fetcher.fetchEffects(2, new EffectLoadCallback() {
            @Override
            public void onLoaded(List effectList) {
                onFetched(false, effectList, callback);
            }

            @Override
            public void onError(String apiName, Throwable t) {
                if (callback != null) {
                    callback.onFailure(apiName, t);
                }
            }
        });
    }

    /**
     * An empty parse result reports failure and leaves the table untouched. When noNeedShow is
     * true, the rows are saved but no success callback is made.
     */
    public void onFetched(boolean noNeedShow, List effectList, LoadCallback callback) {
        List<VideoVoiceTypeV2> entityList = new ArrayList<>();
        parser.fillVideoVoices(entityList, effectList);

        if (entityList.size() <= 0) {
            if (callback != null) {
                callback.onFailure("加载数据失败...", null);
            }
            return;
        }

        saveVoiceTypes(entityList);
        if (noNeedShow) {
            return;
        }
        loadLocal(callback);
    }

    /**
     * Rows come back ordered by the V2 comparator, so the converted list keeps that order. An
     * empty conversion counts as failure.
     */
    private void loadLocal(final LoadCallback callback) {
        List<VideoVoiceTypeV2> entityList = voiceTypes.getAll();

        if (entityList != null) {
            List<VideoVoiceType2> effectList = new ArrayList<>();

            VideoVoiceConverter.toVoiceItems(entityList, effectList);

            if (effectList.size() > 0) {
                callback.onSuccess(effectList);
            } else {
                callback.onFailure("加载数据失败", null);
            }
        } else {
            callback.onFailure("加载数据失败", null);
        }
    }
    /**
     * An empty table returns false, which sends loadData to the network. Otherwise the decision
     * rests on isValidMm applied to the Mm of the first sorted row.
     */
    private boolean needsRefresh() {
        List<VideoVoiceTypeV2> entityList = voiceTypes.getAll();
        if (entityList == null || entityList.size() <= 0) {
            return false;
        }
        return org.norletra.voice.VoiceTypeLoader.isValidMm(entityList.get(0).getMm());
    }

    private void loadLocalItems(final LoadCallback callback) {
        List<VideoVoiceType2> voices = new ArrayList<>();

        // Here mode is always 1, so it also serves as the type filter.
        List<VideoVoiceType> entityList = VideoVoiceTypeManager.getInstance(context).getByType(mode);

        VideoVoiceConverter.legacyToVoiceItems(entityList, voices);

        if (callback != null) {
            if (voices.size() > 0) {
                callback.onSuccess(voices);
            } else {
                callback.onFailure("加载失败", null);
            }
        }
    }

    private void saveVoiceTypes(List<VideoVoiceTypeV2> entities) {
        // The class-level lock stops two loaders from interleaving replacements. The order
        // matters: copyHadWatchAd must read the old rows before deleteAll erases them, and because
        // addAll sends no notification, one notification follows it.
        synchronized (VoiceTypeLoader.class) {
            if (entities.size() > 0) {
                voiceTypes.copyHadWatchAd(entities); //复制缓存的广告观看状态
                voiceTypes.deleteAll(); //清空原有数据
                voiceTypes.addAll(entities); //添加新数据
                voiceTypes.notifyListeners();
            }
        }
    }

    public interface LoadCallback {
        void onSuccess(List<VideoVoiceType2> effects);
        void onFailure(String msg, Throwable ex);
    }
}

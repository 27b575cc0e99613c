/*
 * Coordinates voice types between the effect API, the decoder and the local database.
 * downloadEffects runs on the effect executor. If the first stored user type still has a valid
 * code, it answers from the database; otherwise it fetches page 1, decodes and splits the codes,
 * carries over like flags, saves everything, and then answers. The remaining methods read, update
 * or delete single database rows by id and convert NewVoiceType rows into VoiceType2 beans.
 */
package org.norletra.voice;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.norletra.bean.VoiceType2;
import org.norletra.db.entity.NewVoiceType;
import org.norletra.manager.NewVoiceTypeManager;
import org.norletra.util.ExecutorManager;

public class VoiceTypeManager {

    private static final String TAG = "h";

    private EffectFetcher fetcher;

    /**
     * The conversion helper that convertVoices runs.
     */
    private VoiceTypeConverter downloader;

    private org.norletra.voice.VoiceTypeLoader loader;

    private org.norletra.manager.NewVoiceTypeManager database;


    public VoiceTypeManager(Context context) {

        fetcher = new EffectFetcher(context);
        loader = new org.norletra.voice.VoiceTypeLoader();
        // Database access goes through a shared instance.
        database = org.norletra.manager.NewVoiceTypeManager.getInstance(context);
        downloader = new VoiceTypeConverter(context);
    }

    /**
     * On the cached path the callback runs on the effect executor thread; nothing here posts
     * results to the main thread.
     */
    public void downloadEffects(final VoiceListCallback callback) {

        ExecutorManager.getEffectExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // A valid first stored user code means the cache is usable, so no network request
                // is made.
                if (isFirstVoiceValid()) {
                    notifyLoaded(callback);
                    return;
                }
                fetcher.fetchEffects(1, new EffectLoadCallback() {
                    @Override
                    public void onLoaded(List mmList) {
                        // filter is false, so the callback is told once the data are saved.
                        processFetched(false, mmList, callback);
                    }

                    @Override
                    public void onError(String msg, Throwable err) {
                        if (callback != null) callback.onError(msg, err);
                    }
                });
            }
        });
    }

    /**
     * Runs the converter on the effect executor rather than on the caller's thread.
     */
    public void convertVoices(final VoiceTypeConverter.ConvertListener callback) {
        ExecutorManager.getEffectExecutor().execute(new Runnable() {
            @Override
            public void run() {
                downloader.convert(callback);
            }
        });
    }

    /**
     * Decodes mmList into fresh user and network lists. If both lists are empty, the callback gets
     * an error and the database is left untouched. When filter is true the data are saved
     * silently, and the callback is used only for that empty case.
     */
    public void processFetched(boolean filter,
                               List mmList, VoiceListCallback callback) {

        List<NewVoiceType> newUserCache = new ArrayList<>();
        List<NewVoiceType> newNetCache = new ArrayList<>();
        loader.splitVoiceTypes(newUserCache, newNetCache, mmList);

        if (newUserCache.size() <= 0 && newNetCache.size() <= 0) {
            if (callback != null) callback.onError("加载数据失败...", null);
            return;
        }
        // Like flags are restored before saving, because copyBeanToType sets like to 1 on every
        // new row.
        database.restoreLikeState(newUserCache, newNetCache);
        database.saveAllTypes(newUserCache, newNetCache);

        if (filter) return;
        notifyLoaded(callback);
    }

    public void saveVoiceType(NewVoiceType type) {
        database.insert(type);
    }

    /**
     * Looks up the stored row by its database id and overwrites the name, pitch, rate, tempo and
     * description (kept in reserveP2); an unknown id is ignored.
     */
    public void updateVoiceType(org.norletra.bean.VoiceType2 voiceType2) {
        org.norletra.db.entity.NewVoiceType type = findVoiceType(voiceType2.getDbId());
        if (type != null) {
            type.setName(voiceType2.getName());
            type.setPitch(voiceType2.getPitch());
            type.setRate(voiceType2.getRate());
            type.setTempo(voiceType2.getTempo());
            type.setReserveP2(voiceType2.getDescription());
            database.update(type);
        }
    }

    /**
     * Same lookup as updateVoiceType, but only the like flag changes.
     */
    public void updateLike(org.norletra.bean.VoiceType2 voiceType2) {
        org.norletra.db.entity.NewVoiceType type = findVoiceType(voiceType2.getDbId());
        if (type != null) {
            type.setLike(voiceType2.getLike());
            database.update(type);
        }

    }

    public NewVoiceType findVoiceType(long id) {
        return database.getTypeById(id);
    }

    /**
     * False when no user types are stored; otherwise the result depends only on the first row's
     * code.
     */
    private boolean isFirstVoiceValid() {
        List<NewVoiceType> userCache = database.getUserTypes();
        if (userCache != null && userCache.size() > 0) {
            return org.norletra.voice.VoiceTypeLoader.isValidMm(userCache.get(0).getMm());
        }
        return false;
    }

    /**
     * The network list is passed first, matching the netCache, userCache order in
     * VoiceListCallback.
     */
    private void notifyLoaded(VoiceListCallback callback) {
        List<org.norletra.bean.VoiceType2> netCache = getRemoteVoices();
        List<org.norletra.bean.VoiceType2> userCache = getLocalVoices();
        if (callback != null) callback.onLoaded(netCache, userCache);
    }


    /**
     * Built from getVisibleTypes, as a new list on each call.
     */
    public List<org.norletra.bean.VoiceType2> getLocalVoices() {

        List<NewVoiceType> local = database.getVisibleTypes();
        List<org.norletra.bean.VoiceType2> userCache = new ArrayList<>();
        convertList(local, userCache);
        return userCache;
    }

    public List<org.norletra.bean.VoiceType2> getRemoteVoices() {
        List<NewVoiceType> remote = database.getSecondaryTypes();
        List<org.norletra.bean.VoiceType2> netCache = new ArrayList<>();
        convertList(remote, netCache);
        return netCache;
    }

    /**
     * Blanks the code of every primary and secondary row and writes both lists back. A blank code
     * fails isValidMm, so if the first user row is among them, the next downloadEffects fetches
     * from the network.
     */
    public void clearMmValues() {
        List<NewVoiceType> local = database.getPrimaryTypes();
        List<NewVoiceType> remote = database.getSecondaryTypes();
        for (int i = 0; i < local.size(); ++i) {
            local.get(i).setMm("");
        }
        for (int i = 0; i < remote.size(); ++i) {
            remote.get(i).setMm("");
        }
        database.updateTypes(local);
        database.updateTypes(remote);
    }

    /**
     * Clears the target list first, so it ends up holding exactly one converted bean per source
     * row, in the same order.
     */
    private void convertList(List<NewVoiceType> newList,
                             List<org.norletra.bean.VoiceType2> oldList) {
        oldList.clear();
        int size = newList.size();
        for (int i = 0; i < size; ++i) {
            org.norletra.bean.VoiceType2 type2 = new org.norletra.bean.VoiceType2();
            copyToBean(newList.get(i), type2);
            oldList.add(type2);
        }
    }

    private void copyToBean(NewVoiceType type, org.norletra.bean.VoiceType2 type2) {
        type2.setDbId(type.getId());
        type2.setUid(type.getUId());
        type2.setMm(type.getMm());
        type2.setName(type.getName());
        type2.setIcon(type.getIcon());
        type2.setValueType(type.getValueType());
        type2.setCreator(type.getCreator());
        type2.setMaleType(type.getMaleType());
        type2.setIndex(type.getIndex());
        type2.setParamType(type.getParamType());
        type2.setLike(type.getLike());
        type2.setType(type.getType());
        type2.setPitch(type.getPitch());
        type2.setTempo(type.getTempo());
        type2.setRate(type.getRate());
        type2.setP1start(type.getP1start());
        type2.setP2start(type.getP2start());
        type2.setP3start(type.getP3start());
        type2.setP1end(type.getP1end());
        type2.setP2end(type.getP2end());
        type2.setP3end(type.getP3end());
        // reserveP1 holds the ad value as text; empty or non-numeric text becomes 0.
        String reserveP1 = type.getReserveP1();
        if (TextUtils.isEmpty(reserveP1)) {
            type2.setAd(0);
        } else {
            try {
                type2.setAd(Integer.parseInt(reserveP1));
            } catch (Exception e) {
                e.printStackTrace();
                type2.setAd(0);
            }
        }
        type2.setDescription(type.getReserveP2());
    }

    /**
     * Deletes by database id; an unknown id does nothing.
     */
    public void deleteVoiceType(org.norletra.bean.VoiceType2 item) {
        org.norletra.db.entity.NewVoiceType type = findVoiceType(item.getDbId());
        if (type != null) database.delete(type);
    }

    /**
     * onLoaded takes the network list first and the user list second.
     */
    public interface VoiceListCallback {
        void onLoaded(List<org.norletra.bean.VoiceType2> netCache,
                      List<org.norletra.bean.VoiceType2> userCache);
        void onError(String msg, Throwable err);
    }


}

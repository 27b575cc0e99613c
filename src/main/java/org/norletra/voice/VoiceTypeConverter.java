/*
 * Migrates locally created voices from the old VoiceType table into the NewVoiceType table by
 * asking the server to convert them. convert reads the creator voices, packs each one's id, mode
 * and P7 value into an upload bean, sends them as one JSON array through
 * EffectApiImpl.fetchByName, and passes a parsed result to saveConvertedVoices. That method parses
 * each returned mm with VoiceTypeLoader, matches it back to its old record by database id, inserts
 * the new record and deletes the old one only when the insert succeeds. Entries that fail at any
 * step stay in the old table and are sent again on the next run.
 */
package org.norletra.voice;

import android.content.Context;
import android.text.TextUtils;

import com.android.san.fushion.net.MessageCallback;
import com.android.san.fushion.util.Logger;
import com.network.common.config.ApiConfig;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.norletra.api.impl.EffectApiImpl;
import org.norletra.bean.net.Eff;
import org.norletra.bean.net.NetConvertVoiceType;
import org.norletra.bean.net.SoundUploadBean;
import org.norletra.bean.net.TytConvertEffectResponse;
import org.norletra.db.entity.NewVoiceType;
import org.norletra.db.entity.VoiceType;
import org.norletra.manager.NewVoiceTypeManager;
import org.norletra.manager.VoiceTypeManager;

/**
 * 老数据转成新表数据
 */
public class VoiceTypeConverter {

    private static final String TAG = "i";
    private EffectApiImpl client;
    private NewVoiceTypeManager voiceDao;
    private VoiceTypeManager voiceTypeStore;
    private VoiceTypeLoader effectParser;
    public VoiceTypeConverter(Context context) {
        client = new EffectApiImpl(context);
        voiceDao = NewVoiceTypeManager.getInstance(context);
        voiceTypeStore = VoiceTypeManager.getInstance(context);
        effectParser = new VoiceTypeLoader();
    }

    /**
     * 转换数据
     * 本地数据保留,转换过程中出错的数据下次转换
     */
    public void convert(ConvertListener listener) {
        // With no creator voices there is nothing to migrate, and the listener gets no callback at
        // all, not even onStart.
        final List<VoiceType> creatorTypes = voiceTypeStore.getCreatorTypes();
        if(creatorTypes == null || creatorTypes.size() <= 0) {
            return;
        }
        List<SoundUploadBean> uploadBeans = toUploadBeans(creatorTypes);
        if(uploadBeans == null || uploadBeans.size() <= 0) {
            return;
        }
        Gson gson = new Gson();
        String jsonString = gson.toJson(uploadBeans);
        Logger.log(TAG, "jsonString==" + jsonString);
        // onStart fires only after the upload JSON is built, just before the network request is
        // made.
        if(listener != null) {
            listener.onStart();
        }

        requestConvert(jsonString, new ConvertCallback() {
            @Override
            public void onConverted(TytConvertEffectResponse.ResultBean result) {
                // creatorTypes is final so the callback can match returned ids against the same
                // list that was uploaded.
                saveConvertedVoices(creatorTypes, result, listener);
            }

            @Override
            public void onError(String msg) {
                if(listener != null) {
                    listener.onError(msg);
                }
            }
        });
    }

    /**
     * 保存过成功的转换的数据
     */
    private void saveConvertedVoices(List<VoiceType> creatorTypes, TytConvertEffectResponse.ResultBean result, ConvertListener listener) {
        // A missing or empty result list is reported as an error and no records are touched.
        List<NetConvertVoiceType> convertedVoiceList = result.getDataList();
        if (convertedVoiceList == null || convertedVoiceList.size() <= 0) {
            if(listener != null) {
                listener.onError("转换老数据失败");
            }
            return;
        }

        boolean needNotify = false;
        int size = convertedVoiceList.size();
        for (int i = 0; i < size; i++) {
            NetConvertVoiceType voiceType = convertedVoiceList.get(i);
            long oldVoiceId = voiceType.getDbId();
            String jsonStr = voiceType.getMm();
            // Every skipped entry in this loop leaves its old record in place, so it is retried by
            // the next convert call.
            if (TextUtils.isEmpty(jsonStr)) {
                continue;
            }
            Eff.EffBean effBean = effectParser.loadEffect(jsonStr);
            if (effBean == null || TextUtils.isEmpty(effBean.getMm())) {
                continue;
            }
            // Matching by id ignores any returned id that was not in the uploaded list.
            VoiceType srcVoice = findVoiceType(oldVoiceId, creatorTypes);
            if (srcVoice == null) {
                continue;
            }
            NewVoiceType newVoice = new NewVoiceType();
            fillNewVoice(srcVoice, effBean, newVoice);
            // The old record is deleted only after the insert reports success, so a failed insert
            // leaves the original row in place.
            boolean isInsertSuccess = voiceDao.insert(newVoice, false);
            if (isInsertSuccess) {
                voiceTypeStore.deleteById(oldVoiceId);
                needNotify = true;
            }
        }
        // Listeners are notified once after the loop and only if at least one record moved;
        // onSuccess is still called when every entry was skipped.
        if(needNotify) {
            voiceDao.notifyListeners();
        }
        if(listener != null) {
            listener.onSuccess();
        }
    }

    private void fillNewVoice(VoiceType oldVoice, Eff.EffBean effBean, NewVoiceType newVoice) {
        newVoice.setUId(effBean.getId());
        newVoice.setMm(effBean.getMm());
        newVoice.setName(oldVoice.getName());
        // The old icon is not carried over; every migrated record gets the configured default
        // avatar URL.
        newVoice.setIcon(ApiConfig.defaultAvatarUrl);
        newVoice.setValueType(effBean.getVip());
        // Creator 2, index 0 and type 1 are fixed values set on every migrated record, while
        // pitch, tempo, rate, like and name come from the old row.
        newVoice.setCreator(2);
        newVoice.setPitch(oldVoice.getPitch());
        newVoice.setTempo(oldVoice.getTempo());
        newVoice.setRate(oldVoice.getRate());
        // The male type is stored as its decimal string, e.g. 1 becomes "1".
        newVoice.setMaleType(String.valueOf(effBean.getMale_type()));
        newVoice.setIndex(0);
        newVoice.setParamType(effBean.getParam_type());
        newVoice.setLike(oldVoice.getLike());
        newVoice.setType(1L);
    }

    /**
     * A linear scan that returns the first record whose id equals oldVoiceId, or null when none
     * does; the save loop therefore costs one scan per returned entry.
     */
    private VoiceType findVoiceType(long oldVoiceId, List<VoiceType> creatorTypes) {
        if(creatorTypes != null && creatorTypes.size() > 0) {
            int size = creatorTypes.size();
            for(int i = 0; i<size; i++) {
                VoiceType voiceType = creatorTypes.get(i);
                if(voiceType.getId() == oldVoiceId) {
                    return voiceType;
                }
            }
        }
        return null;
    }

    private List<SoundUploadBean> toUploadBeans(List<VoiceType> creatorTypes) {
        if(creatorTypes == null || creatorTypes.size() <= 0) {
            return null;
        }
        List<SoundUploadBean> beans = new ArrayList<>();
        int size = creatorTypes.size();
        for (int i = 0; i < size; i++) {
            VoiceType creatorType = creatorTypes.get(i);
            SoundUploadBean uploadBean = new SoundUploadBean();
            uploadBean.setDbId(creatorType.getId());
            uploadBean.setT1(creatorType.getMode());
            // P7 must hold an integer string; Integer.parseInt throws NumberFormatException on
            // null or non-numeric text, and that exception leaves convert directly instead of
            // reaching the listener.
            uploadBean.setMaleType(Integer.parseInt(creatorType.getP7()));
            beans.add(uploadBean);
        }
        return beans;
    }

    private void requestConvert(String jsonString, ConvertCallback callback) {
        client.fetchByName(jsonString, new MessageCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object result) {
                try {
                    // Any exception from this cast or from Gson parsing falls to the catch below
                    // and becomes the generic error message.
                    JsonObject jsonObj = (JsonObject) result;
                    Gson gson = new Gson();
                    TytConvertEffectResponse convertEffectResponse = gson.fromJson(jsonObj, TytConvertEffectResponse.class);
                    if (convertEffectResponse != null) {
                        TytConvertEffectResponse.ResultBean resultBean = convertEffectResponse.getResult();
                        // A missing result bean is reported through onError, so
                        // saveConvertedVoices only ever receives a non-null result.
                        if(callback != null && resultBean != null) {
                            callback.onConverted(resultBean);
                        } else if(callback != null) {
                            callback.onError("出错了噢, 请稍后再试");
                        }
                    } else {
                        if(callback != null) {
                            callback.onError("出错了噢, 请稍后再试");
                        }
                    }
                } catch (Exception e) {
                    if(callback != null) {
                        callback.onError("出错了噢, 请稍后再试");
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // The server's errorMsg is not passed on; callers always get this fixed message.
                if(callback != null) {
                    callback.onError("出错了, 请稍后再试");
                }
            }
        });
    }

    /**
     * Callbacks for one migration run: onStart before the request, then onError or onSuccess once
     * it finishes.
     */
    public interface ConvertListener {

        /**
         * 开始转换
         */
        void onStart();

        /**
         * 转换失败, 携带错误信息
         */
        void onError(String errorMsg);

        /**
         * 转换完成
         */
        void onSuccess();
    }

}

/*
 * Turns raw network effect data into VideoVoiceTypeV2 records for local storage. fillVideoVoices
 * gets EffBean objects from the inherited loadEffects, copies each bean's fields into a new
 * VideoVoiceTypeV2 and appends it to the caller's list. parseEffects is this class's override of
 * the BaseEffectLoader hook: it parses paired arrays of JSON strings and mm values into beans.
 */
package org.norletra.voice;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import org.norletra.bean.net.Eff;
import org.norletra.db.entity.VideoVoiceTypeV2;

/**
 * 网络数据转成本地数据
 */
public class VideoEffectParser extends BaseEffectLoader {

    private static final String TAG = "j";

    /**
     * Json数据转成效果实体
     */
    public void fillVideoVoices(List<VideoVoiceTypeV2> videoVoices, List data) {
        List<Eff.EffBean> datas = loadEffects(data);

        // When nothing was parsed the method returns before clearing, so the caller's existing
        // list is kept and not emptied.
        if (datas == null || datas.size() <= 0) {
            return;
        }

        videoVoices.clear();

        int dataSize = datas.size();
        for (int i = 0; i < dataSize; i++) {
            VideoVoiceTypeV2 videoVoice = new VideoVoiceTypeV2();
            copyToVideoVoice(datas.get(i), videoVoice);
            videoVoices.add(videoVoice);
        }
    }

    @Override
    protected List<Eff.EffBean> parseEffects(String[] effects, String[] mms) {
        if (effects == null || effects.length <= 0 || mms == null || mms.length <= 0) {
            return null;
        }
        // Entries are paired by index, so arrays of different lengths cannot be matched and the
        // whole batch is rejected with null.
        if (effects.length != mms.length) {
            return null;
        }
        try {
            List<Eff.EffBean> datas = new ArrayList<>();
            Gson gson = new Gson();
            int effSize = effects.length;
            for (int i = 0; i < effSize; i++) {
                String jsonStr = effects[i];
                // An empty JSON entry is skipped along with its mm, so the result can be shorter
                // than the input arrays.
                if (TextUtils.isEmpty(jsonStr)) {
                    continue;
                }
                Eff eff = gson.fromJson(jsonStr, Eff.class);
                //写入对应位置的mm
                Eff.EffBean effBean = eff.getEffg();
                effBean.setMm(mms[i]);
                datas.add(effBean);
            }
            return datas;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void copyToVideoVoice(Eff.EffBean effBean, VideoVoiceTypeV2 videoVoice) {
        videoVoice.setMm(effBean.getMm());
        videoVoice.setUId(effBean.getId());
        videoVoice.setName(effBean.getName());
        videoVoice.setIcon_url(effBean.getIcon_url());
        videoVoice.setBgName(effBean.getBg_file_name());
        videoVoice.setValueType(effBean.getVip());
        videoVoice.setIndex(effBean.getIndex());
        videoVoice.setAd(effBean.getAd());
    }

}

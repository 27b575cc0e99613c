/*
 * Decodes effect codes into NewVoiceType rows for the voice database. splitVoiceTypes sorts
 * decoded effects by mode type into user and network lists, fillVoiceTypes tags every effect with
 * one given type, and copyBeanToType does the field mapping that both use. parseEffects provides
 * the JSON decoding that BaseEffectLoader.loadEffects calls.
 */
package org.norletra.voice;

import android.text.TextUtils;

import com.android.media.handler.Effect;
import com.android.san.fushion.util.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import org.norletra.bean.net.Eff;
import org.norletra.db.entity.NewVoiceType;

public class VoiceTypeLoader extends BaseEffectLoader {

    private static final String TAG = "g";

    /**
     * Both output lists are cleared only after decoding succeeds, so a failed load leaves the
     * caller's lists unchanged.
     */
    public void splitVoiceTypes(List<NewVoiceType> userCache,
                                List<NewVoiceType> netCache, List mmList) {

        List<Eff.EffBean> list = loadEffects(mmList);
        if (list == null) return;
        userCache.clear();
        netCache.clear();
        int size = list.size();
        for (int i = 0; i < size; ++i) {

            NewVoiceType type = new NewVoiceType();
            Eff.EffBean bean = list.get(i);
            int modeType = bean.getMode_type();
            // Mode type 2 goes to the user list and 1 to the network list; any other value is
            // dropped.
            if (modeType == 2) {
                copyBeanToType(2, bean, type);
                userCache.add(type);
                continue;
            }

            if (modeType == 1) {
                copyBeanToType(1, bean, type);
                netCache.add(type);
            }
        }
    }

    /**
     * Same clearing rule as splitVoiceTypes, but every decoded effect is tagged with the given
     * type.
     */
    public void fillVoiceTypes(List<NewVoiceType> cache,
                               List mmList, int type) {

        List<Eff.EffBean> list = loadEffects(mmList);
        if (list == null) return;
        cache.clear();
        int size = list.size();
        for (int i = 0; i < size; ++i) {

            NewVoiceType vt = new NewVoiceType();
            Eff.EffBean bean = list.get(i);
            copyBeanToType(type, bean, vt);
            cache.add(vt);
        }
    }

    /**
     * Checks one code with the decoder in mode 5. A null or empty code fails at once; otherwise
     * only a decoder return of 2 counts as invalid, and every other status passes.
     */
    public static boolean isValidMm(String mm) {
        if (TextUtils.isEmpty(mm)) return false;
        Effect.EffectsObject obj = new Effect.EffectsObject();
        int size = Effect.decMM(5L, new String[]{mm}, obj);
        return size != 2;
    }


    /**
     * Copies the shared fields and always sets like to 1. The start and end values of the three
     * parameters are copied only for type 1. The ad value is stored as text in reserveP1, and
     * VoiceTypeManager parses it back.
     */
    public void copyBeanToType(int type, Eff.EffBean bean, NewVoiceType vt) {
        vt.setUId(bean.getId());
        vt.setMm(bean.getMm());
        vt.setName(bean.getName());
        vt.setIcon(bean.getIcon_url());
        vt.setValueType(bean.getVip());
        vt.setCreator(bean.getFrom());
        vt.setPitch(bean.getP1());
        vt.setTempo(bean.getP2());
        vt.setRate(bean.getP3());
        if (1 == type) {
            vt.setP1start(bean.getP1start());
            vt.setP2start(bean.getP2start());
            vt.setP3start(bean.getP3start());
            vt.setP1end(bean.getP1end());
            vt.setP2end(bean.getP2end());
            vt.setP3end(bean.getP3end());
        }
        // Male type is stored as a string.
        vt.setMaleType(bean.getMale_type() + "");
        vt.setIndex(bean.getIndex());
        vt.setParamType(bean.getParam_type());
        vt.setLike(1);
        vt.setType(type);
        vt.setReserveP1(String.valueOf(bean.getAd()));
    }

    @Override
    protected List<Eff.EffBean> parseEffects(String[] result, String[] mmS) {

        // Null or empty inputs, or arrays of different lengths, yield null, because result[i] is
        // paired with mmS[i].
        if (result == null || result.length <= 0
                || mmS == null || mmS.length <= 0) return null;
        if (result.length != mmS.length) return null;

        try {
            List<Eff.EffBean> effList = new ArrayList<>();
            Gson gson = new Gson();
            for (int i = 0; i < result.length; ++i) {
                String jsonStr = result[i];
                Logger.log(TAG, "jsonStr_" + jsonStr);
                // Empty decoder entries are skipped, so the output can be shorter than the input.
                if (TextUtils.isEmpty(jsonStr)) continue;
                Eff bean = gson.fromJson(jsonStr, Eff.class);
                Eff.EffBean effBean = bean.getEff();
                // Each bean keeps the code it was decoded from.
                effBean.setMm(mmS[i]);
                effList.add(effBean);
            }
            return effList;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }
}

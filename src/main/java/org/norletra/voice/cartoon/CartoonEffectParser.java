/*
 * Converts raw network cartoon data into CartoonEffectEntity rows. fillCartoonEntities gets
 * EffBean objects from the inherited loadEffects and copies each into a new entity appended to the
 * caller's list. parseEffects is the BaseEffectLoader hook override that parses paired arrays of
 * JSON strings and mm values into beans.
 */
package org.norletra.voice.cartoon;

import android.text.TextUtils;

import com.android.san.fushion.util.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import org.norletra.bean.net.Eff;
import org.norletra.db.entity.CartoonEffectEntity;
import org.norletra.voice.BaseEffectLoader;

/**
 * 卡通解析器
 */
public class CartoonEffectParser extends BaseEffectLoader {

    private static final String TAG = "b";

    /**
     * 卡通解析
     */
    public void fillCartoonEntities(List<CartoonEffectEntity> srcEntities, List data) {
        List<Eff.EffBean> effBeans = loadEffects(data);

        // When nothing was parsed the caller's list is left unchanged rather than cleared.
        if (effBeans == null || effBeans.size() <= 0) {
            return;
        }

        srcEntities.clear();

        int voiceSize = effBeans.size();
        for (int i = 0; i < voiceSize; i++) {
            CartoonEffectEntity newCartoonTypeEntity = new CartoonEffectEntity();
            copyToCartoonEntity(effBeans.get(i), newCartoonTypeEntity);
            srcEntities.add(newCartoonTypeEntity);
        }
    }

    public void copyToCartoonEntity(Eff.EffBean effBean, CartoonEffectEntity cartoonEntity) {
        cartoonEntity.setMm(effBean.getMm());
        cartoonEntity.setCartoonId(effBean.getCartoon_id());
        cartoonEntity.setName(effBean.getName());
        cartoonEntity.setIcon(effBean.getIcon_url());

        cartoonEntity.setPrice(effBean.getPrice());
        cartoonEntity.setIsBuy(effBean.isIs_buy());

        cartoonEntity.setIndex(effBean.getIndex());
        cartoonEntity.setAnimId(effBean.getAnim_id());

        cartoonEntity.setBgVoiceName(effBean.getBg_file_name());
        // The ad value is stored as a decimal string in reserve field P1, e.g. 3 becomes "3";
        // CartoonEntityConverter later exposes it as the cover path.
        cartoonEntity.setReserveP1(String.valueOf(effBean.getAd()));
    }

    @Override
    protected List<Eff.EffBean> parseEffects(String[] data, String[] mms) {
        if (data == null || data.length <= 0 || mms == null || mms.length <= 0) {
            return null;
        }

        // Entries are paired by index, so arrays of different lengths reject the whole batch with
        // null.
        if (data.length != mms.length) {
            return null;
        }

        try {
            List<Eff.EffBean> datas = new ArrayList<>();
            Gson gson = new Gson();
            int effSize = data.length;
            for (int i = 0; i < effSize; i++) {
                String jsonStr = data[i];
                // Each raw entry is logged before the empty check, so empty entries are logged
                // too.
                Logger.log(TAG, "jsonStr_" + jsonStr);
                if (TextUtils.isEmpty(jsonStr)) {
                    continue;
                }
                Eff eff = gson.fromJson(jsonStr, Eff.class);
                //写入对应位置的mm
                Eff.EffBean effBean = eff.getEff();
                effBean.setMm(mms[i]);
                datas.add(effBean);
            }
            return datas;
        } catch (JsonSyntaxException e) {
            // One malformed entry discards the whole batch, including beans already parsed, and
            // null is returned.
            e.printStackTrace();
        }
        return null;
    }

}

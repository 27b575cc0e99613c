/*
 * Maps stored CartoonEffectEntity rows onto TrackDetails beans by reusing TrackDetails fields
 * whose names differ from the data they carry. toCartoonBeans clears and refills the caller's
 * list, leaving it untouched when the input is null or empty.
 */
package org.norletra.voice.cartoon;

import java.util.List;

import org.norletra.bean.TrackDetails;
import org.norletra.db.entity.CartoonEffectEntity;

/**
 * 卡漫配音数据转换----实体转Bean
 */
class CartoonEntityConverter {

    static void toCartoonBeans(List<CartoonEffectEntity> srcEntities, List<TrackDetails> beans) {
        if(srcEntities == null || srcEntities.size() <= 0) {
            return;
        }
        beans.clear();
        int size = srcEntities.size();
        for(int i = 0; i<size; i++) {
            TrackDetails trackDetails = new TrackDetails();
            fillCartoonBean(srcEntities.get(i), trackDetails);
            beans.add(trackDetails);
        }
    }

    private static void fillCartoonBean(CartoonEffectEntity srcEntity, TrackDetails trackDetails) {
        // The timestamp carries the row's database id, which
        // CartoonEffectManager.updateReserveData uses to find the row again.
        trackDetails.setTimestamp(srcEntity.getId());
        trackDetails.setTitle(srcEntity.getMm());//保存卡漫的mm
        trackDetails.setDuration(srcEntity.getCartoonId());//保存卡通模型id
        trackDetails.setArtist(srcEntity.getName());
        trackDetails.setAlbum(srcEntity.getIcon());
        trackDetails.setVolume(srcEntity.getPrice());

        // Muted carries the bought flag, position carries the index and sample rate carries the
        // animation id.
        trackDetails.setMuted(srcEntity.getIsBuy());

        trackDetails.setPosition(srcEntity.getIndex());
        trackDetails.setSampleRate(srcEntity.getAnimId());

        trackDetails.setGenre(srcEntity.getBgVoiceName());
        // Cover path carries reserve P1, the ad value as a string, and lyrics carries reserve P2,
        // which updateReserveData writes back.
        trackDetails.setCoverPath(srcEntity.getReserveP1());

        trackDetails.setLyrics(srcEntity.getReserveP2());
    }

}

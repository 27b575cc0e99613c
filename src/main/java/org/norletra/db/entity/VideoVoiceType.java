package org.norletra.db.entity;

/**
 * Entity mapped to table "VIDEO_VOICE_TYPE": the same columns as VoiceType, for the video
 * screens.
 */
public class VideoVoiceType extends VoiceType {

    public VideoVoiceType() {
    }

    public VideoVoiceType(Long id, String name, String icon, long type, int mode, long createTime, long modifyTime, int like, int creator, float price, String priceType, float tempo, float pitch, float rate, float p1, float p2, float p3, float p4, float p5, String p6, String p7, String p8, String p9, String p10, String p11, String p12, String p13, String p14, int paramType, int valueType) {
        super(id, name, icon, type, mode, createTime, modifyTime, like, creator, price, priceType, tempo, pitch, rate, p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12, p13, p14, paramType, valueType);
    }
}

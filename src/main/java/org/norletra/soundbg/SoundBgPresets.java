/*
 * Holds the built-in catalogue of background sounds as one static array of MusicFile entries. Each
 * entry pairs a Chinese label, a MusicFile kind, a key from SoundBgResIds, an mp3 file name, a hex
 * string, a true flag and a final number. The key is not a drawable id:
 * SoundBgResIds.soundIconResIds maps it to one, so every key used here needs an entry in that map.
 * The no-background entry in SoundBgManager, by contrast, passes R.drawable.dreamland directly in
 * that position.
 */
package org.norletra.soundbg;

import org.norletra.bean.MusicFile;

/**
 * Reading presets initialises this class and builds all 36 MusicFile objects at once. The
 * SoundBgResIds keys are compile-time constants, so their values are copied in without
 * initialising SoundBgResIds.
 */
public class SoundBgPresets {
    /**
     * The final number rises by 10 per entry, from 10 to 360, so a new entry can take an unused
     * value between two neighbours. The first 31 entries use seven arguments and keys 1000 to 1030
     * in rising order. The last five pass an extra false before the number and all share
     * SPECIAL_ID, so they resolve to one drawable. The first four entries are KIND_NONE, and the
     * rest are KIND_LOCAL or KIND_REMOTE. The field is public and not final, so the array and its
     * slots can be replaced at run time.
     */
    public static MusicFile[] presets = new MusicFile[]{
            new MusicFile("温馨", MusicFile.KIND_NONE, SoundBgResIds.WARM_AND_SWEET_ID, "warmandsweet.mp3", "253c3664f89b0ce4f54be5905ef51914", true, 10),
            new MusicFile("滑稽", MusicFile.KIND_NONE, SoundBgResIds.FUNNY_ID, "funny.mp3", "93b98c5035e8e9c5e2af7b7a9fcec562", true, 20),
            new MusicFile("欢快", MusicFile.KIND_NONE, SoundBgResIds.LIVELY_ID, "lively.mp3", "c021ad7785390ad1e64f0977b605b36c", true, 30),
            new MusicFile("可爱", MusicFile.KIND_NONE, SoundBgResIds.LOVELINESS_ID, "loveliness.mp3", "14d2334e607d6fa622bc54ffb088d1c6", true, 40),
            new MusicFile("新年", MusicFile.KIND_REMOTE, SoundBgResIds.NEW_YEAR_ID, "newyear.mp3", "8a9cd32372425642d70d0015e74930ec", true, 50),
            new MusicFile("警车", MusicFile.KIND_LOCAL, SoundBgResIds.POLICE_CAR_ID, "policecar.mp3", "c75804627e686a13a2cf387607f1dd16", true, 60),
            new MusicFile("海边", MusicFile.KIND_LOCAL, SoundBgResIds.SEA_WAVE_ID, "seawave.mp3", "a1264b5767bb2baebd2c49a147af328d", true, 70),
            new MusicFile("惊讶", MusicFile.KIND_REMOTE, SoundBgResIds.SURPRISED_ID, "surprised.mp3", "4c73d91e6bacd37303431ef3f8b6d31a", true, 80),
            new MusicFile("恐怖", MusicFile.KIND_LOCAL, SoundBgResIds.TERROR_ID, "terror.mp3", "1582bb5605b9d6e7dcd5c2cb13907ef3", true, 90),
            new MusicFile("雷雨", MusicFile.KIND_REMOTE, SoundBgResIds.THUNDERSTORM_ID, "thunderstorm.mp3", "546e03050947e5fd89b8ac621b052fd6", true, 100),
            new MusicFile("梦乡", MusicFile.KIND_REMOTE, SoundBgResIds.DREAMLAND_ID, "dreamland.mp3", "7076629225b40b54c08203fbd3e0b690", true, 110),
            new MusicFile("水滴", MusicFile.KIND_LOCAL, SoundBgResIds.WATER_DROP_ID, "waterdrop.mp3", "7af0b66ca8f22403aecceffa890622d8", true, 120),
            new MusicFile("餐厅", MusicFile.KIND_LOCAL, SoundBgResIds.RESTAURANT_ID, "restaurant.mp3", "10c914ff70530e87c06d8c515c22214a", true, 130),
            new MusicFile("风声", MusicFile.KIND_REMOTE, SoundBgResIds.WIND_SOUND_ID, "wind_sound.mp3", "a41ea04a55effb18f19a3dcecd2450d0", true, 140),
            new MusicFile("工作", MusicFile.KIND_REMOTE, SoundBgResIds.WORK_ID, "work.mp3", "5c5ff7889fd84971e48caaf6562be0ef", true, 150),
            new MusicFile("火车", MusicFile.KIND_LOCAL, SoundBgResIds.TRAIN_ID, "train.mp3", "059d41992443b7c4d4c5039b97b0faa0", true, 160),
            new MusicFile("课堂", MusicFile.KIND_LOCAL, SoundBgResIds.CLASSROOM_ID, "classroom.mp3", "64cca876c50a37bf7b62fd57f28ba469", true, 170),
            new MusicFile("抢救", MusicFile.KIND_LOCAL, SoundBgResIds.RESCUE_ID, "rescue.mp3", "f3611260278ae18297b56e5b8e8d41f6", true, 180),
            new MusicFile("烟火", MusicFile.KIND_LOCAL, SoundBgResIds.FIREWORKS_ID, "fireworks.mp3", "b699b346b0e692bd57c830d8fb5b6648", true, 190),
            new MusicFile("婴儿", MusicFile.KIND_LOCAL, SoundBgResIds.BABY_ID, "baby.mp3", "7822e42b2c4bcf70e7bede97636b92b2", true, 200),
            new MusicFile("语音通话", MusicFile.KIND_LOCAL, SoundBgResIds.VOICE_CALLS_ID, "voicecalls.mp3", "bdb4b75f435b53636fff9cf7bddb8110", true, 210),
            new MusicFile("浴室", MusicFile.KIND_REMOTE, SoundBgResIds.BATHROOM_ID, "bathroom.mp3", "c7ecb0319163a93640c3e0a0bafadc3c", true, 220),
            new MusicFile("运动会", MusicFile.KIND_LOCAL, SoundBgResIds.SPORTS_ID, "sports_competition.mp3", "26beefbc13a3de602df57ba137d78b10", true, 230),
            new MusicFile("工地", MusicFile.KIND_LOCAL, SoundBgResIds.CONSTRUCTION_SITE_ID, "construction_site.mp3", "45f292ab2bf9eb72e71387c0dece0b63", true, 240),
            new MusicFile("街道", MusicFile.KIND_REMOTE, SoundBgResIds.STREET_ID, "street.mp3", "8d4b75fc4cce13716cb5eb10ddcdfe5d", true, 250),
            new MusicFile("开会", MusicFile.KIND_LOCAL, SoundBgResIds.MEETING_ID, "meeting.mp3", "abb8d639884d8f1c2019f9757c19119e", true, 260),
            new MusicFile("校园", MusicFile.KIND_LOCAL, SoundBgResIds.SCHOOL_ID, "school.mp3", "af5e20a86a2afad3911d3200d689750d", true, 270),
            new MusicFile("野外夜晚", MusicFile.KIND_LOCAL, SoundBgResIds.WILD_NIGHT_ID, "wild_night.mp3", "5a8b45a253b8d316e5398bcbcadd399c", true, 280),
            new MusicFile("夜场", MusicFile.KIND_LOCAL, SoundBgResIds.NIGHT_SHOW_ID, "night_show.mp3", "6aa2d8d427b399e770747fbf86170293", true, 290),
            new MusicFile("医院", MusicFile.KIND_LOCAL, SoundBgResIds.HOSPITAL_ID, "hospital.mp3", "7cce9a6f63f271001a9ab0addc215b86", true, 300),
            new MusicFile("足球场", MusicFile.KIND_LOCAL, SoundBgResIds.FOOTBALL_FIELD_ID, "football_field.mp3", "cfe55a0356e04e382951e0dcf6cb6520", true, 310),
            new MusicFile("英雄", MusicFile.KIND_LOCAL, SoundBgResIds.SPECIAL_ID, "hero.mp3", "5708309e75437918e1775dc6a383122a", true, false, 320),
            new MusicFile("赛车场", MusicFile.KIND_LOCAL, SoundBgResIds.SPECIAL_ID, "autodrome.mp3", "e7796d8ce49163158da67cb0ceb680c7", true, false, 330),
            new MusicFile("水下", MusicFile.KIND_LOCAL, SoundBgResIds.SPECIAL_ID, "underwater.mp3", "04761c0b800972d0412bdb6a19700ca8", true, false, 340),
            new MusicFile("未来感", MusicFile.KIND_LOCAL, SoundBgResIds.SPECIAL_ID, "future.mp3", "d0b9cec3a36dae15e036dcc9ae00f204", true, false, 350),
            new MusicFile("炫动机器人", MusicFile.KIND_LOCAL, SoundBgResIds.SPECIAL_ID, "robot.mp3", "dc22cbb71296e192bce9b16f4808b7a1", true, false, 360),
    };
}

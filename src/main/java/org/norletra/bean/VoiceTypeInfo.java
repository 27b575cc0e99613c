/*
 * Defines a catalogue of voice types: integer code constants, a descriptor holding a type's code,
 * name, value type, kind, ordering and limits, a six-entry PRESET_TYPES table, and ICON_RES_BY_ID,
 * which maps value-type ids to drawable resources. The static initializer runs once when the class
 * is loaded. It builds the arrays first, then fills the map, then stamps a genderCode on every
 * element of the five arrays. The four male and female arrays are created empty, so only the six
 * presets get tagged, all with "0". Every array and the map are public, static and mutable, so
 * later changes bypass that tagging.
 */
package org.norletra.bean;

import com.wannengbxq.qwer.R;

import java.util.HashMap;

public class VoiceTypeInfo {


    /**
     * The only final field; the rest, including label and genderCode, can be reassigned freely
     * after construction.
     */
    public final int code;
    /**
     * Starts as an empty string and neither constructor sets it, so it stays empty unless assigned
     * directly.
     */
    public String label = "";
    public String name;
    public int valueType;
    /**
     * Both constructors take it as an int, which is widened to long on assignment.
     */
    public long kind;
    public int sortIndex;
    /**
     * Set to 50 by the six-argument constructor and to the caller's value by the ten-argument one;
     * the presets use values from 2 to 19.
     */
    public int priority;
    public int tempoLimit;
    /**
     * The presets pass 50 for all but the last, which uses 138; the six-argument constructor
     * stores 25.
     */
    public int pitchLimit;
    /**
     * Preset values run from 8 to 100; the six-argument constructor stores 3.
     */
    public int rateLimit;
    public int extraFlag;

    /**
     * Fills the four middle slots with fixed numbers: priority becomes 50, tempoLimit 25,
     * pitchLimit 3 and rateLimit 1. For example, new VoiceTypeInfo(5, n, 9007, 1, 2, 0) yields
     * priority 50 and tempoLimit 25, with extraFlag 0.
     */
    public VoiceTypeInfo(int code, String name, int valueType, int kind, int sortIndex, int extraFlag) {
        this(code, name, valueType, kind, sortIndex, 50, 25, 3, 1, extraFlag);
    }

    /**
     * Stores every argument as given, with no range checks. Tracing the first preset, (200, name,
     * 9009, 1, 0, 11, 50, 50, 1, 0) gives code 200, valueType 9009, kind 1, sortIndex 0, priority
     * 11, tempoLimit 50, pitchLimit 50, rateLimit 1 and extraFlag 0. genderCode is left null until
     * the static block sets it.
     */
    public VoiceTypeInfo(int code, String name, int valueType, int kind, int sortIndex, int priority, int tempoLimit, int pitchLimit, int rateLimit, int extraFlag) {
        this.code = code;
        this.name = name;
        this.valueType = valueType;
        this.kind = kind;
        this.sortIndex = sortIndex;
        this.priority = priority;
        this.tempoLimit = tempoLimit;
        this.pitchLimit = pitchLimit;
        this.rateLimit = rateLimit;
        this.extraFlag = extraFlag;
    }

    /**
     * Public type codes; several share values with the private PRIVATE_TYPE constants below. For
     * example, VOICE_TYPE_9001 and PRIVATE_TYPE_9001 both equal 9001, so a code compared against
     * either matches.
     */
    public static final int VOICE_TYPE_0 = 0;
    public static final int VOICE_TYPE_1 = 1;
    public static final int VOICE_TYPE_2 = 2;
    public static final int VOICE_TYPE_3 = 3;
    public static final int VOICE_TYPE_7 = 7;
    public static final int VOICE_TYPE_9 = 9;
    public static final int VOICE_TYPE_11 = 11;
    public static final int VOICE_TYPE_15 = 15;
    public static final int VOICE_TYPE_16 = 16;
    public static final int VOICE_TYPE_204 = 204;
    public static final int VOICE_TYPE_205 = 205;
    public static final int VOICE_TYPE_206 = 206;
    public static final int VOICE_TYPE_213 = 213;
    public static final int VOICE_TYPE_214 = 214;
    public static final int VOICE_TYPE_223 = 223;
    public static final int VOICE_TYPE_225 = 225;
    public static final int VOICE_TYPE_232 = 232;
    public static final int VOICE_TYPE_1001 = 1001;
    public static final int VOICE_TYPE_1002 = 1002;
    public static final int VOICE_TYPE_1003 = 1003;
    public static final int VOICE_TYPE_1004 = 1004;
    public static final int VOICE_TYPE_1005 = 1005;
    public static final int VOICE_TYPE_1006 = 1006;
    public static final int VOICE_TYPE_101 = 101;
    public static final int VOICE_TYPE_1106 = 1106;
    public static final int VOICE_TYPE_1107 = 1107;
    public static final int VOICE_TYPE_1108 = 1108;
    public static final int VOICE_TYPE_1109 = 1109;
    public static final int VOICE_TYPE_1110 = 1110;
    public static final int VOICE_TYPE_1111 = 1111;
    public static final int VOICE_TYPE_9001 = 9001;
    public static final int VOICE_TYPE_9002 = 9002;
    public static final int VOICE_TYPE_9007 = 9007;
    public static final int VOICE_TYPE_9009 = 9009;
    public static final int VOICE_TYPE_9010 = 9010;
    public static final int VOICE_TYPE_9011 = 9011;
    public static final int VOICE_TYPE_9012 = 9012;
    public static final int VOICE_TYPE_9013 = 9013;
    public static final int VOICE_TYPE_9201 = 9201;
    public static final int VOICE_TYPE_9202 = 9202;
    public static final int VOICE_TYPE_9203 = 9203;
    public static final int VOICE_TYPE_9204 = 9204;
    public static final int VOICE_TYPE_9205 = 9205;
    public static final int VOICE_TYPE_9206 = 9206;
    public static final int VOICE_TYPE_9207 = 9207;
    public static final int VOICE_TYPE_9208 = 9208;
    public static final int VOICE_TYPE_9209 = 9209;
    public static final int VOICE_TYPE_9210 = 9210;
    public static final int VOICE_TYPE_9211 = 9211;
    public static final int VOICE_TYPE_9212 = 9212;
    public static final int VOICE_TYPE_1007 = 1007;
    public static final int VOICE_TYPE_1008 = 1008;
    public static final int VOICE_TYPE_1009 = 1009;
    public static final int VOICE_TYPE_1010 = 1010;
    public static final int VOICE_TYPE_1011 = 1011;
    public static final int VOICE_TYPE_1012 = 1012;
    public static final int VOICE_TYPE_1013 = 1013;
    public static final int VOICE_TYPE_1014 = 1014;
    public static final int VOICE_TYPE_1015 = 1015;
    public static final int VOICE_TYPE_1016 = 1016;
    public static final int VOICE_TYPE_1017 = 1017;
    public static final int VOICE_TYPE_1018 = 1018;
    public static final int VOICE_TYPE_1019 = 1019;
    public static final int VOICE_TYPE_1020 = 1020;
    public static final int VOICE_TYPE_1021 = 1021;
    public static final int VOICE_TYPE_1022 = 1022;
    public static final int VOICE_TYPE_1023 = 1023;
    public static final int VOICE_TYPE_1024 = 1024;
    public static final int VOICE_TYPE_1025 = 1025;
    public static final int VOICE_TYPE_1026 = 1026;
    public static final int VOICE_TYPE_1027 = 1027;
    public static final int VOICE_TYPE_1101 = 1101;
    public static final int VOICE_TYPE_1102 = 1102;
    public static final int VOICE_TYPE_1103 = 1103;
    public static final int VOICE_TYPE_1104 = 1104;
    public static final int VOICE_TYPE_1105 = 1105;
    public static final int VOICE_TYPE_99999 = 99999;
    public static final int VOICE_TYPE_9239 = 9239;
    public static final int VOICE_TYPE_9240 = 9240;
    public static final int VOICE_TYPE_9241 = 9241;
    public static final int VOICE_TYPE_9242 = 9242;
    public static final int VOICE_TYPE_9243 = 9243;
    public static final int VOICE_TYPE_9244 = 9244;
    public static final int VOICE_TYPE_9245 = 9245;
    public static final int VOICE_TYPE_9246 = 9246;
    public static final int VOICE_TYPE_9247 = 9247;
    public static final int VOICE_TYPE_9248 = 9248;
    public static final int VOICE_TYPE_9249 = 9249;
    /**
     * Private codes, readable only inside this class. Some map keys, such as 9004, 9005, 9006 and
     * 9008, have a constant only in this private set, so outside code can only name them by their
     * number.
     */
    private static final int PRIVATE_TYPE_9001 = 9001;
    private static final int PRIVATE_TYPE_9002 = 9002;
    private static final int PRIVATE_TYPE_9003 = 9003;
    private static final int PRIVATE_TYPE_9004 = 9004;
    private static final int PRIVATE_TYPE_9005 = 9005;
    private static final int PRIVATE_TYPE_9006 = 9006;
    private static final int PRIVATE_TYPE_9008 = 9008;
    private static final int PRIVATE_TYPE_9101 = 9101;
    private static final int PRIVATE_TYPE_9102 = 9102;
    public static final int VOICE_TYPE_9213 = 9213;
    public static final int VOICE_TYPE_9214 = 9214;
    public static final int VOICE_TYPE_9215 = 9215;
    public static final int VOICE_TYPE_9216 = 9216;
    public static final int VOICE_TYPE_9217 = 9217;
    public static final int VOICE_TYPE_9218 = 9218;
    public static final int VOICE_TYPE_9219 = 9219;
    public static final int VOICE_TYPE_9220 = 9220;
    public static final int VOICE_TYPE_9221 = 9221;
    public static final int VOICE_TYPE_9222 = 9222;
    public static final int VOICE_TYPE_9223 = 9223;
    public static final int VOICE_TYPE_9224 = 9224;
    public static final int VOICE_TYPE_9225 = 9225;
    public static final int VOICE_TYPE_9226 = 9226;
    public static final int VOICE_TYPE_9227 = 9227;
    public static final int VOICE_TYPE_9228 = 9228;
    public static final int VOICE_TYPE_9229 = 9229;
    public static final int VOICE_TYPE_9230 = 9230;
    public static final int VOICE_TYPE_9231 = 9231;
    public static final int VOICE_TYPE_9232 = 9232;
    public static final int VOICE_TYPE_9233 = 9233;
    public static final int VOICE_TYPE_9234 = 9234;
    public static final int VOICE_TYPE_9235 = 9235;
    public static final int VOICE_TYPE_9236 = 9236;
    public static final int VOICE_TYPE_9237 = 9237;
    public static final int VOICE_TYPE_9238 = 9238;
    /**
     * The static block writes the literals "1", "2" and "0", equal to GENDER_MALE_CODE,
     * GENDER_FEMALE_CODE and GENDER_NONE_CODE, rather than using these constants, so changing a
     * constant does not change what the loops store.
     */
    public static final String GENDER_MALE_CODE = "1";
    private static final int PRIVATE_TYPE_9103 = 9103;
    private static final int PRIVATE_TYPE_9104 = 9104;
    private static final int PRIVATE_TYPE_9105 = 9105;
    private static final int PRIVATE_TYPE_9106 = 9106;
    private static final int PRIVATE_TYPE_9107 = 9107;
    private static final int PRIVATE_TYPE_9108 = 9108;
    private static final int PRIVATE_TYPE_9109 = 9109;
    private static final int PRIVATE_TYPE_9110 = 9110;
    public static final String GENDER_FEMALE_CODE = "2";
    public static final String GENDER_NONE_CODE = "0";
    public static final String KIND_ONE_CODE = "1";
    public static final String KIND_TWO_CODE = "2";
    public static final int LEVEL_LOW = 1;
    public static final int LEVEL_MID = 2;
    public static final int LEVEL_HIGH = 3;
    public static final int FLAG_ON = 1;
    public static final int FLAG_OFF = 0;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final float DEFAULT_TEMPO_PERCENT = 50.0F;
    public static final float DEFAULT_PITCH_PERCENT = 25.0F;
    public static final float DEFAULT_RATE_STEP = 3.0F;
    /**
     * Non-final, so a caller may replace an array; a replacement is never tagged with a gender
     * code, because tagging happens only once, during class initialisation.
     */
    public static VoiceTypeInfo[] MALE_TYPES;
    public static VoiceTypeInfo[] FEMALE_TYPES;
    public static VoiceTypeInfo[] MALE_TYPES_ALT;
    public static VoiceTypeInfo[] FEMALE_TYPES_ALT;
    public static VoiceTypeInfo[]
            PRESET_TYPES;
    /**
     * Keyed by valueType id and valued with a drawable resource id. get returns null for an id
     * with no entry, such as 9103 or 9201, and unboxing that null into an int throws
     * NullPointerException.
     */
    public static HashMap<Integer, Integer> ICON_RES_BY_ID;
    /**
     * Null on every instance until set; the static block sets it only for elements already inside
     * the five arrays at class load time.
     */
    public String genderCode;

    static {
        // Empty arrays, so their tagging loops below run zero times.
        MALE_TYPES = new VoiceTypeInfo[0];
        FEMALE_TYPES = new VoiceTypeInfo[0];
        MALE_TYPES_ALT = new VoiceTypeInfo[0];
        FEMALE_TYPES_ALT = new VoiceTypeInfo[0];
        // Each preset uses the ten-argument constructor with kind 1, sortIndex 0, rateLimit 1 and
        // extraFlag 0. Their valueTypes 9009, 9205, 9218, 9212, 9222 and 9004 each have an entry
        // in ICON_RES_BY_ID, so an icon lookup by a preset's valueType finds a resource.
        PRESET_TYPES = new VoiceTypeInfo[]{(new VoiceTypeInfo(200, "原声", 9009, 1, 0, 11, 50, 50, 1, 0))
                , (new VoiceTypeInfo(300, "小宝宝", 9205, 1, 0, 13, 50, 70, 1, 0))
                , (new VoiceTypeInfo(400, "萝莉", 9218, 1, 0, 16, 50, 100, 1, 0))
                , (new VoiceTypeInfo(600, "少年", 9212, 1, 0, 8, 50, 50, 1, 0))
                , (new VoiceTypeInfo(800, "肥仔", 9222, 1, 0, 2, 50, 50, 1, 0))
                , (new VoiceTypeInfo(900, "小黄人", 9004, 1, 0, 19, 138, 8, 1, 0))};
        // A plain HashMap filled once here, with no later writes in this class; it has no
        // synchronization of its own.
        ICON_RES_BY_ID = new HashMap<>();
        ICON_RES_BY_ID.put(9004, R.drawable.ic_xiaohuangren);
        ICON_RES_BY_ID.put(9005, R.drawable.ic_robot2);
        ICON_RES_BY_ID.put(9006, R.drawable.ic_alien);
        ICON_RES_BY_ID.put(9007, R.drawable.ic_child);
        ICON_RES_BY_ID.put(9008, R.drawable.ic_slow);
        // Two ids can share one drawable: 9009 and 9217 both map to ic_face_litte_m, and 9010 and
        // 9218 both map to ic_face_litte_f.
        ICON_RES_BY_ID.put(9009, R.drawable.ic_face_litte_m);
        ICON_RES_BY_ID.put(9221, R.drawable.ic_aunt);
        ICON_RES_BY_ID.put(9222, R.drawable.ic_fei_zai);
        ICON_RES_BY_ID.put(9223, R.drawable.ic_ji_qi_ren);
        ICON_RES_BY_ID.put(9224, R.drawable.ic_funny);
        ICON_RES_BY_ID.put(9225, R.drawable.ic_qiang_dian_liu);
        ICON_RES_BY_ID.put(9226, R.drawable.ic_dian_bo_yin);
        ICON_RES_BY_ID.put(9227, R.drawable.ic_jing_song);
        ICON_RES_BY_ID.put(9228, R.drawable.ic_kong_ling);
        ICON_RES_BY_ID.put(9229, R.drawable.ic_wai_guo_ren);
        ICON_RES_BY_ID.put(9230, R.drawable.ic_wang_hong_nan);
        ICON_RES_BY_ID.put(9231, R.drawable.ic_zhong_ji_xie);
        ICON_RES_BY_ID.put(9232, R.drawable.ic_xiong_hai_zi);
        ICON_RES_BY_ID.put(9233, R.drawable.ic_qing_nian_nv);
        ICON_RES_BY_ID.put(9234, R.drawable.ic_wang_hong_nv);
        ICON_RES_BY_ID.put(9235, R.drawable.ic_da_shu);
        ICON_RES_BY_ID.put(9236, R.drawable.ic_face_custom);
        ICON_RES_BY_ID.put(9237, R.drawable.ic_chujingxianchang);
        ICON_RES_BY_ID.put(9238, R.drawable.ic_kongbu);
        ICON_RES_BY_ID.put(9239, R.drawable.ic_kuaileshiguang);
        ICON_RES_BY_ID.put(9240, R.drawable.ic_shandong);
        ICON_RES_BY_ID.put(9241, R.drawable.ic_shengdanlaoren);
        ICON_RES_BY_ID.put(9242, R.drawable.ic_laba);
        ICON_RES_BY_ID.put(9243, R.drawable.ic_saichechang);
        ICON_RES_BY_ID.put(9244, R.drawable.ic_shuixia);
        ICON_RES_BY_ID.put(9245, R.drawable.ic_weilaigan);
        ICON_RES_BY_ID.put(9246, R.drawable.ic_xicanting);
        ICON_RES_BY_ID.put(9247, R.drawable.ic_xuandongjiqiren);
        ICON_RES_BY_ID.put(9248, R.drawable.ic_yingxiong);
        ICON_RES_BY_ID.put(9249, R.drawable.ic_ganmao);
        ICON_RES_BY_ID.put(9010, R.drawable.ic_face_litte_f);
        ICON_RES_BY_ID.put(9011, R.drawable.ic_boy_2);
        ICON_RES_BY_ID.put(9012, R.drawable.ic_loli_2);
        ICON_RES_BY_ID.put(9013, R.drawable.ic_face_weak);
        ICON_RES_BY_ID.put(9101, R.drawable.ic_hill);
        ICON_RES_BY_ID.put(9102, R.drawable.ic_ktv);
        ICON_RES_BY_ID.put(9105, R.drawable.ic_fan);
        ICON_RES_BY_ID.put(9106, R.drawable.ic_mountain);
        ICON_RES_BY_ID.put(9107, R.drawable.ic_distant);
        ICON_RES_BY_ID.put(9108, R.drawable.ic_live);
        // Insertion order has no effect on a HashMap, so putting 9110 before 9109 changes nothing;
        // each key is put once, so no entry overwrites another.
        ICON_RES_BY_ID.put(9110, R.drawable.ic_3dspace);
        ICON_RES_BY_ID.put(9109, R.drawable.ic_oldcd);

        ICON_RES_BY_ID.put(9202, R.drawable.ic_face_low_f);
        ICON_RES_BY_ID.put(9203, R.drawable.ic_face_fast_young_m);
        ICON_RES_BY_ID.put(9205, R.drawable.ic_face_fast_treble_f);
        ICON_RES_BY_ID.put(9206, R.drawable.ic_face_lolita1);
        ICON_RES_BY_ID.put(9207, R.drawable.ic_face_lolita2);
        ICON_RES_BY_ID.put(9208, R.drawable.ic_face_lolita3);
        ICON_RES_BY_ID.put(9209, R.drawable.ic_face_lolita4);
        ICON_RES_BY_ID.put(9210, R.drawable.ic_face_slow_bass_m);
        ICON_RES_BY_ID.put(9212, R.drawable.ic_face_young_m);

        ICON_RES_BY_ID.put(9213, R.drawable.ic_face_young_f);
        ICON_RES_BY_ID.put(9215, R.drawable.ic_face_youth_m);
        ICON_RES_BY_ID.put(9216, R.drawable.ic_face_youth_f);
        ICON_RES_BY_ID.put(9217, R.drawable.ic_face_litte_m);
        ICON_RES_BY_ID.put(9218, R.drawable.ic_face_litte_f);
        ICON_RES_BY_ID.put(9219, R.drawable.ic_face_middle_aged_m);
        ICON_RES_BY_ID.put(9220, R.drawable.ic_face_middle_aged_f);


        // Tag every entry of each group with its gender code
        VoiceTypeInfo[] types = MALE_TYPES;
        // count and index are reused by all five loops; each for resets index to 0, and count is
        // reloaded from the array just assigned to types.
        int count = types.length;

        int index;
        VoiceTypeInfo voiceType;
        for (index = 0; index < count; ++index) {
            voiceType = types[index];
            // Writes through the reference into the element held by MALE_TYPES itself, not into a
            // copy; with the array empty, this line is not reached.
            voiceType.genderCode = "1";
        }

        types = FEMALE_TYPES;
        count = types.length;

        for (index = 0; index < count; ++index) {
            voiceType = types[index];
            voiceType.genderCode = "2";
        }

        types = MALE_TYPES_ALT;
        count = types.length;

        for (index = 0; index < count; ++index) {
            voiceType = types[index];
            voiceType.genderCode = "1";
        }

        types = FEMALE_TYPES_ALT;
        count = types.length;

        for (index = 0; index < count; ++index) {
            voiceType = types[index];
            voiceType.genderCode = "2";
        }

        types = PRESET_TYPES;
        count = types.length;

        for (index = 0; index < count; ++index) {
            voiceType = types[index];
            // Only the six preset elements are actually reached, since the four arrays before are
            // empty; every preset ends with genderCode "0".
            voiceType.genderCode = "0";
        }

    }
}

/*
 * Defines the built-in ten-band equalizer presets and turns a preset or a saved VoiceEqualizer
 * into a band array. A static block runs once when the class loads. It fills ICON_BY_PRESET with
 * an icon resource for each preset id and builds the PRESETS table of twelve entries. Each entry
 * pairs an id, a Chinese display name, the id as text, a category, a param id, two on/off ints and
 * ten band gains. Callers read the table and the icon map as shared static state, and getBands and
 * the two getBandsOf methods copy bands 1 to 10 into the first ten slots of an int array.
 */
package org.norletra.bean;

import java.util.HashMap;

import org.norletra.db.entity.VoiceEqualizer;

public class EqualizerPreset {

    /**
     * These are the preset ids; the static block keys ICON_BY_PRESET by the same numbers written
     * as literals, so changing one here means changing the matching literal too.
     */
    private static final int PRESET_CUSTOM = 100;
    private static final int PRESET_NORMAL_TALK = 200;
    private static final int PRESET_MALE_TO_FEMALE = 201;
    private static final int PRESET_FEMALE_TO_MALE = 202;
    private static final int PRESET_DEEP = 300;
    private static final int PRESET_HIGH = 301;
    private static final int PRESET_SOFT = 302;
    private static final int PRESET_HARD = 303;
    private static final int PRESET_ROCK = 304;
    private static final int PRESET_JAZZ = 305;
    private static final int PRESET_CLASSIC = 306;
    private static final int PRESET_NONE = 800;

    /**
     * Set to 20, the same value as GAIN_LIMIT.
     */
    public static final int LEVEL_LIMIT = 20;

    /**
     * One-to-one aliases of the preset ids; PRESETS passes the _B aliases as the param id, so
     * every entry except "无" has paramId equal to presetId.
     */
    private static final int PRESET_CUSTOM_B = PRESET_CUSTOM;
    private static final int PRESET_NORMAL_TALK_B = PRESET_NORMAL_TALK;
    private static final int PRESET_MALE_TO_FEMALE_B = PRESET_MALE_TO_FEMALE;
    private static final int PRESET_FEMALE_TO_MALE_B = PRESET_FEMALE_TO_MALE;
    private static final int PRESET_DEEP_B = PRESET_DEEP;
    private static final int PRESET_HIGH_B = PRESET_HIGH;
    private static final int PRESET_SOFT_B = PRESET_SOFT;
    private static final int PRESET_HARD_B = PRESET_HARD;
    private static final int PRESET_ROCK_B = PRESET_ROCK;
    private static final int PRESET_JAZZ_B = PRESET_JAZZ;
    private static final int PRESET_CLASSIC_B = PRESET_CLASSIC;
    private static final int PRESET_NONE_B = PRESET_NONE;

    /**
     * A second set of aliases with the same values; the _C list stops at PRESET_CLASSIC and has no
     * entry for PRESET_NONE.
     */
    private static final int PRESET_CUSTOM_C = PRESET_CUSTOM;
    private static final int PRESET_NORMAL_TALK_C = PRESET_NORMAL_TALK;
    private static final int PRESET_MALE_TO_FEMALE_C = PRESET_MALE_TO_FEMALE;
    private static final int PRESET_FEMALE_TO_MALE_C = PRESET_FEMALE_TO_MALE;
    private static final int PRESET_DEEP_C = PRESET_DEEP;
    private static final int PRESET_HIGH_C = PRESET_HIGH;
    private static final int PRESET_SOFT_C = PRESET_SOFT;
    private static final int PRESET_HARD_C = PRESET_HARD;
    private static final int PRESET_ROCK_C = PRESET_ROCK;
    private static final int PRESET_JAZZ_C = PRESET_JAZZ;
    private static final int PRESET_CLASSIC_C = PRESET_CLASSIC;

    /**
     * The none preset gets this param id in place of its preset id, so its paramId (99999) differs
     * from its presetId (800).
     */
    private static final int PARAM_ID_NONE = 99999;

    /**
     * Maps each of the twelve preset ids to an R.drawable resource id; filled once when the class
     * loads.
     */
    public static HashMap<Integer, Integer> ICON_BY_PRESET = new HashMap<>();

    /**
     * In every built-in entry this is one of the PRESET_ constants.
     */
    private int presetId;
    /**
     * Chinese display name, stored as given; ids, not names, key ICON_BY_PRESET.
     */
    private String name;
    /**
     * Holds String.valueOf(presetId) in every built-in entry.
     */
    private String idText;
    /**
     * MODE_AUTO for every built-in preset except none, which has MODE_ON.
     */
    private int category;
    private int paramId;
    /**
     * Both visible and enabled are MODE_ON in every built-in entry.
     */
    private int visible;
    private int enabled;
    /**
     * Ten band gains; band1 lands in slot 0 of every array built from them, band10 in slot 9.
     */
    private int band1;
    private int band2;
    private int band3;
    private int band4;
    private int band5;
    private int band6;
    private int band7;
    private int band8;
    private int band9;
    private int band10;

    /**
     * Gain bounds of -20 to 20; the table's widest gain is -15, in the male-to-female preset.
     */
    public static final int GAIN_LIMIT = 20;
    public static final int GAIN_FLOOR = -20;

    /**
     * Values used for category, visible and enabled: OFF 0, ON 1, AUTO 2.
     */
    public static final int MODE_OFF = 0;
    public static final int MODE_ON = 1;
    public static final int MODE_AUTO = 2;

    /**
     * FLAG_SET and FLAG_TOGGLE are both 1, so a stored 1 matches either constant.
     */
    public static final int FLAG_SET = 1;
    public static final int FLAG_CLEAR = 0;
    public static final int FLAG_TOGGLE = 1;
    public static final int FLAG_AUTO = 2;

    /**
     * Built by the static block in id order 100, 200–202, 300–306, 800; an entry's index in the
     * array is not its id.
     */
    public static EqualizerPreset[] PRESETS;

    /**
     * Ten -1 entries, returned as is for a null saved state; it is one shared array, so a caller
     * that writes into it changes the result of every later null call.
     */
    public static final int[] EMPTY_PARAMS = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1};

    /**
     * Ten-entry parameter rows, one value per slot like the bands; PARAM_SET_10 holds 50 in every
     * slot.
     */
    public static final int[] PARAM_SET_1 = {70, 60, 50, 40, 25, 25, 40, 50, 55, 65};
    public static final int[] PARAM_SET_2 = {80, 75, 62, 50, 50, 35, 25, 25, 50, 50};
    public static final int[] PARAM_SET_3 = {60, 70, 80, 60, 42, 50, 65, 75, 85, 90};
    public static final int[] PARAM_SET_4 = {50, 50, 50, 50, 50, 50, 30, 30, 30, 22};
    public static final int[] PARAM_SET_5 = {50, 50, 50, 65, 65, 65, 50, 60, 62, 65};
    public static final int[] PARAM_SET_6 = {65, 62, 55, 50, 45, 50, 60, 67, 70, 72};
    public static final int[] PARAM_SET_7 = {65, 62, 50, 37, 40, 50, 65, 70, 70, 67};
    public static final int[] PARAM_SET_8 = {70, 62, 40, 70, 45, 52, 65, 70, 75, 75};
    public static final int[] PARAM_SET_9 = {62, 65, 55, 37, 52, 52, 37, 57, 70, 62};
    public static final int[] PARAM_SET_10 = {50, 50, 50, 50, 50, 50, 50, 50, 50, 50};

    static {
        // The entries for 306 and 305 are put out of order; a HashMap ignores insertion order, so
        // lookups are unaffected.
        ICON_BY_PRESET.put(100, com.wannengbxq.qwer.R.drawable.ic_eq_zi_ding_yi);
        ICON_BY_PRESET.put(200, com.wannengbxq.qwer.R.drawable.ic_face_young_m);
        ICON_BY_PRESET.put(201, com.wannengbxq.qwer.R.drawable.ic_wang_hong_nv);
        ICON_BY_PRESET.put(202, com.wannengbxq.qwer.R.drawable.ic_wang_hong_nan);

        ICON_BY_PRESET.put(300, com.wannengbxq.qwer.R.drawable.ic_eq_lan_diao);
        ICON_BY_PRESET.put(301, com.wannengbxq.qwer.R.drawable.ic_eq_dian_zi_yue);
        ICON_BY_PRESET.put(302, com.wannengbxq.qwer.R.drawable.ic_eq_man_ge);
        ICON_BY_PRESET.put(303, com.wannengbxq.qwer.R.drawable.ic_eq_liu_xing);
        ICON_BY_PRESET.put(304, com.wannengbxq.qwer.R.drawable.ic_eq_yao_gun);
        ICON_BY_PRESET.put(306, com.wannengbxq.qwer.R.drawable.ic_oldcd);
        ICON_BY_PRESET.put(305, com.wannengbxq.qwer.R.drawable.ic_eq_jue_shi);
        ICON_BY_PRESET.put(800, com.wannengbxq.qwer.R.drawable.ic_eq_none);

        // Argument order for each entry: id, display name, id as text, category, param id,
        // visible, enabled, then bands 1 to 10.
        PRESETS = new EqualizerPreset[]{
                new EqualizerPreset(PRESET_CUSTOM, "自定义", String.valueOf(PRESET_CUSTOM), MODE_AUTO, PRESET_CUSTOM_B, MODE_ON,
                        MODE_ON, 0, 0, 0, 0, 0, 0, 0,
                        0, 0, 0),
                new EqualizerPreset(PRESET_NORMAL_TALK, "一般讲话", String.valueOf(PRESET_NORMAL_TALK), MODE_AUTO, PRESET_NORMAL_TALK_B,
                        MODE_ON, MODE_ON, -2, -1, 1, 1, 2, 2, 2,
                        1, 0, -1),
                new EqualizerPreset(PRESET_MALE_TO_FEMALE, "男变女", String.valueOf(PRESET_MALE_TO_FEMALE), MODE_AUTO, PRESET_MALE_TO_FEMALE_B,
                        MODE_ON, MODE_ON, -10, -5, -3, 0, -10, -15, -7,
                        0, -5, -7),
                new EqualizerPreset(PRESET_FEMALE_TO_MALE, "女变男", String.valueOf(PRESET_FEMALE_TO_MALE), MODE_AUTO, PRESET_FEMALE_TO_MALE_B,
                        MODE_ON, MODE_ON, -5, 5, 5, 0, -8, -5, 5,
                        0, -5, -7),
                new EqualizerPreset(PRESET_DEEP, "重低音", String.valueOf(PRESET_DEEP), MODE_AUTO, PRESET_DEEP_B,
                        MODE_ON, MODE_ON, 8, 7, 5, 3, 1, -1, -3,
                        -5, -6, -7),
                new EqualizerPreset(PRESET_HIGH, "重高音", String.valueOf(PRESET_HIGH), MODE_AUTO, PRESET_HIGH_B,
                        MODE_ON, MODE_ON, -7, -6, -5, -3, 0, 2, 4,
                        5, 7, 8),
                new EqualizerPreset(PRESET_SOFT, "柔软", String.valueOf(PRESET_SOFT), MODE_AUTO, PRESET_SOFT_B,
                        MODE_ON, MODE_ON, -2, 0, 1, 2, 2, 2, 2,
                        1, 0, -2),
                new EqualizerPreset(PRESET_HARD, "生硬", String.valueOf(PRESET_HARD), MODE_AUTO, PRESET_HARD_B,
                        MODE_ON, MODE_ON, 4, 3, 1, -2, -1, 1, 4,
                        3, 3, 0),
                new EqualizerPreset(PRESET_ROCK, "摇滚", String.valueOf(PRESET_ROCK), MODE_AUTO, PRESET_ROCK_B,
                        MODE_ON, MODE_ON, 4, 3, 1, -2, -1, 1, 4,
                        4, 4, 4),
                new EqualizerPreset(PRESET_JAZZ, "爵士", String.valueOf(PRESET_JAZZ), MODE_AUTO, PRESET_JAZZ_B,
                        MODE_ON, MODE_ON, -1, 0, 0, 1, 1, 1, 0,
                        1, 1, 2),
                new EqualizerPreset(PRESET_CLASSIC, "古典", String.valueOf(PRESET_CLASSIC), MODE_AUTO, PRESET_CLASSIC_B,
                        MODE_ON, MODE_ON, 0, 1, 2, 2, 0, 0, -1,
                        -1, -2, -2),
                new EqualizerPreset(PRESET_NONE, "无", String.valueOf(PRESET_NONE), MODE_ON, PARAM_ID_NONE,
                        MODE_ON, MODE_ON, 0, 0, 0, 0, 0, 0, 0,
                        0, 0, 0),
        };
    }

    /**
     * Stores every argument as given, without clamping bands to the gain bounds.
     */
    public EqualizerPreset(
            int presetId, String name, String idText, int category, int paramId, int visible,
            int enabled, int band1, int band2, int band3, int band4, int band5, int band6,
            int band7, int band8, int band9, int band10) {
        this.presetId = presetId;
        this.name = name;
        this.idText = idText;
        this.category = category;
        this.paramId = paramId;
        this.visible = visible;
        this.enabled = enabled;
        this.band1 = band1;
        this.band2 = band2;
        this.band3 = band3;
        this.band4 = band4;
        this.band5 = band5;
        this.band6 = band6;
        this.band7 = band7;
        this.band8 = band8;
        this.band9 = band9;
        this.band10 = band10;
    }

    public int getPresetId() {
        return presetId;
    }

    public void setPresetId(int presetId) {
        this.presetId = presetId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdText() {
        return idText;
    }

    public void setIdText(String idText) {
        this.idText = idText;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getParamId() {
        return paramId;
    }

    public void setParamId(int paramId) {
        this.paramId = paramId;
    }

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public int getEnabled() {
        return enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public int getBand1() {
        return band1;
    }

    public void setBand1(int band1) {
        this.band1 = band1;
    }

    public int getBand2() {
        return band2;
    }

    public void setBand2(int band2) {
        this.band2 = band2;
    }

    public int getBand3() {
        return band3;
    }

    public void setBand3(int band3) {
        this.band3 = band3;
    }

    public int getBand4() {
        return band4;
    }

    public void setBand4(int band4) {
        this.band4 = band4;
    }

    public int getBand5() {
        return band5;
    }

    public void setBand5(int band5) {
        this.band5 = band5;
    }

    public int getBand6() {
        return band6;
    }

    public void setBand6(int band6) {
        this.band6 = band6;
    }

    public int getBand7() {
        return band7;
    }

    public void setBand7(int band7) {
        this.band7 = band7;
    }

    public int getBand8() {
        return band8;
    }

    public void setBand8(int band8) {
        this.band8 = band8;
    }

    public int getBand9() {
        return band9;
    }

    public void setBand9(int band9) {
        this.band9 = band9;
    }

    public int getBand10() {
        return band10;
    }

    public void setBand10(int band10) {
        this.band10 = band10;
    }

    /**
     * Reads the bands of the argument, not of this object, into a 20-slot array whose slots 10 to
     * 19 stay 0. Example: for PRESET_DEEP the result starts 8, 7, 5, 3, 1, -1, -3, -5, -6, -7.
     */
    public int[] getBandsOf(EqualizerPreset equalizerPreset) {
        int[] ints = new int[20];
        ints[0] = equalizerPreset.band1;
        ints[1] = equalizerPreset.band2;
        ints[2] = equalizerPreset.band3;
        ints[3] = equalizerPreset.band4;
        ints[4] = equalizerPreset.band5;
        ints[5] = equalizerPreset.band6;
        ints[6] = equalizerPreset.band7;
        ints[7] = equalizerPreset.band8;
        ints[8] = equalizerPreset.band9;
        ints[9] = equalizerPreset.band10;
        return ints;
    }

    /**
     * For a saved state, copies getParam1 to getParam10 into slots 0 to 9 of a new 20-slot array.
     * For null it returns EMPTY_PARAMS, which has only ten slots, so callers must not rely on the
     * array length.
     */
    public static int[] getBandsOf(VoiceEqualizer savedEqualizerState) {
        if (savedEqualizerState == null) {
            return EMPTY_PARAMS;
        }
        int[] ints = new int[20];
        ints[0] = savedEqualizerState.getParam1();
        ints[1] = savedEqualizerState.getParam2();
        ints[2] = savedEqualizerState.getParam3();
        ints[3] = savedEqualizerState.getParam4();
        ints[4] = savedEqualizerState.getParam5();
        ints[5] = savedEqualizerState.getParam6();
        ints[6] = savedEqualizerState.getParam7();
        ints[7] = savedEqualizerState.getParam8();
        ints[8] = savedEqualizerState.getParam9();
        ints[9] = savedEqualizerState.getParam10();
        return ints;
    }

    /**
     * Same layout as getBandsOf, but for this preset's own bands.
     */
    public int[] getBands() {
        int[] ints = new int[20];
        ints[0] = band1;
        ints[1] = band2;
        ints[2] = band3;
        ints[3] = band4;
        ints[4] = band5;
        ints[5] = band6;
        ints[6] = band7;
        ints[7] = band8;
        ints[8] = band9;
        ints[9] = band10;
        return ints;
    }

    /**
     * These accessors expose ids that are otherwise private, so callers can match the none, custom
     * and voice-change presets without the constants.
     */
    public static int getNoneId() {
        return PRESET_NONE;
    }

    public static int getCustomId() {
        return PRESET_CUSTOM;
    }

    public static int getMaleToFemaleId() {
        return PRESET_MALE_TO_FEMALE;
    }

    public static int getFemaleToMaleId() {
        return PRESET_FEMALE_TO_MALE;
    }
}

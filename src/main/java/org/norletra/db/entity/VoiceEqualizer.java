package org.norletra.db.entity;

/**
 * Entity mapped to table "VOICE_EQUALIZER": an equalizer preset with ten band values.
 */
public class VoiceEqualizer {

    private Long id;
    private int uniId;
    private String name;
    private String icon;
    private int valueType;
    private int sortIndex;
    private int creator;
    private int like;
    private int param1;
    private int param2;
    private int param3;
    private int param4;
    private int param5;
    private int param6;
    private int param7;
    private int param8;
    private int param9;
    private int param10;

    public VoiceEqualizer() {
    }

    public VoiceEqualizer(Long id, int uniId, String name, String icon, int valueType, int sortIndex, int creator, int like, int param1, int param2, int param3, int param4, int param5, int param6, int param7, int param8, int param9, int param10) {
        this.id = id;
        this.uniId = uniId;
        this.name = name;
        this.icon = icon;
        this.valueType = valueType;
        this.sortIndex = sortIndex;
        this.creator = creator;
        this.like = like;
        this.param1 = param1;
        this.param2 = param2;
        this.param3 = param3;
        this.param4 = param4;
        this.param5 = param5;
        this.param6 = param6;
        this.param7 = param7;
        this.param8 = param8;
        this.param9 = param9;
        this.param10 = param10;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getUniId() {
        return this.uniId;
    }

    public void setUniId(int uniId) {
        this.uniId = uniId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return this.icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getValueType() {
        return this.valueType;
    }

    public void setValueType(int valueType) {
        this.valueType = valueType;
    }

    public int getSortIndex() {
        return this.sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public int getCreator() {
        return this.creator;
    }

    public void setCreator(int creator) {
        this.creator = creator;
    }

    public int getLike() {
        return this.like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public int getParam1() {
        return this.param1;
    }

    public void setParam1(int param1) {
        this.param1 = param1;
    }

    public int getParam2() {
        return this.param2;
    }

    public void setParam2(int param2) {
        this.param2 = param2;
    }

    public int getParam3() {
        return this.param3;
    }

    public void setParam3(int param3) {
        this.param3 = param3;
    }

    public int getParam4() {
        return this.param4;
    }

    public void setParam4(int param4) {
        this.param4 = param4;
    }

    public int getParam5() {
        return this.param5;
    }

    public void setParam5(int param5) {
        this.param5 = param5;
    }

    public int getParam6() {
        return this.param6;
    }

    public void setParam6(int param6) {
        this.param6 = param6;
    }

    public int getParam7() {
        return this.param7;
    }

    public void setParam7(int param7) {
        this.param7 = param7;
    }

    public int getParam8() {
        return this.param8;
    }

    public void setParam8(int param8) {
        this.param8 = param8;
    }

    public int getParam9() {
        return this.param9;
    }

    public void setParam9(int param9) {
        this.param9 = param9;
    }

    public int getParam10() {
        return this.param10;
    }

    public void setParam10(int param10) {
        this.param10 = param10;
    }

}

package org.norletra.db.entity;

/**
 * Entity mapped to table "VOICE_TYPE": a voice effect with its pitch, tempo and rate values.
 */
public class VoiceType implements Cloneable {

    private Long id;
    private String name;
    private String icon;
    private long type;
    private int mode;
    private long createTime;
    private long modifyTime;
    private int like;
    private int creator;
    private float price;
    private String priceType;
    private float tempo;
    private float pitch;
    private float rate;
    private float p1;
    private float p2;
    private float p3;
    private float p4;
    private float p5;
    private String p6;
    private String p7;
    private String p8;
    private String p9;
    private String p10;
    private String p11;
    private String p12;
    private String p13;
    private String p14;
    private int paramType;
    private int valueType;

    public VoiceType() {
    }

    public VoiceType(Long id, String name, String icon, long type, int mode, long createTime, long modifyTime, int like, int creator, float price, String priceType, float tempo, float pitch, float rate, float p1, float p2, float p3, float p4, float p5, String p6, String p7, String p8, String p9, String p10, String p11, String p12, String p13, String p14, int paramType, int valueType) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.type = type;
        this.mode = mode;
        this.createTime = createTime;
        this.modifyTime = modifyTime;
        this.like = like;
        this.creator = creator;
        this.price = price;
        this.priceType = priceType;
        this.tempo = tempo;
        this.pitch = pitch;
        this.rate = rate;
        this.p1 = p1;
        this.p2 = p2;
        this.p3 = p3;
        this.p4 = p4;
        this.p5 = p5;
        this.p6 = p6;
        this.p7 = p7;
        this.p8 = p8;
        this.p9 = p9;
        this.p10 = p10;
        this.p11 = p11;
        this.p12 = p12;
        this.p13 = p13;
        this.p14 = p14;
        this.paramType = paramType;
        this.valueType = valueType;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public long getType() {
        return this.type;
    }

    public void setType(long type) {
        this.type = type;
    }

    public int getMode() {
        return this.mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getModifyTime() {
        return this.modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public int getLike() {
        return this.like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public int getCreator() {
        return this.creator;
    }

    public void setCreator(int creator) {
        this.creator = creator;
    }

    public float getPrice() {
        return this.price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getPriceType() {
        return this.priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public float getTempo() {
        return this.tempo;
    }

    public void setTempo(float tempo) {
        this.tempo = tempo;
    }

    public float getPitch() {
        return this.pitch;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    public float getRate() {
        return this.rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public float getP1() {
        return this.p1;
    }

    public void setP1(float p1) {
        this.p1 = p1;
    }

    public float getP2() {
        return this.p2;
    }

    public void setP2(float p2) {
        this.p2 = p2;
    }

    public float getP3() {
        return this.p3;
    }

    public void setP3(float p3) {
        this.p3 = p3;
    }

    public float getP4() {
        return this.p4;
    }

    public void setP4(float p4) {
        this.p4 = p4;
    }

    public float getP5() {
        return this.p5;
    }

    public void setP5(float p5) {
        this.p5 = p5;
    }

    public String getP6() {
        return this.p6;
    }

    public void setP6(String p6) {
        this.p6 = p6;
    }

    public String getP7() {
        return this.p7;
    }

    public void setP7(String p7) {
        this.p7 = p7;
    }

    public String getP8() {
        return this.p8;
    }

    public void setP8(String p8) {
        this.p8 = p8;
    }

    public String getP9() {
        return this.p9;
    }

    public void setP9(String p9) {
        this.p9 = p9;
    }

    public String getP10() {
        return this.p10;
    }

    public void setP10(String p10) {
        this.p10 = p10;
    }

    public String getP11() {
        return this.p11;
    }

    public void setP11(String p11) {
        this.p11 = p11;
    }

    public String getP12() {
        return this.p12;
    }

    public void setP12(String p12) {
        this.p12 = p12;
    }

    public String getP13() {
        return this.p13;
    }

    public void setP13(String p13) {
        this.p13 = p13;
    }

    public String getP14() {
        return this.p14;
    }

    public void setP14(String p14) {
        this.p14 = p14;
    }

    public int getParamType() {
        return this.paramType;
    }

    public void setParamType(int paramType) {
        this.paramType = paramType;
    }

    public int getValueType() {
        return this.valueType;
    }

    public void setValueType(int valueType) {
        this.valueType = valueType;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

}

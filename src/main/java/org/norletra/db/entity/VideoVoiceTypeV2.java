/*
 * Holds one set of values for a video voice type: an optional Long id, several public data fields,
 * four private fields reached only through accessors, and ten public reserve strings. The full
 * constructor copies its twenty arguments one to one in field order, and the empty constructor
 * leaves every field at its Java default. No validation or conversion happens, so whatever a
 * caller passes in is stored as is.
 */
package org.norletra.db.entity;

public class VideoVoiceTypeV2 {

    /**
     * Boxed Long, so an unset id can be null, unlike the primitive int fields, which default to 0.
     */
    private Long id;
    /**
     * uId, mm, name, icon_url and bgName are public and also have accessors, so a value set
     * through either path lands in the same field.
     */
    public int uId;

    public String mm;
    
    public String name;

    public String icon_url;

    public String bgName;

    //保留属性
    private int valueType;
    /**
     * These four fields are private, so the getters and setters below are the only way other code
     * reads or changes them.
     */
    private int index;
    private int ad;
    private boolean hadWatchAd;
    /**
     * The reserve strings are public and may be null; this class only stores them, through the
     * constructor and accessors.
     */
    public String reserveP1;
    public String reserveP2;
    public String reserveP3;
    public String reserveP4;
    public String reserveP5;
    public String reserveP6;
    public String reserveP7;
    public String reserveP8;
    public String reserveP9;
    public String reserveP10;

    /**
     * Arguments are assigned by position, so swapping two String arguments at a call site, such as
     * name and icon_url, still compiles and stores the values in the wrong fields.
     */
    public VideoVoiceTypeV2(Long id, int uId, String mm, String name, String icon_url, String bgName, int valueType, int index, int ad, boolean hadWatchAd,
                            String reserveP1, String reserveP2, String reserveP3, String reserveP4, String reserveP5, String reserveP6, String reserveP7, String reserveP8, String reserveP9, String reserveP10) {
        this.id = id;
        this.uId = uId;
        this.mm = mm;
        this.name = name;
        this.icon_url = icon_url;
        this.bgName = bgName;

        this.valueType = valueType;
        this.index = index;
        this.ad = ad;
        this.hadWatchAd = hadWatchAd;
        this.reserveP1 = reserveP1;
        this.reserveP2 = reserveP2;
        this.reserveP3 = reserveP3;
        this.reserveP4 = reserveP4;
        this.reserveP5 = reserveP5;
        this.reserveP6 = reserveP6;
        this.reserveP7 = reserveP7;
        this.reserveP8 = reserveP8;
        this.reserveP9 = reserveP9;
        this.reserveP10 = reserveP10;
    }

    /**
     * Leaves id and every String null, every int 0 and hadWatchAd false, so fields must then be
     * filled through the setters or the public fields.
     */
    public VideoVoiceTypeV2() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * The accessor pair is spelled getUId and setUId, with a capital U, while the field itself is
     * uId.
     */
    public int getUId() {
        return this.uId;
    }

    public void setUId(int uId) {
        this.uId = uId;
    }

    public String getMm() {
        return this.mm;
    }

    public void setMm(String mm) {
        this.mm = mm;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon_url() {
        return this.icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getBgName() {
        return this.bgName;
    }

    public void setBgName(String bgName) {
        this.bgName = bgName;
    }

    public int getValueType() {
        return this.valueType;
    }

    public void setValueType(int valueType) {
        this.valueType = valueType;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getAd() {
        return this.ad;
    }

    public void setAd(int ad) {
        this.ad = ad;
    }

    /**
     * This boolean accessor is named getHadWatchAd, not isHadWatchAd, so code that looks it up by
     * name must use this form.
     */
    public boolean getHadWatchAd() {
        return this.hadWatchAd;
    }

    public void setHadWatchAd(boolean hadWatchAd) {
        this.hadWatchAd = hadWatchAd;
    }

    public String getReserveP1() {
        return this.reserveP1;
    }

    public void setReserveP1(String reserveP1) {
        this.reserveP1 = reserveP1;
    }

    public String getReserveP2() {
        return this.reserveP2;
    }

    public void setReserveP2(String reserveP2) {
        this.reserveP2 = reserveP2;
    }

    public String getReserveP3() {
        return this.reserveP3;
    }

    public void setReserveP3(String reserveP3) {
        this.reserveP3 = reserveP3;
    }

    public String getReserveP4() {
        return this.reserveP4;
    }

    public void setReserveP4(String reserveP4) {
        this.reserveP4 = reserveP4;
    }

    public String getReserveP5() {
        return this.reserveP5;
    }

    public void setReserveP5(String reserveP5) {
        this.reserveP5 = reserveP5;
    }

    public String getReserveP6() {
        return this.reserveP6;
    }

    public void setReserveP6(String reserveP6) {
        this.reserveP6 = reserveP6;
    }

    public String getReserveP7() {
        return this.reserveP7;
    }

    public void setReserveP7(String reserveP7) {
        this.reserveP7 = reserveP7;
    }

    public String getReserveP8() {
        return this.reserveP8;
    }

    public void setReserveP8(String reserveP8) {
        this.reserveP8 = reserveP8;
    }

    public String getReserveP9() {
        return this.reserveP9;
    }

    public void setReserveP9(String reserveP9) {
        this.reserveP9 = reserveP9;
    }

    public String getReserveP10() {
        return this.reserveP10;
    }

    public void setReserveP10(String reserveP10) {
        this.reserveP10 = reserveP10;
    }

}

/*
 * Holds one sound background record in memory: a nullable id, several descriptive strings, an int
 * value and a sort position, three boolean flags and ten spare string slots. It contains no logic.
 * Callers fill it either through the all-arguments constructor or through the no-argument
 * constructor plus setters, and read it back through the getters.
 */
package org.norletra.db.entity;

public class SoundBgEntity {
    /**
     * id is a boxed Long, so it can be null, for example before the record has been given a key.
     */
    private Long id;
    private String name;
    private String icon;
    private String fileName;
    private String md5;
    private int value;
    /**
     * The three flags default to false, and their getters are named getIsLike, getIsShow and
     * getHadWatchAd rather than using the isX form.
     */
    private boolean isLike;
    private boolean isShow;
    private boolean hadWatchAd;
    /**
     * sortIndex is only stored here; nothing in this class orders records by it.
     */
    private int sortIndex;
    /**
     * Unlike the other fields these ten are public, so callers can read or write them directly as
     * well as through the getters and setters. Both paths touch the same field.
     */
    public String reserveP1, reserveP2, reserveP3, reserveP4, reserveP5, reserveP6, reserveP7, reserveP8, reserveP9, reserveP10;

    /**
     * Arguments are assigned positionally in declaration order, id first and reserveP10 last. Many
     * neighbours share a type (a run of Strings, three booleans), so swapping two of them still
     * compiles but stores the values in the wrong fields.
     */
    public SoundBgEntity(Long id, String name,String icon,String fileName,String md5,int value,boolean isLike, boolean isShow,boolean hadWatchAd,int sortIndex,
                         String reserveP1, String reserveP2,String reserveP3,String reserveP4,String reserveP5,String reserveP6,
                         String reserveP7, String reserveP8,String reserveP9,String reserveP10
    ) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.fileName = fileName;
        this.md5 = md5;
        this.value = value;
        this.isLike = isLike;
        this.isShow = isShow;
        this.hadWatchAd = hadWatchAd;
        this.sortIndex=sortIndex;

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
     * Leaves every field at its Java default: id and all strings null, value and sortIndex 0, and
     * all three flags false.
     */
    public SoundBgEntity(
    ) { }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public boolean getIsLike() {
        return isLike;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    public boolean getIsShow() {
        return isShow;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean getHadWatchAd() {
        return hadWatchAd;
    }

    public void setHadWatchAd(boolean hadWatchAd) {
        this.hadWatchAd = hadWatchAd;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    /**
     * The ten reserve accessors only mirror the public fields and apply no checks, so null is
     * accepted and returned unchanged.
     */
    public String getReserveP1() {
        return reserveP1;
    }

    public void setReserveP1(String reserveP1) {
        this.reserveP1 = reserveP1;
    }

    public String getReserveP2() {
        return reserveP2;
    }

    public void setReserveP2(String reserveP2) {
        this.reserveP2 = reserveP2;
    }

    public String getReserveP3() {
        return reserveP3;
    }

    public void setReserveP3(String reserveP3) {
        this.reserveP3 = reserveP3;
    }

    public String getReserveP4() {
        return reserveP4;
    }

    public void setReserveP4(String reserveP4) {
        this.reserveP4 = reserveP4;
    }

    public String getReserveP5() {
        return reserveP5;
    }

    public void setReserveP5(String reserveP5) {
        this.reserveP5 = reserveP5;
    }

    public String getReserveP6() {
        return reserveP6;
    }

    public void setReserveP6(String reserveP6) {
        this.reserveP6 = reserveP6;
    }

    public String getReserveP7() {
        return reserveP7;
    }

    public void setReserveP7(String reserveP7) {
        this.reserveP7 = reserveP7;
    }

    public String getReserveP8() {
        return reserveP8;
    }

    public void setReserveP8(String reserveP8) {
        this.reserveP8 = reserveP8;
    }

    public String getReserveP9() {
        return reserveP9;
    }

    public void setReserveP9(String reserveP9) {
        this.reserveP9 = reserveP9;
    }

    public String getReserveP10() {
        return reserveP10;
    }

    public void setReserveP10(String reserveP10) {
        this.reserveP10 = reserveP10;
    }
}

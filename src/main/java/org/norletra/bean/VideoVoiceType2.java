/*
 * Carries display data for one voice option in a video context: tempo, pitch and rate as floats,
 * icon and background references, ordering, favourite state and an update time. Every field except
 * name is private and reached only through its getter and setter. name is also public, so code can
 * write it directly without going through setName. No values are checked or derived here.
 */
package org.norletra.bean;

public class VideoVoiceType2 {
    private int type;
    /**
     * Public, unlike the other fields, so direct writes and setName both change the same value.
     */
    public String name;
    private int valueType;
    private int index;
    private float tempo;
    private float pitch;
    private float rate;
    private String iconLocal;
    private String mm;
    private int uid;
    private String iconUrl;
    private String bgPath;
    /**
     * Stored as given; nothing in this class sorts by it or checks its range.
     */
    private int sortOrder;
    private boolean favorite;
    /**
     * Held as a long; this class gives it no unit and never sets it from a clock.
     */
    private long updateTime;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getValueType() {
        return valueType;
    }

    public void setValueType(int valueType) {
        this.valueType = valueType;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public float getTempo() {
        return tempo;
    }

    public void setTempo(float tempo) {
        this.tempo = tempo;
    }

    public float getPitch() {
        return pitch;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public String getIconLocal() {
        return iconLocal;
    }

    public void setIconLocal(String iconLocal) {
        this.iconLocal = iconLocal;
    }

    public String getMm() {
        return mm;
    }

    public void setMm(String mm) {
        this.mm = mm;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getBgPath() {
        return bgPath;
    }

    public void setBgPath(String bgPath) {
        this.bgPath = bgPath;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        // Labels the output VideoVoiceTypeUI and prints type through bgPath, with uid shown as
        // uId; sortOrder, favorite and updateTime are not included, so two objects that differ
        // only in those print the same text.
        return "VideoVoiceTypeUI{" +
                "type=" + type +
                ", name='" + name + '\'' +
                ", valueType=" + valueType +
                ", index=" + index +
                ", tempo=" + tempo +
                ", pitch=" + pitch +
                ", rate=" + rate +
                ", iconLocal='" + iconLocal + '\'' +
                ", mm='" + mm + '\'' +
                ", uId=" + uid +
                ", iconUrl='" + iconUrl + '\'' +
                ", bgPath='" + bgPath + '\'' +
                '}';
    }
}

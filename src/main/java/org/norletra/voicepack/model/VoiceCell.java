package org.norletra.voicepack.model;

/**
 * One voice of a pack: typeId is the pack's id, url its audio (etype 1: encrypted) with its md5;
 * type 0 is free, 1 for VIP, 2 unlocked by an ad. hadUnlock is set by the app.
 */
public class VoiceCell {
    private int id;
    private int typeId;
    private String title;
    private String url;
    private String urlmd5;
    private int etype;
    private int type;
    private String voiceTypeName;
    private String packName;
    private boolean canPlay;
    private boolean hadUnlock;

    public int getId() {
        return id;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlmd5() {
        return urlmd5;
    }

    public int getEtype() {
        return etype;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVoiceTypeName() {
        return voiceTypeName;
    }

    public String getPackName() {
        return packName;
    }

    public boolean isCanPlay() {
        return canPlay;
    }

    public boolean isHadUnlock() {
        return hadUnlock;
    }

    public void setHadUnlock(boolean hadUnlock) {
        this.hadUnlock = hadUnlock;
    }
}

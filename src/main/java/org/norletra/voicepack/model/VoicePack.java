package org.norletra.voicepack.model;

import java.io.Serializable;

/**
 * A voice pack of the store. type 0 is free, 1 for VIP, 2 unlocked by watching an ad;
 * hadUnlockByAd is set by the app, not the server.
 */
public class VoicePack implements Serializable {
    private int id;
    private String name;
    private String img;
    private int type;
    private String from;
    private String fromPortraitImg;
    private int count;
    private float size;
    private long downloaded;
    private boolean recommend;
    private boolean hadUnlockByAd;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public int getType() {
        return type;
    }

    public String getFrom() {
        return from;
    }

    public String getFromPortraitImg() {
        return fromPortraitImg;
    }

    public int getCount() {
        return count;
    }

    public float getSize() {
        return size;
    }

    public long getDownloaded() {
        return downloaded;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public boolean isHadUnlockByAd() {
        return hadUnlockByAd;
    }

    public void setHadUnlockByAd(boolean hadUnlockByAd) {
        this.hadUnlockByAd = hadUnlockByAd;
    }
}

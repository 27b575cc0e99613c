/*
 * Describes one voice effect setting: identity fields such as database id, uid, name, icon,
 * description, creator and type, plus float tempo, pitch and rate. It also holds int levels for
 * speed, pitch, volume, reverb, echo and chorus, and a block of further integer parameters. Most
 * fields are private with accessors, while p4 through p10, l1 and l2 are public and also have
 * accessors, so both paths reach the same storage. isPremium derives a tier from uid alone, and
 * clone returns a field-by-field copy, so changing primitive fields on the copy leaves the
 * original untouched. No setter validates or converts its value.
 */
package org.norletra.bean;

public class VoiceType2 implements Cloneable {

    /**
     * Long database key kept apart from uid, which is an int and is the only input to isPremium.
     */
    private long dbId;
    private int uid;
    private String mm;
    private String name;
    private String icon;
    private int valueType;
    private int creator;
    private String maleType;
    private int index;
    private int paramType;
    private int like;
    /**
     * Declared long, although the other integer identifiers are int; setType and getType keep that
     * width.
     */
    private long type;
    /**
     * Plain int with its own accessors; isPremium does not consult it.
     */
    private int ad;

    /**
     * These float values sit beside the int speed and pitchLevel below; no method here converts
     * between the two sets or keeps them in step.
     */
    private float tempo;
    private float pitch;
    private float rate;

    private String description;

    private int speed;
    private int pitchLevel;
    private int volume;
    private int reverb;
    private int echo;
    private int chorus;

    private int p1start;
    private int p2start;
    private int p3start;
    private int p1end;
    private int p2end;
    private int p3end;

    public int getSpeed() {
        return this.speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getPitchLevel() {
        return this.pitchLevel;
    }

    public void setPitchLevel(int pitchLevel) {
        this.pitchLevel = pitchLevel;
    }

    public int getVolume() {
        return this.volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getReverb() {
        return this.reverb;
    }

    public void setReverb(int reverb) {
        this.reverb = reverb;
    }

    public int getEcho() {
        return this.echo;
    }

    public void setEcho(int echo) {
        this.echo = echo;
    }

    public int getChorus() {
        return this.chorus;
    }

    public void setChorus(int chorus) {
        this.chorus = chorus;
    }

    public long getDbId() {
        return this.dbId;
    }

    public void setDbId(long dbId) {
        this.dbId = dbId;
    }

    public int getUid() {
        return this.uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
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

    public int getCreator() {
        return this.creator;
    }

    public void setCreator(int creator) {
        this.creator = creator;
    }

    public String getMaleType() {
        return this.maleType;
    }

    public void setMaleType(String maleType) {
        this.maleType = maleType;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getParamType() {
        return this.paramType;
    }

    public void setParamType(int paramType) {
        this.paramType = paramType;
    }

    public int getLike() {
        return this.like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public long getType() {
        return this.type;
    }

    public void setType(long type) {
        this.type = type;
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

    public void setP1start(int p1start) {
        this.p1start = p1start;
    }

    public void setP2start(int p2start) {
        this.p2start = p2start;
    }

    public void setP3start(int p3start) {
        this.p3start = p3start;
    }

    public void setP1end(int p1end) {
        this.p1end = p1end;
    }

    public void setP2end(int p2end) {
        this.p2end = p2end;
    }

    public void setP3end(int p3end) {
        this.p3end = p3end;
    }


    /**
     * Public fields: code may read or write them directly or through the matching getters and
     * setters, with the same effect.
     */
    public int p4;
    public int p5;
    public int p6;
    public int p7;
    public int p8;
    public int p9;
    public int p10;
    public int l1;
    public int l2;

    public int getP4() {
        return this.p4;
    }

    public void setP4(int p4) {
        this.p4 = p4;
    }

    public int getP5() {
        return this.p5;
    }

    public void setP5(int p5) {
        this.p5 = p5;
    }

    public int getP6() {
        return this.p6;
    }

    public void setP6(int p6) {
        this.p6 = p6;
    }

    public int getP7() {
        return this.p7;
    }

    public void setP7(int p7) {
        this.p7 = p7;
    }

    public int getP8() {
        return this.p8;
    }

    public void setP8(int p8) {
        this.p8 = p8;
    }

    public int getP9() {
        return this.p9;
    }

    public void setP9(int p9) {
        this.p9 = p9;
    }

    public int getP10() {
        return this.p10;
    }

    public void setP10(int p10) {
        this.p10 = p10;
    }

    public int getL1() {
        return this.l1;
    }

    public void setL1(int l1) {
        this.l1 = l1;
    }

    public int getL2() {
        return this.l2;
    }

    public void setL2(int l2) {
        this.l2 = l2;
    }

    public int getAd() {
        return this.ad;
    }

    public void setAd(int ad) {
        this.ad = ad;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Compares uid against a fixed, inclusive threshold of 50000: uid 49999 gives false, while
     * 50000 or any larger value gives true, and negative uids give false. Nothing else, such as ad
     * or type, affects the result.
     */
    public boolean isPremium() {
        return this.uid >= 50000;
    }

    /**
     * Delegates to Object.clone, which copies every field value into a new VoiceType2. Because the
     * class implements Cloneable the call does not throw, though callers still have to handle the
     * checked exception the signature declares. String fields end up shared with the original,
     * which does no harm because strings are immutable.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Prints the identity fields, tempo, pitch, rate and p4 through l2, with uid shown as uId.
     * Description, the six int effect levels and the p1start to p3end values are left out, so two
     * instances that differ only in those print identically.
     */
    @Override
    public String toString() {
        return "VoiceTypeUI{"
                + "dbId=" + this.dbId
                + ", uId=" + this.uid
                + ", mm='" + this.mm + '\''
                + ", name='" + this.name + '\''
                + ", icon='" + this.icon + '\''
                + ", valueType=" + this.valueType
                + ", creator=" + this.creator
                + ", maleType='" + this.maleType + '\''
                + ", index=" + this.index
                + ", paramType=" + this.paramType
                + ", like=" + this.like
                + ", type=" + this.type
                + ", ad=" + this.ad
                + ", tempo=" + this.tempo
                + ", pitch=" + this.pitch
                + ", rate=" + this.rate
                + ", p4=" + this.p4
                + ", p5=" + this.p5
                + ", p6=" + this.p6
                + ", p7=" + this.p7
                + ", p8=" + this.p8
                + ", p9=" + this.p9
                + ", p10=" + this.p10
                + ", l1=" + this.l1
                + ", l2=" + this.l2
                + '}';
    }

}

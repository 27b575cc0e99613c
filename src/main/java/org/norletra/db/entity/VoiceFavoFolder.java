package org.norletra.db.entity;

/**
 * Entity mapped to table "VOICE_FAVO_FOLDER": a favourites folder; creator is "sys" for the
 * default one, "user" otherwise.
 */
public class VoiceFavoFolder {

    private Long id;
    private String name;
    private String creator;
    private String updator;
    private String createTime;
    private String updateTime;
    private String expireTime;
    private float sortIndex;
    private String p1;
    private String p2;
    private String p3;
    private String p4;
    private String p5;
    private String p6;

    public VoiceFavoFolder() {
    }

    public VoiceFavoFolder(Long id, String name, String creator, String updator, String createTime, String updateTime, String expireTime, float sortIndex, String p1, String p2, String p3, String p4, String p5, String p6) {
        this.id = id;
        this.name = name;
        this.creator = creator;
        this.updator = updator;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.expireTime = expireTime;
        this.sortIndex = sortIndex;
        this.p1 = p1;
        this.p2 = p2;
        this.p3 = p3;
        this.p4 = p4;
        this.p5 = p5;
        this.p6 = p6;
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

    public String getCreator() {
        return this.creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getUpdator() {
        return this.updator;
    }

    public void setUpdator(String updator) {
        this.updator = updator;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getExpireTime() {
        return this.expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public float getSortIndex() {
        return this.sortIndex;
    }

    public void setSortIndex(float sortIndex) {
        this.sortIndex = sortIndex;
    }

    public String getP1() {
        return this.p1;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public String getP2() {
        return this.p2;
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }

    public String getP3() {
        return this.p3;
    }

    public void setP3(String p3) {
        this.p3 = p3;
    }

    public String getP4() {
        return this.p4;
    }

    public void setP4(String p4) {
        this.p4 = p4;
    }

    public String getP5() {
        return this.p5;
    }

    public void setP5(String p5) {
        this.p5 = p5;
    }

    public String getP6() {
        return this.p6;
    }

    public void setP6(String p6) {
        this.p6 = p6;
    }

}

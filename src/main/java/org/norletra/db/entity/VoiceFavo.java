package org.norletra.db.entity;

/**
 * Entity mapped to table "VOICE_FAVO": one favourite voice, kept in the folder folderId.
 */
public class VoiceFavo {

    private Long id;
    private String title;
    private String creator;
    private String updator;
    private String createTime;
    private String updateTime;
    private String expireTime;
    private Long folderId;
    private String path;
    private String url;
    private String packId;
    private String packName;
    private String cellId;
    private String cellName;
    private String fileMd5;
    private String type;
    private String price;
    private String img;
    private String subTitle;
    private String subImg;
    private float sortIndex;
    private String p1;
    private String p2;
    private String p3;
    private String p4;
    private String p5;
    private String p6;

    public VoiceFavo() {
    }

    public VoiceFavo(Long id, String title, String creator, String updator, String createTime, String updateTime, String expireTime, Long folderId, String path, String url, String packId, String packName, String cellId, String cellName, String fileMd5, String type, String price, String img, String subTitle, String subImg, float sortIndex, String p1, String p2, String p3, String p4, String p5, String p6) {
        this.id = id;
        this.title = title;
        this.creator = creator;
        this.updator = updator;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.expireTime = expireTime;
        this.folderId = folderId;
        this.path = path;
        this.url = url;
        this.packId = packId;
        this.packName = packName;
        this.cellId = cellId;
        this.cellName = cellName;
        this.fileMd5 = fileMd5;
        this.type = type;
        this.price = price;
        this.img = img;
        this.subTitle = subTitle;
        this.subImg = subImg;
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

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public Long getFolderId() {
        return this.folderId;
    }

    public void setFolderId(Long folderId) {
        this.folderId = folderId;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPackId() {
        return this.packId;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    public String getPackName() {
        return this.packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public String getCellId() {
        return this.cellId;
    }

    public void setCellId(String cellId) {
        this.cellId = cellId;
    }

    public String getCellName() {
        return this.cellName;
    }

    public void setCellName(String cellName) {
        this.cellName = cellName;
    }

    public String getFileMd5() {
        return this.fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPrice() {
        return this.price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImg() {
        return this.img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getSubImg() {
        return this.subImg;
    }

    public void setSubImg(String subImg) {
        this.subImg = subImg;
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

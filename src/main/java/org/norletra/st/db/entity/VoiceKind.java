/*
 * Plain data holder for one voice-kind row, with seventeen fields, two constructors and a
 * getter/setter pair per field, and no logic or validation of its own. VoiceKindDao builds
 * instances through the all-args constructor or fills them through the setters when reading rows.
 * It reads them back through the getters when binding insert and update statements. The field
 * types here therefore have to stay in line with the column types the DAO declares.
 */
package org.norletra.st.db.entity;

public class VoiceKind {
    /**
     * Null until the row is inserted: the DAO treats a null id as having no key, lets the database
     * assign one, and then writes that row id back here.
     */
    private Long id;
    /**
     * tempo, pitch and rare are boxed, but their columns are NOT NULL and the DAO unboxes them
     * when binding, so a null here throws NullPointerException on insert or update.
     */
    private Float tempo;
    private Float pitch;
    private Float rare;
    private String name;
    /**
     * like, custom and free are stored as 1 or 0 and, like tempo, must be non-null before the DAO
     * saves the entity.
     */
    private Boolean like;
    private String icon;
    private Boolean custom;
    private Boolean free;
    /**
     * p4 to p9 are the only optional columns: a null here leaves the column NULL, and a NULL
     * column reads back as null.
     */
    private Float p4;
    private Float p5;
    private Float p6;
    private String p7;
    private String p8;
    private String p9;
    /**
     * Primitive, so an instance built with the no-arg constructor holds 0 in both time fields
     * rather than null.
     */
    private long createTime;
    private long modifyTime;

    /**
     * Parameters follow the table's column order, with createTime and modifyTime before p4 to p9,
     * not the field order, because VoiceKindDao.readEntity passes cursor columns 0 to 16 in
     * sequence; swapping two arguments of the same type would still compile but store values in
     * the wrong fields.
     */
    public VoiceKind(Long id, Float tempo, Float pitch,
                     Float rare, String name, Boolean like,
                     String icon, Boolean custom, Boolean free,
                     long createTime, long modifyTime,
                     Float p4, Float p5, Float p6, String p7, String p8, String p9) {
        this.id = id;
        this.tempo = tempo;
        this.pitch = pitch;
        this.rare = rare;
        this.name = name;
        this.like = like;
        this.icon = icon;
        this.custom = custom;
        this.free = free;
        this.p4 = p4;
        this.p5 = p5;
        this.p6 = p6;
        this.p7 = p7;
        this.p8 = p8;
        this.p9 = p9;
        this.createTime = createTime;
        this.modifyTime = modifyTime;
    }

    /**
     * Leaves every boxed field null, so setters must fill tempo, pitch, rare, name, like, icon,
     * custom and free before the entity is saved into their NOT NULL columns.
     */
    public VoiceKind() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Float getTempo() {
        return this.tempo;
    }

    public void setTempo(Float tempo) {
        this.tempo = tempo;
    }

    public Float getPitch() {
        return this.pitch;
    }

    public void setPitch(Float pitch) {
        this.pitch = pitch;
    }

    public Float getRare() {
        return this.rare;
    }

    public void setRare(Float rare) {
        this.rare = rare;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getLike() {
        return this.like;
    }

    public void setLike(Boolean like) {
        this.like = like;
    }

    public String getIcon() {
        return this.icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Boolean getCustom() {
        return this.custom;
    }

    public void setCustom(Boolean custom) {
        this.custom = custom;
    }

    public Boolean getFree() {
        return this.free;
    }

    public void setFree(Boolean free) {
        this.free = free;
    }

    public Float getP4() {
        return this.p4;
    }

    public void setP4(Float p4) {
        this.p4 = p4;
    }

    public Float getP5() {
        return this.p5;
    }

    public void setP5(Float p5) {
        this.p5 = p5;
    }

    public Float getP6() {
        return this.p6;
    }

    public void setP6(Float p6) {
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

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null String prints as 'null' and cannot
        // be told apart from the text null.
        return "VoiceKind{" +
                "id=" + id +
                ", tempo=" + tempo +
                ", pitch=" + pitch +
                ", rare=" + rare +
                ", name='" + name + '\'' +
                ", like=" + like +
                ", custom=" + custom +
                ", free=" + free +
                ", icon='" + icon + '\'' +
                ", p4=" + p4 +
                ", p5=" + p5 +
                ", p6=" + p6 +
                ", p7='" + p7 + '\'' +
                ", p8='" + p8 + '\'' +
                ", p9='" + p9 + '\'' +
                ", createTime=" + createTime +
                ", modifyTime=" + modifyTime +
                '}';
    }
}

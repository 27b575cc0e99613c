/*
 * Holds one row of voice settings. A row has identity fields, display strings, three float tuning
 * values, three integer start/end pairs and ten spare string slots. It does no work beyond storing
 * values; every setter assigns without checks, so the constants below only describe codes expected
 * in the matching fields. The all-argument constructor fills every field in one call, while the
 * empty one keeps the pairs at their 0 and 100 defaults and everything else at Java defaults.
 */
package org.norletra.db.entity;

/**
 * Cloneable lets Object.clone make a shallow field-by-field copy instead of throwing
 * CloneNotSupportedException.
 */
public class NewVoiceType implements Cloneable {

    /**
     * Long rather than long, so an object can carry null as its key, unlike the primitive fields,
     * which start at 0.
     */
    private Long id;

    private int uId;

    private String mm;

    private String name;

    private String icon;

    private int valueType;

    private int creator; //1为默认推荐，2为用户保存的

    private String maleType;

    private int index;

    private int paramType; // 1 音色 2混合

    private int like;

    private long type;

    private float tempo; // 节奏

    private float pitch;// 音调

    private float rate;// 音色

    /**
     * These are public and also have getters and setters below, and both reach the same storage.
     * All ten start null, and nothing in this class reads them.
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
     * Starts default to 0 and the matching ends below to 100, so a new instance spans 0 to 100 for
     * each pair. For example, getP2start() is 0 and getP2end() is 100 until they are set. The
     * setters accept any int, including a start above its end.
     */
    private int p1start = 0;
    private int p2start = 0;
    private int p3start = 0;

    private int p1end = 100;
    private int p2end = 100;
    private int p3end = 100;

    /**
     * TYPE_VOICE and TYPE_MIX are codes for paramType. Nothing here ties the two together, so a
     * value such as 3 is stored as is.
     */
    public static final int TYPE_VOICE = 1;

    public static final int TYPE_MIX = 2;

    /**
     * CREATE_BY_DEFAULT and CREATE_BY_USER are codes for creator, which starts at 0 and so matches
     * neither until it is set.
     */
    public static final int CREATE_BY_DEFAULT = 1;

    public static final int CREATE_BY_USER = 2;

    /**
     * This is a code for index. It equals the int default, so a fresh object already reads as this
     * value.
     */
    public static final int INDEX_USER_SAVE = 0;

    /**
     * LIKE and UNLIKE are values for like; UNLIKE equals the default 0, so a new object reads as
     * unliked.
     */
    public static final int LIKE = 1;

    public static final int UNLIKE = 0;

    /**
     * The gender codes are Strings because maleType is a String, so compare them with equals,
     * since == tests reference identity. A fresh object's maleType is null and matches none of
     * them.
     */
    public static final String TYPE_NO_GENDER = "0";

    public static final String TYPE_MALE = "1";

    public static final String TYPE_FEMALE = "2";

    /**
     * The pair accessors read and write the fields directly, with no range check.
     */
    public int getP1start() {
        return p1start;
    }

    public void setP1start(int p1start) {
        this.p1start = p1start;
    }

    public int getP2start() {
        return p2start;
    }

    public void setP2start(int p2start) {
        this.p2start = p2start;
    }

    public int getP3start() {
        return p3start;
    }

    public void setP3start(int p3start) {
        this.p3start = p3start;
    }

    public int getP1end() {
        return p1end;
    }

    public void setP1end(int p1end) {
        this.p1end = p1end;
    }

    public int getP2end() {
        return p2end;
    }

    public void setP2end(int p2end) {
        this.p2end = p2end;
    }

    public int getP3end() {
        return p3end;
    }

    public void setP3end(int p3end) {
        this.p3end = p3end;
    }

    /**
     * Leaves id and every string null and every number at 0, except the three ends, which stay at
     * 100.
     */
    public NewVoiceType() {
    }

    /**
     * The argument order differs from the field order: the six pair values come before the ten
     * reserve strings, so positional callers must follow this signature. Every pair value is taken
     * from the arguments, so passing 0 for an end replaces the 100 default.
     */
    public NewVoiceType(Long id, int uId, String mm, String name, String icon, int valueType,
             int creator, String maleType, int index,
            int paramType, int like, long type, float tempo, float pitch, float rate, int p1start, int p2start, int p3start, int p1end, int p2end, int p3end,
             String reserveP1, String reserveP2,String reserveP3,String reserveP4,String reserveP5,
             String reserveP6,String reserveP7,String reserveP8,String reserveP9,String reserveP10
                         ) {
        this.id = id;
        this.uId = uId;
        this.mm = mm;
        this.name = name;
        this.icon = icon;
        this.valueType = valueType;
        this.creator = creator;
        this.maleType = maleType;
        this.index = index;
        this.paramType = paramType;
        this.like = like;
        this.type = type;
        this.tempo = tempo;
        this.pitch = pitch;
        this.rate = rate;
        this.p1start = p1start;
        this.p2start = p2start;
        this.p3start = p3start;
        this.p1end = p1end;
        this.p2end = p2end;
        this.p3end = p3end;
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
     * Returns null until a key is set, either here or through the full constructor.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getUId() {
        return uId;
    }

    public void setUId(int uId) {
        this.uId = uId;
    }

    public String getMm() {
        return mm;
    }

    public void setMm(String mm) {
        this.mm = mm;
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

    public int getValueType() {
        return valueType;
    }

    public void setValueType(int valueType) {
        this.valueType = valueType;
    }

    public int getCreator() {
        return creator;
    }

    public void setCreator(int creator) {
        this.creator = creator;
    }

    public String getMaleType() {
        return maleType;
    }

    public void setMaleType(String maleType) {
        this.maleType = maleType;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getParamType() {
        return paramType;
    }

    public void setParamType(int paramType) {
        this.paramType = paramType;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    /**
     * type is a long, wider than the int codes the other fields use, and starts at 0.
     */
    public long getType() {
        return type;
    }

    public void setType(long type) {
        this.type = type;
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

    /**
     * These accessors give the same result as reading the public field directly.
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

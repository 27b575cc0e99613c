/*
 * Plain data holder that pairs an int pack id with an int watchCount, plus an optional Long id and
 * ten spare text fields. It has no logic beyond its two constructors and its accessors.
 */
package org.norletra.db.entity;

/**
 * The object can be built whole through the all-argument constructor, or built empty and filled
 * field by field through the setters.
 */
public class PackWatchAdEntity {


    /**
     * The id is a boxed Long so that null can mean no id has been set. packId and watchCount are
     * primitives and start at 0 under the empty constructor.
     */
    private Long id;
    //礼包id
    private int packId;

    private int watchCount;

    // ---------------- 预留字段--------------------
    public String reserveP1;
    /**
     * These ten fields are public and also have setters, so callers can change them directly; all
     * of them start as null under the empty constructor.
     */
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
     * Parameters follow field order: id, packId, watchCount, then reserveP1 to reserveP10.
     * Swapping two String arguments still compiles, but the values land in the wrong fields.
     */
    public PackWatchAdEntity(Long id, int packId, int watchCount,
            String reserveP1, String reserveP2, String reserveP3, String reserveP4,
            String reserveP5, String reserveP6, String reserveP7, String reserveP8,
            String reserveP9, String reserveP10) {
        this.id = id;
        this.packId = packId;
        this.watchCount = watchCount;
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
     * Leaves id and every reserve field null and both ints at 0.
     */
    public PackWatchAdEntity() {
    }



    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getPackId() {
        return packId;
    }

    public void setPackId(int packId) {
        this.packId = packId;
    }

    public int getWatchCount() {
        return watchCount;
    }

    /**
     * Stores the value as given, with no check on range or sign.
     */
    public void setWatchCount(int watchCount) {
        this.watchCount = watchCount;
    }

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

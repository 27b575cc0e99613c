/*
 * Holds one record as plain mutable data: a nullable Long id, two int identifiers packId and
 * cellId, and ten optional String slots. The full constructor sets every field at once in
 * declaration order, while the no-argument constructor leaves id and the strings null and both
 * ints at 0, to be filled later through setters. The reserve strings are public and also have
 * getters and setters, so callers can change them either way.
 */
package org.norletra.db.entity;

public class VoiceWatchAdEntity {

    /**
     * Null until assigned; unlike the int fields, which default to 0, a null id carries no value
     * at all.
     */
    private Long id;

    private int packId;

    private int cellId;


    /**
     * Ten free-form String slots, P1 through P10, all public; they hold whatever callers put in
     * and stay null when unset.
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
     * Arguments must be passed in field order, id first and reserveP10 last; any reserve string
     * may be null.
     */
    public VoiceWatchAdEntity(Long id, int packId, int cellId,
                              String reserveP1, String reserveP2, String reserveP3,
                              String reserveP4, String reserveP5, String reserveP6,
                              String reserveP7, String reserveP8, String reserveP9,
                              String reserveP10) {
        this.id = id;
        this.packId = packId;
        this.cellId = cellId;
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

    public VoiceWatchAdEntity() {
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

    public int getCellId() {
        return cellId;
    }

    public void setCellId(int cellId) {
        this.cellId = cellId;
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

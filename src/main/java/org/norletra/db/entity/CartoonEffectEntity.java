/*
 * Holds one row of the CARTOON_EFFECT_ENTITY table as plain fields with getters and setters;
 * CartoonEffectEntityDao fills it through the full constructor or the setters and reads it back
 * through the getters. The numbered trailing comments give each field's position, which is also
 * its column ordinal in the DAO and its place in the full constructor.
 */
package org.norletra.db.entity;

public class CartoonEffectEntity {
    /**
     * Row id, null until the entity is inserted; the DAO treats null as having no key and writes
     * the generated row id back here after insert.
     */
    private Long id; //1
    public String mm; //2
    public int cartoonId; //3
    public String name; //4
    public String icon; //5
    /**
     * Stored in a REAL column; the DAO binds it widened to double and reads it back with getFloat.
     */
    public float price;//6
    /**
     * Stored as INTEGER 1 or 0, and read back as true for any nonzero value.
     */
    public boolean isBuy;//7
    public int index;//8
    public int animId;//9
    public String bgVoiceName;//10

    /**
     * Ten optional text values, each kept in its own nullable column; a null leaves that column
     * NULL.
     */
    public String reserveP1;//11
    public String reserveP2;//12
    public String reserveP3;//13
    public String reserveP4;//14
    public String reserveP5;//15
    public String reserveP6;//16
    public String reserveP7;//17
    public String reserveP8;//18
    public String reserveP9;//19
    public String reserveP10;//20

    /**
     * Parameter order follows the numbered field order, which the DAO's readEntity relies on when
     * it passes twenty cursor values by position; swapping two parameters of the same type here
     * would silently swap their columns.
     */
    public CartoonEffectEntity(Long id, String mm, int cartoonId, String name, String icon, float price, boolean isBuy, int index, int animId,
                               String bgVoiceName, String reserveP1, String reserveP2, String reserveP3, String reserveP4, String reserveP5, String reserveP6, String reserveP7, String reserveP8, String reserveP9, String reserveP10) {
        this.id = id;
        this.mm = mm;
        this.cartoonId = cartoonId;
        this.name = name;
        this.icon = icon;
        this.price = price;
        this.isBuy = isBuy;
        this.index = index;
        this.animId = animId;
        this.bgVoiceName = bgVoiceName;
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
     * Leaves id and all strings null, the numbers 0 and isBuy false; inserting such an instance
     * unchanged gets a generated id, because the null id is not bound.
     */
    public CartoonEffectEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMm() {
        return mm;
    }

    public void setMm(String mm) {
        this.mm = mm;
    }

    public int getCartoonId() {
        return cartoonId;
    }

    public void setCartoonId(int cartoonId) {
        this.cartoonId = cartoonId;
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

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    /**
     * Named getIsBuy rather than isBuy because that is the accessor the DAO calls when binding the
     * flag.
     */
    public boolean getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(boolean isBuy) {
        this.isBuy = isBuy;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getAnimId() {
        return animId;
    }

    public void setAnimId(int animId) {
        this.animId = animId;
    }

    public String getBgVoiceName() {
        return bgVoiceName;
    }

    public void setBgVoiceName(String bgVoiceName) {
        this.bgVoiceName = bgVoiceName;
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

/*
 * Mutable holder of a long dbId and two ints, t1 and maleType, each with a plain getter and
 * setter. All three start at zero.
 */
package org.norletra.bean.net;

public class SoundUploadBean {
    private long dbId;
    private int t1;
    private int maleType;

    public long getDbId() {
        return dbId;
    }

    public void setDbId(long dbId) {
        this.dbId = dbId;
    }

    public int getT1() {
        return t1;
    }

    public void setT1(int t1) {
        this.t1 = t1;
    }

    public int getMaleType() {
        return maleType;
    }

    public void setMaleType(int maleType) {
        this.maleType = maleType;
    }
}

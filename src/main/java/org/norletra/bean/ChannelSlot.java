/*
 * Holds one slot's level, slot number, label and active flag; with no constructor these start at
 * 0, 0, null and false.
 */
package org.norletra.bean;

public class ChannelSlot {

    /**
     * Kinds are numbered 1 to 3, so a default int of 0 matches none of them.
     */
    public final static int KIND_SINGLE = 1;
    public final static int KIND_DUAL = 2;
    public final static int KIND_TRIPLE = 3;

    private int level;
    private int slot;
    private String label;
    private boolean active;


    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getSlot() {
        return slot;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

}

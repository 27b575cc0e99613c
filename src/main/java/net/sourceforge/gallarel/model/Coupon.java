/*
 * Mutable holder for one coupon entry: a count, a name, enabled and hidden flags and a long time
 * value, each stored and returned as given by a getter and setter pair with no validation.
 */
package net.sourceforge.gallarel.model;

public class Coupon {

    private int count;
    private String name;
    private boolean enabled;
    private boolean hidden;
    /**
     * Raw long value; nothing in this class converts it or checks its range.
     */
    private long time;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "";
    }


}

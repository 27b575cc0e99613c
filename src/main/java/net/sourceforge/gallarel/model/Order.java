/*
 * Mutable holder for an order: selected and expired flags, start time, deadline, price, title and
 * a list of Coupon entries, each set and read through plain accessors with no checks or derived
 * values.
 */
package net.sourceforge.gallarel.model;

import java.util.List;

public class Order {


    private static final long serialVersionUID = 1L;


    private boolean selected;
    private boolean expired;
    private long startTime;
    private long deadline;
    private long price;
    private String title;

    /**
     * Package-private, so code in this package can read or replace the list directly; it stays
     * null until setItems is called.
     */
    List<Coupon> items;


    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isExpired() {
        return expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getDeadline() {
        return deadline;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }


    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public List<Coupon> getItems() {
        return items;
    }

    /**
     * Keeps the caller's list instance, so later changes to that list show through getItems.
     */
    public void setItems(List<Coupon> items) {
        this.items = items;
    }


    @Override
    public String toString() {
        return "";
    }

}

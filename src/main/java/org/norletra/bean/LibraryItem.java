package org.norletra.bean;

/**
 * One entry of the function library: its type doubles as the id a click reports, its title as the
 * name shown.
 */
public class LibraryItem {

    private int type;
    private int iconRes;
    private String title;

    public int getId() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getName() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

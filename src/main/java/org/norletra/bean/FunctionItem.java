package org.norletra.bean;

/**
 * A VIP feature as a list row shows it: a title and a drawable.
 */
public class FunctionItem {

    private String title;
    private int iconRes;

    public FunctionItem(String title, int iconRes) {
        this.title = title;
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }
}

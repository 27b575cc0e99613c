/*
 * Holds one payment option for PayTypeAdapter: a numeric id, title, description, icon resource and
 * a mutable selected flag. Both constructors set the display fields and the flag. The shorter one
 * leaves id at 0, so getId returns 0 until setId is called.
 */
package net.sourceforge.gallarel.wxapi.pay.model;

public class PayType {
    private int id;
    private int iconRes;
    private String title;
    private String description;
    /**
     * The false initializer is always overwritten, because both constructors assign the flag.
     */
    private boolean selected = false;

    public PayType(int id, String title, String description, int iconRes, boolean selected) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.iconRes = iconRes;
        this.selected = selected;
    }

    public PayType(String title, String description, int iconRes, boolean selected) {
        this.title = title;
        this.description = description;
        this.iconRes = iconRes;
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * PayTypeAdapter passes this value straight to ImageView.setImageResource.
     */
    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

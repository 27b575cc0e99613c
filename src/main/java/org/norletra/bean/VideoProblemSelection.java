/*
 * Selectable form of a video-problem entry: id, type and name plus a checked flag and an editable
 * flag. The bean constructor chains to the four-argument one with checked false, so entries built
 * from a data-list bean start unchecked but editable.
 */
package org.norletra.bean;

import org.norletra.bean.net.VideoProblemBean;

public class VideoProblemSelection {
    private int itemId;
    private int itemType;
    private String itemName;
    private boolean checked;
    private boolean editable;

    /**
     * Leaves editable false, unlike the other two constructors, which set it true.
     */
    public VideoProblemSelection() {
    }

    /**
     * Always sets editable to true; only checked comes from the caller.
     */
    public VideoProblemSelection(int itemId, int itemType, String itemName, boolean checked) {
        this.itemId = itemId;
        this.itemType = itemType;
        this.itemName = itemName;
        this.checked = checked;
        this.editable = true;
    }

    public VideoProblemSelection(VideoProblemBean.ResultBean.DataListBean dataListBean) {
        this(dataListBean.getId(), dataListBean.getType(), dataListBean.getName(), false);
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }
}

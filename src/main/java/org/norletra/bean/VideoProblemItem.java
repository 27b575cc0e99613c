/*
 * Holds one video-problem entry as an id, a type, a name and an optional label. An instance can be
 * built empty, from three values, or from a VideoProblemBean data-list entry, and every field
 * stays mutable through its setter.
 */
package org.norletra.bean;

import org.norletra.bean.net.VideoProblemBean;

public class VideoProblemItem {
    private int itemId;
    private int itemType;
    private String itemName;
    private String itemLabel;

    public VideoProblemItem() {
    }

    public VideoProblemItem(int itemId, int itemType, String itemName) {
        this.itemId = itemId;
        this.itemType = itemType;
        this.itemName = itemName;
    }


    /**
     * Chains to the three-value constructor with the bean's id, type and name; itemLabel is not
     * copied and stays null until setItemLabel is called.
     */
    public VideoProblemItem(VideoProblemBean.ResultBean.DataListBean dataListBean) {
        this(dataListBean.getId(), dataListBean.getType(), dataListBean.getName());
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

    public String getItemLabel() {
        return itemLabel;
    }

    public void setItemLabel(String itemLabel) {
        this.itemLabel = itemLabel;
    }
}

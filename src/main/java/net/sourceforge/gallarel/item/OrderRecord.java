package net.sourceforge.gallarel.item;

import java.io.Serializable;

/**
 * The price chosen on the VIP screen, handed to the privilege screen as an extra.
 */
public class OrderRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    private int index;
    private int status;
    private String title;
    private float price;
    private String remark;
    private String payUrl;
    private String tradeNo;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }
}

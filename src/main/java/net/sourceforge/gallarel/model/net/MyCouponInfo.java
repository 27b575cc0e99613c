package net.sourceforge.gallarel.model.net;

import java.io.Serializable;

/**
 * The coupon kept on the device between visits (see CouponCache).
 */
public class MyCouponInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String lotteryCode;
    private float discount;
    private String name;
    /**
     * Epoch milliseconds.
     */
    private long expireTime;

    public String getLotteryCode() {
        return lotteryCode;
    }

    public void setLotteryCode(String lotteryCode) {
        this.lotteryCode = lotteryCode;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}

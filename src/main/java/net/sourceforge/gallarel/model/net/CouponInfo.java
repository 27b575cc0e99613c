package net.sourceforge.gallarel.model.net;

/**
 * Coupon check answer: {ret, msg, result{name, discount, expireTime, status}}.
 */
public class CouponInfo {

    private int ret;
    private String msg;
    private ResultBean result;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String name;
        /**
         * On a 10-point scale: 8 means 80% of the price.
         */
        private float discount;
        /**
         * Epoch milliseconds.
         */
        private long expireTime;
        /**
         * 0 means usable.
         */
        private int status;

        public String getName() {
            return name;
        }

        public float getDiscount() {
            return discount;
        }

        public long getExpireTime() {
            return expireTime;
        }

        public int getStatus() {
            return status;
        }
    }
}

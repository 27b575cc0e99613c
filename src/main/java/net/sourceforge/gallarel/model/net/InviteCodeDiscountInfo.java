package net.sourceforge.gallarel.model.net;

/**
 * Invite code check answer: {ret, msg, result{isAvailable, name, discount}}.
 */
public class InviteCodeDiscountInfo {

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
        private boolean isAvailable;
        private String name;
        /**
         * On a 10-point scale, as for coupons.
         */
        private float discount;

        public boolean isIsAvailable() {
            return isAvailable;
        }

        public String getName() {
            return name;
        }

        public float getDiscount() {
            return discount;
        }
    }
}

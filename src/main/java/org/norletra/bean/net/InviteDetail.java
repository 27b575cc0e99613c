package org.norletra.bean.net;

import java.io.Serializable;

/**
 * Answer of the invite/wallet info request: the user's invite code, invite count, balance and
 * whether a WeChat account is bound.
 */
public class InviteDetail {
    private int ret;
    private ResultBean result;

    public int getRet() {
        return ret;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private UserInfoBean userInfo;

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        /**
         * Handed to the withdraw screen as an intent extra, hence Serializable.
         */
        public static class UserInfoBean implements Serializable {
            private String inviteCode;
            private int inviteTotal;
            private String money;
            private String parentInviteCode;
            private boolean isBindWeixinOpenid;

            public String getInviteCode() {
                return inviteCode;
            }

            public int getInviteTotal() {
                return inviteTotal;
            }

            public String getMoney() {
                return money;
            }

            public String getParentInviteCode() {
                return parentInviteCode;
            }

            public boolean isIsBindWeixinOpenid() {
                return isBindWeixinOpenid;
            }
        }
    }
}

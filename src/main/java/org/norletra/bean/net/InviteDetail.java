package org.norletra.bean.net;

import java.io.Serializable;

/**
 * Answer of wnbsq/api/1043: {ret, result{userInfo{...}}}. UserInfoBean travels to the
 * withdraw screen as an intent extra, so it is Serializable.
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

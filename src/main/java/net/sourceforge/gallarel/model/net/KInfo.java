package net.sourceforge.gallarel.model.net;

import java.util.List;

/**
 * VIP state the server sends (decoded from VerifVipResponse): full VIP and the sub VIP entries.
 * Times are in seconds.
 */
public class KInfo {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private int isVip;
        private int isForever;
        private long expireTime;
        private long net_timestamp;
        private List<SubInfoBean> subInfoList;

        public int getIsVip() {
            return isVip;
        }

        public int getIsForever() {
            return isForever;
        }

        public long getExpireTime() {
            return expireTime;
        }

        public long getNet_timestamp() {
            return net_timestamp;
        }

        public List<SubInfoBean> getSubInfoList() {
            return subInfoList;
        }
    }

    public static class SubInfoBean {
        private int subTypeId;
        private String subTypeName;
        private int isVip;
        private int isForever;
        private long expireTime;

        public int getSubTypeId() {
            return subTypeId;
        }

        public String getSubTypeName() {
            return subTypeName;
        }

        public int getIsVip() {
            return isVip;
        }

        public int getIsForever() {
            return isForever;
        }

        public long getExpireTime() {
            return expireTime;
        }
    }
}

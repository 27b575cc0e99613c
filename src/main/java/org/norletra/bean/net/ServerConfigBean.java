package org.norletra.bean.net;

/**
 * The server's app config: support QQ and float-window switch (other), the invite settings
 * (inviteInfo) and where the log service is (aliyunLogHub). Each part may be absent.
 */
public class ServerConfigBean {
    private int ret;
    private ResultBean result;

    public int getRet() {
        return ret;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private OtherBean other;
        private InviteInfoBean inviteInfo;
        private AliyunLogHub aliyunLogHub;

        public OtherBean getOther() {
            return other;
        }

        public InviteInfoBean getInviteInfo() {
            return inviteInfo;
        }

        public AliyunLogHub getAliyunLogHub() {
            return aliyunLogHub;
        }

        public static class OtherBean {
            private String kefuqq;
            private String openAd;

            public String getKefuqq() {
                return kefuqq;
            }

            public String getOpenAd() {
                return openAd;
            }
        }

        public static class InviteInfoBean {
            private boolean open;
            private String text;
            private String subText;
            private String withdrawLimit;

            public boolean isOpen() {
                return open;
            }

            public String getText() {
                return text;
            }

            public String getSubText() {
                return subText;
            }

            public String getWithdrawLimit() {
                return withdrawLimit;
            }
        }

        public static class AliyunLogHub {
            private String accessId;
            private String accessKey;
            private String endpoint;
            private String project;
            private String logStore;

            public String getAccessId() {
                return accessId;
            }

            public String getAccessKey() {
                return accessKey;
            }

            public String getEndpoint() {
                return endpoint;
            }

            public String getProject() {
                return project;
            }

            public String getLogStore() {
                return logStore;
            }
        }
    }
}

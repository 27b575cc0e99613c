package org.norletra.bean.net;

/**
 * Answer of the share info request; ret 0 when the result is there: how many shares the user has.
 */
public class VoiceShareInfo2 {
    private int ret;
    private ResultBean result;

    public int getRet() {
        return ret;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private int shareCount;

        public int getShareCount() {
            return shareCount;
        }
    }
}

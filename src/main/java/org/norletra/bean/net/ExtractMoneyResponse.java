package org.norletra.bean.net;

/**
 * Answer of wnbsq/api/1047 (withdraw): only ret is read, 0 for done.
 */
public class ExtractMoneyResponse {
    private int ret;

    public int getRet() {
        return ret;
    }
}

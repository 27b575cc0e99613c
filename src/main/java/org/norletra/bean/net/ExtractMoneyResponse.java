package org.norletra.bean.net;

/**
 * Answer of a withdrawal: ret 0 when it went through.
 */
public class ExtractMoneyResponse {
    private int ret;

    public int getRet() {
        return ret;
    }
}

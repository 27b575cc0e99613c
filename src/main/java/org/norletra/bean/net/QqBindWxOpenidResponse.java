package org.norletra.bean.net;

/**
 * Answer of wnbsq/api/1044 (bind a WeChat account): ret 0 bound, -3 already bound to another
 * account.
 */
public class QqBindWxOpenidResponse {
    private int ret;

    public int getRet() {
        return ret;
    }
}

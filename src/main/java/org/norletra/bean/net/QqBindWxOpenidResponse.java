package org.norletra.bean.net;

/**
 * Answer of binding a QQ account to WeChat: ret 0 bound, -3 bound to another account.
 */
public class QqBindWxOpenidResponse {
    private int ret;

    public int getRet() {
        return ret;
    }
}

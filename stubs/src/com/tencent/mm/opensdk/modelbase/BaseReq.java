// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), which no Maven registry serves: a
// request handed to IWXAPI.sendReq.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract boolean checkArgs();
}

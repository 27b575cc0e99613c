// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): a payment request.
package com.tencent.mm.opensdk.modelpay;

import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
    public String extData;

    /**
     * True when every field of the order WeChat needs to open its pay page is filled. The app id
     * is not checked: there is no WeChat here that registered one (the app sets it blank).
     */
    @Override
    public boolean checkArgs() {
        return !TextUtils.isEmpty(partnerId) && !TextUtils.isEmpty(prepayId)
                && !TextUtils.isEmpty(nonceStr) && !TextUtils.isEmpty(timeStamp)
                && !TextUtils.isEmpty(packageValue) && !TextUtils.isEmpty(sign);
    }
}

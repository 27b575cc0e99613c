// Stand-in for the QQ wallet SDK (com.tencent.mobileqq.openpay): a payment request.
package com.tencent.mobileqq.openpay.data.pay;

import android.text.TextUtils;

public class PayApi {
    public String appId;
    public String serialNumber;
    public String callbackScheme;
    public String tokenId;
    public String pubAcc;
    public String pubAccHint;
    public String nonce;
    public long timeStamp;
    public String bargainorId;
    public String sig;
    public String sigType;

    /**
     * True when every field QQ wallet needs to open its pay page is filled (pubAcc and its hint
     * are optional).
     */
    public boolean checkParams() {
        // The app id is not checked: there is no QQ here that registered one (the app sets it
        // blank); execApi still asks that it is the id the handle was made with.
        return !TextUtils.isEmpty(serialNumber)
                && !TextUtils.isEmpty(callbackScheme) && !TextUtils.isEmpty(tokenId)
                && !TextUtils.isEmpty(nonce) && timeStamp > 0 && !TextUtils.isEmpty(bargainorId)
                && !TextUtils.isEmpty(sig) && !TextUtils.isEmpty(sigType);
    }
}

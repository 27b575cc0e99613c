// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): the answer to a PayReq, carrying the
// request's prepayId and extData back.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    public String prepayId;
    public String extData;
}

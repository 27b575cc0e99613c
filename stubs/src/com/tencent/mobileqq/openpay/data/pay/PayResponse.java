// Stand-in for the QQ wallet SDK (com.tencent.mobileqq.openpay): the answer to a PayApi request.
package com.tencent.mobileqq.openpay.data.pay;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public class PayResponse extends BaseResponse {
    /**
     * The order's own data, as "sp_billno=...&..." text.
     */
    public String spData;

    public boolean isSuccess() {
        return retCode == 0;
    }
}

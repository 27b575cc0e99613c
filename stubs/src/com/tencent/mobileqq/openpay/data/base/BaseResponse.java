// Stand-in for the QQ wallet SDK (com.tencent.mobileqq.openpay), which no Maven registry serves:
// an answer of QQ wallet; retCode 0 is success, -1 a cancel by the user.
package com.tencent.mobileqq.openpay.data.base;

public class BaseResponse {
    public int retCode = -1;
    public String retMsg;
}

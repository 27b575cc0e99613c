/*
 * Receives the invite user info when ret is 0 and it is present, otherwise an error text.
 */
package org.norletra.account.callback;

import org.norletra.bean.net.InviteDetail;

public interface InviteInfoCallback {

    void onSuccess(InviteDetail.ResultBean.UserInfoBean userInfo);

    void onError(String msg);
}

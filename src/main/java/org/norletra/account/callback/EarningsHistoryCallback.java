/*
 * Delivers earnings history: the parsed result when ret is 0, otherwise an error text.
 */
package org.norletra.account.callback;

import org.norletra.bean.net.EarningsHistoryResponse;

public interface EarningsHistoryCallback {

    void onSuccess(EarningsHistoryResponse.ResultBean result);

    void onError(String msg);
}

/*
 * Delivers only the AliyunLogHub section of the server config result, or an error string.
 */
package org.norletra.voicepack.callback;

import org.norletra.bean.net.ServerConfigBean;

public interface ServerConfigCallback {
    void onConfigLoaded(ServerConfigBean.ResultBean.AliyunLogHub config);
    void onError(String error);
}

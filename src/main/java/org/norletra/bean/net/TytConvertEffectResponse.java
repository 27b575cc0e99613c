package org.norletra.bean.net;

import java.util.List;

/**
 * Answer of wnbsq/api/1035: the old user-made voices, each as a new effect descriptor.
 */
public class TytConvertEffectResponse {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<NetConvertVoiceType> dataList;

        public List<NetConvertVoiceType> getDataList() {
            return dataList;
        }
    }
}

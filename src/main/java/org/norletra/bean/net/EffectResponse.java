package org.norletra.bean.net;

import java.util.List;

/**
 * One page of effect descriptors (wnbsq/api/1038-1040): ret 0 and the mm strings.
 */
public class EffectResponse {
    private int ret;
    private ResultBean result;

    public int getRet() {
        return ret;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<String> dataList;

        public List<String> getDataList() {
            return dataList;
        }
    }
}

package org.norletra.bean.net;

import java.util.List;

/**
 * Reply of the effect lists (wnbsq/api/1038, 1039, 1040): ret 0 on success, and the effect data
 * (mm) of each effect in result.dataList.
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

package org.norletra.bean.net;

import java.util.List;

/**
 * Reply of the topic video listing: result.dataList, each with the id of its voice effect (mmId).
 */
public class TopicBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<DataListBean> dataList;

        public List<DataListBean> getDataList() {
            return dataList;
        }

        public static class DataListBean {
            private int mmId;

            public int getMmId() {
                return mmId;
            }
        }
    }
}

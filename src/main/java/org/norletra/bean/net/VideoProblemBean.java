package org.norletra.bean.net;

import java.util.List;

/**
 * The options of the video feedback: type 1 can be picked, type 2 asks for text.
 */
public class VideoProblemBean {
    private int ret;
    private ResultBean result;

    public int getRet() {
        return ret;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<DataListBean> dataList;

        public List<DataListBean> getDataList() {
            return dataList;
        }

        public static class DataListBean {
            private int id;
            private String name;
            private int type;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getType() {
                return type;
            }
        }
    }
}

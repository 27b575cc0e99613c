package org.norletra.bean.net;

import java.util.List;

/**
 * One page of the earnings history. type 1 is income, 2 a withdrawal; date is epoch milliseconds
 * as text.
 */
public class EarningsHistoryResponse {
    private int ret;
    private ResultBean result;

    public int getRet() {
        return ret;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<DataBean> dataList;

        public List<DataBean> getDataList() {
            return dataList;
        }
    }

    public static class DataBean {
        private int type;
        private String title;
        private String subTitle;
        private String money;
        private String date;

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getMoney() {
            return money;
        }

        public String getDate() {
            return date;
        }
    }
}

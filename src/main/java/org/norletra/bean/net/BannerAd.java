package org.norletra.bean.net;

import java.util.List;

/**
 * The home banners. type 1 opens link in a web page, 2 joins the QQ group qqgroupkey, 3 the hot
 * chat page, 4 the voice store, 5 opens url.
 */
public class BannerAd {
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
            private int type;
            private String title;
            private String cover;
            private String link;
            private String qqgroupkey;
            private String url;

            public int getId() {
                return id;
            }

            public int getType() {
                return type;
            }

            public String getTitle() {
                return title;
            }

            public String getCover() {
                return cover;
            }

            public String getLink() {
                return link;
            }

            public String getQqgroupkey() {
                return qqgroupkey;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}

package org.norletra.bean.net;

import java.util.List;

/**
 * The version history. An entry with justYear set is a year heading; the two line flags are set
 * by the screen, not by the server.
 */
public class UpdateInfoResponse {
    private int ret;
    private ResultBean result;

    public int getRet() {
        return ret;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<UpdateInfoBean> dataList;

        public List<UpdateInfoBean> getDataList() {
            return dataList;
        }

        public static class UpdateInfoBean {
            private String year;
            private boolean justYear;
            private String version;
            private String time;
            private String description;
            private String color;
            private String url;
            private boolean dlvPreVisible = true;
            private boolean dlvTailVisible = true;

            public String getYear() {
                return year;
            }

            public boolean isJustYear() {
                return justYear;
            }

            public String getVersion() {
                return version;
            }

            public String getTime() {
                return time;
            }

            public String getDescription() {
                return description;
            }

            public String getColor() {
                return color;
            }

            public String getUrl() {
                return url;
            }

            public boolean isDlvPreVisible() {
                return dlvPreVisible;
            }

            public void setDlvPreVisible(boolean visible) {
                dlvPreVisible = visible;
            }

            public boolean isDlvTailVisible() {
                return dlvTailVisible;
            }

            public void setDlvTailVisible(boolean visible) {
                dlvTailVisible = visible;
            }
        }
    }
}

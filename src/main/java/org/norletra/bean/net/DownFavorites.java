package org.norletra.bean.net;

/**
 * Reply of demoapp/api/1042: the favourites backup of this user. content is the JSON of an
 * UpFavorites, md5 its digest; hadData is false when nothing was backed up.
 */
public class DownFavorites {
    private int ret;
    private ResultBean result;

    public int getRet() {
        return ret;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private boolean hadData;
        private String content;
        private String md5;

        public boolean isHadData() {
            return hadData;
        }

        public String getContent() {
            return content;
        }

        public String getMd5() {
            return md5;
        }
    }
}

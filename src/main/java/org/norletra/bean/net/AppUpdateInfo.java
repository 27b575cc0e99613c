package org.norletra.bean.net;

/**
 * The update offer of demoapp/api/1011 (result.detail). type 1 offers a background download the
 * user may cancel; any other type a download the user waits for.
 */
public class AppUpdateInfo {

    private int versionCode;
    private int type;
    private String title;
    private String content;
    private String url;

    public int getVersionCode() {
        return versionCode;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}

package com.android.san.fushion.net;

/**
 * One certificate of the server's list (/wnbsq/api/1049).
 */
public class CrtInfo {

    private String name;

    private String md5;

    private String content;

    public String getName() {
        return name;
    }

    public String getMd5() {
        return md5;
    }

    public String getContent() {
        return content;
    }
}

/*
 * Serializable record of one user's openid, server token and write time, which UserCacheManager
 * stores and loads as a whole object.
 */
package com.android.san.fushion.entity;

import java.io.Serializable;

public class UserCache implements Serializable {
	/**
     * serialVersionUID : 1L
     */
    private static final long serialVersionUID = 1L;

    private String openid;

    /**
     * Milliseconds since the epoch, set on save and compared with the three-day limit when the
     * openid is read.
     */
    private long writeCacheTime;

    private String tokenOurServer;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public long getWriteCacheTime() {
        return writeCacheTime;
    }

    public void setWriteCacheTime(long writeCacheTime) {
        this.writeCacheTime = writeCacheTime;
    }

    public String getTokenOurServer() {
        return tokenOurServer;
    }

    public void setTokenOurServer(String tokenOurServer) {
        this.tokenOurServer = tokenOurServer;
    }

    @Override
    public String toString() {
        // The output includes the openid and token as plain text.
        return "UserCache{" +
                "openid='" + openid + '\'' +
                ", writeCacheTime=" + writeCacheTime +
                ", tokenOurServer='" + tokenOurServer + '\'' +
                '}';
    }
}

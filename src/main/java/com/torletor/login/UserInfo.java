/*
 * Holds a single process-wide record of the signed-in user: a login flag, the platform name passed
 * to login, the profile and credentials copied from the third-party authorization result, and the
 * server-issued token. getInstance creates it lazily with double-checked locking. The fields are
 * plain state that start as null or false and change only through their setters, so values persist
 * until the process ends or a caller overwrites them.
 */
package com.torletor.login;

public class UserInfo {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile UserInfo instance;

    private UserInfo() {
    }

    /**
     * False in a new process until a caller sets it. The SocialLoginManager above sets it on login
     * and clears it when local data is cleared.
     */
    private boolean loggedIn;

    /**
     * Name such as "QQ" or "WEIXIN". It is not restored from preferences, so it is null in a fresh
     * process until a login sets it.
     */
    private String platform;
    private String uid;
    private String unionId;
    private String openId;
    private String accessToken;
    private String refreshToken;
    private String expiration;
    private String name;
    private String gender;
    private String iconUrl;
    private String province;
    private String city;
    private String vip;
    private String level;

    /**
     * Token from the server's login reply (result.token), separate from accessToken, which comes
     * from the platform.
     */
    private String token;

    public static UserInfo getInstance() {
        if (instance == null) {
            synchronized (UserInfo.class) {
                if (instance == null) {
                    instance = new UserInfo();
                }
            }
        }
        return instance;
    }

    public boolean getLoggedIn() {
        return this.loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

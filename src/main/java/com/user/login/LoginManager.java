package com.user.login;

import com.torletor.login.UserInfo;

/**
 * Login state as the web pages ask for it. It is the state SocialLoginManager keeps in UserInfo.
 */
public class LoginManager {

    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public boolean isLoggedIn() {
        return UserInfo.getInstance().getLoggedIn();
    }
}

/*
 * Immutable login result that LSDK.send builds from a LoginDao for code 1001 and passes to
 * LoginListener.loginSuccess; its userCode is also what LSDK's real-name callbacks receive.
 */
package com.EldaLio.common;

/**
 * 登录成功后交给游戏的信息
 */
public class LoginMessageInfo {
    private final String userName;
    private final String userCode;
    private final String loginToken;

    public LoginMessageInfo(String userName, String userCode, String loginToken) {
        this.userName = userName;
        this.userCode = userCode;
        this.loginToken = loginToken;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getLoginToken() {
        return loginToken;
    }
}

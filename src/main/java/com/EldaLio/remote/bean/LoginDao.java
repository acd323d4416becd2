/*
 * Login result LSDK.send expects for code 1001; its three fields become the game's
 * LoginMessageInfo.
 */
package com.EldaLio.remote.bean;

/**
 * 融合登录返回的数据
 */
public class LoginDao {
    private String userCode;
    private String userName;
    private String token;

    public String getUserCode() {
        return userCode;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }
}

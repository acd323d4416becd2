/*
 * Holds the channel's login reply. Only token and userId can be read back here; the other three
 * fields can only be set.
 */
package com.dorrivan.integrate.bean;

/**
 * 渠道登录结果
 */
public class LoginResult {
    private String token;
    private String userId;
    private String subChannel;
    private String thirdAppId;
    private String thirdAccoutId;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }

    public void setThirdAppId(String thirdAppId) {
        this.thirdAppId = thirdAppId;
    }

    public void setThirdAccoutId(String thirdAccoutId) {
        this.thirdAccoutId = thirdAccoutId;
    }
}

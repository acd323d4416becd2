/*
 * Parses the data object of an anti-addiction reply and turns it into a UserAuthBean for a uid.
 */
package com.dorrivan.integrate.auth.http;

import com.dorrivan.integrate.auth.UserAuthBean;

import org.json.JSONObject;

/**
 * getLoginTime 的 data：userType 用户类型，onlineTime 今日剩余分钟（-1 不限），msg 提示
 */
public class HttpData {
    private int userType;
    private int onlineTime;
    private String msg;

    public HttpData(JSONObject json) {
        // A missing data object leaves userType and onlineTime at 0 and msg null.
        if (json != null) {
            userType = json.optInt("userType");
            // optInt and optString give 0 and the empty string when a key is absent.
            onlineTime = json.optInt("onlineTime");
            msg = json.optString("msg");
        }
    }

    public String getMsg() {
        return msg;
    }

    public static UserAuthBean toUserAuthBean(String uid, HttpData data) {
        // userType becomes text, so 2 becomes "2", and fromChannel is always false for server
        // data.
        return new UserAuthBean(uid, String.valueOf(data.userType), data.onlineTime, false);
    }
}

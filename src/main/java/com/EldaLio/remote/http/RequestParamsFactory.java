/*
 * Builds the login request parameters and supplies the seconds timestamp that LSDK's order and
 * role requests also carry.
 */
package com.EldaLio.remote.http;

import android.content.Context;

import com.EldaLio.common.Lgame;
import com.EldaLio.config.AppConfig;
import com.dorrivan.integrate.util.DeviceUtil;

import java.util.HashMap;

/**
 * 融合服务器请求参数
 */
public class RequestParamsFactory {

    public static HashMap<String, Object> getFuseLoginParamsData(Context context, String uid, String token,
                                                                 String openId, String openKey) {
        HashMap<String, Object> params = new HashMap<>();
        // appId is null before Lgame.init and is then left out of the request.
        params.put("appId", AppConfig.appId);
        // These three come from manifest meta-data via Lgame.getFuseAgent, so a missing entry is
        // sent as the text "null".
        params.put("pfId", Lgame.getFuseAgent(context, "okPFAgent"));
        params.put("channel", Lgame.getFuseAgent(context, "okChannelAgent"));
        params.put("subChannel", Lgame.getFuseAgent(context, "okSubChannelAgent"));
        params.put("deviceId", DeviceUtil.getAndroidId(context));
        params.put("time", getTime());
        params.put("uid", uid);
        params.put("token", token);
        params.put("openId", openId);
        params.put("openKey", openKey);
        return params;
    }

    /** 秒级时间戳 */
    public static String getTime() {
        // Integer division truncates: 12345678 ms gives "12345".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}

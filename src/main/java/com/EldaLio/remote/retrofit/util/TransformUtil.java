/*
 * Turns a parameter map into the signed JSON body that RetrofitUtil posts.
 */
package com.EldaLio.remote.retrofit.util;

import com.dorrivan.integrate.util.CryptogramUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求数据签名
 */
public class TransformUtil {

    /**
     * 参数按名排序拼成 k=v&k=v，末尾接上 key 取 md5 作为 sign，连同参数转成 JSON
     */
    public static String getParams(HashMap<String, Object> params, String key) {
        StringBuilder link = new StringBuilder();
        // TreeMap sorts keys in String order, uppercase before lowercase: {time=5, appId=a,
        // level=null} signs "appId=a&time=5" followed by key.
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getValue() == null) {
                continue;   // Gson 不输出空值，签名里也不带
            }
            if (link.length() > 0) {
                link.append("&");
            }
            link.append(entry.getKey()).append("=").append(entry.getValue());
        }
        // A copy, so the caller's map is left unchanged and sign is never part of the signed text.
        HashMap<String, Object> data = new HashMap<>(params);
        data.put("sign", CryptogramUtil.md5(link + key));
        return new Gson().toJson(data);
    }
}

/*
 * Parses a reply body into a code, error text and a data object.
 */
package com.dorrivan.integrate.auth.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 防沉迷接口的应答：{code, error_msg, data}
 */
public class HttpResult {
    private String code;
    private String error_msg;
    private HttpData data;

    /**
     * Throws JSONException when the body is not a JSON object.
     */
    public HttpResult(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        // optString turns a numeric code into text, so code 200 reads as "200".
        code = json.optString("code");
        error_msg = json.optString("error_msg");
        // data is never null: a missing data field still yields an HttpData filled with defaults.
        data = new HttpData(json.optJSONObject("data"));
    }

    public String getCode() {
        return code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public HttpData getData() {
        return data;
    }
}

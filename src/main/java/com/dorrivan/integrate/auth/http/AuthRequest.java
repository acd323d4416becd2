/*
 * Sends the anti-indulgence requests of the auth flow. Each method reads the base URL and app key
 * from the SDK config, builds the parameters in a TreeMap, adds a sign computed over them, and
 * posts asynchronously. A response counts as success only when its code is "200"; listeners
 * receive the parsed result or an error message. requestRemianTime and checkIdCard take the user
 * id from UserAuthManage.getUid, so the uid must already be set there, while submitOnline and
 * changeUserType take it as an argument.
 */
package com.dorrivan.integrate.auth.http;

import android.text.TextUtils;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.auth.SignUtil;
import com.dorrivan.integrate.auth.UserAuthManage;
import com.dorrivan.integrate.bean.SDKConfigData;
import com.dorrivan.integrate.network.HttpConnectionUtil;
import com.dorrivan.integrate.util.DeviceUtil;
import com.dorrivan.integrate.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.util.TreeMap;

public class AuthRequest {

    /**
     * Callback for these requests; checkIdCard and changeUserType pass null to onSuccess, and only
     * requestRemianTime passes the parsed result.
     */
    public interface AuthRequestListener {
        void onSuccess(HttpResult resp);

        void onFailed(String msg);
    }

    /**
     * Checks run in the order name, id card, id format, and the first failure is reported without
     * sending a request; with a null listener nothing happens at all. Unlike the other methods, a
     * signing exception here is thrown to the caller.
     */
    public static void checkIdCard(final String name, final String idCard, final AuthRequestListener listener) throws Exception {
        if (listener != null) {
            if (TextUtils.isEmpty(name)) {
                listener.onFailed("请输入真实姓名");

            } else if (TextUtils.isEmpty(idCard)) {
                listener.onFailed("请输入身份证号");
            } else if (!SignUtil.isIDNumber(idCard)) {
                listener.onFailed("请输入合法身份证号");
            } else {

                SDKConfigData params = SDKDYB.getInstance().getSDKParams();

                final String url = params.getValue("logUrl") + "antiIndulgence/verified";
                String appKey = params.getValue("logKey");

                // The TreeMap keeps the parameters in key order when they are passed to
                // getSignData.
                TreeMap<String, Object> map = new TreeMap<String, Object>();
                map.put("appKey", appKey);
                map.put("userId", UserAuthManage.getUid());
                map.put("name", name);
                map.put("idCard", idCard);
                // Computed before "sign" is put, so the signature covers only the other
                // parameters.
                String sign = SignUtil.getSignData(map, "");

                map.put("sign", sign);

                HttpConnectionUtil.asyncConnect(url, map, HttpConnectionUtil.HttpMethod.POST, null, new HttpConnectionUtil.HttpConnectionCallback() {
                    @Override
                    public void onComplete(String response, Object custom) {
                        try {
                            // A parse failure, or any exception thrown by the listener inside this
                            // block, lands in the catch and is reported as a generic failure.
                            HttpResult ret = new HttpResult(response);

                            if(TextUtils.equals(ret.getCode(),"200")){
                                listener.onSuccess(null);
                            } else {
                                listener.onFailed(ret.getError_msg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.e("requet check id card failed:" + e.getLocalizedMessage());
                            listener.onFailed("认证失败");

                        }
                    }

                    @Override
                    public void onFault() {
                        listener.onFailed("认证失败");

                    }
                });
            }
        }
    }

    /**
     * 获取剩余时间
     *
     * @param type
     * @param listener
     */
    public static void requestRemianTime(String type, final AuthRequestListener listener) {

        // The type is sent as given, including an empty string for users not from a channel.
        final SDKConfigData params = SDKDYB.getInstance().getSDKParams();

        final String url = params.getValue("logUrl") + "antiIndulgence/getLoginTime";
        String appKey = params.getValue("logKey");

        String channel = params.getValue("advChannel");
        TreeMap<String, Object> map = new TreeMap<String, Object>();
        map.put("appKey", appKey);
        map.put("advChannel", channel);
        map.put("userId", UserAuthManage.getUid());
        map.put("deviceNo", DeviceUtil.getDeviceId(SDKDYB.getInstance().getContext()));
        map.put("userType", type);
        String sign = "";
        try {
            // If signing throws, the request is still sent, with an empty sign.
            sign = SignUtil.getSignData(map, "");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        map.put("sign", sign);

        HttpConnectionUtil.asyncConnect(url, map, HttpConnectionUtil.HttpMethod.POST, null, new HttpConnectionUtil.HttpConnectionCallback() {
            @Override
            public void onComplete(String response, Object custom) {
                try {
                    HttpResult result = new HttpResult(response);
                    if(TextUtils.equals(result.getCode(),"200")){
                        listener.onSuccess(result);
                    } else {
                        listener.onFailed(result.getError_msg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e("requet check id card failed:" + e.getLocalizedMessage());
                    // The exception's message, which can be null, is passed on as the error.
                    listener.onFailed(e.getLocalizedMessage());
                }
            }

            @Override
            public void onFault() {
                listener.onFailed("requet check id card failed");
            }
        });
    }

    /**
     * 汇报当前在线时常
     *
     * @param min
     */
    public static void submitOnline(String uid, int min) {

        // Reports the minutes online and only logs the outcome; no caller is notified, and a
        // non-200 response produces no log entry.
        final SDKConfigData params = SDKDYB.getInstance().getSDKParams();

        final String url = params.getValue("logUrl") + "antiIndulgence/reportOnline";
        final String appKey = params.getValue("logKey");

        TreeMap<String, Object> map = new TreeMap<String, Object>();
        map.put("appKey", appKey);
        map.put("userId", uid);
        // Sent as a decimal string, so 5 becomes "5".
        map.put("minute", String.valueOf(min));

        String sign = "";
        try {
            sign = SignUtil.getSignData(map, "");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        map.put("sign", sign);
        HttpConnectionUtil.asyncConnect(url, map, HttpConnectionUtil.HttpMethod.POST, null, new HttpConnectionUtil.HttpConnectionCallback() {
            @Override
            public void onComplete(String response, Object custom) {

                try {
                    HttpResult ret = new HttpResult(response);
                    if (TextUtils.equals(ret.getCode(), "200")) {
                        LogUtil.i("submit online success");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e("requet is_auth failed:" + e.getLocalizedMessage());
                }
            }

            @Override
            public void onFault() {
                LogUtil.e("requet is_auth failed");
            }
        });

    }

    /**
     * Sends only the app key and user id, with no type value; code 200 calls onSuccess with null,
     * and anything else reports a failure.
     */
    public static void changeUserType(String uid, final AuthRequestListener listener) {
        final SDKConfigData params = SDKDYB.getInstance().getSDKParams();

        final String url = params.getValue("logUrl") + "antiIndulgence/changeUserType";
        final String appKey = params.getValue("logKey");

        TreeMap<String, Object> map = new TreeMap<String, Object>();
        map.put("appKey", appKey);
        map.put("userId", uid);
        String sign = "";
        try {
            sign = SignUtil.getSignData(map, "");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        map.put("sign", sign);
        HttpConnectionUtil.asyncConnect(url, map, HttpConnectionUtil.HttpMethod.POST, null, new HttpConnectionUtil.HttpConnectionCallback() {
            @Override
            public void onComplete(String response, Object custom) {
                try {
                    HttpResult ret = new HttpResult(response);
                    if (TextUtils.equals(ret.getCode(), "200")) {
                        listener.onSuccess(null);
                    } else {
                        listener.onFailed(ret.getError_msg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e("requet check id card failed:" + e.getLocalizedMessage());
                    // Parse errors and network faults report the same fixed message, so the
                    // listener cannot tell them apart.
                    listener.onFailed("请求失败");

                }
            }

            @Override
            public void onFault() {
                listener.onFailed("请求失败");
            }
        });

    }
}

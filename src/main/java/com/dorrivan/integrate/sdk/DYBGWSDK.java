/*
 * Drives one channel through a singleton that is created on first use. initSDK stores the channel
 * settings and reports success only when logUrl, logKey and appId are all non-empty. The other
 * methods read those settings later, so initSDK must run first. login gets a token from SignIn and
 * passes it to UserManager. Switching accounts and confirming exit both call
 * UserAuthManage.cancelTimerAndSubmit first. setData builds a sorted, signed form of role details,
 * posts it, and maps a response code of "200" to setDataSuccess and anything else to setDataFail.
 */
package com.dorrivan.integrate.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dorrivan.integrate.api.UserManager;
import com.dorrivan.integrate.auth.SignUtil;
import com.dorrivan.integrate.auth.UserAuthManage;
import com.dorrivan.integrate.auth.http.HttpResult;
import com.dorrivan.integrate.bean.SDKConfigData;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;
import com.dorrivan.integrate.helper.SDKHelper;
import com.dorrivan.integrate.network.HttpConnectionUtil;
import com.dorrivan.integrate.util.LogUtil;

import org.json.JSONException;

import java.io.UnsupportedEncodingException;
import java.util.TreeMap;

import standin.SignIn;

/**
 * 官网渠道：账号登录、退出确认、角色上报、论坛
 */
public class DYBGWSDK {
    private static DYBGWSDK instance;
    /**
     * Null until initSDK runs. setData, isSupportForum and openForum read it, so they throw if
     * they are called first.
     */
    private SDKConfigData params;

    public static DYBGWSDK getInstance() {
        if (instance == null) {
            instance = new DYBGWSDK();
        }
        return instance;
    }

    public void initSDK(Activity activity, SDKConfigData params) {
        // Stored even when the check below fails, so later calls still see the incomplete
        // settings.
        this.params = params;
        // TextUtils.isEmpty treats a missing key, which gives null, the same as an empty value.
        if (TextUtils.isEmpty(params.getValue("logUrl")) || TextUtils.isEmpty(params.getValue("logKey"))
                || TextUtils.isEmpty(params.getValue("appId"))) {
            LogUtil.e("渠道配置不完整");
            SDKHelper.initFail();
        } else {
            SDKHelper.initSuccess();
        }
    }

    public void login(final Activity activity) {
        SignIn.signIn(activity, new SignIn.Callback() {
            @Override
            public void onSignIn(String token) {
                // A null token counts as failure: the game gets loginFail and UserManager is not
                // called.
                if (token == null) {
                    SDKHelper.loginFail();
                    return;
                }
                UserManager.getInstance().login(token, activity);
            }
        });
    }

    public void switchAccount(Activity activity) {
        // Calls the same UserAuthManage step as the exit dialog's confirm button, before the new
        // sign-in starts.
        UserAuthManage.cancelTimerAndSubmit();
        login(activity);
    }

    /**
     * If the dialog is dismissed without a button, for example with the back key, neither listener
     * runs, so the game hears nothing.
     */
    public void sdkExit(Activity activity) {
        new AlertDialog.Builder(activity).setTitle("退出游戏")
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UserAuthManage.cancelTimerAndSubmit();
                        SDKHelper.didExit();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SDKHelper.cancelExit();
            }
        }).show();
    }

    /**
     * 上报角色信息，签名与 AuthRequest 的请求相同
     */
    public void setData(Activity activity, SubmitExtraDataParams data) {
        // TreeMap keeps keys in natural order, so the signed fields are appKey, roleId, roleLevel,
        // roleName, serverId, serverName, submitType, userId. After sign is added it falls between
        // serverName and submitType.
        TreeMap<String, Object> map = new TreeMap<String, Object>();
        map.put("appKey", params.getValue("logKey"));
        map.put("userId", UserAuthManage.getUid());
        map.put("submitType", String.valueOf(data.getSubmitType()));
        map.put("serverId", data.getServerId());
        map.put("serverName", data.getServerName());
        map.put("roleId", data.getRoleId());
        map.put("roleName", data.getRoleName());
        map.put("roleLevel", data.getRoleLevel());
        try {
            // The signature is computed while the map holds only those eight fields, so sign is
            // not part of its own input. An encoding failure reports setDataFail and sends
            // nothing.
            map.put("sign", SignUtil.getSignData(map, ""));
        } catch (UnsupportedEncodingException e) {
            SDKHelper.setDataFail();
            return;
        }
        // logUrl is joined to "api/role" with no separator, so it needs a trailing '/'. For
        // example, ".../" gives ".../api/role".
        HttpConnectionUtil.asyncConnect(params.getValue("logUrl") + "api/role", map, HttpConnectionUtil.HttpMethod.POST, null, new HttpConnectionUtil.HttpConnectionCallback() {
            @Override
            public void onComplete(String response, Object custom) {
                // Runs on the HttpConnectionUtil worker thread, so the game's set-data callback is
                // also called off the main thread.
                LogUtil.i("setData response：" + response);
                // Starts empty so that an unparsable response falls through to setDataFail.
                // TextUtils.equals also accepts a null code.
                String code = "";
                try {
                    code = new HttpResult(response).getCode();
                } catch (JSONException e) {
                    LogUtil.e("setData: " + e.getMessage());
                }
                if (TextUtils.equals(code, "200")) {
                    SDKHelper.setDataSuccess();
                } else {
                    SDKHelper.setDataFail();
                }
            }

            @Override
            public void onFault() {
                SDKHelper.setDataFail();
            }
        });
    }

    public void sdkLogout(Activity activity) {
        // Marks UserManager as logged out before UserAuthManage.logout runs.
        UserManager.getInstance().setLogined(false);
        UserAuthManage.logout();
    }

    public boolean isSupportForum() {
        // forumUrl is optional. A missing or empty value makes this return false.
        return !TextUtils.isEmpty(params.getValue("forumUrl"));
    }

    public void openForum(Activity activity) {
        // Call this only when isSupportForum is true, because with no forumUrl Uri.parse receives
        // null.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(params.getValue("forumUrl"))));
    }
}

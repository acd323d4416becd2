/*
 * Stores five Lua function handles registered by the game. For each SDK event it packs the event's
 * fields into a JSON string and posts a call to the matching handle on the Cocos2d-x GL thread.
 * The handle fields default to 0, so an event that arrives before registerLuaFunc is posted with
 * handle 0.
 */
package com.zalnetec.userSdk;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把SDK的结果交给游戏注册的Lua函数，在引擎的GL线程上调用
 */
public class UserSdkHelper {
    private static final String TAG = "UserSdkHelper";
    private static int luaLogin;
    private static int luaSwitch;
    private static int luaPay;
    private static int luaLogout;
    private static int luaReal;

    /**
     * The arguments are assigned by position, in this order: login, switch, pay, logout,
     * real-name. Swapping two of them sends events to the wrong Lua function.
     */
    public static void registerLuaFunc(int onLogin, int onSwitch, int onPay, int onLogout, int onReal) {
        luaLogin = onLogin;
        luaSwitch = onSwitch;
        luaPay = onPay;
        luaLogout = onLogout;
        luaReal = onReal;
    }

    public static void onLogin(int code, String userCode, String token, String userName) {
        // For example, onLogin(0, "u1", "t", null) sends an object with code 0, userCode "u1",
        // token "t" and userName as JSON null.
        callLua(luaLogin, json("code", code, "userCode", userCode, "token", token, "userName", userName));
    }

    public static void onLogout(int code, String msg) {
        callLua(luaLogout, json("code", code, "msg", msg));
    }

    public static void onPay(int code, String data) {
        callLua(luaPay, json("code", code, "data", data));
    }

    public static void onReal(int status, String userCode, int adult) {
        callLua(luaReal, json("status", status, "userCode", userCode, "adult", adult));
    }

    /**
     * 按键值对组装JSON，值为null时写入JSON的null
     */
    private static String json(Object... pairs) {
        JSONObject obj = new JSONObject();
        try {
            // Reads the arguments two at a time as key then value, so every key must be a String
            // at an even index, followed by its value.
            for (int i = 0; i < pairs.length; i += 2) {
                // Mapping null to JSONObject.NULL keeps the key in the output, whereas putting a
                // plain null would remove it.
                obj.put((String) pairs[i], pairs[i + 1] == null ? JSONObject.NULL : pairs[i + 1]);
            }
        } catch (JSONException e) {
            // A failed put is only printed, and the object built so far is still returned and
            // sent.
            e.printStackTrace();
        }
        return obj.toString();
    }

    private static void callLua(final int luaFunc, final String result) {
        Log.i(TAG, "callLua " + luaFunc);
        ((Cocos2dxActivity) Cocos2dxHelper.getActivity()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, result);
            }
        });
    }
}

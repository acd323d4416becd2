/*
 * Keeps the game's callbacks in static fields and passes channel results on to them. Each
 * forwarder skips a callback that was never registered, so a result that arrives before
 * registration is dropped, not queued. Login takes two steps: loginSuccess stores the result and
 * passes the user to UserAuthManage, and LoginSuccess later gives the stored result to the game
 * and sets loginReported. onLogout clears that flag. All state is static and shared by the whole
 * process, so each setter replaces the callback set before it.
 */
package com.dorrivan.integrate.helper;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.auth.UserAuthManage;
import com.dorrivan.integrate.bean.LoginResult;
import com.dorrivan.integrate.callback.GameExitCallBack;
import com.dorrivan.integrate.callback.GameInitCallBack;
import com.dorrivan.integrate.callback.GameLoginCallBack;
import com.dorrivan.integrate.callback.GameRealNameCallBack;
import com.dorrivan.integrate.callback.GameRealNameInfoCallBack;
import com.dorrivan.integrate.callback.GameSetDataBack;
import com.dorrivan.integrate.callback.SDKSwitchCallBack;
import com.dorrivan.integrate.util.LogUtil;

/**
 * 保存游戏传入的回调，并把渠道的结果转给它们
 */
public class SDKHelper {
    private static GameInitCallBack initCallBack;
    private static GameLoginCallBack loginCallBack;
    private static SDKSwitchCallBack switchCallBack;
    private static GameExitCallBack exitCallBack;
    private static GameSetDataBack setDataBack;
    private static GameRealNameInfoCallBack realNameInfoCallBack;
    private static GameRealNameCallBack realNameCallBack;
    /**
     * Written by loginSuccess and read by LoginSuccess. If LoginSuccess runs before any
     * loginSuccess call, the game receives null.
     */
    private static LoginResult loginResult;
    /**
     * Starts false. LoginSuccess sets it to true and onLogout sets it back to false.
     */
    private static boolean loginReported;

    public static void setInitCallBack(GameInitCallBack callBack) {
        initCallBack = callBack;
    }

    /**
     * 切换账号的回调也放在这里，替换登录回调
     */
    public static void setLoginCallBack(GameLoginCallBack callBack) {
        loginCallBack = callBack;
    }

    public static void setSwitchCallBack(SDKSwitchCallBack callBack) {
        switchCallBack = callBack;
    }

    public static void setExitCallBack(GameExitCallBack callBack) {
        exitCallBack = callBack;
    }

    public static void setSetDataBack(GameSetDataBack callBack) {
        setDataBack = callBack;
    }

    public static void setRealNameInfoCallBack(GameRealNameInfoCallBack callBack) {
        realNameInfoCallBack = callBack;
    }

    public static void setRealNameCallBack(GameRealNameCallBack callBack) {
        realNameCallBack = callBack;
    }

    public static void initSuccess() {
        // The null check means nothing happens when init results arrive before setInitCallBack.
        if (initCallBack != null) {
            initCallBack.initSuccess();
        }
    }

    public static void initFail() {
        if (initCallBack != null) {
            initCallBack.initFail();
        }
    }

    /**
     * 渠道登录成功：保存结果，先走防沉迷，通过后由 LoginSuccess() 通知游戏
     */
    public static void loginSuccess(LoginResult result, String userType) {
        loginResult = result;
        // result must not be null because getUserId is called on it. A null result throws here,
        // and loginResult has already been overwritten with null by then.
        UserAuthManage.auth(SDKDYB.getInstance().getContext(), result.getUserId(), userType);
    }

    public static void LoginSuccess() {
        LogUtil.i("login success");
        // The flag is set before the game is called, so isLoginReported() already returns true
        // inside the game's loginSuccess. It is set even when no login callback is registered.
        loginReported = true;
        if (loginCallBack != null) {
            loginCallBack.loginSuccess(loginResult);
        }
    }

    public static void loginFail() {
        if (loginCallBack != null) {
            loginCallBack.loginFail();
        }
    }

    public static boolean isLoginReported() {
        return loginReported;
    }

    public static void onLogout() {
        // The flag is cleared before doSwitch runs, so a game that checks isLoginReported from its
        // switch callback sees false.
        loginReported = false;
        if (switchCallBack != null) {
            switchCallBack.doSwitch();
        }
    }

    public static void didExit() {
        if (exitCallBack != null) {
            exitCallBack.didExit();
        }
    }

    public static void cancelExit() {
        if (exitCallBack != null) {
            exitCallBack.cancelExit();
        }
    }

    public static void setDataSuccess() {
        if (setDataBack != null) {
            setDataBack.setDataSuccess();
        }
    }

    public static void setDataFail() {
        if (setDataBack != null) {
            setDataBack.setDataFail();
        }
    }

    public static void getRealNameInfoSuccess(int code, String msg) {
        if (realNameInfoCallBack != null) {
            realNameInfoCallBack.onSuccess(code, msg);
        }
    }

    public static void getRealNameInfoFail() {
        if (realNameInfoCallBack != null) {
            realNameInfoCallBack.onFail();
        }
    }

    public static void registerRealNameSuccess(String userType) {
        if (realNameCallBack != null) {
            realNameCallBack.onSuccess(userType);
        }
    }

    public static void registerRealNameFail(int code, String msg) {
        if (realNameCallBack != null) {
            realNameCallBack.onFail(code, msg);
        }
    }
}

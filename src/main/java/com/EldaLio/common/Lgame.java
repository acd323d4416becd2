/*
 * Static entry points the game calls; most store a game callback or setting in the LSDK singleton,
 * forward to FuseSDK, or both. init has to come before payment and role reports, since it sets
 * AppConfig.appId and appKey, which LSDK's signed requests read. LSDK keeps one field per
 * callback, so a later call replaces an earlier listener. The lifecycle methods forward to
 * FuseSDK, except the last two, which do nothing.
 */
package com.EldaLio.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.EldaLio.config.AppConfig;
import com.EldaLio.remote.bean.FuseInitDao;
import com.EldaLio.sdk.FuseSDK;
import com.EldaLio.sdk.LSDK;

/**
 * 游戏调用的融合SDK接口
 */
public class Lgame {

    public static void init(Activity activity, String appId, String appKey, InitListener listener) {
        AppConfig.appId = appId;
        AppConfig.appKey = appKey;
        // The listener is stored before FuseSDK.init runs because LSDK.send calls it for codes 0
        // and 1 without checking for null.
        LSDK.getInstance().setInitListener(listener);
        FuseSDK.getInstance().init(activity, new FuseInitDao(appId, appKey));
    }

    public static void login(Activity activity, LoginListener listener) {
        LSDK.getInstance().setLoginListener(listener);
        FuseSDK.getInstance().login(activity);
    }

    public static void logout(Activity activity) {
        FuseSDK.getInstance().logout(activity);
    }

    public static void setUserListener(UserApiListenerInfo info) {
        FuseSDK.setUserListener(info);
    }

    public static void payment(Activity activity, PaymentInfo info) {
        // Payment goes through LSDK, which places an order with the server before handing over to
        // FuseSDK.
        LSDK.getInstance().payment(activity, info);
    }

    public static void setPaymentCallback(IPaymentCallback callback) {
        LSDK.getInstance().setPaymentCallback(callback);
    }

    public static void setExtraData(Context context, ExtraDataInfo info) {
        FuseSDK.setExtData(context, info);
    }

    public static void exit(Activity activity, ExitListener listener) {
        FuseSDK.getInstance().exit(activity, listener);
    }

    /**
     * Only registers the callback; the activity is not used, and the answer comes later, when
     * LSDK.notifyRealName or notifyNotRealName runs.
     */
    public static void isReal(Activity activity, IRealNameCallback callback) {
        LSDK.getInstance().setRealNameCallback(callback);
    }

    public static void setWelcome(boolean welcome) {
        LSDK.getInstance().setWelcome(welcome);
    }

    /**
     * true 隐藏切换账号按钮，false 显示
     */
    public static void closeChangeAccount(boolean close) {
        LSDK.getInstance().closeChangeAccount(close);
    }

    /**
     * 读取清单中 application 的 meta-data
     */
    public static String getFuseAgent(Context context, String key) {
        try {
            // A missing key yields the text "null" through String.valueOf, and numeric meta-data
            // comes back as its digits, e.g. 100 as "100"; only a failed package lookup returns
            // the empty string.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return String.valueOf(info.metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void onCreate(Activity activity) {
        FuseSDK.getInstance().onCreate(activity);
    }

    public static void onStart(Activity activity) {
        FuseSDK.getInstance().onStart(activity);
    }

    public static void onRestart(Activity activity) {
        FuseSDK.onRestart(activity);
    }

    public static void onResume(Activity activity) {
        FuseSDK.onResume(activity);
    }

    public static void onPause(Activity activity) {
        FuseSDK.onPause(activity);
    }

    public static void onStop(Activity activity) {
        FuseSDK.getInstance().onStop(activity);
    }

    public static void onDestroy(Activity activity) {
        FuseSDK.onDestroy(activity);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        FuseSDK.onActivityResult(activity, requestCode, resultCode, data);
    }

    public static void onNewIntent(Intent intent) {
        FuseSDK.onNewIntent(intent);
    }

    /**
     * Empty: focus changes and permission results stop here and are not passed to FuseSDK.
     */
    public static void onWindowFocusChanged(boolean hasFocus) {
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
    }
}

/*
 * Static entry points a game calls into the channel SDK. Most calls first store the game's
 * callback in SDKHelper and then forward the request to the user plugin that SDKDYB created during
 * initSDK, so initSDK must run first. Payment differs: it goes straight to Billing.pay along with
 * its callback. Of the Activity lifecycle hooks, only resume, pause and destroy reach SDKDYB, and
 * the rest are empty.
 */
package com.dorrivan.integrate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorrivan.integrate.adapter.DYBUserAdapter;
import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.bean.PayParams;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;
import com.dorrivan.integrate.callback.GameExitCallBack;
import com.dorrivan.integrate.callback.GameInitCallBack;
import com.dorrivan.integrate.callback.GameLoginCallBack;
import com.dorrivan.integrate.callback.GameNewPayCallBack;
import com.dorrivan.integrate.callback.GameRealNameCallBack;
import com.dorrivan.integrate.callback.GameRealNameInfoCallBack;
import com.dorrivan.integrate.callback.GameSetDataBack;
import com.dorrivan.integrate.callback.SDKSwitchCallBack;
import com.dorrivan.integrate.helper.SDKHelper;

import standin.Billing;

/**
 * 渠道 SDK 对外接口：回调交给 SDKHelper，调用交给用户插件
 */
public class DYBSDK {

    private static DYBUserAdapter plugin() {
        // Null until SDKDYB.init has built a plugin successfully.
        return SDKDYB.getInstance().getUserPlugin();
    }

    public static void initSDK(Activity activity, GameInitCallBack callBack) {
        // The callback is stored before init starts, so a result reported during init, including
        // SDKHelper.initFail, finds it in place.
        SDKHelper.setInitCallBack(callBack);
        SDKDYB.getInstance().init(activity);
    }

    public static void switchListener(Activity activity, SDKSwitchCallBack callBack) {
        // Only stores the callback; nothing is sent to the plugin here.
        SDKHelper.setSwitchCallBack(callBack);
    }

    public static void login(Activity activity, String exinfo, GameLoginCallBack callBack) {
        // The callback is set before the plugin call so it is in place when a result arrives.
        SDKHelper.setLoginCallBack(callBack);
        plugin().login(activity, exinfo);
    }

    public static void switchAccount(Activity activity, GameLoginCallBack callBack) {
        // Uses the same login callback slot, so switching accounts replaces any callback left from
        // login.
        SDKHelper.setLoginCallBack(callBack);
        plugin().switchAccount(activity);
    }

    public static void startPay(Activity activity, PayParams params, GameNewPayCallBack callBack) {
        // No SDKHelper slot or plugin is involved; the callback is passed along directly.
        Billing.pay(activity, params, callBack);
    }

    public static void exit(Activity activity, GameExitCallBack callBack) {
        SDKHelper.setExitCallBack(callBack);
        plugin().exit(activity);
    }

    public static void setData(Activity activity, SubmitExtraDataParams params, GameSetDataBack callBack) {
        SDKHelper.setSetDataBack(callBack);
        plugin().setData(activity, params);
    }

    public static boolean isSupportRealName() {
        return plugin().isSupportRealName();
    }

    public static void getRealNameInfo(Activity activity, GameRealNameInfoCallBack callBack) {
        SDKHelper.setRealNameInfoCallBack(callBack);
        plugin().getRealNameInfo(activity);
    }

    public static void registerRealName(Activity activity, GameRealNameCallBack callBack) {
        // SDKDYB stores the callback and calls the plugin itself.
        SDKDYB.getInstance().registerRealName(activity, callBack);
    }

    public static void onCreate(Bundle savedInstanceState) {
    }

    public static void onStart() {
    }

    public static void onRestart() {
    }

    public static void onResume() {
        // This may restart the play-time timer under the conditions checked in SDKDYB.onResume.
        SDKDYB.getInstance().onResume();
    }

    public static void onPause() {
        // Pause and destroy both stop the timer and submit through SDKDYB.
        SDKDYB.getInstance().onPause();
    }

    public static void onStop() {
    }

    public static void onDestroy() {
        SDKDYB.getInstance().onDestroy();
    }

    public static void onNewIntent(Intent intent) {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void onBackPressed() {
    }
}

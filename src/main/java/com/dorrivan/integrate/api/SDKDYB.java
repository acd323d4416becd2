/*
 * Singleton that init fills with the current Activity, the config from ComponentFactory and a user
 * plugin created by reflection from the userPlugin class name. DYBSDK reads the plugin through
 * getUserPlugin, and SignUtil reads the config through getSDKParams; both getters return null
 * until init has set them. The lifecycle hooks drive the anti-addiction timer in UserAuthManage.
 */
package com.dorrivan.integrate.api;

import android.app.Activity;

import com.dorrivan.integrate.ComponentFactory;
import com.dorrivan.integrate.adapter.DYBUserAdapter;
import com.dorrivan.integrate.auth.UserAuthDao;
import com.dorrivan.integrate.auth.UserAuthManage;
import com.dorrivan.integrate.bean.SDKConfigData;
import com.dorrivan.integrate.callback.GameRealNameCallBack;
import com.dorrivan.integrate.helper.SDKHelper;
import com.dorrivan.integrate.util.LogUtil;

/**
 * 渠道 SDK 核心：保存 Activity 与配置，创建用户插件
 */
public class SDKDYB {
    private static SDKDYB instance;
    private Activity context;
    private SDKConfigData sdkParams;
    private DYBUserAdapter userPlugin;

    public static SDKDYB getInstance() {
        if (instance == null) {
            instance = new SDKDYB();
        }
        return instance;
    }

    public void init(Activity activity) {
        this.context = activity;
        this.sdkParams = ComponentFactory.getInstance().getSDKConfigData(activity);
        try {
            // An unknown class name, a class without a public Activity constructor, or a class
            // that is not a DYBUserAdapter all end up in the catch below.
            Class<?> pluginClass = Class.forName(sdkParams.getValue("userPlugin"));
            userPlugin = (DYBUserAdapter) pluginClass.getConstructor(Activity.class).newInstance(activity);
        } catch (Exception e) {
            LogUtil.e("创建用户插件失败：" + e);
            SDKHelper.initFail();
            // Returns before calling init, so a failed build never calls into a plugin; userPlugin
            // keeps its earlier value.
            return;
        }
        userPlugin.init(activity);
    }

    public SDKConfigData getSDKParams() {
        return sdkParams;
    }

    public Activity getContext() {
        return context;
    }

    public DYBUserAdapter getUserPlugin() {
        return userPlugin;
    }

    public void registerRealName(Activity activity, GameRealNameCallBack callBack) {
        SDKHelper.setRealNameCallBack(callBack);
        // The callback is stored before the plugin starts so its result has somewhere to go.
        userPlugin.registerRealName(activity);
    }

    /**
     * A uid with no stored record reads as 0 remaining time, so resuming never starts a timer for
     * it.
     */
    public void onResume() {
        // 只有已登录且仍受时长限制（剩余时间大于 0）的用户才重新计时
        if (UserAuthManage.isLogin() && SDKHelper.isLoginReported()
                && UserAuthDao.getInstance().getRemainTime(context, UserAuthManage.getUid()) > 0) {
            UserAuthManage.startTimer(context);
        }
    }

    public void onPause() {
        // Stops the timer on every pause; onResume decides whether to start it again.
        UserAuthManage.cancelTimerAndSubmit();
    }

    public void onDestroy() {
        UserAuthManage.cancelTimerAndSubmit();
    }
}

/*
 * Abstract base for the user plugin. SDKDYB loads the class named by the config key userPlugin,
 * builds it through a public constructor that takes an Activity, then calls init. DYBSDK forwards
 * login, account switch, exit, data and real-name calls to these methods.
 */
package com.dorrivan.integrate.adapter;

import android.app.Activity;

import com.dorrivan.integrate.bean.SubmitExtraDataParams;

/**
 * 渠道用户插件，由 SDKDYB 按配置 userPlugin 创建
 */
public abstract class DYBUserAdapter {

    /**
     * Subclasses must keep a public constructor with exactly this Activity parameter, since SDKDYB
     * looks it up by reflection; the activity is ignored here.
     */
    public DYBUserAdapter(Activity activity) {
    }

    public abstract void init(Activity activity);

    public abstract void login(Activity activity, String exinfo);

    public abstract void switchAccount(Activity activity);

    public abstract void exit(Activity activity);

    public abstract void submitExtraData(Activity activity, SubmitExtraDataParams submitExtraDataParams);

    public abstract void setData(Activity activity, SubmitExtraDataParams submitExtraDataParams);

    public abstract void logout(Activity activity);

    public abstract boolean isSupportForum();

    public abstract void openForum(Activity activity);

    public abstract boolean isSupportRealName();

    public abstract void getRealNameInfo(Activity activity);

    public abstract void registerRealName(Activity activity);
}

/*
 * Reads the anti-addiction switch from the channel config.
 */
package com.dorrivan.integrate.auth;

import android.app.Activity;

import com.dorrivan.integrate.ComponentFactory;

public class UserAuthUtils {

    /**
     * 防沉迷开关：渠道配置 closeAuth 为 true 时关闭，缺省或 false 时开启
     */
    public static boolean isClose(Activity activity) {
        // Boolean.valueOf is true only for "true" in any letter case, so "TRUE" turns the switch
        // off while "yes", "1" or a missing key leave it on.
        return Boolean.valueOf(ComponentFactory.getInstance().getSDKConfigData(activity).getValue("closeAuth"));
    }
}

/*
 * Default onLogout only logs; Lgame.setUserListener passes an instance to FuseSDK.
 */
package com.EldaLio.common;

import com.EldaLio.utils.LLog;

/**
 * 用户相关回调，游戏按需重写
 */
public class UserApiListenerInfo {
    public void onLogout(Object data) {
        LLog.i("onLogout: " + data);
    }
}

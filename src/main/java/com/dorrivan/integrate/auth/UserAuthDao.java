/*
 * Keeps per-user anti-addiction fields in one private SharedPreferences file, each under the uid
 * followed by a fixed suffix. createUser writes all three fields at once, each setter overwrites
 * one field, and the getters fall back to defaults when nothing is stored.
 */
package com.dorrivan.integrate.auth;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 防沉迷用户记录，按 uid 保存在本机
 */
public class UserAuthDao {
    private static final String SP_NAME = "dyb_user_auth";
    /**
     * Key suffixes: uid "42" stores its remaining time under "42_remain".
     */
    private static final String KEY_TYPE = "_type";
    private static final String KEY_REMAIN = "_remain";
    private static final String KEY_CHANNEL = "_channel";
    private static UserAuthDao instance;

    public static UserAuthDao getInstance() {
        if (instance == null) {
            instance = new UserAuthDao();
        }
        return instance;
    }

    private SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void createUser(Context context, UserAuthBean bean) {
        String uid = bean.getUid();
        // commit writes synchronously, so a read made right after sees the new values.
        sp(context).edit()
                .putString(uid + KEY_TYPE, bean.getType() == null ? "" : bean.getType())
                .putInt(uid + KEY_REMAIN, bean.getRemainingTime())
                .putBoolean(uid + KEY_CHANNEL, bean.isFromChannel())
                .commit();
    }

    public void setRemainTime(Context context, UserAuthBean bean) {
        sp(context).edit().putInt(bean.getUid() + KEY_REMAIN, bean.getRemainingTime()).commit();
    }

    public void setUserType(Context context, UserAuthBean bean) {
        // A null type is stored as the empty string, which is the same value getUserType returns
        // for an unknown uid.
        sp(context).edit().putString(bean.getUid() + KEY_TYPE, bean.getType() == null ? "" : bean.getType()).commit();
    }

    public String getUserType(Context context, String uid) {
        return sp(context).getString(uid + KEY_TYPE, "");
    }

    public int getRemainTime(Context context, String uid) {
        // Defaults to 0 for an unknown uid, which makes SDKDYB.onResume skip the timer.
        return sp(context).getInt(uid + KEY_REMAIN, 0);
    }

    public boolean isFromChannel(Context context, String uid) {
        return sp(context).getBoolean(uid + KEY_CHANNEL, false);
    }
}

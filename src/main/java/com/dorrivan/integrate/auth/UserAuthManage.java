/*
 * Drives the anti-addiction flow for a logged-in user. auth records the user type locally,
 * optionally reports a type change, then asks the server for the remaining play time, and based on
 * it shows a tip dialog or completes login through SDKHelper. startTimer then reports online
 * minutes at a fixed interval and shows warnings as the stored remaining time runs out;
 * cancelTimerAndSubmit and logout stop it and report the partial time. All state is static and
 * shared across calls: mUid is set by the login-time request and read by every later step, and
 * mIsLogin and mIsPay decide whether involkLogin may finish login.
 */
package com.dorrivan.integrate.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.dorrivan.integrate.ComponentFactory;
import com.dorrivan.integrate.DYBSDK;
import com.dorrivan.integrate.auth.http.AuthRequest;
import com.dorrivan.integrate.auth.http.HttpData;
import com.dorrivan.integrate.auth.http.HttpResult;
import com.dorrivan.integrate.callback.GameRealNameCallBack;
import com.dorrivan.integrate.callback.GameRealNameInfoCallBack;
import com.dorrivan.integrate.helper.SDKHelper;
import com.dorrivan.integrate.util.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

public class UserAuthManage {
    /**
     * Start of the current online period in seconds since the epoch; it is reset by startTimer and
     * on every tick, and cancelTimerAndSubmit reads it to work out the unreported minutes.
     */
    private static long currentTime = 0L;
    /**
     * Non-null only while a reporting timer runs; startTimer creates at most one and
     * cancelTimerAndSubmit clears it.
     */
    private static Timer mTimer;
    private static String mUid;
    private static boolean mIsLogin = false;
    /**
     * Set by payAuth and cleared by startAuth; while it is true, involkLogin does nothing.
     */
    private static boolean mIsPay = false;
    /**
     * Minutes reported on each tick and subtracted from the stored remaining time.
     */
    private static final int ONLINE_TIME = 5;
    /**
     * Five minutes in milliseconds, matching ONLINE_TIME; the test interval is five seconds but
     * still subtracts ONLINE_TIME on each tick.
     */
    private static final long TIME_TICK = 5 * 60 * 1000L;
    private static final long TIME_TICK_TEST = 5 * 1000L;


    /**
     * When auth is closed for this activity the user type is forced to "1"; otherwise an empty
     * type is passed, so no type change is sent and the user is stored as not from a channel.
     */
    public static void auth(Activity activity, String uid) {
        if (UserAuthUtils.isClose(activity)) {
            LogUtil.e("closed auth manage");
            startAuth(activity, uid, "1");
        } else {
            startAuth(activity, uid, "");
        }

    }

    /**
     * Same as the two-argument form but takes the caller's type, which is still replaced by "1"
     * when auth is closed.
     */
    public static void auth(Activity activity, String uid, final String userType) {
        if (UserAuthUtils.isClose(activity)) {
            LogUtil.e("closed auth manage");
            startAuth(activity, uid, "1");
        } else {
            startAuth(activity, uid, userType);
        }
    }

    private static void startAuth(final Activity activity, final String uid, final String userType) {
        mIsLogin = true;
        mIsPay = false;
        // Read before createUser overwrites the record, so the comparison below sees the previous
        // type.
        String oldUserType = UserAuthDao.getInstance().getUserType(activity, uid);
        LogUtil.i("oldUserType =" + oldUserType);
        LogUtil.i("startAuth,uid=" + uid);
        // The last flag records whether a type was supplied; requesetLoginTime sends the stored
        // type only when this flag is set.
        UserAuthBean bean = new UserAuthBean(uid, userType, 0, !TextUtils.isEmpty(userType));
        UserAuthDao.getInstance().createUser(activity, bean);
        // The server is told only when a non-empty type differs from the stored one. If that
        // request fails, it is logged and the login time is still requested.
        if (!TextUtils.isEmpty(userType) && !TextUtils.equals(userType, oldUserType)) {
            AuthRequest.changeUserType(uid, new AuthRequest.AuthRequestListener() {
                @Override
                public void onSuccess(HttpResult resp) {
                    UserAuthBean bean = new UserAuthBean(uid, userType, 0, !TextUtils.isEmpty(userType));
                    UserAuthDao.getInstance().createUser(activity, bean);
                    requesetLoginTime(activity, uid);
                }

                @Override
                public void onFailed(String msg) {
                    LogUtil.e(msg);
                    requesetLoginTime(activity, uid);
                }
            });
        } else {
            requesetLoginTime(activity, uid);
        }
    }

    /**
     * Skips the type handling of startAuth and leaves mIsLogin and mIsPay unchanged, so only the
     * remaining time is requested again.
     */
    public static void reAuth(final Activity activity, final String uid) {
        requesetLoginTime(activity, uid);
    }

    private static void requesetLoginTime(final Activity activity, final String uid) {
        // Set before the request because requestRemianTime reads the user id through getUid.
        mUid = uid;
        String userType = UserAuthDao.getInstance().getUserType(activity, uid);
        // Users not marked as from a channel are queried with an empty type.
        if (!UserAuthDao.getInstance().isFromChannel(activity, uid)) {
            userType = "";
        }
        AuthRequest.requestRemianTime(userType, new AuthRequest.AuthRequestListener() {
            @Override
            public void onSuccess(HttpResult resp) {
                // Stored first so that later calls to getRemainTime and getUserType see the
                // server's values.
                UserAuthBean userbean = HttpData.toUserAuthBean(uid, resp.getData());
                UserAuthDao.getInstance().createUser(activity, userbean);
                // Zero remaining time shows tip mode 0, passing whether the type differs from "0";
                // a positive value shows mode 1 for type "0" and mode 2 otherwise; only a negative
                // value finishes login directly here.
                if (userbean.getRemainingTime() == 0) {
                    // 弹出,不能进游戏
                    UserAuthTipsFragment.forUserTipsFragment(activity, resp.getData().getMsg(), 0, !TextUtils.equals(userbean.getType(), "0"));
                } else if (userbean.getRemainingTime() > 0) {
                    if (TextUtils.equals(userbean.getType(), "0")) {
                        UserAuthTipsFragment.forUserTipsFragment(activity, resp.getData().getMsg(), 1);
                    } else {
                        UserAuthTipsFragment.forUserTipsFragment(activity, resp.getData().getMsg(), 2);
                    }
                } else {
                    involkLogin(activity);
                }
            }

            @Override
            public void onFailed(final String msg) {
                LogUtil.e("request remain time failed,msg=" + msg);
                // The toast is posted to the activity's UI thread, whatever thread the callback
                // runs on.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                    }
                });


            }
        });
    }

    public static void startTimer(final Activity activity) {
        LogUtil.i("start timer");
        currentTime = System.currentTimeMillis() / 1000;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Created inside runOnUiThread, so the no-argument Handler binds to the main
                // looper, and each tick is handled on the UI thread even though the Timer fires on
                // its own thread.
                Handler myHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.what == 291) {//定时提交在线时长，并检查剩余时间
                            currentTime = System.currentTimeMillis() / 1000;//上线时间，单位秒
                            // Example: a stored 12 becomes 7 after one tick with no tip, then 2,
                            // which shows the warning, then -3, which shows the limit tip.
                            int remianTime = UserAuthDao.getInstance().getRemainTime(activity, mUid);
                            // 再次上传时间
                            AuthRequest.submitOnline(mUid, ONLINE_TIME);
                            remianTime = remianTime - ONLINE_TIME;
                            UserAuthBean bean = new UserAuthBean();
                            bean.setUid(mUid);
                            bean.setRemainingTime(remianTime);
                            UserAuthDao.getInstance().setRemainTime(activity, bean);

                            // Only values from 1 to 5 after the subtraction show the warning; 6 or
                            // more shows nothing.
                            if (remianTime == 5 || remianTime == 4 || remianTime == 3 || remianTime == 2 || remianTime == 1) {
                                String msgs = "您的账号还有5分钟即将被强制下线。";
                                UserAuthTipsFragment.forUserTipsFragment(activity, msgs, 3);
                            } else if (remianTime <= 0) {
                                // 弹出,不能进游戏
                                UserAuthTipsFragment.forUserTipsFragment(activity, "您的账号已到达每日游戏时间上限。"
                                        , 0, !TextUtils.equals(UserAuthDao.getInstance().getUserType(activity, mUid), "0"));
                            }
                        }
                    }
                };
                // A second call while a timer exists starts no new timer.
                if (mTimer == null) {
                    LogUtil.i("new Timer");
                    long tick = TIME_TICK;
                    // Boolean.valueOf is true only for "true" in any letter case, so a missing or
                    // different value keeps the normal interval.
                    if (Boolean.valueOf(ComponentFactory.getInstance().getSDKConfigData(activity).getValue("authTest"))) {
                        // 快速联调
                        LogUtil.e("using test auth mode!");
                        tick = TIME_TICK_TEST;
                    }
                    mTimer = new Timer();
                    // The first tick comes after one interval and then repeats; the tick only
                    // posts message 291, so the work runs in handleMessage.
                    mTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            myHandler.sendEmptyMessage(291);
                        }
                    }, tick, tick);
                }
            }
        });

    }

    /**
     * 停止计时并提交在线时长
     */
    public static void cancelTimerAndSubmit() {
        cancelTimerAndSubmit(true);
    }

    public static void cancelTimerAndSubmit(boolean submit) {
        // Does nothing when no timer runs, so calling it twice reports only once.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            // 提交在线时常
            int time = (int) (System.currentTimeMillis() / 1000 - currentTime) / 60;

            LogUtil.i("cancel time, restTime=" + time);
            LogUtil.i("submit=" + submit);
            if (submit) {
                AuthRequest.submitOnline(mUid, time);
            }
        }
    }

    /**
     * Never returns null; an unset uid gives an empty string.
     */
    public static String getUid() {
        if (!TextUtils.isEmpty(mUid)) {
            return mUid;
        }
        return "";
    }

    public static String getUserType(Activity activity) {
        return UserAuthDao.getInstance().getUserType(activity, mUid);
    }

    public static void setUserType(int userType) {
    }

    /**
     * Marks a payment in progress, which keeps involkLogin from finishing login afterwards; only
     * code 1025 shows a tip, mode 1 for type "0" and mode 2 otherwise.
     */
    public static void payAuth(Activity activity, int code, String msg) {

        LogUtil.i("payAuth, code=" + code + ", msg=" + msg);
        mIsPay = true;
        if (code == 1025) {
            // 防沉迷拦截
            if (TextUtils.equals(UserAuthDao.getInstance().getUserType(activity, mUid), "0")) {
                UserAuthTipsFragment.forUserTipsFragment(activity, msg, 1);
            } else {
                UserAuthTipsFragment.forUserTipsFragment(activity, msg, 2);
            }
        }
    }

    /**
     * Finishes login only when logged in and not paying; a stored remaining time of exactly 0
     * fails login, and any other value, negative included, succeeds.
     */
    public static void involkLogin(Activity activity) {
        if (mIsPay) {
            LogUtil.i("pay tips, do not involk login");
            return;
        }

        if (!mIsLogin) {
            LogUtil.i("have not login, do not involk login");
            return;
        }
        int remain = UserAuthDao.getInstance().getRemainTime(activity, mUid);
        if (remain == 0) {
            SDKHelper.loginFail();
        } else {
            SDKHelper.LoginSuccess();
        }
    }

    /**
     * Clears the login flag first, then stops the timer and reports the elapsed minutes before
     * notifying SDKHelper.
     */
    public static void logout() {
        mIsLogin = false;
        cancelTimerAndSubmit();
        SDKHelper.onLogout();
    }

    public static boolean isLogin() {
        return mIsLogin;
    }

    public static void setmIsLogin(boolean mIsLogin) {
        UserAuthManage.mIsLogin = mIsLogin;
    }

    /**
     * With platform real-name support, asks the platform for the user's status; otherwise shows
     * this SDK's own auth fragment, passing the message when one is given.
     */
    public static void showDybOrChannels(final Activity activity, final String msg) {
        if (DYBSDK.isSupportRealName()) {
            DYBSDK.getRealNameInfo(activity, new GameRealNameInfoCallBack() {
                @Override
                public void onSuccess(int code, String mString) {
                    LogUtil.i("UserAuthManage getRealNameInfo,code=" + code + ",msg=" + mString);
                    // Code 0 leads to registration; any other code is stored as the user type,
                    // then login finishes and the timer starts.
                    if (TextUtils.equals(String.valueOf(code), "0")) {
                        // 未实名
                        registerRealName(activity, msg);
                    } else {
                        UserAuthBean bean = new UserAuthBean();
                        bean.setUid(mUid);
                        bean.setType(String.valueOf(code));
                        UserAuthDao.getInstance().setUserType(activity, bean);
                        involkLogin(activity);
                        startTimer(activity);
                    }
                }

                @Override
                public void onFail() {
                    // A failed lookup is handled the same way as a user without real-name status.
                    registerRealName(activity, msg);
                }
            });
        } else {
            LogUtil.i("dyb real name");
            if (msg == null) {
                UserAuthFragment.forUserAuthFragment(activity);
            } else {
                UserAuthFragment.forUserAuthFragment(activity, msg);
            }
        }
    }

    /**
     * Registers through the platform; success stores the returned type and continues as in
     * showDybOrChannels, while failure shows mode 1 if the stored remaining time is positive and
     * mode 0 otherwise.
     */
    private static void registerRealName(final Activity activity, final String msg) {
        DYBSDK.registerRealName(activity, new GameRealNameCallBack() {
            @Override
            public void onSuccess(String userType) {
                // 此处直接进入
                UserAuthBean bean = new UserAuthBean();
                bean.setUid(mUid);
                bean.setType(userType);
                UserAuthDao.getInstance().setUserType(activity, bean);
                involkLogin(activity);
                startTimer(activity);
            }

            @Override
            public void onFail(int code, String mString) {
                if (UserAuthDao.getInstance().getRemainTime(activity, mUid) > 0) {
                    UserAuthTipsFragment.forUserTipsFragment(activity, msg, 1);
                } else {
                    UserAuthTipsFragment.forUserTipsFragment(activity, msg, 0, false);
                }
            }
        });

    }
}

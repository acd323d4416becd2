/*
 * Wraps the DYBSDK channel SDK behind one main-thread singleton that the game drives for init,
 * login, account switching, payment, role-data reporting, exit, real-name status and Activity
 * lifecycle forwarding. Calls must follow an order: onCreate supplies the Activity used for
 * toasts, and init must succeed before login, payment or the channel's exit dialog will run. Login
 * takes the channel's user id and token, or a result kept from an account switch, and sends them
 * through the private login to a signed fuse-login request. Success is reported to LSDK, followed
 * by a real-name query. Shared flags such as isInitFinished and the switch-login pair connect
 * these steps across callbacks.
 */
package com.EldaLio.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.EldaLio.common.ExitListener;
import com.EldaLio.common.ExtraDataInfo;
import com.EldaLio.common.UserApiListenerInfo;
import com.EldaLio.config.AppConfig;
import com.EldaLio.remote.bean.DamePOrderDao;
import com.EldaLio.remote.bean.FuseInitDao;
import com.EldaLio.remote.bean.LoginDao;
import com.EldaLio.remote.http.RequestParamsFactory;
import com.EldaLio.remote.retrofit.progress.ProgressSubscriber;
import com.EldaLio.remote.retrofit.progress.SubscriberOnNextListener;
import com.EldaLio.remote.retrofit.util.RetrofitUtil;
import com.EldaLio.remote.retrofit.util.TransformUtil;
import com.EldaLio.utils.LLog;
import com.dorrivan.integrate.DYBSDK;
import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.bean.LoginResult;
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
import com.google.gson.Gson;

import java.util.HashMap;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * SDK外部调用类
 */

public class FuseSDK {
    public static final String TAG = "diyibo";
    Context mContext;
    private static FuseSDK instance = null;
    /**
     * isSwitchLoginCall and switchLoginResult work as a pair: logout sets both after a successful
     * account switch, and login(Activity) reuses the stored result only while both are set. The
     * doSwitch listener and a successful fuse login clear both.
     */
    boolean isSwitchLoginCall = false;
    boolean isSwicthCall = false;
    boolean isLoginCall = false;
    boolean isLoginSuccess = false;
    /**
     * Set only by the init callbacks. While false, login returns silently, payment shows a toast
     * and stops, and exit hands off to LSDK.exit.
     */
    boolean isInitFinished;
    LoginResult switchLoginResult = null;

    /**
     * Lazy double-checked singleton. Calling it off the main thread only prints a stack trace; the
     * instance is still created or returned.
     */
    public static FuseSDK getInstance() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            try {
                throw new Exception("The SDK must use in the main thread");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (instance == null) {
            synchronized (LSDK.class) {
                if (instance == null) {
                    instance = new FuseSDK();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true whatever the login flags hold.
     */
    public boolean getLoginState() {
        return true;
    }

    public void init(final Context context, FuseInitDao dao) {
        this.mContext = context;
        // The stored context is cast to Activity here and in addSwitchListener, so init must
        // receive an Activity.
        DYBSDK.initSDK((Activity)mContext, new GameInitCallBack() {
            @Override
            public void initSuccess() {
                isInitFinished = true;
                LSDK.getInstance().send(0, "初始化成功");
                // The switch listener is registered only on a successful init, so a failed init
                // leaves channel-side account switches unobserved.
                addSwitchListener();
            }

            @Override
            public void initFail() {
                isInitFinished = false;
                LSDK.getInstance().send(1, "初始化失败");
            }
        });
    }

    private void addSwitchListener() {
        // When the channel reports an account switch, the game's listener gets onLogout. The
        // stored switch result is then dropped, so the next login(Activity) opens the channel's
        // login flow instead of reusing an old token.
        DYBSDK.switchListener((Activity)mContext, new SDKSwitchCallBack() {
            @Override
            public void doSwitch() {
                if(userlistenerinfo!=null){
                    userlistenerinfo.onLogout("logout");
                }
                isSwitchLoginCall = false;
                switchLoginResult = null;
            }
        });
    }

    /**
     * Entry point for game login. It either replays the account obtained by logout or asks the
     * channel to log in, then passes the user id and token to the private login overload for
     * server-side verification. Exceptions thrown while starting the call are caught and printed.
     */
    public void login(final Activity activity){
        try {
            if(!isInitFinished) return;
            Log.i("登录","login: 调用！！");
            // This path is taken after logout stored a switched account. For example, a switch
            // that returned user id "u1" sends "u1" with its token straight to the fuse-login
            // request, and no channel login dialog appears.
            if(isSwitchLoginCall && switchLoginResult != null){
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LLog.i("切换登录！！");
                        String userId = switchLoginResult.getUserId();
                        String token = switchLoginResult.getToken();
                        LLog.e("userId = " + userId);
                        // Openid and OpenKey are passed as empty strings on every path.
                        login(activity, userId, token, "", "");
                    }
                });
            }else {
                // The empty second argument is passed as-is to the channel login.
                DYBSDK.login(activity, "", new GameLoginCallBack() {
                    @Override
                    public void loginSuccess(final LoginResult loginResult) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(loginResult != null){
                                    String userId = loginResult.getUserId();
                                    String token = loginResult.getToken();
                                    LLog.e("userId = " + userId);
                                    login(activity, userId, token, "", "");
                                }else{
                                    // The Toast helper shows nothing unless onCreate has stored an
                                    // Activity.
                                    Toast("登录失败，返回LoginResult为空");
                                }
                            }
                        });
                    }
                    @Override
                    public void loginFail() {
                        // A channel login failure starts login(Activity) again right away, so the
                        // flow repeats until the channel reports success.
                        login(activity);
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Maps the game's order onto channel PayParams and starts the channel payment. Only paySuccess
     * reports back, by passing the order id to LSDK.paySuccess. Failure and cancel only show a
     * toast. The context must be an Activity because of the cast in startPay.
     */
    public void payment(final Context context, DamePOrderDao payOrderDao) {
        if (!isInitFinished){
            Toast("未调用初始化");
            return;
        }
        PayParams param = new PayParams();
        param.setOrderId(payOrderDao.getOrderId()); //订单号
        param.setServerId(payOrderDao.getServerId());
        param.setServerName(payOrderDao.getServerName());
        param.setRoleId(payOrderDao.getRoleId());
        param.setRoleLevel(payOrderDao.getLevel());
        param.setRoleName(payOrderDao.getRoleName());
        // Fixed ratio and coin unit are sent for every order, whatever the order carries.
        param.setExchangeRate("10");    //虚拟币比例
        param.setRoleBalance(payOrderDao.getBalance());
        param.setRoleVIPLevel(payOrderDao.getVip());
        param.setRoleParty(payOrderDao.getPartyName());
        // The amount is cut at the first dot, not rounded. "12.50" becomes "12", "0.99" becomes
        // "0", and "30" is sent unchanged. A null amount throws at contains.
        String price = payOrderDao.getAmount();
        // 去掉小数部分
        if(price.contains(".")){
            price = price.substring(0, price.indexOf("."));
        }
        param.setMoney(price);
        param.setCoinType("元宝");      //虚拟币单位
        param.setProductId(payOrderDao.getFusePay().getProductId());
        param.setProductName(payOrderDao.getSubject());
        param.setProductDesc(payOrderDao.getSubject());
        DYBSDK.startPay((Activity)context, param, new GameNewPayCallBack() {
            @Override
            public void payTransactionId(String s) {
            }

            @Override
            public void paySuccess() {
            Toast("支付成功");
            // payOrderDao is a non-final parameter used inside the anonymous class, which compiles
            // only because it is never reassigned (effectively final, Java 8+).
            LSDK.getInstance().paySuccess(payOrderDao.getOrderId());
            }

            @Override
            public void payFail() {
                Toast("支付失败");
            }

            @Override
            public void payCancel() {
                Toast("已取消支付");
            }
        });

    }

    /**
     * Set by onCreate and used only by Toast to pick a UI thread and a context.
     */
    private Activity onCreateActivity;

    /**
     * 在onCreate传入的Activity上显示Toast
     */
    public void Toast(final String msg){
        // Calls made before onCreate are dropped without any output.
        if(onCreateActivity != null) {
            onCreateActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(onCreateActivity, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * With a finished init, the channel's exit flow decides. Confirming reports ExitSuccess,
     * finishes the Activity and kills the process, and cancelling reports fail. Without init,
     * LSDK.exit handles it.
     */
    public void exit(final Activity activity, final ExitListener exitlistener) {
        if(isInitFinished) {
            DYBSDK.exit(activity, new GameExitCallBack() {
                @Override
                public void didExit() {

                    exitlistener.ExitSuccess("exit");
                    if (activity != null) {
                        activity.finish();
                    }
                    // killProcess ends the process, so System.exit is reached only if killProcess
                    // returns.
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }

                @Override
                public void cancelExit() {

                    exitlistener.fail("取消退出");
                }
            });
        }else{
            LSDK.getInstance().exit(activity, exitlistener);
        }
    }


    /**
     * Starts a channel account switch instead of a plain logout. A non-null switched account is
     * kept for the next login(Activity), and the game is told onLogout so it can return to its
     * login step. A null result or a failure only shows a toast.
     */
    public void logout(final Activity context) {
        isLoginSuccess = false;
        isLoginCall = true;
        DYBSDK.switchAccount(context, new GameLoginCallBack() {
            @Override
            public void loginSuccess(final LoginResult loginResult) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (loginResult != null) {
                                switchLoginResult = loginResult;
                                isSwitchLoginCall = true;
                                if(userlistenerinfo!=null){
                                    userlistenerinfo.onLogout("logout");
                                }
                            } else {
                                Toast("切换账号登录失败！！");
                            }
                        }
                    });
            }

            @Override
            public void loginFail() {
                Toast("切换账号登录失败！！！");
            }
        });

    }

    /**
     * Static, so it outlives the singleton's state. If it is null, switch and logout events reach
     * no one.
     */
    static UserApiListenerInfo userlistenerinfo;
    public static void setUserListener(UserApiListenerInfo info) {
        userlistenerinfo = info;
    }

    /**
     * Forwards role data to LSDK first, then reports it to the channel. Only three scene ids reach
     * the channel: "enterServer" is 1, "createRole" is 2 and "levelUp" is 3.
     */
    public static void setExtData(final Context context, ExtraDataInfo extraDataInfo) {
        // This call runs before the scene check, so LSDK receives the data even for scene ids the
        // channel never sees.
        LSDK.setExtData(context, extraDataInfo);
        SubmitExtraDataParams params = new SubmitExtraDataParams();
        //角色等级
        params.setRoleLevel(extraDataInfo.getLevel());
        //角色id
        params.setRoleId(extraDataInfo.getRoleId());
        //角色名
        params.setRoleName(extraDataInfo.getRoleName());
        //角色vip等级
        params.setRoleVIPLevel(extraDataInfo.getVip());
        //角色余额
        params.setRoleBalance(extraDataInfo.getBalance());
        //serverId（当前角色的服务器ID）
        params.setServerId(extraDataInfo.getServerId());
        //serverName（当前角色的服务器名称）
        params.setServerName(extraDataInfo.getServerName());

        final String scene_id = extraDataInfo.getScene_Id();
        // A null scene id throws a NullPointerException here, after LSDK has already been updated.
        if(scene_id.equals("enterServer")){      //进入服务器
            params.setSubmitType(1);
        } else if(scene_id.equals("createRole")){    //创建角色
            params.setSubmitType(2);
        } else if(scene_id.equals("levelUp")){      //升级
            params.setSubmitType(3);
        }else{
            // Any other scene id ends the method without calling DYBSDK.setData.
            return;
        }
        // Server name and id are set a second time with the same values.
        params.setServerName(extraDataInfo.getServerName());
        //角色服务器id
        params.setServerId(extraDataInfo.getServerId());
        //角色帮派名
        params.setSociety("无");
        params.setrExInfo(extraDataInfo.getRoleTime());   //角色的游戏时间
        // The result is only logged with the scene id, and nothing is retried or reported to the
        // game.
        DYBSDK.setData((Activity)context, params, new GameSetDataBack() {
            @Override
            public void setDataSuccess() {
                Log.i("上传信息", scene_id + "上传成功");
            }

            @Override
            public void setDataFail() {
                Log.i("上传信息", scene_id + "上传失败");
            }
        });
    }

    /**
     * 回调生命周期onCreate
     */
    public void onCreate(Activity activity) {
        // Stores the Activity that Toast uses. The channel onCreate itself receives null, not the
        // Activity.
        this.onCreateActivity = activity;
        DYBSDK.onCreate(null);
    }

    /**
     * 回调生命周期onDestroy
     */
    public static void onDestroy(Activity activity) {
        DYBSDK.onDestroy();
    }

    /**
     * 回调生命周期onResume
     */
    public static void onResume(Activity activity) {
        DYBSDK.onResume();
    }

    /**
     * 回调生命周期onPause
     */
    public static void onPause(Activity activity) {
        DYBSDK.onPause();
    }

    /**
     * 回调生命周期onStart
     */
    public void onStart(Activity activity) {
        DYBSDK.onStart();
    }

    /**
     * 回调生命周期onRestart
     */
    public static void onRestart(Activity activity) {
        DYBSDK.onRestart();
    }

    /**
     * 回调生命周期onNewIntent
     */
    public static void onNewIntent(Intent intent) {
        DYBSDK.onNewIntent(intent);
    }

    /**
     * 回调生命周期onActivityResult
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        DYBSDK.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 回调生命周期onStop
     */
    public void onStop(Activity activity) {
        DYBSDK.onStop();
    }

    /**
     * 回调点击返回键的事件
     */
    public void onBackPressed() {
        DYBSDK.onBackPressed();
    }

    //SDK登录接口
    private void login(final Context context, String Uid, String Token, String Openid, String OpenKey) {
        // A new CompositeSubscription is made for each call and is not kept outside this method.
        CompositeSubscription mSubscriptions = new CompositeSubscription();
        //使用rx执行网络请求
        HashMap<String, Object> params = RequestParamsFactory.getFuseLoginParamsData(context, Uid, Token, Openid, OpenKey);

        //进行数据签名
        String data = TransformUtil.getParams(params, AppConfig.SECRETTOKEN + AppConfig.appKey);
        // Params are signed with the concatenation of AppConfig.SECRETTOKEN and AppConfig.appKey
        // before the fuse-login request. Because the ProgressSubscriber gets the context, the
        // context must suit whatever progress UI it shows.
        Subscription subscription = RetrofitUtil.getInstance().fuseLogin(data, new ProgressSubscriber<String>(true,
                context, new SubscriberOnNextListener<String>() {
            @Override
            public void onError(String e) {
                // A request error only shows a toast. The switch state is left as it was, so a
                // later login(Activity) retries with the same stored account.
                Toast.makeText(context, e, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(String s) {
                Log.i("登录", "融合登录成功");
                // The response body is parsed into LoginDao with Gson and sent to LSDK as code
                // 1001. The switch pair is then cleared, so the stored account is used at most
                // once after it succeeds.
                LoginDao loginDao = new Gson().fromJson(s,LoginDao.class);
                LSDK.getInstance().send(1001,loginDao);
                isLoginSuccess = true;
                isSwitchLoginCall = false;
                switchLoginResult = null;
                // Only a null context skips the real-name query. A context that is not an Activity
                // would fail at the casts below.
                if(context != null){
                    DYBSDK.getRealNameInfo((Activity)context, new GameRealNameInfoCallBack() {
                        @Override
                        public void onSuccess(final int code, String mString) {
                            ((Activity)context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Log.i(TAG, "onSuccess: code = " + code);
                                        // Codes map as follows: 0 calls notifyNotRealName, 1 calls
                                        // notifyRealName(0), and 2, 3 and 4 call
                                        // notifyRealName(1). Any other code matches no case and
                                        // notifies nothing.
                                        switch (code) {
                                            case 0:
                                                LSDK.getInstance().notifyNotRealName();
                                                break;
                                            case 1:
                                                LSDK.getInstance().notifyRealName(0);
                                                break;
                                            case 2:
                                            case 3:
                                            case 4:
                                                LSDK.getInstance().notifyRealName(1);
                                                break;

                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFail() {
                            ((Activity)context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.i(TAG, "onFail: 获取实名信息失败");
                                    // A failed query is reported the same way as code 1, as
                                    // notifyRealName(0).
                                    LSDK.getInstance().notifyRealName(0);
                                }
                            });
                        }
                    });
                }
            }
        }));
        mSubscriptions.add(subscription);
    }


    /**
     * 显示实名信息页面
     */
    public void showRealNamePage(final Activity activity){
        // A null Activity does nothing. Otherwise the channel's real-name registration opens on
        // the UI thread.
        if(activity != null){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SDKDYB.getInstance().registerRealName(activity, new GameRealNameCallBack() {
                        //实名认证结果回调
                        @Override
                        public void onSuccess(final String s) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Log.i(TAG, "onSuccess: code = " + s);
                                        // Uses the same mapping as the login query, but on string
                                        // codes: "0" is not real-named, "1" is notifyRealName(0),
                                        // and "2" to "4" are notifyRealName(1). A null string
                                        // throws inside the try and is only printed.
                                        switch (s) {
                                            case "0":
                                                LSDK.getInstance().notifyNotRealName();
                                                break;
                                            case "1":
                                                LSDK.getInstance().notifyRealName(0);
                                                break;
                                            case "2":
                                            case "3":
                                            case "4":
                                                LSDK.getInstance().notifyRealName(1);
                                                break;
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                        //实名认证失败的回调
                        @Override
                        public void onFail(final int i, String s) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Log.i(TAG, "onFail: i = " + i);
                                        // Every failure code i is reported as notifyRealName(0).
                                        // The code and message are only logged.
                                        LSDK.getInstance().notifyRealName(0);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                    });

                }
            });
        }
    }
}

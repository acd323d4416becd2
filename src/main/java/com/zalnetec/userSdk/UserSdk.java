/*
 * Connects a Cocos2d-x game to the Lgame SDK through static methods that forward Activity
 * lifecycle events, login, account switching, payments, role reports and exit, passing
 * Cocos2dxHelper's activity where Lgame takes one. Results come back through Lgame listeners,
 * which turn them into status codes for UserSdkHelper. The shared static initState is written by
 * Sdkinit's init callbacks and read by login. Login does nothing until init has reported back, and
 * it retries init after a failure. Most Lgame calls go through runOnUiThread, which runs the task
 * at once on the UI thread and posts it otherwise.
 */
package com.zalnetec.userSdk;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.EldaLio.common.ExitListener;
import com.EldaLio.common.ExtraDataInfo;
import com.EldaLio.common.IPaymentCallback;
import com.EldaLio.common.IRealNameCallback;
import com.EldaLio.common.InitListener;
import com.EldaLio.common.Lgame;
import com.EldaLio.common.LoginListener;
import com.EldaLio.common.LoginMessageInfo;
import com.EldaLio.common.PaymentInfo;
import com.EldaLio.common.UserApiListenerInfo;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class UserSdk {
    /**
     * Log tag used only by the lifecycle forwarders below.
     */
    private static final String TAG = "LEIYANGAME------>>>>>>";
    /**
     * Read only by Sdkinit, which hands appid and appkey to Lgame.init.
     */
    private static final String appid = "YOUR_APP_ID";//appid【平台分配】
    private static final String appkey = "YOUR_APP_KEY";//appkey【平台分配】

    /**
     * All seven flags are read only by getInfo, which reports them to the game as JSON. Changing
     * one alters what the game side is told, not any behaviour inside this class.
     */
    private static final boolean isDebugMode = false; //是否调试模式
    private static final boolean isSdkLogin = true; // 游戏是否用sdk的登录界面
    private static final boolean isPayGoods = true;
    private static final boolean isPayGold = true;
    private static final boolean isShareEnable = true;
    private static final boolean isCustomQuit = true;
    private static final boolean isRealEnable = true;

    /**
     * Starts at 0, and no code here resets it to 0. A failed init (2) can later become 1 when a
     * retry of Sdkinit, started from login, succeeds.
     */
    private static int initState = 0;//0 = 未初始化     1 = 初始化成功     2 = 初始化失败

    /**
     * 对应 activity 生命周期 调用接口
     */
    public static void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        // Sdkinit wraps Lgame.init in runOnUiThread. When onCreate is called on the UI thread,
        // init therefore runs before setWelcome and Lgame.onCreate. Otherwise init is only queued
        // for the UI thread.
        Sdkinit();
        Lgame.setWelcome(false);
        Lgame.onCreate(Cocos2dxHelper.getActivity());
        /**
         * 实名制管理：设置实名制回调
         */
        Lgame.isReal(Cocos2dxHelper.getActivity(), new IRealNameCallback() {
            @Override
            public void notRealName(String s) {
                Log.i("实名制", "notRealName: 未绑定，UserCode = " + s);
                // Not bound: reports status 0 with the user code, and -1 in place of an adult
                // value, since this Lgame callback supplies none.
                UserSdkHelper.onReal(0, s, -1);
            }

            @Override
            public void realName(String s, int adult) {
                Log.i("实名制", "notRealName: 已绑定，UserCode = " + s + "\n" + "adult = " + adult);
                // Bound: reports status 1 and passes Lgame's adult value through unchanged.
                UserSdkHelper.onReal(1, s, adult);
            }
        });

        Lgame.closeChangeAccount(false);//true隐藏切换账号按钮,false显示切换账号按钮
    }

    /**
     * Each lifecycle method from here to onRequestPermissionsResult logs under TAG and forwards to
     * Lgame's method of the same name. Each adds Cocos2dxHelper's activity, except onNewIntent and
     * onWindowFocusChanged, which pass only their argument.
     */
    public static void onStart() {
        Log.d(TAG, "onStart");
        Lgame.onStart(Cocos2dxHelper.getActivity());
    }

    public static void onRestart() {
        Log.d(TAG, "onRestart");
        Lgame.onRestart(Cocos2dxHelper.getActivity());
    }

    public static void onResume() {
        Log.d(TAG, "onResume");
        Lgame.onResume(Cocos2dxHelper.getActivity());
    }

    public static void onPause() {
        Log.d(TAG, "onPause");
        Lgame.onPause(Cocos2dxHelper.getActivity());
    }

    public static void onStop() {
        Log.d(TAG, "onStop");
        Lgame.onStop(Cocos2dxHelper.getActivity());
    }

    public static void onDestroy() {
        Log.d(TAG, "onDestroy");
        Lgame.onDestroy(Cocos2dxHelper.getActivity());
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult");
        Lgame.onActivityResult(Cocos2dxHelper.getActivity(), requestCode, resultCode, data);
    }

    public static void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent");
        Lgame.onNewIntent(intent);
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
        Log.d(TAG, "onWindowFocusChanged");
        Lgame.onWindowFocusChanged(hasFocus);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult");
        Lgame.onRequestPermissionsResult(Cocos2dxHelper.getActivity(), requestCode, permissions, grantResults);
    }

    /**
     * Keeps nothing in this class: the five ints go straight to UserSdkHelper, whose onLogin,
     * onPay, onLogout and onReal the listeners in this class call.
     */
    public static void registerLuaFunc(int onLogin, int onSwitch, int onPay, int onLogout, int onReal) {
        UserSdkHelper.registerLuaFunc(onLogin, onSwitch, onPay, onLogout, onReal);
    }

    /**
     * Returns a flat JSON string holding the three values Lgame.getFuseAgent gives for okPFAgent,
     * okChannelAgent and okSubChannelAgent, plus the seven flags. Android's JSONObject.put removes
     * a key whose value is null, so an agent value returned as null is absent from the output. On
     * a JSONException the caller gets null instead of a string.
     */
    public static String getInfo() {
        JSONObject jsonObj = new JSONObject();
        try {
            String pfId = Lgame.getFuseAgent(Cocos2dxHelper.getActivity(), "okPFAgent");
            String channel = Lgame.getFuseAgent(Cocos2dxHelper.getActivity(), "okChannelAgent");
            String subChannel = Lgame.getFuseAgent(Cocos2dxHelper.getActivity(), "okSubChannelAgent");
            jsonObj.put("pf_id", pfId);
            jsonObj.put("channel", channel);
            jsonObj.put("subChannel", subChannel);
            jsonObj.put("isSdkLogin", isSdkLogin);
            jsonObj.put("isPayGoods", isPayGoods);
            jsonObj.put("isPayGold", isPayGold);
            jsonObj.put("isCustomQuit", isCustomQuit);
            jsonObj.put("isDebugMode", isDebugMode);
            jsonObj.put("isShareEnable", isShareEnable);
            jsonObj.put("isRealEnable", isRealEnable);
            return jsonObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs on the UI thread and branches on initState. With 2 it only calls Sdkinit again, so no
     * login screen opens and the game must call login again once init succeeds. With 1 it sets a
     * logout listener and opens Lgame's login. With 0 nothing happens and nothing is reported
     * back.
     */
    public static void login() {
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (initState == 2) {
                    Sdkinit();
                } else if (initState != 0) {
                    // Sets the same logout bridge as Sdkinit before each login; a logout reaches
                    // UserSdkHelper as status 0 with an empty message.
                    Lgame.setUserListener(new UserApiListenerInfo() {
                        @Override
                        public void onLogout(Object data) {
                            super.onLogout(data);
                            UserSdkHelper.onLogout(0, "");
                        }
                    });
                    Lgame.login(Cocos2dxHelper.getActivity(), new LoginListener() {
                        @Override
                        public void loginSuccess(Object format) {
                            // A success carrying null data sends no onLogin call at all; otherwise
                            // the data is read as LoginMessageInfo.
                            if (format != null) {
                                LoginMessageInfo info = (LoginMessageInfo) format;
                                String userName = info.getUserName();//用户名
                                String userCode = info.getUserCode();//用户码
                                String loginToken = info.getLoginToken();//token校验码
                                // Status 0 with the arguments ordered userCode, loginToken,
                                // userName.
                                UserSdkHelper.onLogin(0, userCode, loginToken, userName);
                            }
                        }

                        @Override
                        public void fail(String data) {
                            // Any failure becomes status 1 with three nulls; Lgame's fail text is
                            // not passed on.
                            UserSdkHelper.onLogin(1, null, null, null);
                        }
                    });
                }
            }
        });
    }

    public static void loginRsp(String data) {
    }

    /**
     * Only calls Lgame.logout, with no callback. Within this class, the only route back to the
     * game is the logout listener set by Sdkinit or login, which sends onLogout(0, "").
     */
    public static void switchAccount() {
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Lgame.logout(Cocos2dxHelper.getActivity());
            }
        });
    }

    /**
     * Reads all thirteen fields on the calling thread before posting. JSONObject.getString throws
     * JSONException for a missing key, and it is caught and printed here. So one absent field
     * means no payment starts and nothing is reported to the game. getString turns a non-string
     * value, such as a number, into its string form.
     */
    public static void payGoods(String jsonData) {
        try {
            System.out.println("android log payGoods=================");
            System.out.println(jsonData);
            JSONObject jsonObject = new JSONObject(jsonData);
            final String billNo = jsonObject.getString("orderId");
            final String productId = jsonObject.getString("goodsId");
            final String extraInfo = jsonObject.getString("ext");
            final String serverName = jsonObject.getString("serverName");
            final String serverId = jsonObject.getString("serverId");
            final String roleName = jsonObject.getString("playerName");
            final String userId = jsonObject.getString("userId");
            final String roleId = jsonObject.getString("playerId");
            final String level = jsonObject.getString("playerLevel");
            final String balance = jsonObject.getString("balance");
            final String currency = jsonObject.getString("currency");
            final String vip = jsonObject.getString("vip");
            final String partyName = jsonObject.getString("partyName");

            // The values are final locals so the anonymous Runnable can capture them. PaymentInfo
            // is built, and Lgame.payment called, on the UI thread, possibly after payGoods has
            // returned.
            Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Game keys map to PaymentInfo as orderId to billNo, goodsId to productId, ext
                    // to extraInfo, playerName to roleName, playerId to roleId, playerLevel to
                    // level and userId to userCode; the other fields keep their names. Payment
                    // success comes back through the callback registered in Sdkinit, not here.
                    PaymentInfo payInfo = new PaymentInfo();
                    payInfo.setBillNo(billNo);
                    payInfo.setProductId(productId);
                    payInfo.setExtraInfo(extraInfo);
                    payInfo.setServerName(serverName);
                    payInfo.setServerId(serverId);
                    payInfo.setRoleName(roleName);
                    payInfo.setRoleId(roleId);
                    payInfo.setLevel(level);
                    payInfo.setBalance(balance);
                    payInfo.setCurrency(currency);
                    payInfo.setVip(vip);
                    payInfo.setPartyName(partyName);
                    payInfo.setUserCode(userId);
                    Lgame.payment(Cocos2dxHelper.getActivity(), payInfo);
                }
            });
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }


    /**
     * Reads the same keys and builds the same PaymentInfo as payGoods, also ending in
     * Lgame.payment; only the printed label differs.
     */
    public static void payGold(String jsonData) {
        try {
            System.out.println("android log payGold=================");
            System.out.println(jsonData);
            JSONObject jsonObject = new JSONObject(jsonData);
            final String billNo = jsonObject.getString("orderId");
            final String productId = jsonObject.getString("goodsId");
            final String extraInfo = jsonObject.getString("ext");
            final String serverName = jsonObject.getString("serverName");
            final String serverId = jsonObject.getString("serverId");
            final String roleName = jsonObject.getString("playerName");
            final String userId = jsonObject.getString("userId");
            final String roleId = jsonObject.getString("playerId");
            final String level = jsonObject.getString("playerLevel");
            final String balance = jsonObject.getString("balance");
            final String currency = jsonObject.getString("currency");
            final String vip = jsonObject.getString("vip");
            final String partyName = jsonObject.getString("partyName");

            Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PaymentInfo payInfo = new PaymentInfo();
                    payInfo.setBillNo(billNo);
                    payInfo.setProductId(productId);
                    payInfo.setExtraInfo(extraInfo);
                    payInfo.setServerName(serverName);
                    payInfo.setServerId(serverId);
                    payInfo.setRoleName(roleName);
                    payInfo.setRoleId(roleId);
                    payInfo.setLevel(level);
                    payInfo.setBalance(balance);
                    payInfo.setCurrency(currency);
                    payInfo.setVip(vip);
                    payInfo.setPartyName(partyName);
                    payInfo.setUserCode(userId);
                    Lgame.payment(Cocos2dxHelper.getActivity(), payInfo);
                }
            });
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Unlike the payment methods, the parsing happens inside the UI task and any Exception is
     * caught there. A malformed or incomplete JSON string therefore only prints a stack trace and
     * skips Lgame.setExtraData.
     */
    public static void notifyCreateRole(final String jsonData) {
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    String userId = jsonObject.getString("userId");
                    String sceneId = jsonObject.getString("sceneId");
                    String processId = jsonObject.getString("processId");
                    String roleId = jsonObject.getString("playerId");
                    String roleTime = jsonObject.getString("roleTime");
                    String roleName = jsonObject.getString("playerName");
                    String level = jsonObject.getString("playerLevel");
                    String serverId = jsonObject.getString("serverId");
                    String serverName = jsonObject.getString("serverName");
                    String balance = jsonObject.getString("balance");
                    // VIP is read from playerVip here, where payGoods reads vip, and currency from
                    // gold, where payGoods reads currency.
                    String vip = jsonObject.getString("playerVip");
                    String currency = jsonObject.getString("gold");
                    String power = jsonObject.getString("power");

                    ExtraDataInfo extraDataInfo = new ExtraDataInfo();
                    extraDataInfo.setScene_Id(sceneId);
                    extraDataInfo.setProcessId(processId);
                    extraDataInfo.setRoleId(roleId);
                    extraDataInfo.setRoleTime(roleTime);
                    extraDataInfo.setRoleName(roleName);
                    extraDataInfo.setLevel(level);
                    extraDataInfo.setServerId(serverId);
                    extraDataInfo.setServerName(serverName);
                    extraDataInfo.setBalance(balance);
                    extraDataInfo.setVip(vip);
                    extraDataInfo.setCurrency(currency);
                    extraDataInfo.setPower(power);
                    // userId goes to setUserCode, the same mapping payGoods uses for PaymentInfo.
                    extraDataInfo.setUserCode(userId);
                    Lgame.setExtraData(Cocos2dxHelper.getActivity(), extraDataInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the same ExtraDataInfo from the same keys as notifyCreateRole and notifyLevelChange,
     * so the three reports differ only in the JSON values the game sends.
     */
    public static void notifyEnterGame(final String jsonData) {
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    String userId = jsonObject.getString("userId");
                    String sceneId = jsonObject.getString("sceneId");
                    String processId = jsonObject.getString("processId");
                    String roleId = jsonObject.getString("playerId");
                    String roleTime = jsonObject.getString("roleTime");
                    String roleName = jsonObject.getString("playerName");
                    String level = jsonObject.getString("playerLevel");
                    String serverId = jsonObject.getString("serverId");
                    String serverName = jsonObject.getString("serverName");
                    String balance = jsonObject.getString("balance");
                    String vip = jsonObject.getString("playerVip");
                    String currency = jsonObject.getString("gold");
                    String power = jsonObject.getString("power");

                    ExtraDataInfo extraDataInfo = new ExtraDataInfo();
                    extraDataInfo.setScene_Id(sceneId);
                    extraDataInfo.setProcessId(processId);
                    extraDataInfo.setRoleId(roleId);
                    extraDataInfo.setRoleTime(roleTime);
                    extraDataInfo.setRoleName(roleName);
                    extraDataInfo.setLevel(level);
                    extraDataInfo.setServerId(serverId);
                    extraDataInfo.setServerName(serverName);
                    extraDataInfo.setBalance(balance);
                    extraDataInfo.setVip(vip);
                    extraDataInfo.setCurrency(currency);
                    extraDataInfo.setPower(power);
                    extraDataInfo.setUserCode(userId);
                    Lgame.setExtraData(Cocos2dxHelper.getActivity(), extraDataInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same parsing and ExtraDataInfo as the two methods above. All thirteen fields are sent each
     * time, not only the new level.
     */
    public static void notifyLevelChange(final String jsonData) {
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    String userId = jsonObject.getString("userId");
                    String sceneId = jsonObject.getString("sceneId");
                    String processId = jsonObject.getString("processId");
                    String roleId = jsonObject.getString("playerId");
                    String roleTime = jsonObject.getString("roleTime");
                    String roleName = jsonObject.getString("playerName");
                    String level = jsonObject.getString("playerLevel");
                    String serverId = jsonObject.getString("serverId");
                    String serverName = jsonObject.getString("serverName");
                    String balance = jsonObject.getString("balance");
                    String vip = jsonObject.getString("playerVip");
                    String currency = jsonObject.getString("gold");
                    String power = jsonObject.getString("power");

                    ExtraDataInfo extraDataInfo = new ExtraDataInfo();
                    extraDataInfo.setScene_Id(sceneId);
                    extraDataInfo.setProcessId(processId);
                    extraDataInfo.setRoleId(roleId);
                    extraDataInfo.setRoleTime(roleTime);
                    extraDataInfo.setRoleName(roleName);
                    extraDataInfo.setLevel(level);
                    extraDataInfo.setServerId(serverId);
                    extraDataInfo.setServerName(serverName);
                    extraDataInfo.setBalance(balance);
                    extraDataInfo.setVip(vip);
                    extraDataInfo.setCurrency(currency);
                    extraDataInfo.setPower(power);
                    extraDataInfo.setUserCode(userId);
                    Lgame.setExtraData(Cocos2dxHelper.getActivity(), extraDataInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Leaves the decision to exit to Lgame's exit flow. The fail callback ignores its data, so a
     * failed exit leaves the game running and reports nothing.
     */
    public static void quit() {
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Lgame.exit(Cocos2dxHelper.getActivity(), new ExitListener() {

                    @Override
                    public void fail(String data) {

                    }

                    @Override
                    public void ExitSuccess(String data) {
                        // Only the exact string "exit" closes the game; any other success data
                        // does nothing. finish() only asks the activity to close, and the process
                        // is killed right after, so onStop and onDestroy may never reach Lgame.
                        if ("exit".equals(data)) {
                            Cocos2dxHelper.getActivity().finish();
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(0);
                        }
                    }
                });
            }
        });
    }

    public static void shareByType(String data) {

    }

    public static void showFCM() {

    }

    /**
     * Calls Lgame.init with appid and appkey on the UI thread and records the outcome in
     * initState: initSuccess registers the payment callback and then sets 1, and fail sets 2. The
     * user listener is set right after init is called, without waiting for either outcome. Each
     * retry from login calls setUserListener again and, on success, setPaymentCallback again.
     */
    private static void Sdkinit() {
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Lgame.init(Cocos2dxHelper.getActivity(), appid, appkey, new InitListener() {

                    @Override
                    public void initSuccess(String data) {
                        Lgame.setPaymentCallback(new IPaymentCallback() {

                            // Forwards only success, as status 0 with Lgame's data string
                            // unchanged; this callback reports nothing else.
                            @Override
                            public void paySuccess(String data) {
                                // 支付成功后回调
                                UserSdkHelper.onPay(0, data);
                            }
                        });
                        initState = 1;
                    }

                    @Override
                    public void fail(String data) {
                        // A failed init makes the next login call run Sdkinit again instead of
                        // logging in.
                        initState = 2;
                    }
                });
                Lgame.setUserListener(new UserApiListenerInfo() {
                    @Override
                    public void onLogout(Object data) {
                        super.onLogout(data);
                        UserSdkHelper.onLogout(0, "");
                    }
                });
            }
        });
    }
}

/*
 * Singleton hub of the fuse layer: it holds the game's callbacks and a few flags as fields, relays
 * the result codes given to send and the real-name and payment notices to those callbacks, and
 * sends signed order and role requests. send's login case also saves userCode, which the real-name
 * notices later pass on. Both requests follow one pattern: copy a bean's fields into a map with
 * appId and a timestamp, sign it through TransformUtil, post it with RetrofitUtil, and act on the
 * reply on the main thread.
 */
package com.EldaLio.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.EldaLio.common.ExitListener;
import com.EldaLio.common.ExtraDataInfo;
import com.EldaLio.common.IPaymentCallback;
import com.EldaLio.common.IRealNameCallback;
import com.EldaLio.common.InitListener;
import com.EldaLio.common.LoginListener;
import com.EldaLio.common.LoginMessageInfo;
import com.EldaLio.common.PaymentInfo;
import com.EldaLio.config.AppConfig;
import com.EldaLio.remote.bean.DamePOrderDao;
import com.EldaLio.remote.bean.LoginDao;
import com.EldaLio.remote.http.RequestParamsFactory;
import com.EldaLio.remote.retrofit.progress.ProgressSubscriber;
import com.EldaLio.remote.retrofit.progress.SubscriberOnNextListener;
import com.EldaLio.remote.retrofit.util.RetrofitUtil;
import com.EldaLio.remote.retrofit.util.TransformUtil;
import com.EldaLio.utils.LLog;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 融合层中枢：持有游戏的回调，与融合服务器通信
 */
public class LSDK {
    private static LSDK instance = null;
    private InitListener initListener;
    private LoginListener loginListener;
    private IPaymentCallback paymentCallback;
    private IRealNameCallback realNameCallback;
    /**
     * When true, each login success shows a greeting toast through FuseSDK before the game's
     * listener is called.
     */
    private boolean welcome;
    private boolean closeChangeAccount;
    /**
     * Null until the first code 1001, replaced by each later login; the real-name notices pass it
     * on.
     */
    private String userCode;

    public static synchronized LSDK getInstance() {
        if (instance == null) {
            instance = new LSDK();
        }
        return instance;
    }

    public void setInitListener(InitListener listener) {
        initListener = listener;
    }

    public void setLoginListener(LoginListener listener) {
        loginListener = listener;
    }

    public void setPaymentCallback(IPaymentCallback callback) {
        paymentCallback = callback;
    }

    public void setRealNameCallback(IRealNameCallback callback) {
        realNameCallback = callback;
    }

    public void setWelcome(boolean welcome) {
        this.welcome = welcome;
    }

    public void closeChangeAccount(boolean close) {
        closeChangeAccount = close;
    }

    /**
     * 0 初始化成功，1 初始化失败，1001 融合登录成功（data 为 LoginDao）
     */
    public void send(int code, Object data) {
        // Codes other than 0, 1 and 1001 are ignored. Codes 0 and 1 call initListener without a
        // null check, so Lgame.init must have set it; data must be a String for them and a
        // LoginDao for 1001, or the cast throws.
        switch (code) {
            case 0:
                initListener.initSuccess((String) data);
                break;
            case 1:
                initListener.fail((String) data);
                break;
            case 1001:
                LoginDao loginDao = (LoginDao) data;
                // Saved before the game's callback runs, so a real-name notice raised from inside
                // loginSuccess already carries the new code.
                userCode = loginDao.getUserCode();
                if (welcome) {
                    FuseSDK.getInstance().Toast("欢迎您，" + loginDao.getUserName());
                }
                if (loginListener != null) {
                    loginListener.loginSuccess(new LoginMessageInfo(loginDao.getUserName(), userCode,
                            loginDao.getToken()));
                }
                break;
        }
    }

    public void notifyNotRealName() {
        if (realNameCallback != null) {
            realNameCallback.notRealName(userCode);
        }
    }

    public void notifyRealName(int adult) {
        if (realNameCallback != null) {
            realNameCallback.realName(userCode, adult);
        }
    }

    /**
     * 先向融合服务器下单，再由 FuseSDK 拉起渠道支付；初始化未完成时直接交给 FuseSDK 提示
     */
    public void payment(final Activity activity, PaymentInfo info) {
        // While isInitFinished is false, no order request is sent; FuseSDK.payment gets a null
        // order instead.
        if (!FuseSDK.getInstance().isInitFinished) {
            FuseSDK.getInstance().payment(activity, null);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("appId", AppConfig.appId);
        params.put("userCode", info.getUserCode());
        params.put("productId", info.getProductId());
        params.put("billNo", info.getBillNo());
        params.put("serverId", info.getServerId());
        params.put("serverName", info.getServerName());
        params.put("roleId", info.getRoleId());
        params.put("roleName", info.getRoleName());
        params.put("level", info.getLevel());
        params.put("balance", info.getBalance());
        params.put("vip", info.getVip());
        params.put("partyName", info.getPartyName());
        params.put("currency", info.getCurrency());
        params.put("extraInfo", info.getExtraInfo());
        params.put("time", RequestParamsFactory.getTime());
        // The signing key is SECRETTOKEN with appKey appended, so it changes with the appKey given
        // to Lgame.init.
        String data = TransformUtil.getParams(params, AppConfig.SECRETTOKEN + AppConfig.appKey);
        // With showProgress true and an activity context, a modal progress dialog covers the
        // screen until the order answer arrives.
        RetrofitUtil.getInstance().fuseOrder(data, new ProgressSubscriber<String>(true, activity,
                new SubscriberOnNextListener<String>() {
                    @Override
                    public void onNext(String s) {
                        // s is the server's data object as JSON text; a JSON null there gives a
                        // null dao, which is still passed to FuseSDK.
                        DamePOrderDao dao = new Gson().fromJson(s, DamePOrderDao.class);
                        FuseSDK.getInstance().payment(activity, dao);
                    }

                    @Override
                    public void onError(String e) {
                        // Server rejections show their msg here; network failures show the
                        // exception's own message.
                        Toast.makeText(activity, e, Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    /**
     * Forwards the id as given, with no check that it matches an order placed by payment.
     */
    public void paySuccess(String orderId) {
        if (paymentCallback != null) {
            paymentCallback.paySuccess(orderId);
        }
    }

    /**
     * 上报角色信息到融合服务器
     */
    public static void setExtData(Context context, final ExtraDataInfo info) {
        // Static and stateless: no LSDK field is read, and context goes only to
        // ProgressSubscriber, which never uses it when showProgress is false.
        HashMap<String, Object> params = new HashMap<>();
        params.put("appId", AppConfig.appId);
        params.put("userCode", info.getUserCode());
        params.put("scene_Id", info.getScene_Id());
        params.put("processId", info.getProcessId());
        params.put("roleId", info.getRoleId());
        params.put("roleTime", info.getRoleTime());
        params.put("roleName", info.getRoleName());
        params.put("level", info.getLevel());
        params.put("serverId", info.getServerId());
        params.put("serverName", info.getServerName());
        params.put("balance", info.getBalance());
        params.put("vip", info.getVip());
        params.put("currency", info.getCurrency());
        params.put("power", info.getPower());
        String data = TransformUtil.getParams(params, AppConfig.SECRETTOKEN + AppConfig.appKey);
        RetrofitUtil.getInstance().fuseRole(data, new ProgressSubscriber<String>(false, context,
                new SubscriberOnNextListener<String>() {
                    @Override
                    public void onNext(String s) {
                        // Success is only logged with the scene; the server's data is not read.
                        LLog.i("角色信息上报成功：" + info.getScene_Id());
                    }

                    @Override
                    public void onError(String e) {
                        LLog.e("角色信息上报失败：" + e);
                    }
                }));
    }

    /**
     * 渠道未初始化时的退出确认
     */
    public void exit(Activity activity, final ExitListener listener) {
        // Not cancelable, so the back key and outside taps cannot close it; AlertDialog closes
        // itself after either button, so the listener gets exactly one of its two calls.
        new AlertDialog.Builder(activity)
                .setTitle("退出游戏")
                .setMessage("确定退出游戏吗？")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.ExitSuccess("exit");
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.fail("取消退出");
                    }
                })
                .show();
    }
}

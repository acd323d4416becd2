/*
 * Keeps the logged-in player's session in a lazily created singleton and talks to the server at
 * the configured logUrl. Login posts device details and a token signature to "api/login", stores
 * the returned user id, token, third-party id, real-name flag and extension, then reports through
 * SDKHelper. The two real-name requests send the stored user id, so they rely on that login having
 * run. Every request is asynchronous, and each outcome goes out through SDKHelper callbacks rather
 * than return values.
 */
package com.dorrivan.integrate.api;

import android.app.Activity;
import android.os.Build;
import android.widget.Toast;

import com.dorrivan.achive.RegisterRealNameDialog;
import com.dorrivan.integrate.bean.LoginResult;
import com.dorrivan.integrate.bean.SDKConfigData;
import com.dorrivan.integrate.helper.SDKHelper;
import com.dorrivan.integrate.network.HttpConnectionUtil;
import com.dorrivan.integrate.util.CryptogramUtil;
import com.dorrivan.integrate.util.DateUtil;
import com.dorrivan.integrate.util.DeviceUtil;
import com.dorrivan.integrate.util.LogUtil;
import com.dorrivan.integrate.util.NetWorkUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserManager {

    private String userId;
    private String token;
    private String AccountId;
    private String thirdUserId;
    private boolean isLogined;
    private boolean isRegister;
    private static UserManager instance = null;
    /**
     * These statics are read once, when the class is first loaded, so SDKDYB must already hold its
     * parameters by then, and later changes to those parameters are not seen here.
     */
    private static SDKConfigData params = SDKDYB.getInstance().getSDKParams();
    private String extension;
    private static String appKey = params.getValue("logKey");
    private static String appSecret = params.getValue("logSecret");
    private static String logUrl = params.getValue("logUrl");
    private static String appId = params.getValue("appId");
    private static String advChannel = params.getValue("advChannel");
    private static String sdkVersion = params.getValue("sdkVersion");
    private static String subChannel = params.getValue("subChannel");

    /**
     * Created on first call; the network callbacks below also write their results into this same
     * instance.
     */
    public static UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }


    /**
     * Posts appKey, advChannel, userId, deviceNo and an empty userType to
     * "antiIndulgence/getLoginTime". The result arrives through SDKHelper, not as a return value.
     */
    public void getRealNameInfo(Activity activity){
        StringBuffer urlSb = new StringBuffer(logUrl);
        urlSb.append("antiIndulgence/getLoginTime");
        //创建实例
        Map<String,Object> params = new HashMap<>();
        params.put("appKey",appKey);
        params.put("advChannel",advChannel);
        params.put("userId",UserManager.getInstance().getUserId());
        params.put("deviceNo",DeviceUtil.getDeviceId(activity));
        params.put("userType", "");
        // The sign must be added last: createLinkString reads the map as it stands, so keys sorted
        // as advChannel, appKey, deviceNo, userId, userType give
        // "advChannel=c&appKey=k&deviceNo=d&userId=u&userType=" followed by appSecret before
        // hashing.
        params.put("sign", CryptogramUtil.md5(createLinkString(params)+appSecret));
        HttpConnectionUtil.asyncConnect(urlSb.toString(),params, HttpConnectionUtil.HttpMethod.POST,null, new HttpConnectionUtil.HttpConnectionCallback() {
            @Override
            public void onFault() {
                SDKHelper.getRealNameInfoFail();
            }

            @Override
            public void onComplete(String response, Object o) {
                LogUtil.i("getRealNameInfo response："+response);
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    int code = jsonObj.getInt("code");
                    // The value is discarded, but a response without error_msg still throws here
                    // and ends in failure.
                    jsonObj.getString("error_msg");
                    // data is required even when code is not 200; its absence lands in the catch
                    // below.
                    JSONObject dataObj = jsonObj.getJSONObject("data");
                    //onlineTime 为 -1 时按已实名且成年处理
                    int onlineTime = dataObj.optInt("onlineTime");
                    if(code == 200){
                        // userType is required only on success; if it is missing, the catch
                        // reports failure.
                        int type = dataObj.getInt("userType");
                        if(onlineTime == -1 ){
                             type = 1;
                        }
                        SDKHelper.getRealNameInfoSuccess(type,createRealNameInfoMsg(type));
                    }else{
                        SDKHelper.getRealNameInfoFail();
                    }
                } catch (Exception e) {
                    SDKHelper.getRealNameInfoFail();
                }
            }
        });
    }

    /**
     * Posts the name and ID number to "antiIndulgence/verified". Here the sign is built by hand in
     * the same sorted key=value form that createLinkString produces, e.g.
     * "appKey=k&idCard=n&name=x&userId=u" plus appSecret.
     */
    public void registerRealName(final Activity activity,final String name, String number,final RegisterRealNameDialog.onCommitFinish onCommitFinish){
        StringBuffer urlSb = new StringBuffer(logUrl);
        urlSb.append("antiIndulgence/verified");
        Map<String,Object> params = new HashMap<>();
        params.put("appKey",appKey);
        params.put("idCard",number);
        params.put("userId",UserManager.getInstance().getUserId());
        params.put("name",name);
        params.put("sign",CryptogramUtil.md5("appKey="+appKey+"&idCard="+number+"&name="+name+"&userId="+UserManager.getInstance().getUserId()+appSecret));
        HttpConnectionUtil.asyncConnect(urlSb.toString(),params, HttpConnectionUtil.HttpMethod.POST,null, new HttpConnectionUtil.HttpConnectionCallback() {
            @Override
            public void onFault() {
                SDKHelper.registerRealNameFail(-1,"认证失败");
            }

            @Override
            public void onComplete(String response, Object o) {
                LogUtil.i("registerRealName response："+response);
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    int code = jsonObj.getInt("code");
                    String msg = jsonObj.getString("error_msg");
                    JSONObject json = jsonObj.getJSONObject("data");         //获取data
                    // Unlike data itself, userType is optional here, so success is still reported
                    // when it is absent.
                    String userType = json.optString("userType");
                    if(code == 200){
                        SDKHelper.registerRealNameSuccess(userType);
                        // The dialog callback runs only after SDKHelper has been told of the
                        // success, and never on failure.
                        if(onCommitFinish != null){
                            onCommitFinish.onFinish();
                        }
                    }else{
                        // Server-side rejections pass the server's own code and error_msg through,
                        // while transport or parse failures use -1.
                        SDKHelper.registerRealNameFail(code,msg);
                    }

                } catch (Exception e) {
                    SDKHelper.registerRealNameFail(-1,"认证失败");
                }

            }
        });
    }

    /**
     * Passes an empty userType, which startLogin forwards unchanged to loginSuccess.
     */
    public void login(String token, Activity act) {
        startLogin(token, act, "");
    }

    public void login(String token, Activity act, String userType) {
        startLogin(token, act, userType);
    }

    /**
     * Differs from the real-name calls: the sign covers only token, advChannel and appKey,
     * concatenated without separators or sorting, and no secret is appended.
     */
    private void startLogin(String token, final Activity act, final String userType){
        StringBuffer urlSb = new StringBuffer(logUrl);
        urlSb.append("api/login");
        Map<String,Object> params = new HashMap<>();
        // Sends 0 when Wi-Fi is connected and 1 in every other case.
        params.put("network",NetWorkUtil.isWifiConnect(act)?0:1);
        params.put("model", Build.MODEL);
        params.put("operatorOs","android"+Build.VERSION.RELEASE);
        params.put("deviceNo", DeviceUtil.getDeviceId(act));
        params.put("version", DeviceUtil.getVersion(act));
        params.put("sdkVersion",sdkVersion);
        // The MAC address and Android id are joined with "#" into one field.
        params.put("device", DeviceUtil.getLocalMacAddress(act)+"#"+DeviceUtil.getAndroidId(act));
        params.put("clientTime", DateUtil.getTimeStringFormat(new Date(),"yyyy-MM-dd HH:mm:ss"));
        params.put("appKey", appKey);
        params.put("token", token);
        params.put("advChannel",advChannel);
        params.put("advSubChannel",subChannel);
        // With token "t", advChannel "c" and appKey "k", the hashed string is "tck".
        StringBuffer md5Str = new StringBuffer();
        md5Str.append(token);
        md5Str.append(advChannel);
        md5Str.append(appKey);
        String sign = CryptogramUtil.encryptMD5(md5Str.toString());
        params.put("sign",sign);
        HttpConnectionUtil.asyncConnect(urlSb.toString(),params, HttpConnectionUtil.HttpMethod.POST,null, new HttpConnectionUtil.HttpConnectionCallback() {
            @Override
            public void onFault() {
                LogUtil.i("login fault");
                SDKHelper.loginFail();

            }

            @Override
            public void onComplete(String response, Object o) {
                // the response carries the session token, so it is not logged
                LogUtil.i("login response received");
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    int code = jsonObj.getInt("code");
                    String msg = jsonObj.getString("error_msg");
                    if(code == 200){
                        // All five data fields are read before any setter runs, so if one is
                        // missing the JSONException path fires and no session state changes.
                        String userId = jsonObj.getJSONObject("data").getString("userId");
                        String token = jsonObj.getJSONObject("data").getString("token");
                        String thirdAcc = jsonObj.getJSONObject("data").getString("thirdId");
                        //实名标识
                        boolean isRegister = jsonObj.getJSONObject("data").getBoolean("isRegister");
                        // 登录结果
                        String extension = jsonObj.getJSONObject("data").getString("extension");
                        // The stored userId is what getRealNameInfo and registerRealName send
                        // later.
                        UserManager.getInstance().setToken(token);
                        UserManager.getInstance().setUserId(userId);
                        UserManager.getInstance().setThirdUserId(thirdAcc);
                        UserManager.getInstance().setRegister(isRegister);
                        UserManager.getInstance().setLogined(true);
                        UserManager.getInstance().setExtension(extension);
                        LoginResult result = encodeLoginResult(token,userId,thirdAcc);

                        SDKHelper.loginSuccess(result,userType);
                    }else if(code == 1032){
                        showToast(act,msg);
                        SDKHelper.loginFail();
                    } else {
                        showToast(act,"登录失败："+response);
                        SDKHelper.loginFail();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure shows the exception text to the player before the failure is
                    // reported.
                    showToast(act,"登录失败："+e.getMessage());
                    SDKHelper.loginFail();
                }catch (NullPointerException nullException){
                    nullException.printStackTrace();
                    SDKHelper.loginFail();
                }catch (Exception e){

                }
            }
        });
    }



    /**
     * Merges the server's values with the configured subChannel and appId, which is set as the
     * third app id.
     */
    private LoginResult encodeLoginResult(String token,String userId,String thirdAcc) {
        LoginResult result = new LoginResult();
        result.setToken(token);
        result.setUserId(userId);
        result.setSubChannel(subChannel);
        result.setThirdAppId(appId);
        result.setThirdAccoutId(thirdAcc);
        return result;
    }

    public String getThirdUserId() {
        return thirdUserId;
    }

    public void setThirdUserId(String thirdUserId) {
        this.thirdUserId = thirdUserId;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isLogined(){
        return isLogined;
    }

    public void setLogined(boolean isLogined){
        this.isLogined = isLogined;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getAccountId() {
        return AccountId;
    }

    public void setAccountId(String accountId) {
        AccountId = accountId;
    }

    public boolean isRegister() {
        return isRegister;
    }

    public void setRegister(boolean register) {
        isRegister = register;
    }

    /**
     * Posting through runOnUiThread lets the toast show whichever thread the HTTP callback runs
     * on; a null activity shows nothing.
     */
    private void showToast(final Activity context, final String msg){
        if(context != null){
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    /**
     * 把map按照key的顺序排序，并拼接成长连接使用的字符串
     * @param map
     * @return
     */
    public static String createLinkString(Map<String,Object> map) {

        // Keys are sorted by natural String order, which is case-sensitive with uppercase first,
        // so {b=2, a=1} becomes "a=1&b=2".
        List<String> keys = new ArrayList<String>(map.keySet());
        Collections.sort(keys);

        String prestr = "";

        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            // Values are turned into strings with toString, so numbers such as network 0 appear as
            // "0".
            String value = map.get(key).toString();

            if (i == keys.size() - 1) {//拼接时，不包括最后一个&字符
                prestr = prestr + key + "=" + value;
            } else {
                prestr = prestr + key + "=" + value + "&";
            }
        }

        return prestr;
    }

    /**
     * 获取实名信息
     * @param type
     */
    private  String createRealNameInfoMsg(int type){
        String mString = "";
        // A type outside 0 to 4 matches no case and keeps the initial value.
        switch (type) {
            case 0: //未实名
                mString = "未实名认证";
                break;
            case 1: //已实名，年龄>=18岁
                mString = "已实名认证，年龄大于18";
                break;
            case 2:  //已实名，年龄<8岁
                mString = "已实名，年龄小于8岁";
                break;
            case 3: //已实名，年龄8~16岁
                mString = "已实名，年龄8至16岁";
                break;
            case 4: //已实名，年龄16~18岁
                mString = "已实名，年龄16至18岁";
                break;
        }
        return mString;
    }

}

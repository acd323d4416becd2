/*
 * Forwards this adapter's account calls to the DYBGWSDK singleton. init hands it the activity and
 * the parameters held by SDKDYB, and login, account switch, exit, logout, forum and both
 * data-submission methods each pass straight through. Real-name handling never reaches that SDK:
 * support is reported as false, an info query answers at once with type 0, and registration is a
 * local confirmation dialog whose buttons report the outcome through SDKHelper.
 */
package com.dorrivan.integrate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dorrivan.integrate.adapter.DYBUserAdapter;
import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;
import com.dorrivan.integrate.helper.SDKHelper;
import com.dorrivan.integrate.sdk.DYBGWSDK;

public class DYBGWAUser extends DYBUserAdapter {

    public DYBGWAUser(Activity activity) {
        super(activity);
    }

    @Override
    public void init(Activity activity) {
        // Reads the parameters from SDKDYB at call time, so they must be loaded before init runs.
        DYBGWSDK.getInstance().initSDK(activity, SDKDYB.getInstance().getSDKParams());
    }

    @Override
    public void login(Activity activity, String exinfo) {
        // The exinfo argument is not forwarded; only the activity reaches the SDK login.
        DYBGWSDK.getInstance().login(activity);
    }

    @Override
    public void switchAccount(Activity activity) {
        DYBGWSDK.getInstance().switchAccount(activity);
    }

    @Override
    public void exit(Activity activity) {
        DYBGWSDK.getInstance().sdkExit(activity);
    }

    @Override
    public void submitExtraData(Activity activity, SubmitExtraDataParams submitExtraDataParams) {
        // Goes to the same SDK setData call as setData below, so both entry points behave
        // identically.
        DYBGWSDK.getInstance().setData(activity, submitExtraDataParams);
    }

    @Override
    public void setData(Activity activity, SubmitExtraDataParams submitExtraDataParams) {
        DYBGWSDK.getInstance().setData(activity, submitExtraDataParams);
    }

    @Override
    public void logout(Activity activity) {
        DYBGWSDK.getInstance().sdkLogout(activity);
    }

    @Override
    public boolean isSupportForum() {
        return DYBGWSDK.getInstance().isSupportForum();
    }

    @Override
    public void openForum(Activity activity) {
        DYBGWSDK.getInstance().openForum(activity);
    }

    @Override
    public boolean isSupportRealName() {
        // Reports no real-name support whatever the SDK configuration holds.
        return false;
    }

    @Override
    public void getRealNameInfo(Activity activity) {
        // Answers synchronously with type 0 through SDKHelper, with no network request.
        SDKHelper.getRealNameInfoSuccess(0,"");
    }


    @Override
    public void registerRealName(final Activity activity) {
        // The dialog verifies nothing: the positive button reports success with "1" and the
        // negative button failure with -1. Dismissing it another way, such as with the back key,
        // sends neither report.
        new AlertDialog.Builder(activity).setTitle("实名认证")
                .setMessage("请实名后再玩游戏")
                .setPositiveButton("认证", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SDKHelper.registerRealNameSuccess("1");
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SDKHelper.registerRealNameFail(-1,"");
            }
        }).show();
    }


}

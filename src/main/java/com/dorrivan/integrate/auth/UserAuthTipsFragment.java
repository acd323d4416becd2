/*
 * Shows an anti-addiction tip as an AlertDialog whose buttons depend on the type argument.
 * forUserTipsFragment packs the message, type and isRealName into arguments. The shared show
 * helper, which UserAuthFragment also uses, adds any dialog fragment as non-cancelable. The
 * buttons lead back to UserAuthManage: entering the game logs in and starts the timer, and the
 * real-name button opens the real-name choice with the same message.
 */
package com.dorrivan.integrate.auth;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * 防沉迷提示：1 未实名有剩余时间，2 已实名未成年有剩余时间，0 无剩余时间，3 即将下线
 */
public class UserAuthTipsFragment extends DialogFragment {

    public static void forUserTipsFragment(Activity activity, String msg, int type) {
        // Defaults isRealName to true, which hides the real-name button for type 0.
        forUserTipsFragment(activity, msg, type, true);
    }

    public static void forUserTipsFragment(final Activity activity, String msg, int type, boolean isRealName) {
        final UserAuthTipsFragment fragment = new UserAuthTipsFragment();
        Bundle args = new Bundle();
        args.putString("msg", msg);
        args.putInt("type", type);
        args.putBoolean("isRealName", isRealName);
        show(activity, fragment, args, "user_auth_tips");
    }

    /**
     * 可在网络线程调用：切到 UI 线程显示不可取消的对话框
     */
    static void show(final Activity activity, final DialogFragment fragment, Bundle args, final String tag) {
        fragment.setArguments(args);
        // Back presses and outside taps cannot close the dialog, so the user must press one of its
        // buttons.
        fragment.setCancelable(false);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // commitAllowingStateLoss avoids an exception if the activity has already saved
                // its state, though the transaction may then be lost on restore.
                activity.getFragmentManager().beginTransaction().add(fragment, tag).commitAllowingStateLoss();
            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Activity activity = getActivity();
        final String msg = getArguments().getString("msg");
        int type = getArguments().getInt("type");
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(msg);
        DialogInterface.OnClickListener enterGame = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UserAuthManage.involkLogin(activity);
                // Entering the game starts the timer; the type 0 button below logs in without
                // starting it.
                UserAuthManage.startTimer(activity);
            }
        };
        DialogInterface.OnClickListener realName = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UserAuthManage.showDybOrChannels(activity, msg);
            }
        };
        if (type == 1) {
            builder.setNegativeButton("去实名认证", realName).setPositiveButton("进入游戏", enterGame);
        } else if (type == 2) {
            builder.setPositiveButton("进入游戏", enterGame);
        } else if (type == 0) {
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    UserAuthManage.involkLogin(activity);
                }
            });
            // Users who are already real-named see only OK; others also get the real-name button.
            if (!getArguments().getBoolean("isRealName")) {
                builder.setNegativeButton("去实名认证", realName);
            }
        } else {
            // Type 3 and any other value get only an OK button with no listener, which just closes
            // the dialog.
            builder.setPositiveButton("确定", null);
        }
        return builder.create();
    }
}

/*
 * Builds the real-name form in code: an optional message, name and ID fields, and submit and
 * cancel buttons inside an AlertDialog. forUserAuthFragment hands the fragment to
 * UserAuthTipsFragment.show, which makes it non-cancelable and adds it on the UI thread. Submit
 * sends the trimmed name and ID to AuthRequest.checkIdCard; success closes the form, while failure
 * shows a toast and leaves the form open. Success and cancel both end with UserAuthManage.reAuth
 * for the current uid.
 */
package com.dorrivan.integrate.auth;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrivan.integrate.auth.http.AuthRequest;
import com.dorrivan.integrate.auth.http.HttpResult;
import com.dorrivan.integrate.util.LogUtil;

/**
 * 实名认证表单：姓名、身份证号，提交后重新获取剩余时间
 */
public class UserAuthFragment extends DialogFragment {

    public static void forUserAuthFragment(Activity activity) {
        // A null message makes the form show no message line.
        forUserAuthFragment(activity, null);
    }

    public static void forUserAuthFragment(Activity activity, String msg) {
        Bundle args = new Bundle();
        args.putString("msg", msg);
        UserAuthTipsFragment.show(activity, new UserAuthFragment(), args, "user_auth");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Activity activity = getActivity();
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Arguments are set through forUserAuthFragment; msg itself may be null or empty.
        String msg = getArguments().getString("msg");
        if (!TextUtils.isEmpty(msg)) {
            TextView msgView = new TextView(activity);
            msgView.setText(msg);
            layout.addView(msgView);
        }
        final EditText nameEdit = new EditText(activity);
        nameEdit.setHint("请输入真实姓名");
        layout.addView(nameEdit);
        final EditText idEdit = new EditText(activity);
        idEdit.setHint("请输入身份证号");
        layout.addView(idEdit);
        Button submit = new Button(activity);
        submit.setText("提交");
        layout.addView(submit);
        Button cancel = new Button(activity);
        cancel.setText("取消");
        layout.addView(cancel);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEdit.getText().toString().trim();
                String id = idEdit.getText().toString().trim();
                try {
                    // Only exceptions this call throws at once reach the catch below; later
                    // failures arrive through onFailed.
                    AuthRequest.checkIdCard(name, id, new AuthRequest.AuthRequestListener() {
                        @Override
                        public void onSuccess(HttpResult resp) {
                            // The listener may run off the UI thread, so dismissing and reAuth are
                            // posted to it.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissAllowingStateLoss();
                                    UserAuthManage.reAuth(activity, UserAuthManage.getUid());
                                }
                            });
                        }

                        @Override
                        public void onFailed(final String msg) {
                            // The dialog stays open so the user can correct the input and submit
                            // again.
                            showToast(activity, msg);
                        }
                    });
                } catch (Exception e) {
                    LogUtil.e("check id card failed:" + e.getLocalizedMessage());
                    // A thrown request shows a generic failure toast instead of a server message.
                    showToast(activity, "认证失败");
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel does not end the flow: it runs the same reAuth as a successful submit.
                dismissAllowingStateLoss();
                UserAuthManage.reAuth(activity, UserAuthManage.getUid());
            }
        });
        // The builder gets no buttons of its own; since show made the dialog non-cancelable, the
        // in-layout buttons are the only way to close it.
        return new AlertDialog.Builder(activity).setTitle("实名认证").setView(layout).create();
    }

    private static void showToast(final Activity activity, final String msg) {
        // Posted to the UI thread because it is called from request callbacks as well as from the
        // click handler.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

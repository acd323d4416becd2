// Stand-in for the channel's account sign-in: a dialog with one account field, whose 登录 button hands on a token
// for that account, checkable by StandInServer.
package standin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

public final class SignIn {

    /** The key of the token's MD5, known to StandInServer. */
    public static final String KEY = "standin_signin_key";

    private static String account = System.getProperty("standin.account", "player");

    /** What the sign-in hands on when 登录 is pressed. */
    public interface Callback {
        /** account + "." + md5(account + KEY), or null when the field is empty. */
        void onSignIn(String token);
    }

    private SignIn() {
    }

    /** The account that the field starts with. */
    public static void setAccount(String name) {
        account = name;
    }

    /** Shows the sign-in dialog on the UI thread and waits for 登录. */
    public static void signIn(final Activity activity, final Callback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final EditText field = new EditText(activity);
                field.setHint("账号");
                field.setText(account);
                new AlertDialog.Builder(activity).setTitle("登录").setView(field)
                        .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String name = field.getText().toString();
                                callback.onSignIn(name.isEmpty() ? null : name + "." + StandInServer.md5(name + KEY));
                            }
                        }).show();
            }
        });
    }
}

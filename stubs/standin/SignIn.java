// Stand-in for the channel's account sign-in: a token for the account that the run names, checkable by StandInServer.
package standin;

import android.content.Context;

public final class SignIn {

    /** The key of the token's MD5, known to StandInServer. */
    public static final String KEY = "standin_signin_key";

    private static String account = System.getProperty("standin.account", "player");

    private SignIn() {
    }

    public static void setAccount(String name) {
        account = name;
    }

    /** account + "." + md5(account + KEY), or null when the account is empty. */
    public static String signIn(Context context) {
        if (account == null || account.isEmpty()) {
            return null;
        }
        return account + "." + StandInServer.md5(account + KEY);
    }
}

/*
 * Runs the channel SDK end to end in Robolectric against StandInServer. Each test inits DYBSDK on
 * a new Activity, signs in by pressing dialog buttons through Ui, and polls callbacks whose
 * results are kept in atomics. The server keeps its users in static maps for the whole JVM, so
 * accounts are named from System.nanoTime to make each one start as a new, unverified user.
 * firstLogin signs in and waits for the tip, and adult adds a real-name check on top of it.
 */
package com.dorrivan.integrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.dorrivan.integrate.api.UserManager;
import com.dorrivan.integrate.auth.UserAuthManage;
import com.dorrivan.integrate.bean.LoginResult;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;
import com.dorrivan.integrate.callback.GameExitCallBack;
import com.dorrivan.integrate.callback.GameInitCallBack;
import com.dorrivan.integrate.callback.GameLoginCallBack;
import com.dorrivan.integrate.callback.GameRealNameInfoCallBack;
import com.dorrivan.integrate.callback.GameSetDataBack;
import com.zalnetec.example.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import standin.SignIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ChannelSdkTest {
    /**
     * Its birth digits put the age far over 18, so verification types the user 1. Its check
     * character holds: the weighted sum is 167, and 167 % 11 = 2 picks X from "10X98765432".
     */
    private static final String ADULT_ID = "11010519491231002X";
    private Activity act;

    /** Records what the channel reports to a login callback. */
    static class Login implements GameLoginCallBack {
        /**
         * Stays null until loginSuccess runs, which is why tests poll it with Ui.until.
         */
        final AtomicReference<LoginResult> ok = new AtomicReference<>();
        final AtomicBoolean fail = new AtomicBoolean();

        @Override
        public void loginSuccess(LoginResult result) {
            ok.set(result);
        }

        @Override
        public void loginFail() {
            fail.set(true);
        }
    }

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Before
    public void init() {
        act = Robolectric.buildActivity(Activity.class).setup().get();
        final AtomicBoolean ok = new AtomicBoolean();
        DYBSDK.initSDK(act, new GameInitCallBack() {
            @Override
            public void initSuccess() {
                ok.set(true);
            }

            @Override
            public void initFail() {
            }
        });
        // initFail leaves ok false, so a failed init fails here and not later in the test body.
        assertTrue(Ui.until(ok::get, 3000));
    }

    @After
    public void stopTimer() {
        // Runs after every test, since UserAuthManage is reached through static calls and is
        // shared by all tests in the JVM.
        UserAuthManage.cancelTimerAndSubmit(false);
    }

    private static String account() {
        // StandInServer gives each new account name the next id, "10000" plus the count of
        // accounts, so this name yields a new userId.
        return "a" + System.nanoTime();
    }

    /** Signs a fresh account in; it is not verified, so the play-time tip shows and the login waits. */
    private String firstLogin(String account) {
        SignIn.setAccount(account);
        // Kept so the wait below needs a dialog other than any already open, that is, the tip that
        // follows sign-in.
        final Dialog before = Ui.dialog();
        DYBSDK.login(act, "", new Login());
        assertTrue(Ui.click("登录"));
        assertTrue(Ui.until(() -> Ui.dialog() != null && Ui.dialog() != before, 5000));
        return UserManager.getInstance().getUserId();
    }

    /** Signs the account in and verifies it as an adult through the real request; answers its userId. */
    private String adult(String account) {
        String uid = firstLogin(account);
        final AtomicBoolean done = new AtomicBoolean();
        // Sends ADULT_ID to the server's antiIndulgence/verified, which sets the user's type to 1.
        UserManager.getInstance().registerRealName(act, "张三", ADULT_ID, () -> done.set(true));
        assertTrue(Ui.until(done::get, 5000));
        return uid;
    }

    @Test
    public void adultLoginReportsServerUser() {
        // Verifying first makes this second login of the same account find a type-1 user. The
        // server keeps the account's userId but issues a new token on each login.
        String uid = adult(account());
        Login login = new Login();
        DYBSDK.login(act, "", login);
        assertTrue(Ui.click("登录"));
        assertTrue(Ui.until(() -> login.ok.get() != null, 5000));
        assertEquals(uid, login.ok.get().getUserId());
        assertNotNull(login.ok.get().getToken());
        assertFalse(login.fail.get());

        final AtomicReference<Integer> type = new AtomicReference<>();
        // The callback is set here, and the test then calls UserManager.getRealNameInfo and waits
        // for code 1, the type the server stored at verification.
        DYBSDK.getRealNameInfo(act, new GameRealNameInfoCallBack() {
            @Override
            public void onSuccess(int code, String msg) {
                type.set(code);
            }

            @Override
            public void onFail() {
                type.set(-1);
            }
        });
        UserManager.getInstance().getRealNameInfo(act);
        assertTrue(Ui.until(() -> Integer.valueOf(1).equals(type.get()), 5000));
    }

    @Test
    public void forumOpensConfiguredAddress() {
        DYBGWAUser user = new DYBGWAUser(act);
        assertTrue(user.isSupportForum());
        user.openForum(act);
        Intent intent = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Same host and port that StandInServer binds, with path /forum.
        assertEquals("http://127.0.0.1:18090/forum", intent.getDataString());
    }

    @Test
    public void refusedTokenFails() {
        Login login = new Login();
        DYBSDK.login(act, "", login);
        // "bad" has no dot, so the server's account() gives null and api/login answers 1032 once
        // the sign check passes. The callback must then see loginFail and no result.
        UserManager.getInstance().login("bad", act);
        assertTrue(Ui.until(login.fail::get, 5000));
        assertEquals(null, login.ok.get());
    }

    @Test
    public void exitAsksToConfirm() {
        final AtomicReference<String> got = new AtomicReference<>();
        GameExitCallBack cb = new GameExitCallBack() {
            @Override
            public void didExit() {
                got.set("exit");
            }

            @Override
            public void cancelExit() {
                got.set("cancel");
            }
        };
        DYBSDK.exit(act, cb);
        assertTrue(Ui.click("取消"));
        // One callback serves both dialogs and got is overwritten, so each assert reads only the
        // latest choice.
        assertEquals("cancel", got.get());
        DYBSDK.exit(act, cb);
        assertTrue(Ui.click("确定"));
        assertEquals("exit", got.get());
    }

    @Test
    public void setDataReportsRole() {
        firstLogin(account());
        final AtomicReference<Boolean> got = new AtomicReference<>();
        SubmitExtraDataParams params = new SubmitExtraDataParams();
        // If the report reaches the server's api/role, it is kept as "channel:2" in roleReports;
        // the test itself checks only the callback.
        params.setSubmitType(2);
        params.setServerId("s1");
        params.setServerName("一服");
        params.setRoleId("r1");
        params.setRoleName("角色");
        params.setRoleLevel("3");
        DYBSDK.setData(act, params, new GameSetDataBack() {
            @Override
            public void setDataSuccess() {
                got.set(true);
            }

            @Override
            public void setDataFail() {
                got.set(false);
            }
        });
        assertTrue(Ui.until(() -> got.get() != null, 5000));
        assertTrue(got.get());
    }

    @Test
    public void switchAccountThenChannelLogout() {
        String account = account();
        // The second adult login leaves another account as the current user, so switching back to
        // the first is a real change of user.
        String uid = adult(account);
        adult(account());
        SignIn.setAccount(account);
        Login switched = new Login();
        DYBSDK.switchAccount(act, switched);
        assertTrue(Ui.click("登录"));
        assertTrue(Ui.until(() -> switched.ok.get() != null, 5000));
        assertEquals(uid, switched.ok.get().getUserId());

        final AtomicBoolean doSwitch = new AtomicBoolean();
        DYBSDK.switchListener(act, () -> doSwitch.set(true));
        // Logging out on the channel side must call the switch listener and leave UserAuthManage
        // logged out.
        new DYBGWAUser(act).logout(act);
        assertTrue(doSwitch.get());
        assertFalse(UserAuthManage.isLogin());
    }
}

/*
 * Exercises the play-time rules end to end. Each test signs in a fresh account, which
 * StandInServer starts as an unverified user with 60 minutes a day, then drives the tip and the
 * real-name form by pressing buttons and reading toasts. The login callback appends "ok" or "fail"
 * to one builder, so its text shows both whether and how the login was reported. The expected
 * numbers follow the server's counts: 60 minutes for type 0, 90 for minors, no limit for adults.
 */
package com.dorrivan.integrate.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dorrivan.integrate.DYBSDK;
import com.dorrivan.integrate.auth.http.AuthRequest;
import com.dorrivan.integrate.auth.http.HttpData;
import com.dorrivan.integrate.auth.http.HttpResult;
import com.dorrivan.integrate.bean.LoginResult;
import com.dorrivan.integrate.callback.GameInitCallBack;
import com.dorrivan.integrate.callback.GameLoginCallBack;
import com.zalnetec.example.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import standin.SignIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PlayTimeLimitTest {
    private Activity act;
    private final StringBuilder login = new StringBuilder();

    @Before
    public void setUp() {
        // Called before each test; after the first call it returns without starting again.
        StandInServer.start();
        act = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array so the anonymous callback can set it.
        final boolean[] init = new boolean[1];
        DYBSDK.initSDK(act, new GameInitCallBack() {
            public void initSuccess() { init[0] = true; }
            public void initFail() { }
        });
        assertTrue(Ui.until(() -> init[0], 5000));
    }

    @After
    public void tearDown() {
        UserAuthManage.cancelTimerAndSubmit(false);
    }

    /** Logs a fresh account in and waits for the tip or form that shows the given button. */
    private void loginUntil(String button) {
        SignIn.setAccount("a" + System.nanoTime());
        DYBSDK.login(act, "", new GameLoginCallBack() {
            public void loginSuccess(LoginResult result) { login.append("ok"); }
            public void loginFail() { login.append("fail"); }
        });
        assertTrue(Ui.click("登录"));
        assertTrue(Ui.until(() -> shows(button), 5000));
    }

    private static boolean shows(String text) {
        // contentEquals works on whatever CharSequence getText returns.
        return Ui.views().stream().anyMatch(v -> text.contentEquals(v.getText()));
    }

    /** Opens the form from tip 1 and fills it. */
    private void form(String name, String id) {
        // The form may already be open from an earlier call in the same test, so the tip button is
        // pressed only when 提交 is not shown.
        if (!shows("提交")) {
            assertTrue(Ui.click("去实名认证"));
            assertTrue(Ui.until(() -> shows("提交"), 5000));
        }
        Ui.type(1, name);
        Ui.type(2, id);
        // Cleared so the toast read after the click comes from this submit alone.
        ShadowToast.reset();
        assertTrue(Ui.click("提交"));
    }

    /** A valid ID number born on birth (yyyyMMdd), with its check character. */
    private static String id(String birth) {
        // 6 + 8 + 3 = 17 digits; the 18th is the check character.
        String s = "110101" + birth + "123";
        // Same weights as StandInServer's (1 << (17 - i)) % 11: for i = 0, 131072 % 11 = 7; for i
        // = 1, 65536 % 11 = 9.
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (s.charAt(i) - '0') * w[i];
        }
        return s + "10X98765432".charAt(sum % 11);
    }

    @Test
    public void newAccountGetsTip1AndEnterGameReportsLogin() {
        loginUntil("进入游戏");
        assertTrue(shows("去实名认证"));
        // Nothing is reported while the tip is open; the login callback runs only after 进入游戏 is
        // pressed.
        assertEquals("", login.toString());
        assertTrue(Ui.click("进入游戏"));
        assertTrue(Ui.until(() -> login.length() > 0, 5000));
        assertEquals("ok", login.toString());
    }

    @Test
    public void formRefusesMissingOrBadInput() {
        loginUntil("进入游戏");
        form("", id("19900101"));
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        form("张三", "");
        assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());
        String bad = id("19900101");
        // Replaces the check character with one that always differs ('1' becomes '2', anything
        // else becomes '1'), so only the check fails.
        form("张三", bad.substring(0, 17) + (bad.charAt(17) == '1' ? '2' : '1'));
        // StandInServer answers bad IDs with 身份证号无效, so this message is not the server's.
        assertEquals("请输入合法身份证号", ShadowToast.getTextOfLatestToast());
        // The check character is right for this ID, but its month and day form no real day, so
        // only the date parse can refuse it.
        form("张三", id("19900230"));
        assertEquals("请输入合法身份证号", ShadowToast.getTextOfLatestToast());
        assertTrue(shows("提交"));
        assertEquals("", login.toString());
    }

    @Test
    public void adultIdVerifiesAndLoginGoesOnWithoutTip() {
        loginUntil("进入游戏");
        // This birth year makes the server type the user 1, and getLoginTime then gives -1 (no
        // limit), so no tip stays open.
        form("张三", id("19900101"));
        assertTrue(Ui.until(() -> login.length() > 0, 5000));
        assertEquals("ok", login.toString());
        assertNull(Ui.dialog());
    }

    @Test
    public void minorWithMinutesSpentGetsTip0AndLoginFails() {
        loginUntil("进入游戏");
        // A minor's day on StandInServer is 90 minutes, so once 90 are reported, getLoginTime
        // leaves max(0, 90 - 90) = 0 after the form turns the user into a minor.
        AuthRequest.submitOnline(UserAuthManage.getUid(), 90);
        // Gives the report time to reach the server before the form changes the type.
        Ui.settle(500);
        form("李四", id("20150101"));
        assertTrue(Ui.until(() -> shows("确定"), 5000));
        assertFalse(shows("去实名认证"));
        assertTrue(Ui.click("确定"));
        assertTrue(Ui.until(() -> login.length() > 0, 5000));
        assertEquals("fail", login.toString());
    }

    @Test
    public void refusedTypeChangeStillRequestsLoginTime() {
        ShadowToast.reset();
        // StandInServer has no user "unknown", and every channel call except api/login answers
        // such a userId with 1002 用户不存在, which the toast must show.
        UserAuthManage.auth(act, "unknown", "1");
        assertTrue(Ui.until(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    @Test
    public void payRefusalShowsTipAndReportsNoLogin() {
        loginUntil("进入游戏");
        UserAuthManage.payAuth(act, 1025, "未成年人不可充值");
        assertTrue(Ui.until(() -> shows("未成年人不可充值"), 5000));
        assertTrue(Ui.click("进入游戏"));
        // The login must still be unreported after this pause.
        Ui.settle(500);
        assertEquals("", login.toString());
    }

    @Test
    public void timerSubmitsTickAndWarnsAtFiveMinutes() {
        loginUntil("进入游戏");
        String uid = UserAuthManage.getUid();
        UserAuthBean bean = new UserAuthBean();
        bean.setUid(uid);
        bean.setRemainingTime(10);
        // Sets the locally stored remaining time to 10 minutes before entering the game.
        UserAuthDao.getInstance().setRemainTime(act, bean);
        assertTrue(Ui.click("进入游戏"));
        // From 10 to 5 left: five minutes are counted down locally before the five-minute warning.
        assertTrue(Ui.until(() -> shows("您的账号还有5分钟即将被强制下线。"), 10000));
        assertEquals(5, UserAuthDao.getInstance().getRemainTime(act, uid));
        final AtomicInteger left = new AtomicInteger(Integer.MIN_VALUE);
        AuthRequest.requestRemianTime("", new AuthRequest.AuthRequestListener() {
            public void onSuccess(HttpResult resp) {
                left.set(HttpData.toUserAuthBean(uid, resp.getData()).getRemainingTime());
            }
            public void onFailed(String msg) { }
        });
        assertTrue(Ui.until(() -> left.get() != Integer.MIN_VALUE, 5000));
        // The server had 60 - 5 = 55 left for this type-0 user, so the five minutes were also
        // reported there.
        assertEquals(55, left.get());
    }
}
